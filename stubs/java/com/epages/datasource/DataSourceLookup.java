// Stand-in for the ePages DataSourceLookup: the caller binds it, since it knows the database of each of its stores.
package com.epages.datasource;

import javax.sql.DataSource;

public interface DataSourceLookup {

	DataSource get(String storeName);

}
