/*
 * Builds complete products for a batch step. Each read takes the next product from the product
 * stream and fills it, in turn, from the sub-product reader, the generic attribute readers and the
 * category membership reader, then passes it to the product visitors. Every attribute stream must
 * follow the same ascending main-product order, since each contributes only the items matching the
 * current product. Calls run in a fixed order: setReaders and setCategoryInfoMap, then open, then
 * read until null, then close.
 */
package com.epages.metadata.product.reader;

import com.epages.metadata.EPJItemStreamReader;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.attribute.entry.Attribute;
import com.epages.metadata.product.category.CategoryInfoMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import javax.inject.Inject;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.dao.DataRetrievalFailureException;

public class MainProductReader implements ItemStreamReader<Product> {

  private final EPJItemStreamReader<Product> productReader;
  /**
   * A private copy of the injected set, so readers can be removed once exhausted without changing
   * the caller's set.
   */
  private final Collection<AttributeReader<?>> readers = new ArrayList<>();
  private final CategoryProductMapAttributeReader categoryProductMapAttributeReader;
  private final Set<ProductVisitor> genericProductReaders;
  private final AttributeReader<Attribute<Product>> subProductReader;

  @Inject
  public MainProductReader(
      EPJItemStreamReader<Product> productReader,
      CategoryProductMapAttributeReader categoryProductMapAttributeReader,
      AttributeReader<Attribute<Product>> subProductReader,
      Set<AttributeReader<?>> readers,
      Set<ProductVisitor> genericProductReaders) {
    this.productReader = productReader;
    this.subProductReader = subProductReader;
    this.categoryProductMapAttributeReader = categoryProductMapAttributeReader;
    for (AttributeReader<?> reader : readers) {
      this.readers.add(reader);
    }
    this.genericProductReaders = genericProductReaders;

  }

  /**
   * Binds every delegate to the same data source and statement setter, so all queries share the
   * same shop filter or single-product filter.
   */
  public void setReaders(String dsName, ProductReaderPreparedStatementSetter pstSetter) {
    this.productReader.setReader(dsName, pstSetter);
    this.subProductReader.setReader(dsName, pstSetter);
    categoryProductMapAttributeReader.setReader(dsName, pstSetter);
    for (AttributeReader<?> reader : readers) {
      reader.setReader(dsName, pstSetter);
    }
    for (ProductVisitor reader : genericProductReaders) {
      reader.setReader(dsName, pstSetter);
    }
  }

  @Override
  public Product read() {
    try {
      Product product = productReader.read();
      if (product != null) {
        // The return value is ignored, so the sub-product reader stays in use even after its
        // stream ends.
        subProductReader.addAll(product);
        Iterator<AttributeReader<?>> iterator = readers.iterator();
        while (iterator.hasNext()) {
          AttributeReader<?> reader = iterator.next();
          // A false result means the reader has no rows left for any product, so it is closed and
          // removed, and later reads skip it.
          if (!reader.addAll(product)) {
            reader.close();
            iterator.remove();
          }
        }
        categoryProductMapAttributeReader.addAll(product);
        for (ProductVisitor genericReader : genericProductReaders) {
          // Visitors run last, after all attributes and categories are attached.
          genericReader.addToProduct(product);
        }
      }
      return product;
    } catch (Exception e) {
      // Runtime exceptions, including the DataRetrievalFailureException from addAll, pass through
      // unchanged; checked ones are wrapped.
      if (RuntimeException.class.isAssignableFrom(e.getClass())) {
        throw (RuntimeException) e;
      }
      throw new DataRetrievalFailureException("db error", e);
    }
  }

  @Override
  public void open(ExecutionContext executionContext) {
    productReader.open(executionContext);
    subProductReader.open(executionContext);
    for (AttributeReader<?> attributeReader : readers) {
      attributeReader.open(executionContext);
    }
    // Opened through the no-argument open, unlike the other attribute readers, which receive the
    // step's context.
    categoryProductMapAttributeReader.open();
    for (ProductVisitor reader : genericProductReaders) {
      reader.open();
    }

  }

  @Override
  public void close() {
    productReader.close();
    subProductReader.close();
    for (AttributeReader<?> attributeReader : readers) {
      // Only readers not yet removed by read are closed here; the removed ones were already
      // closed.
      attributeReader.close();
    }
    categoryProductMapAttributeReader.close();
    for (ProductVisitor reader : genericProductReaders) {
      reader.close();
    }
  }

  @Override
  public void update(ExecutionContext executionContext) {
    productReader.update(executionContext);
    subProductReader.update(executionContext);
    for (AttributeReader<?> attributeReader : readers) {
      attributeReader.update(executionContext);
    }
    categoryProductMapAttributeReader.update(executionContext);
    for (ProductVisitor reader : genericProductReaders) {
      reader.update(executionContext);
    }
  }

  public void setCategoryInfoMap(CategoryInfoMap categoryInfoMap) {
    categoryProductMapAttributeReader.setCategoryInfoMap(categoryInfoMap);
  }

}
