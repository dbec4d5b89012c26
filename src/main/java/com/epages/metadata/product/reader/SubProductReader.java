/*
 * Loads variations (products that have a super product) and attaches each one to its main product
 * as a sub-product. Each row becomes a Product carrying its identity, visibility, alias, SKU,
 * UPC/EAN, new flag and super product id. That Product is wrapped in an attribute whose product id
 * is the super product and whose variation id is the row's own id. setReader selects rows for a
 * whole shop or only the variations of one super product, ordered by super product id.
 */
package com.epages.metadata.product.reader;

import com.epages.commons.guid.GUID;
import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.attribute.entry.Attribute;
import com.epages.metadata.product.attribute.entry.ProductAttribute;
import com.epages.metadata.product.attribute.entry.SimpleKey;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.springframework.jdbc.core.RowMapper;

public class SubProductReader extends BaseSingleItemPeekableReader<Product, Attribute<Product>>
{

    @Inject
    public SubProductReader(final AttributeValidator validator, final DataSourceLookup dataSourceLookup)
    {
        super(validator, new Reader(dataSourceLookup));
    }

    @Override
    protected void addToProduct(final Product product, final Attribute<Product> attribute)
    {
        // The attribute's value is the variation itself, added whole to the main product.
        product.addSubProduct(attribute.getValue());
    }

    private final static class Reader extends JdbcCursorItemReader4EPJ<Attribute<Product>>
    {

        public static final SimpleKey SUB_PRODUCT = new SimpleKey("SubProduct");

        private static final RowMapper<Attribute<Product>> ROW_MAPPER = new RowMapper<Attribute<Product>>()
        {

            @Override
            public Attribute<Product> mapRow(final ResultSet rs, final int rowNum)
                throws SQLException
            {
                final Product p = new Product(rs.getInt("productid"), new GUID(rs.getString("guid")));
                p.setVisible(rs.getBoolean("isvisible"));
                p.setAlias(rs.getString("alias"));
                p.setManufacturerSKU(rs.getString("manufacturersku"));
                p.setUpcean(rs.getString("upcean"));
                p.setNew(rs.getBoolean("isnew"));
                p.setSuperProductID(rs.getInt("superproductid"));

                // The super product id comes first so the attribute is filed under the main
                // product, with the variation's own object id second.
                return new ProductAttribute(p.getSuperProductID(), p.getObjectId(), SUB_PRODUCT, p);
            }
        };

        /**
         * Only rows with a super product are read, ordered by it so the variations of one main
         * product arrive together. The %s slot takes the optional super product filter.
         */
        public static final String SQL =
            "SELECT p.superproductid, p.productid, p.upcean, o.alias, p.manufacturersku, co.isvisible, p.isnew, o.guid " +
                " FROM object o " +
                " JOIN product p ON (o.objectid = p.productid) " +
                " JOIN contentobject co ON (co.contentobjectid = p.productid) " +
                " WHERE " +
                " p.superproductid IS NOT NULL AND p.shopid = ? %s " +
                " ORDER BY p.superproductid ";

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
            if (pstSetter.getProductId() > 0)
            {
                // The query is formatted on every call. For one product the filter matches on
                // superproductid, so the main product's own row is not returned.
                return String.format(SQL, " AND p.superproductid = ? ");
            }
            return String.format(SQL, "");
        }

    }
}
