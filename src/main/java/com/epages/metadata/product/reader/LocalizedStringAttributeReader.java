/*
 * Reads the LocalizedString attributes stored directly on products and maps each row to a
 * LocalizedStringAttribute keyed by alias and language. The inner Reader chooses a whole-shop or
 * single-product statement in setReader, and addToProduct attaches each attribute through
 * addAttribute.
 */
package com.epages.metadata.product.reader;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.attribute.entry.LocalizedKey;
import com.epages.metadata.product.attribute.entry.LocalizedStringAttribute;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import javax.inject.Inject;

import org.springframework.jdbc.core.RowMapper;

final class LocalizedStringAttributeReader extends BaseSingleItemPeekableReader<String, LocalizedStringAttribute>
{

    @Inject
    public LocalizedStringAttributeReader(final AttributeValidator validator, final DataSourceLookup dataSourceLookup)
    {
        super(validator, new Reader(dataSourceLookup));
    }

    @Override
    protected void addToProduct(final Product product, final LocalizedStringAttribute attribute)
    {
        product.addAttribute(attribute);
    }

    /**
     * A cursor reader whose statement is chosen on each setReader call from two constants built
     * once.
     */
    private final static class Reader extends JdbcCursorItemReader4EPJ<LocalizedStringAttribute>
    {

        private static final RowMapper<LocalizedStringAttribute> ROW_MAPPER = new RowMapper<LocalizedStringAttribute>()
        {

            @Override
            public LocalizedStringAttribute mapRow(final ResultSet rs, final int rowNum)
                throws SQLException
            {
                // code2 becomes the key's Locale, which pairs the alias with the row's language.
                final LocalizedKey key = new LocalizedKey(rs.getString("attributekey"), new Locale(rs.getString("code2")));
                return new LocalizedStringAttribute(
                    rs.getInt("main_productid"),
                    getVariationId(rs),
                    key,
                    rs.getString("value"));
            }
        };

        /**
         * The language comes from the text row itself, so only used languages that actually have a
         * text yield rows. Ordering by main_productid keeps a product and its variations together.
         */
        private static final String SQL = new StringBuilder()
            .append(" SELECT COALESCE(p.superproductid, p.productid) as main_productid, lsao.alias AS attributekey, l.code2, lsa.value, p.superproductid, p.productid  ")
            .append(" FROM product p ")
            .append(" JOIN localizedstringattribute lsa ON p.productid = lsa.objectid ")
            .append(" JOIN attribute a ON lsa.attributeid = a.attributeid AND NOT(a.isuserdefined=1 AND a.isvisible=0)")
            .append(" JOIN object lsao on lsa.attributeid = lsao.objectid")
            .append(" JOIN language l ON l.languageid = lsa.languageid AND l.isused = 1")
            .append(" WHERE ")
            .append(" a.type = 'LocalizedString' AND shopid = ? %s")
            .append(" ORDER BY main_productid ")
            .toString();

        /**
         * The empty argument removes %s, which leaves only the shop id parameter.
         */
        public static final String SHOP_SQL = String.format(SQL, "");
        /**
         * Adds the main product id as a second parameter after the shop id; a variation matches
         * through its superproductid.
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
            // A product id of 0 or below selects SHOP_SQL, while 7 selects PRODUCT_SQL for main
            // product 7.
            if (pstSetter.getProductId() > 0)
            {
                return PRODUCT_SQL;
            }
            return SHOP_SQL;
        }

    }

}
