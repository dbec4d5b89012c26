package com.epages.metadata;

import com.epages.commons.guid.GUID;

/**
 * Default epj access.
 */
public interface MetadataDao {

	/**
	 * Binds to the named data source and returns a DAO that uses it.
	 */
	MetadataDao create(String dsName);

	/**
	 * @param objectGUID e.g a product guid
	 * @return the unique object identifier corresponding to the guid.
	 */
	int getObjectId(GUID objectGUID);

}
