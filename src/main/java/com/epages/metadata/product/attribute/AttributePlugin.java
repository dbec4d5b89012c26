/*
 * Guice module that binds the attribute service and its event listener, passes the document and
 * mapper classes to bindToMongo, and supplies the Spring Data repository.
 */
package com.epages.metadata.product.attribute;

import com.epages.plugin.AbstractPlugin;
import com.google.inject.Provides;

import javax.inject.Singleton;

import org.springframework.data.repository.core.support.RepositoryFactorySupport;

public class AttributePlugin extends AbstractPlugin {
    
    @Override
    protected void configure() {
        bind(AttributeService.class).to(AttributeServiceImpl.class);
        // Eager creation makes the listener's constructor run, and register it on the event bus,
        // as soon as the injector is built.
        bind(AttributeServiceEventListener.class).asEagerSingleton();
        
        bindToMongo(ShopAttributeDoc.class);
        bindToMongo(AttributeMapper.class);
    }
    
    @Provides
    @Singleton
    public AttributeRepo getAttributeRepo(RepositoryFactorySupport factory) {
        // Singleton scope gives one repository proxy per injector, built by the Spring Data
        // factory.
        return factory.getRepository(AttributeRepo.class);
    }
    
}
