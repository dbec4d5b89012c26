/*
 * Reads multi-select predefined attributes whose value is the alias of each referenced value
 * object, repeated once for every used language. They are routed to addMultiSelectAttribute.
 */
package com.epages.metadata.product.reader;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.attribute.entry.CustomAttribute;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttributeType;

import javax.inject.Inject;

final class MultiSelectAttributeReader extends CustomAttributeReader
{

    /**
     * vo.alias carries no language, so every used language gets the same value and position.
     */
    public static final String SQL = select(CustomSearchFilterAttributeType.PreDefMultiString, "l.code2, vo.alias AS value, vo.position", PREDEFINED_VALUE + EACH_USED_LANGUAGE) + ORDER_BY;

    @Inject
    public MultiSelectAttributeReader(final AttributeValidator validator, final DataSourceLookup dataSourceLookup)
    {
        super(validator, dataSourceLookup, SQL);
    }

    @Override
    protected void addToProduct(final Product product, final CustomAttribute attribute)
    {
        product.addMultiSelectAttribute(attribute);
    }

}
