/*
 * Builds the SQL for one custom attribute type and maps its rows to CustomAttribute objects for
 * the peekable reader base class. Subclasses pass a statement made by select plus ORDER_BY. The
 * inner Reader fills the statement's %1$s placeholder in two ways, once for a whole shop and once
 * for a single main product, and picks one of them on each setReader call.
 */
package com.epages.metadata.product.reader;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.attribute.entry.CustomAttribute;
import com.epages.metadata.product.attribute.entry.CustomAttributeValue;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttributeType;
import com.epages.metadata.product.attribute.entry.LocalizedKey;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import org.springframework.jdbc.core.RowMapper;

/**
 * Reads the custom (user-defined) attributes of one type, one row per value and language: non-localized values come
 * once for each used language, localized ones in their own language.
 */
abstract class CustomAttributeReader extends BaseSingleItemPeekableReader<CustomAttributeValue, CustomAttribute>
{

    /** the value objects of predefined attributes, referenced by the product, whose alias is the value */
    static final String PREDEFINED_VALUE = " JOIN referenceattribute va ON p.productid = va.objectid JOIN object vo ON va.referencedobjectid = vo.objectid ";
    /** the localized texts of the value objects of predefined attributes */
    static final String LOCALIZED_VALUE = PREDEFINED_VALUE
        + " JOIN localizedstringattribute lsa ON vo.objectid = lsa.objectid JOIN language l ON l.languageid = lsa.languageid AND l.isused = 1 ";
    /**
     * No join condition ties the language to the value, so each value row is repeated for every
     * used language: two used languages give two rows per value.
     */
    static final String EACH_USED_LANGUAGE = " JOIN language l ON l.isused = 1 ";
    /**
     * Sorting by the rolled-up product id puts all rows of a main product and its variations next
     * to each other.
     */
    static final String ORDER_BY = " ORDER BY main_productid ";

    CustomAttributeReader(final AttributeValidator validator, final DataSourceLookup dataSourceLookup, final String sql)
    {
        super(validator, new Reader(dataSourceLookup, sql));
    }

    @Override
    protected void addToProduct(final Product product, final CustomAttribute attribute)
    {
        product.addAttribute(attribute);
    }

    /**
     * @param valueColumns the columns code2, value and, for predefined values, position
     * @param valueJoins the joins of the value table, as va, and of the language, as l
     * @return the statement of the given attribute type, with %1$s for the product condition
     */
    static String select(final CustomSearchFilterAttributeType type, final String valueColumns, final String valueJoins)
    {
        // main_productid rolls a variation up to its parent: superproductid 5 with productid 12
        // gives 5, while a product without a parent keeps its own id. The attribute join keeps
        // visible and non-user-defined attributes and drops user-defined invisible ones. The type
        // is written into the statement as a literal through its toString.
        return new StringBuilder()
            .append(" SELECT COALESCE(p.superproductid, p.productid) as main_productid, p.superproductid, p.productid, ")
            .append(" ao.alias AS attributekey, a.type, a.issearchfilter, ").append(valueColumns)
            .append(" FROM product p ").append(valueJoins)
            .append(" JOIN attribute a ON va.attributeid = a.attributeid AND NOT(a.isuserdefined=1 AND a.isvisible=0)")
            .append(" JOIN object ao ON va.attributeid = ao.objectid")
            .append(" WHERE a.type = '").append(type).append("' AND p.shopid = ? %1$s ")
            .toString();
    }

    private final static class Reader extends JdbcCursorItemReader4EPJ<CustomAttribute>
    {

        private static final RowMapper<CustomAttribute> ROW_MAPPER = new RowMapper<CustomAttribute>()
        {

            @Override
            public CustomAttribute mapRow(final ResultSet rs, final int rowNum)
                throws SQLException
            {
                final String alias = rs.getString("attributekey");
                final Locale lang = new Locale(rs.getString("code2"));
                // valueOf throws IllegalArgumentException when the type column holds a name the
                // enum lacks.
                final CustomSearchFilterAttributeType type = CustomSearchFilterAttributeType.valueOf(rs.getString("type"));
                final CustomAttributeValue value = new CustomAttributeValue(alias, type, lang);
                value.setIsSearchfilter(rs.getInt("issearchfilter"));
                // The type column decides how the value column is read: Boolean, Integer and Float
                // as numbers, and every other type as text together with the value's position.
                switch (type)
                {
                    case Boolean:
                        value.setBooleanValue(rs.getInt("value"));
                        break;
                    case Integer:
                        value.setIntegerValue(rs.getInt("value"));
                        break;
                    case Float:
                        value.setDoubleValue(rs.getDouble("value"));
                        break;
                    default:
                        value.setAttributeValue(rs.getString("value"), rs.getInt("position"));
                }
                return new CustomAttribute(rs.getInt("main_productid"), getVariationId(rs), new LocalizedKey(alias, lang), value);
            }
        };

        private final String shopSql;
        private final String productSql;

        public Reader(final DataSourceLookup dataSourceLookup, final String sql)
        {
            super(dataSourceLookup, ROW_MAPPER);
            // The empty argument drops the placeholder, which leaves only the shop id parameter in
            // each select part.
            this.shopSql = String.format(sql, "");
            // %1$s refers to the first argument, so a statement built from several select parts
            // gets the product condition in each part. Each part then takes the shop id first and
            // the product id second.
            this.productSql = String.format(sql, " AND COALESCE(p.superproductid, p.productid) = ?");
        }

        @Override
        public void setReader(final String dsName, final ProductReaderPreparedStatementSetter pstSetter)
        {
            // A product id above zero limits the read to that main product; 0 or a negative id
            // reads the whole shop.
            super.setReader(dsName, pstSetter, pstSetter.getProductId() > 0 ? productSql : shopSql);
        }

    }

}
