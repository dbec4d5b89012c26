/*
 * Reads single-select predefined attributes as the localized text of the chosen value object,
 * giving one row per used language that has a text and adding them through the base class's
 * addAttribute.
 */
package com.epages.metadata.product.reader;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttributeType;

import javax.inject.Inject;

final class LocalizedPreDefAttributeReader extends CustomAttributeReader
{

    public static final String SQL = select(CustomSearchFilterAttributeType.PreDefLocalizedString, "l.code2, lsa.value, vo.position", LOCALIZED_VALUE) + ORDER_BY;

    @Inject
    public LocalizedPreDefAttributeReader(final AttributeValidator validator, final DataSourceLookup dataSourceLookup)
    {
        super(validator, dataSourceLookup, SQL);
    }

}
