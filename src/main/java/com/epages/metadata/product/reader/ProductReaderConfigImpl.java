/*
 * Reads the category level offset from the injected configuration under a fixed key.
 */
package com.epages.metadata.product.reader;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;

public class ProductReaderConfigImpl
    implements ProductReaderConfig
{
    private static final String PRODUCTREADER_CATEGORY_LEVEL_OFFSET = "ProductDao.categoryLevelOffset";

    private final Configuration config;

    @Inject
    public ProductReaderConfigImpl(final Configuration config)
    {
        this.config = config;
    }

    @Override
    public int getCategoryOffset()
    {
        // Configuration.getInt without a default throws when the key is missing, so the key must
        // be present in the configuration.
        return this.config.getInt(PRODUCTREADER_CATEGORY_LEVEL_OFFSET);
    }
}
