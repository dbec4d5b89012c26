/*
 * Registers the category bindings with the injector. These cover the service as a singleton, the
 * event listener, the validator, the factory behind ItemStreamReaderFactory<Category>, and Mongo
 * mappings for the stored category types.
 */
package com.epages.metadata.product.category;

import com.epages.metadata.ItemStreamReaderFactory;
import com.epages.metadata.product.reader.AttributeValidator;
import com.epages.plugin.AbstractPlugin;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;

import javax.inject.Singleton;

import org.springframework.data.repository.core.support.RepositoryFactorySupport;

/**
 * Plugin to inject category service
 */
public class CategoryPlugin extends AbstractPlugin {

  @Override
  protected void configure() {
    bind(CategoryService.class).to(CategoryServiceImpl.class).in(Scopes.SINGLETON);
    // Eager creation runs the constructor when the injector starts, which subscribes the listener
    // to the event bus before any event arrives.
    bind(CategoryServiceEventListener.class).asEagerSingleton();
    bind(AttributeValidator.class).in(Scopes.SINGLETON);
    bind(new TypeLiteral<ItemStreamReaderFactory<Category>>() {
    }).to(CategoryStreamReaderFactory.class);
    bindToMongo(CategoryInfoMap.class);
    bindToMongo(SubCategory.class);
    bindToMongo(RootCategory.class);
    bindToMongo(ShopCategoryDoc.class);
  }

  @Provides
  @Singleton
  public CategoryRepository getCategoryRepo(RepositoryFactorySupport factory) {
    // The Spring Data factory creates the repository implementation, and @Singleton keeps a single
    // instance per injector.
    return factory.getRepository(CategoryRepository.class);
  }

}
