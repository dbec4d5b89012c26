/*
 * Looks up an object id by GUID, using a JdbcTemplate built for a named data source.
 */
package com.epages.metadata;

import com.epages.commons.guid.GUID;
import com.epages.dao.springdata.jdbctemplate.JdbcTemplateFactory;

import javax.inject.Inject;

import org.springframework.jdbc.core.JdbcTemplate;

final class MetadataDaoJdbcTemplate implements MetadataDao {

	private final JdbcTemplateFactory jdbcTemplateFactory;
	
	private JdbcTemplate jdbcTemplate;

	@Inject
	public MetadataDaoJdbcTemplate(JdbcTemplateFactory jdbcTemplateFactory) {
		this.jdbcTemplateFactory = jdbcTemplateFactory;
	}

	@Override
	public MetadataDao create(final String dsName) {
		// Replaces the template on this instance and returns the instance, so create must run
		// before getObjectId, and each later call retargets every holder of this object.
		this.jdbcTemplate = jdbcTemplateFactory.create(dsName);
		return this;
	}
	
	@Override
	public int getObjectId(final GUID objectGUID) {
		return jdbcTemplate.queryForObject("select objectid from object o where o.guid = ?", Integer.class, objectGUID.getValue());
	}

}
