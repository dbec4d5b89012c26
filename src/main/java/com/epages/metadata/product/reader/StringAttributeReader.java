/*
 * Loads string-typed attributes for products and their variations, and adds each one to its
 * product unchanged. The nested reader selects values whose attribute type is 'String' and names
 * them by the attribute object's alias. It leaves out user-defined attributes that are hidden.
 * Rows come for a whole shop or for one main product and its variations, ordered by main product
 * id, and setReader picks the query before the base reader runs it.
 */
package com.epages.metadata.product.reader;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.attribute.entry.Attribute;
import com.epages.metadata.product.attribute.entry.SimpleKey;
import com.epages.metadata.product.attribute.entry.StringAttribute;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.springframework.jdbc.core.RowMapper;

final class StringAttributeReader extends BaseSingleItemPeekableReader<String, Attribute<String>>
{

    @Inject
    public StringAttributeReader(final AttributeValidator validator, final DataSourceLookup dataSourceLookup)
    {
        super(validator, new Reader(dataSourceLookup));
    }

    @Override
    protected void addToProduct(final Product product, final Attribute<String> attribute)
    {
        // The attribute is added as read. Unlike money attributes, no derived values are computed.
        product.addAttribute(attribute);
    }

    private final static class Reader extends JdbcCursorItemReader4EPJ<Attribute<String>>
    {

        private static final RowMapper<Attribute<String>> ROW_MAPPER = new RowMapper<Attribute<String>>()
        {

            @Override
            public Attribute<String> mapRow(final ResultSet rs, final int rowNum)
                throws SQLException
            {
                // The key comes from the attribute's alias, so every product with a value for that
                // attribute shares the same key.
                final SimpleKey key = new SimpleKey(rs.getString("attributekey"));
                return new StringAttribute(
                    rs.getInt("main_productid"),
                    getVariationId(rs),
                    key,
                    rs.getString("value"));
            }
        };

        private static final String SQL = new StringBuilder()
            .append(" SELECT COALESCE(p.superproductid, p.productid) as main_productid, sao.alias AS attributekey, sa.value, p.superproductid, p.productid  ")
            .append(" FROM product p ")
            .append(" JOIN stringattribute sa ON p.productid = sa.objectid ")
            .append(" JOIN attribute a ON sa.attributeid = a.attributeid AND NOT(a.isuserdefined=1 AND a.isvisible=0)")
            .append(" JOIN object sao on sa.attributeid = sao.objectid")
            .append(" WHERE ")
            .append(" a.type = 'String' AND shopid = ? %s")
            .append(" ORDER BY main_productid ")
            .toString();

        public static final String SHOP_SQL = String.format(SQL, "");
        /**
         * Filtering on the coalesced id matches the main product and all of its variations.
         */
        public static final String PRODUCT_SQL = String.format(SQL, " AND COALESCE(p.superproductid, p.productid) = ?");

        public Reader(final DataSourceLookup dataSourceLookup)
        {
            super(dataSourceLookup, ROW_MAPPER);
        }

        @Override
        public void setReader(final String dsName, final ProductReaderPreparedStatementSetter pstSetter)
        {
            super.setReader(dsName, pstSetter, getSQL(pstSetter));
        }

        private static String getSQL(final ProductReaderPreparedStatementSetter pstSetter)
        {
            // A product id of zero or below reads the whole shop.
            if (pstSetter.getProductId() > 0)
            {
                return PRODUCT_SQL;
            }
            return SHOP_SQL;
        }

    }


}
