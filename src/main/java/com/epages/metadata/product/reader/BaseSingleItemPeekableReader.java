/*
 * Merges a stream of attributes into products by peeking at the next item and consuming it only
 * while its object id matches the current product. Both the product stream and this stream must be
 * ordered by ascending object id, or AttributeValidator throws.
 */
package com.epages.metadata.product.reader;

import com.epages.metadata.EPJItemStreamReader;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.attribute.entry.Attribute;

import org.springframework.batch.item.support.SingleItemPeekableItemReader;
import org.springframework.dao.DataRetrievalFailureException;

public abstract class BaseSingleItemPeekableReader<T, V extends Attribute<T>> extends SingleItemPeekableItemReader<V>
    implements AttributeReader<V> {

  private final EPJItemStreamReader <V> reader;
  private final AttributeValidator validator;

  public BaseSingleItemPeekableReader(AttributeValidator validator, EPJItemStreamReader<V> reader) {
    this.reader = reader;
    this.validator = validator;
  }

  @Override
  public void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter) {
    // The inner reader must be configured before it becomes the delegate, and both steps must
    // happen before open.
    this.reader.setReader(dsName, pstSetter);
    setDelegate(reader);
  }

  protected EPJItemStreamReader<V> getReader() {
    return reader;
  }

  @Override
  public final boolean addAll(Product product) {
    V attribute = null;
    try {
      while ((attribute = peek()) != null) {
        if (!validator.isAttributeOf(product, attribute)) {
          // The next attribute belongs to a later product and stays unread; true signals that the
          // stream still has items.
          return true;
        }
        addToProduct(product, read());
      }
      // The stream is exhausted; callers may close and drop this reader.
      return false;
    } catch (Exception ex) {
      throw new DataRetrievalFailureException("cannot retrieve product attribute", ex);
    }
  }

  protected abstract void addToProduct(Product product, V attribute);

  @Override
  public void open() {
    this.open(null);
  }
}
