/*
 * Binds shop and product ids into a prepared statement whose placeholders alternate between shop
 * and product. It binds four values when a product id is set and two shop ids otherwise.
 */
package com.epages.metadata.product.reader;

import com.epages.metadata.product.ProductReaderPreparedStatementSetter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

final class NumberAttributePSSetter extends ProductReaderPreparedStatementSetter
{

    NumberAttributePSSetter(final int shopId, final int productId)
    {
        super(shopId, productId);
    }

    NumberAttributePSSetter(final int shopId)
    {
        super(shopId);
    }

    @Override
    public void setValues(final PreparedStatement ps)
        throws SQLException
    {
        // i is the 1-based JDBC parameter index. For example, product 7 in shop 2 binds 2, 7, 2, 7
        // at indexes 1 to 4.
        int i = 1;
        ps.setInt(i++, getShopId());
        if (getProductId() > 0)
        {
            ps.setInt(i++, getProductId());
            ps.setInt(i++, getShopId());
            ps.setInt(i++, getProductId());
        }
        else
        {
            ps.setInt(i, getShopId());
        }
    }

}
