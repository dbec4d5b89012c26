package com.epages.metadata.product.category;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.attribute.entry.LocalizedStringAttribute;

import javax.inject.Inject;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.dao.DataRetrievalFailureException;

/**
 * An item stream reader for categories that also takes care of the retrieval of the localized attributes. In order to
 * be as lightweight as possible, it is written to reuse its readers, setters and mappers, meaning that
 * {@link #create(String, ProductReaderPreparedStatementSetter)} must be called before the reader is used, and
 * {@link #close()} after
 */
final class CategoryItemStreamReader implements ItemStreamReader<Category> {

  /**
   * The merge in read() only consumes attributes whose objectId matches the current category.
   * Attributes must therefore arrive grouped and in the same objectid order as the categories.
   */
  private final LocalizedCategoryAttributeReader localisedCategoryAttributePeekReader;

  private final DataSourceLookup dsLookup;
  private JdbcCursorItemReader<Category> categoryItemReader;

  @Inject
  public CategoryItemStreamReader(LocalizedCategoryAttributeReader attributeReader, DataSourceLookup dsLookup) {
    localisedCategoryAttributePeekReader = attributeReader;
    this.dsLookup = dsLookup;
  }

  public ItemStreamReader<Category> create(String dsName, ProductReaderPreparedStatementSetter shopIdSetter) {
    // Both readers share one fresh setter that carries only the shop id.
    ProductReaderPreparedStatementSetter pstSetter = getSetter(shopIdSetter);

    localisedCategoryAttributePeekReader.setReader(dsName, pstSetter);

    categoryItemReader = new CategoryJdbcCursorItemReader(dsLookup, dsName, pstSetter);

    return this;
  }

  private static ProductReaderPreparedStatementSetter getSetter(ProductReaderPreparedStatementSetter shopIdSetter) {
    return new ProductReaderPreparedStatementSetter(shopIdSetter.getShopId());
  }

  @Override
  public void open(ExecutionContext executionContext) {
    // create() must have run before open(), because it is what sets categoryItemReader.
    categoryItemReader.open(executionContext);
    localisedCategoryAttributePeekReader.open(executionContext);
  }

  /**
   * Nothing is written to the context, so a restarted run starts from the beginning.
   */
  @Override
  public void update(ExecutionContext executionContext) {
    // no reading state is saved
  }

  @Override
  public void close() {
    categoryItemReader.close();
    localisedCategoryAttributePeekReader.close();
  }

  @Override
  public Category read() {
    try {
      Category c = categoryItemReader.read();
      if (c != null) {
        // Takes attributes until the next one belongs to another category or the attribute stream
        // is exhausted.
        while (c.isMyAttribute(localisedCategoryAttributePeekReader.peek())) {
          LocalizedStringAttribute attribute = localisedCategoryAttributePeekReader.read();
          c.addAttribute(attribute);
        }
      }
      return c;
    }
    catch (Exception e) {
      throw new DataRetrievalFailureException("db error", e);
    }
  }
}
