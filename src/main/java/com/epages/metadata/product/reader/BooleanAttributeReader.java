/*
 * Reads the Boolean custom attributes, with each stored value repeated once for every used
 * language.
 */
package com.epages.metadata.product.reader;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttributeType;

import javax.inject.Inject;

final class BooleanAttributeReader extends CustomAttributeReader
{

    /**
     * The row mapper reads this value column with getInt.
     */
    public static final String SQL = select(CustomSearchFilterAttributeType.Boolean, "l.code2, va.value", " JOIN booleanattribute va ON p.productid = va.objectid " + EACH_USED_LANGUAGE) + ORDER_BY;

    @Inject
    public BooleanAttributeReader(final AttributeValidator validator, final DataSourceLookup dataSourceLookup)
    {
        super(validator, dataSourceLookup, SQL);
    }

}
