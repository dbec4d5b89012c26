/*
 * Streams the localized Name, NavigationCaption and Keywords strings of visible content objects
 * that have no product row, for one site and every language marked as used, as
 * LocalizedStringAttribute items. The nested JDBC Reader picks one of two SQL variants when
 * setReader runs. The inherited peekable logic of BaseSingleItemPeekableReader then walks the
 * rows, which come ordered by content object id. Unlike the other attribute readers, a row matched
 * to a product is never attached, because addToProduct always throws.
 */
package com.epages.metadata.product.category;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.attribute.entry.LocalizedKey;
import com.epages.metadata.product.attribute.entry.LocalizedStringAttribute;
import com.epages.metadata.product.reader.AttributeValidator;
import com.epages.metadata.product.reader.BaseSingleItemPeekableReader;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import javax.inject.Inject;

import org.springframework.jdbc.core.RowMapper;

/*
 * Reads the localized Name, NavigationCaption and Keywords of visible categories (content objects that are not products).
 * These attributes cannot be added to a product.
 */
final class LocalizedCategoryAttributeReader extends BaseSingleItemPeekableReader<String, LocalizedStringAttribute> {

  @Inject
  public LocalizedCategoryAttributeReader(AttributeValidator validator, DataSourceLookup dataSourceLookup) {
    super(validator, new Reader(dataSourceLookup));
  }

  @Override
  protected void addToProduct(Product product, LocalizedStringAttribute attribute) {
    // Always throws; when reached from addAll, the UnsupportedOperationException surfaces wrapped
    // in a DataRetrievalFailureException.
    throw new UnsupportedOperationException("It's a category, silly!");
  }

  private static final class Reader extends JdbcCursorItemReader4EPJ<LocalizedStringAttribute> {

    private static final RowMapper<LocalizedStringAttribute> ROW_MAPPER = new RowMapper<LocalizedStringAttribute>() {
      @Override
      public LocalizedStringAttribute mapRow(ResultSet rs, int rowNum) throws SQLException {
        // The key pairs the attribute alias with a Locale built from the two-letter language code,
        // so the same alias in two languages yields two distinct keys.
        LocalizedKey key = new LocalizedKey(
            rs.getString("alias"),
            new Locale(rs.getString("code2")));
        // Variation id is fixed at 0; the content object id becomes the object id that
        // AttributeValidator compares against product ids.
        return new LocalizedStringAttribute(rs.getInt("contentobjectid"), 0, key, rs.getString("value"));
      }
    };

    /**
     * The LEFT JOIN to product with productid IS NULL keeps only content objects that have no
     * product row. The %s slot receives either nothing or an extra filter on one content object
     * id.
     */
    private static final String SQL =
        new StringBuilder()
            .append("SELECT co.contentobjectid, l.code2, lsa.value, lsao.alias ")
            .append(" FROM contentobject co ")
            .append(" JOIN localizedstringattribute lsa on (co.contentobjectid = lsa.objectid) ")
            .append(" JOIN language  l ON l.languageid = lsa.languageid ")
            .append(" JOIN object lsao on lsa.attributeid=lsao.objectid AND lsao.alias in ('Name', 'NavigationCaption', 'Keywords') ")
            .append(" LEFT JOIN product p ON co.contentobjectid=p.productid  ")
            .append(" WHERE co.siteid=?  AND p.productid IS NULL AND co.isvisible = 1 AND l.isused=1 %s")
            .append(" ORDER BY co.contentobjectid")
            .toString();

    public static final String SHOP_SQL = String.format(SQL, "");
    public static final String PRODUCT_SQL = String.format(SQL," AND co.contentobjectid = ? ");

    public Reader(DataSourceLookup dataSourceLookup) {
      super(dataSourceLookup, ROW_MAPPER);
    }

    @Override
    public void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter) {
      super.setReader(dsName, pstSetter, getSQL(pstSetter));
    }

    private static String getSQL(ProductReaderPreparedStatementSetter pstSetter) {
      // A positive product id selects the single-object query; zero or a negative id reads the
      // whole site.
      if (pstSetter.getProductId()>0) {
        return PRODUCT_SQL;
      } else {
        return SHOP_SQL;
      }
    }
  }

}
