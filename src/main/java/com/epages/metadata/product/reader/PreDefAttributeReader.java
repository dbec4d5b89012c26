/*
 * Reads single-select predefined attributes whose value is the alias of the referenced value
 * object, repeated for every used language and added through the base class's addAttribute.
 */
package com.epages.metadata.product.reader;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttributeType;

import javax.inject.Inject;

final class PreDefAttributeReader extends CustomAttributeReader
{

    public static final String SQL = select(CustomSearchFilterAttributeType.PreDefString, "l.code2, vo.alias AS value, vo.position", PREDEFINED_VALUE + EACH_USED_LANGUAGE) + ORDER_BY;

    @Inject
    public PreDefAttributeReader(final AttributeValidator validator, final DataSourceLookup dataSourceLookup)
    {
        super(validator, dataSourceLookup, SQL);
    }

}
