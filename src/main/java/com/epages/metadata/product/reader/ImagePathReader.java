/*
 * Attaches small-image file attributes to products. For every product of a shop with a non-null
 * small image, the query collects the web root and the file path part and GUID, taken from the
 * super product when there is one. It also collects the aliases of the shop and of the shop's
 * parent object. The row mapper combines these with the data source name into a
 * PublicFileAttribute. Rows are ordered by main product id, so the peekable merge in the base
 * class can assign them.
 */
package com.epages.metadata.product.reader;

import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.attribute.entry.FilePath;
import com.epages.metadata.product.attribute.entry.PublicFileAttribute;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.springframework.jdbc.core.RowMapper;

final class ImagePathReader extends BaseSingleItemPeekableReader<FilePath, PublicFileAttribute> {

  @Inject
  public ImagePathReader(AttributeValidator validator, DataSourceLookup dataSourceLookup) {
    super(validator, new Reader(dataSourceLookup));
  }

  @Override
  protected void addToProduct(Product product, PublicFileAttribute attribute) {
    product.addAttribute(attribute);
  }

  final static class Reader extends JdbcCursorItemReader4EPJ<PublicFileAttribute> {

    /**
     * Holds the data source name, which is known only when setReader runs, so a new mapper is
     * created there for each binding.
     */
    private static class PublicFileAttributeRowMapper implements RowMapper<PublicFileAttribute> {
      private final String dsName;

      public PublicFileAttributeRowMapper(String dsName) {
        this.dsName = dsName;
      }

      @Override
      public PublicFileAttribute mapRow(ResultSet rs, int rowNum) throws SQLException {
        // The object id is the main product id, so a variation's image row is attached to its
        // parent product.
        PublicFileAttribute.Builder b = new PublicFileAttribute.Builder(rs.getInt("main_productid"), getVariationId(rs));
        b.filenamePathPart(rs.getString("filepathpart"))
        .guid(rs.getString("guid"))
        .fileOrUrl(rs.getString("imagesmall"))
        .shopAlias(rs.getString("shop"))
        .shopParent(rs.getString("shopparent"))
        .storeName(dsName)
        .webRoot(rs.getString("webroot"));
        return b.build();
      }
    }

    /**
     * Scalar subquery that fetches the string attribute aliased WebRoot of object 1; the same
     * value is repeated into every row as webroot.
     */
    public static final String NESTED_SELECT_WEBROOT = new StringBuilder()
        .append(" SELECT system_sa.value FROM stringattribute AS system_sa ")
        .append(" JOIN object system_ao ON system_ao.objectid=system_sa.attributeid ")
        .append(" WHERE system_sa.objectid=1 AND system_ao.alias='WebRoot'")
        .toString();

    /**
     * Variations inherit the path part and GUID of their super product through the COALESCEs,
     * while imagesmall comes from the row's own content object. The inner joins to the shop object
     * and its parent drop any product whose shop has no parent object.
     */
    public static final String SQL = new StringBuilder()
        .append("SELECT (").append(NESTED_SELECT_WEBROOT).append(") as webroot,")
        .append(" COALESCE(p.superproductid, p.productid) as main_productid, p.superproductid, p.productid,  ")
        .append(" co.imagesmall, ")
        .append(" COALESCE(superpo.filepathpart, po.filepathpart) as filepathpart, COALESCE(superpo.guid, po.guid) as guid, siteo.alias as shop, siteparento.alias as shopparent ")
        .append(" FROM product p ")
        .append(" JOIN contentobject co on p.productid=co.contentobjectid ")
        .append(" JOIN object po on p.productid=po.objectid ")
        .append(" JOIN object siteo on p.shopid=siteo.objectid ")
        .append(" JOIN object siteparento on siteo.parentid=siteparento.objectid ")
        .append(" LEFT JOIN product superp on p.superproductid=superp.productid ")
        .append(" LEFT JOIN object superpo on superp.productid=superpo.objectid ")
        .append(" WHERE p.shopid = ? %s ")
        .append(" AND co.imagesmall IS NOT NULL ")
        .append(" ORDER BY main_productid ")
        .toString();
    public static final String SHOP_SQL = String.format(SQL, "");
    public static final String PRODUCT_SQL = String.format(SQL, " AND COALESCE(p.superproductid, p.productid) = ?");

    public Reader(DataSourceLookup dataSourceLookup) {
      // No row mapper is set yet; setReader supplies one, so it must run before any read.
      super(dataSourceLookup, null);
    }

    @Override
    public void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter) {
      super.setReader(dsName, pstSetter, getSQL(pstSetter));
      // Replaces the mapper after the base setReader, so each binding uses its own data source
      // name.
      super.setRowMapper(new PublicFileAttributeRowMapper(dsName));
    }

    private static String getSQL(ProductReaderPreparedStatementSetter pstSetter) {
      if (pstSetter.getProductId() > 0) {
        return PRODUCT_SQL;
      } else {
        return SHOP_SQL;
      }
    }
  }
}
