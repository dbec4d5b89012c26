package com.epages.metadata.product.reader;

import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;

import org.springframework.batch.item.ExecutionContext;

/**
 * Visitor for reading the entities belonging to a product
 * and adding them to that product.
 */
public interface ProductVisitor
{

    /**
     * Reads the entities belonging to p and adds them to it. Any exception from reading
     * propagates.
     */
    void addToProduct(Product p)
        throws Exception;

    /**
     * The setter's product id decides whether one product or the whole shop is read.
     */
    void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter);

    void open();

    void close();

    void update(ExecutionContext executionContext);

}
