package com.epages.metadata;

import com.epages.metadata.product.ProductReaderPreparedStatementSetter;

import org.springframework.batch.item.ItemStreamReader;

/**
 * Reader whose data source, statement setter and SQL are bound after construction through
 * setReader, which must happen before the stream is opened.
 */
public interface EPJItemStreamReader<T> extends ItemStreamReader<T> {

	/**
	 * Note! call before {@link ItemStream#open(org.springframework.batch.item.ExecutionContext)}
	 */
	void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter, String sql);

	/**
	 * Note. we assume the sql statement does not vary!
	 */
	void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter);

}
