// Stand-in for the ePages plug-in base class: the Guice module of a plug-in, which registers the classes that
// MongoDB stores and binds the plug-in's default configuration.
package com.epages.plugin;

import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

public abstract class AbstractPlugin extends AbstractModule {

	/** Names the set of the classes that MongoDB stores. */
	public static final String MONGO_CLASSES = "mongoClasses";

	/**
	 * Registers a class that MongoDB stores, so that its type alias is known when its documents are read back.
	 */
	protected void bindToMongo(final Class<?> type) {
		Multibinder.newSetBinder(binder(), new TypeLiteral<Class<?>>() {
		}, Names.named(MONGO_CLASSES)).addBinding().toInstance(type);
	}

	/**
	 * Binds the configuration read from the given classpath resource.
	 */
	protected void bindToDefaultConfig(final String resource) {
		try {
			bind(Configuration.class).toInstance(new PropertiesConfiguration(getClass().getClassLoader().getResource(resource)));
		} catch (final ConfigurationException e) {
			addError(e);
		}
	}

}
