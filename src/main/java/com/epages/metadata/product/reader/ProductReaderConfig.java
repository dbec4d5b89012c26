/*
 * Supplies the offset added per category level when computing product positions.
 */
package com.epages.metadata.product.reader;

public interface ProductReaderConfig
{

    int getCategoryOffset();

}
