/*
 * Reads every category of one shop with a single cursor query and maps each row to a RootCategory
 * or a SubCategory. The constructor builds the row mapper from the shop id in the setter. It then
 * gives the same setter and the query to the base reader, so the one placeholder is bound to that
 * shop id.
 */
package com.epages.metadata.product.category;

import com.epages.commons.guid.GUID;
import com.epages.datasource.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * ItemReader that iterates over the categories
 */
public class CategoryJdbcCursorItemReader extends JdbcCursorItemReader4EPJ<Category> {
  private static class CategoryRowMapper implements RowMapper<Category> {
    private final int shopId;

    public CategoryRowMapper(int shopID) {
      this.shopId = shopID;
    }

    @Override
    public Category mapRow(ResultSet rs, int rowNum) throws SQLException {
      Category c = null;

      // A row whose parent is the shop itself becomes the root. For example, with shop id 5,
      // parentid 5 gives a RootCategory, while parentid 12 gives a SubCategory whose parent is 12.
      if (rs.getInt("parentid") == shopId) {
        c = new RootCategory(rs.getInt("objectid"), new GUID(rs.getString("guid")), shopId);
      } else {
        c = new SubCategory(rs.getInt("objectid"), new GUID(rs.getString("guid")), rs.getInt("parentid"));
      }

      c.setVisibleInNavigation(rs.getBoolean("visibleinnavigation"));
      c.setVisible(rs.getBoolean("isvisible"));
      c.setSiteId(shopId);
      c.setAlias(rs.getString("alias"));
      c.setPosition(rs.getInt("position"));
      // Calling equals on the constant makes a null package simply false. Only an exact match of
      // the class package marks a special offer.
      c.setSpecialOffer(SPECIAL_OFFER_PACKAGE.equals(rs.getString("package")));
      return c;
    }
  }

  private static final String SPECIAL_OFFER_PACKAGE = "DE_EPAGES::Catalog::API::Object::CategorySpecialOffer";

  /**
   * The query keeps the content objects of the given site, and the left join with the IS NULL test
   * drops every object that also has a product row. Rows arrive in ascending objectid order.
   */
  private static final String SQL =
      "SELECT o.objectid, o.guid, o.parentid, o.alias, o.position, co.visibleinnavigation, co.isvisible, c.package " +
          " FROM object o " +
          " JOIN contentobject co ON o.objectid=co.contentobjectid " +
          " JOIN class c ON o.classid = c.classid " +
          " LEFT JOIN product p ON o.objectid=p.productid " +
          " WHERE co.siteid=? AND p.productid IS NULL " +
          " ORDER BY o.objectid";

  public CategoryJdbcCursorItemReader(DataSourceLookup dataSourceLookup, String dsName, ProductReaderPreparedStatementSetter shopIdSetter) {
    super(dataSourceLookup, new CategoryRowMapper(shopIdSetter.getShopId()));

    setReader(dsName, shopIdSetter, SQL);
  }
}
