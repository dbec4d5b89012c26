/*
 * Builds a single-item peekable reader, letting callers see the next item before consuming it, for
 * a named data source.
 */
package com.epages.metadata;

import com.epages.metadata.product.ProductReaderPreparedStatementSetter;

import org.springframework.batch.item.support.SingleItemPeekableItemReader;

public interface PeekableItemReaderFactory<T> {

	SingleItemPeekableItemReader<T> create(String dsName, ProductReaderPreparedStatementSetter preparedStatementSetter);
	
}
