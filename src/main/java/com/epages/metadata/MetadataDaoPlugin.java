/*
 * Binds MetadataDao to its JdbcTemplate implementation in the plugin's configuration.
 */
package com.epages.metadata;

import com.epages.plugin.AbstractPlugin;

public class MetadataDaoPlugin extends AbstractPlugin {
	
	@Override
	protected void configure() {
		bind(MetadataDao.class).to(MetadataDaoJdbcTemplate.class);
	}

}
