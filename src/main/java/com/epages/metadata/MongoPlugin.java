package com.epages.metadata;

import com.epages.plugin.AbstractPlugin;
import com.google.inject.Provides;

import java.util.Set;

import javax.inject.Named;
import javax.inject.Singleton;

import org.springframework.data.mongodb.MongoDbFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.convert.DefaultDbRefResolver;
import org.springframework.data.mongodb.core.convert.MappingMongoConverter;
import org.springframework.data.mongodb.core.mapping.MongoMappingContext;
import org.springframework.data.mongodb.repository.support.MongoRepositoryFactory;
import org.springframework.data.repository.core.support.RepositoryFactorySupport;

/**
 * Provides the repositories of the plugins on the MongoDbFactory that the caller binds. The classes given to
 * bindToMongo are known to the mapping context from the start, so that their type aliases are read back.
 */
public class MongoPlugin extends AbstractPlugin {

	@Provides
	@Singleton
	public RepositoryFactorySupport getRepositoryFactory(final MongoDbFactory mongoDbFactory,
			@Named(MONGO_CLASSES) final Set<Class<?>> mongoClasses) {
		final MongoMappingContext mappingContext = new MongoMappingContext();
		mappingContext.setInitialEntitySet(mongoClasses);
		mappingContext.afterPropertiesSet();
		final MappingMongoConverter converter = new MappingMongoConverter(new DefaultDbRefResolver(mongoDbFactory), mappingContext);
		converter.afterPropertiesSet();
		return new MongoRepositoryFactory(new MongoTemplate(mongoDbFactory, converter));
	}

}
