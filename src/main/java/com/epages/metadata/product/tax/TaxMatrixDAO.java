/*
 * Loads a tax matrix from a data source that create chooses.
 */
package com.epages.metadata.product.tax;

import org.springframework.jdbc.core.PreparedStatementSetter;

public interface TaxMatrixDAO {
	TaxMatrix getTaxMatrix(PreparedStatementSetter pstSetter);

	TaxMatrixDAO create(String dbKey);
}
