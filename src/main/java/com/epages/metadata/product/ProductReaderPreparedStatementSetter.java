/*
 * Binds the shop id, and optionally a product id, to a Spring JDBC prepared statement. The product
 * id is bound only when it is positive and the statement declares exactly two parameters, so one
 * setter serves both shop-wide and single-product queries.
 */
package com.epages.metadata.product;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.jdbc.core.PreparedStatementSetter;

public class ProductReaderPreparedStatementSetter implements PreparedStatementSetter{
	private final int shopId;
	private final int productId;

	public ProductReaderPreparedStatementSetter(int shopId) {
		// Product id 0 means no product filter, and setValues then binds only parameter 1.
		this(shopId, 0);
	}

	public ProductReaderPreparedStatementSetter(int shopId, int productId) {
		this.shopId = shopId;
		this.productId = productId;
	}
	
	@Override
	public void setValues(PreparedStatement ps) throws SQLException {
		ps.setInt(1, shopId);
		if (productId > 0 && ps.getParameterMetaData().getParameterCount() == 2) {
			ps.setInt(2, productId);
		}
	}

	public int getShopId() {
		return shopId;
	}

	public int getProductId() {
		return productId;
	}

}
