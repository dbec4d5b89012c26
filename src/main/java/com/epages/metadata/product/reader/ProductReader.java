/*
 * Reads main products (those without a super product) and maps each row to a Product with its core
 * fields, visibility, manufacturer name and tax class. It reads either every main product of one
 * shop in product id order or a single main product by id. setReader chooses the query from the
 * statement setter's product id before the base cursor reader runs it.
 */
package com.epages.metadata.product.reader;

import com.epages.commons.guid.GUID;
import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.springframework.jdbc.core.RowMapper;

public class ProductReader extends JdbcCursorItemReader4EPJ<Product>
{

    private static final String SELECT_CLAUSE = new StringBuilder()
        .append("SELECT p.productid, p.shopid, o.alias, p.isnew, co.isvisible, p.defaultsubproductid, o.guid, ")
        .append(" pm.name as manufacturer, p.manufacturersku, p.upcean, p.ratingaverage, p.taxclassid ")
        .toString();

    private static final String FROM_JOIN_CLAUSE = new StringBuilder()
        .append(" FROM object o ")
        .append(" JOIN product p ON (o.objectid = p.productid) ")
        .append(" JOIN contentobject co ON (co.contentobjectid = p.productid) ")
        .append(" LEFT JOIN productmanufacturer pm ON (p.manufacturerid = pm.manufacturerid) ")
        .toString();

    /**
     * Requiring a null superproductid leaves out variations, which are read separately. The %s
     * slot takes the optional product filter.
     */
    private static final String WHERE_CLAUSE = new StringBuilder()
        .append(" WHERE ")
        .append(" p.superproductid IS NULL AND p.shopid = ? %s ")
        .toString();

    private static final String ORDER_BY_CLAUSE = " ORDER BY p.productid ";

    public static final String SHOP_PRODUCTS = SELECT_CLAUSE + FROM_JOIN_CLAUSE + String.format(WHERE_CLAUSE, "") + ORDER_BY_CLAUSE;
    /**
     * The single-product query has no ORDER BY and binds the shop id first, then the product id.
     */
    public static final String PRODUCT = SELECT_CLAUSE + FROM_JOIN_CLAUSE + String.format(WHERE_CLAUSE, " AND p.productid = ?");

    private final static RowMapper<Product> ROW_MAPPER = new RowMapper<Product>()
    {

        @Override
        public Product mapRow(final ResultSet rs, final int rowNum)
            throws SQLException
        {
            final Product p = new Product(rs.getInt("productid"), new GUID(rs.getString("guid")));
            p.setSiteId(rs.getInt("shopId"));
            p.setAlias(rs.getString("alias"));
            p.setNew(rs.getBoolean("isnew"));
            p.setVisible(rs.getBoolean("isvisible"));
            p.setManufacturer(rs.getString("manufacturer"));
            p.setManufacturerSKU(rs.getString("manufacturersku"));
            p.setUpcean(rs.getString("upcean"));
            p.setRating(rs.getDouble("ratingaverage"));
            // getInt returns 0 when the default sub-product or tax class column is NULL.
            p.setDefaultSubproductId(rs.getInt("defaultsubproductid"));
            p.setTaxClassId(rs.getInt("taxclassid"));
            return p;
        }
    };

    @Inject
    public ProductReader(final DataSourceLookup dataSourceLookup)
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
        // A product id of zero or below selects the whole-shop query.
        if (pstSetter.getProductId() > 0)
        {
            return PRODUCT;
        }
        return SHOP_PRODUCTS;
    }

}
