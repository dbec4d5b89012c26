/*
 * Reads Integer and Float custom attributes together. It hands the shop id and product id to a
 * NumberAttributePSSetter, because the union needs its parameters bound once for each part.
 */
package com.epages.metadata.product.reader;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttributeType;

import javax.inject.Inject;

/**
 * Reads the integer and the float attributes in one statement of two parts, each with the shop id and product id.
 */
final class NumericCustomAttributeReader extends CustomAttributeReader
{

    /**
     * ORDER_BY comes after the union and sorts the combined rows, so the Integer and Float rows of
     * one main product stay together.
     */
    public static final String SQL = new StringBuilder()
        .append(select(CustomSearchFilterAttributeType.Integer, "l.code2, va.value",
            " JOIN integerattribute va ON p.productid = va.objectid " + EACH_USED_LANGUAGE))
        .append(" UNION ALL ")
        .append(select(CustomSearchFilterAttributeType.Float, "l.code2, va.value",
            " JOIN floatattribute va ON p.productid = va.objectid " + EACH_USED_LANGUAGE))
        .append(ORDER_BY)
        .toString();

    @Inject
    public NumericCustomAttributeReader(final AttributeValidator validator, final DataSourceLookup dataSourceLookup)
    {
        super(validator, dataSourceLookup, SQL);
    }

    @Override
    public void setReader(final String dsName, final ProductReaderPreparedStatementSetter pstSetter)
    {
        // Replaces the incoming setter with one built from the same shop and product ids, then
        // lets the base Reader choose the statement.
        super.setReader(dsName, new NumberAttributePSSetter(pstSetter.getShopId(), pstSetter.getProductId()));
    }

}
