/*
 * Loads every category of a shop through a reader made by the injected factory and wraps the full
 * list in a CategoryInfoMap. The reader is opened with a fresh ExecutionContext and drained to its
 * end. It is closed in all cases, including when reading fails.
 */
package com.epages.metadata.product.category;

import com.epages.metadata.ItemStreamReaderFactory;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.dao.DataRetrievalFailureException;

public class ShopCategoryReader {
  private final ItemStreamReaderFactory<Category> categoryReaderFactory;

  @Inject
  public ShopCategoryReader(ItemStreamReaderFactory<Category> categoryReaderFactory) {
    this.categoryReaderFactory = categoryReaderFactory;
  }

  @Nonnull
  public CategoryInfoMap getCategoryPathMapper(String dsName, ProductReaderPreparedStatementSetter shopIdSetter) {
    return new CategoryInfoMap(getShopCategories(dsName, shopIdSetter));
  }

  private Collection<Category> getShopCategories(String dsName, ProductReaderPreparedStatementSetter shopIdSetter) {
    ItemStreamReader<Category> categoryReader = categoryReaderFactory.create(dsName, shopIdSetter);
    categoryReader.open(new ExecutionContext());
    try {

      List<Category> results = new LinkedList<>();
      Category c = null;
      // Reading stops at the first null, which marks the end of the stream; a shop with no
      // categories yields an empty list.
      while ((c = categoryReader.read()) != null) {
        results.add(c);
      }
      return results;
    } catch (Exception e) {
      // Runtime exceptions pass through unchanged; checked ones, which read is allowed to throw,
      // are wrapped in DataRetrievalFailureException.
      if (RuntimeException.class.isAssignableFrom(e.getClass())) {
        throw (RuntimeException) e;
      }
      throw new DataRetrievalFailureException("db error", e);
    } finally {
      categoryReader.close();
    }
  }

}
