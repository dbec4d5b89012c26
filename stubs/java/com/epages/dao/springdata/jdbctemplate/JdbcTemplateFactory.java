// Stand-in for the ePages JdbcTemplateFactory: a JdbcTemplate on the database of a store.
package com.epages.dao.springdata.jdbctemplate;

import com.epages.datasource.DataSourceLookup;

import javax.inject.Inject;

import org.springframework.jdbc.core.JdbcTemplate;

public class JdbcTemplateFactory {

	private final DataSourceLookup dataSourceLookup;

	@Inject
	public JdbcTemplateFactory(final DataSourceLookup dataSourceLookup) {
		this.dataSourceLookup = dataSourceLookup;
	}

	public JdbcTemplate create(final String storeName) {
		return new JdbcTemplate(dataSourceLookup.get(storeName));
	}

}
