/*
 * Loads list prices as money attributes and attaches each one to a main product or one of its
 * variations, together with the gross prices derived from it. The nested reader streams price rows
 * for a whole shop or for one main product, and maps each row to a money attribute filed under its
 * main product. Its setReader must run before reading, because it picks the query and also swaps
 * in a price calculator tied to the same data source and filter. addToProduct later reaches that
 * calculator through the base class's reader.
 */
package com.epages.metadata.product.reader;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.SubProduct;
import com.epages.metadata.product.attribute.entry.Attribute;
import com.epages.metadata.product.attribute.entry.MoneyAttribute;
import com.epages.metadata.product.attribute.entry.SimpleKey;
import com.epages.metadata.product.tax.GrossPriceCalculator;
import com.epages.metadata.product.tax.Money;
import com.epages.metadata.product.tax.Price;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Currency;

import javax.inject.Inject;

import org.springframework.jdbc.core.RowMapper;

final class MoneyAttributeReader extends BaseSingleItemPeekableReader<Money, Attribute<Money>>
{

    @Inject
    public MoneyAttributeReader(
        final AttributeValidator validator,
        final DataSourceLookup dataSourceLookup,
        final GrossPriceCalculator grossPriceCalculator)
    {
        super(validator, new Reader(dataSourceLookup, grossPriceCalculator));

    }

    @Override
    protected void addToProduct(final Product product, final Attribute<Money> attribute)
    {
        // The attribute value is taken as the net price. Gross prices are computed from it with
        // the tax class already set on the product.
        final Money netMoney = attribute.getValue();
        final Price netPrice = new Price(netMoney, null);
        final Collection<Price> grossPrices = ((Reader) super.getReader()).priceCalculator.getGrossPrices(netPrice, product.getTaxClassId());
        // A positive variation id sends the prices to that sub-product, and zero or a negative id
        // keeps them on the main product. In both branches the net price is added before its gross
        // prices.
        if (attribute.getVariationId() > 0)
        {
            final SubProduct subProduct = product.getSubProductByID(attribute.getVariationId());
            subProduct.addPrice(netPrice);
            subProduct.addPrices(grossPrices);
        }
        else
        {
            product.addPrice(netPrice);
            product.addPrices(grossPrices);
        }
    }

    /**
     * Holds the price calculator that addToProduct uses, so the calculator and the cursor stay
     * bound to the same data source.
     */
    private final static class Reader extends JdbcCursorItemReader4EPJ<Attribute<Money>>
    {

        public static final SimpleKey LIST_PRICE = new SimpleKey("ListPrice");

        private static final RowMapper<Attribute<Money>> ROW_MAPPER = new RowMapper<Attribute<Money>>()
        {

            @Override
            public Attribute<Money> mapRow(final ResultSet rs, final int rowNum)
                throws SQLException
            {
                // Currency.getInstance throws on a null or unknown currency code, and getDouble
                // yields 0 for a SQL NULL list price.
                final Money price = new Money(
                    Currency.getInstance(rs.getString("currencyid")),
                    rs.getDouble("listprice"));
                return new MoneyAttribute(
                    rs.getInt("main_productid"),
                    getVariationId(rs),
                    LIST_PRICE,
                    price);
            }
        };

        /**
         * COALESCE maps a variation row to its super product's id, so the prices of a main product
         * and its variations come out together, ordered by currency within each main product. The
         * %s slot takes an optional extra filter.
         */
        public static final String SQL = new StringBuilder()
            .append("SELECT COALESCE(p.superproductid, p.productid) as main_productid, p.productid, p.superproductid, pp.currencyid, pp.listprice ")
            .append(" FROM productprice pp ")
            .append(" JOIN product p ON (p.productid = pp.productid) ")
            .append(" WHERE p.shopid = ? %s").append(" ORDER BY main_productid, currencyid")
            .toString();

        public static final String SHOP_SQL = String.format(SQL, "");
        /**
         * Adds one placeholder, which matches the main product and its variations through the same
         * COALESCE.
         */
        public static final String PRODUCT_SQL = String.format(SQL, " AND COALESCE(p.superproductid, p.productid) = ?");

        private GrossPriceCalculator priceCalculator;

        public Reader(final DataSourceLookup dataSourceLookup, final GrossPriceCalculator priceCalculator)
        {
            super(dataSourceLookup, ROW_MAPPER);
            this.priceCalculator = priceCalculator;
        }

        @Override
        public void setReader(final String dsName, final ProductReaderPreparedStatementSetter pstSetter)
        {
            super.setReader(dsName, pstSetter, getSQL(pstSetter));
            // Runs after the base reader is set up and replaces the injected calculator with one
            // created for this data source and statement setter, which is why the field is not
            // final.
            this.priceCalculator = this.priceCalculator.create(dsName, pstSetter);
        }

        private static String getSQL(final ProductReaderPreparedStatementSetter pstSetter)
        {
            if (pstSetter.getProductId() > 0)
            {
                return PRODUCT_SQL;
            }
            return SHOP_SQL;
        }

    }

}
