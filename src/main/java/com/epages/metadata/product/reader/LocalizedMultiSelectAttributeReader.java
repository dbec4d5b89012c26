/*
 * Reads multi-select predefined attributes whose chosen values carry localized texts. It returns
 * one row per selected value and per used language that has a text.
 */
package com.epages.metadata.product.reader;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.attribute.entry.CustomAttribute;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttributeType;

import javax.inject.Inject;

final class LocalizedMultiSelectAttributeReader extends CustomAttributeReader
{

    /**
     * The value is lsa.value, the localized text of the referenced value object, not the object's
     * alias.
     */
    public static final String SQL = select(CustomSearchFilterAttributeType.PreDefMultiLocalizedString, "l.code2, lsa.value, vo.position", LOCALIZED_VALUE) + ORDER_BY;

    @Inject
    public LocalizedMultiSelectAttributeReader(final AttributeValidator validator, final DataSourceLookup dataSourceLookup)
    {
        super(validator, dataSourceLookup, SQL);
    }

    @Override
    protected void addToProduct(final Product product, final CustomAttribute attribute)
    {
        // Sends these values to addMultiSelectAttribute rather than the addAttribute used by the
        // base class.
        product.addMultiSelectAttribute(attribute);
    }

}
