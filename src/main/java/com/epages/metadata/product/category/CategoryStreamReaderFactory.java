package com.epages.metadata.product.category;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.ItemStreamReaderFactory;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;

import javax.inject.Inject;
import javax.inject.Provider;

import org.springframework.batch.item.ItemStreamReader;

/**
 * Each create call builds its own CategoryItemStreamReader with the attribute reader the provider
 * yields. That reader then opens its category cursor for the given data source and shop id.
 */
public class CategoryStreamReaderFactory implements ItemStreamReaderFactory<Category> {

  private Provider<LocalizedCategoryAttributeReader> localizedAttributeReaderProvider;
  private DataSourceLookup dsLookup;

  @Inject
  public CategoryStreamReaderFactory(Provider<LocalizedCategoryAttributeReader> localizedAttributeReaderProvider, DataSourceLookup dsLookup) {
    this.localizedAttributeReaderProvider = localizedAttributeReaderProvider;
    this.dsLookup = dsLookup;
  }

  @Override
  public ItemStreamReader<Category> create(String dsName, ProductReaderPreparedStatementSetter shopIdSetter) {
    return new CategoryItemStreamReader(localizedAttributeReaderProvider.get(), dsLookup).create(dsName, shopIdSetter);
  }


}
