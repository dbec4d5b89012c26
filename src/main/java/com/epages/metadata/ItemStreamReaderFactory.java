/*
 * Builds an item stream reader for a named data source and prepared statement setter.
 */
package com.epages.metadata;

import com.epages.metadata.product.ProductReaderPreparedStatementSetter;

import org.springframework.batch.item.ItemStreamReader;

public interface ItemStreamReaderFactory<T> {

	ItemStreamReader<T> create(String dsName, ProductReaderPreparedStatementSetter preparedStatementSetter);
	
}
