/*
 * Contract for readers that stream attributes into products: bind a data source and statement
 * setter, open, then repeatedly attach the attributes belonging to each product.
 */
package com.epages.metadata.product.reader;

import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.attribute.entry.Attribute;

import org.springframework.batch.item.ItemStreamReader;

public interface AttributeReader<T extends Attribute<?>> extends ItemStreamReader<T> {

  boolean addAll(Product product);

  void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter);

  void open();
}
