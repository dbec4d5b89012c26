/*
 * Turns one net price into gross prices per tax area, after create binds a shop's tax matrix.
 */
package com.epages.metadata.product.tax;

import com.epages.metadata.product.ProductReaderPreparedStatementSetter;

import java.util.Collection;

public interface GrossPriceCalculator {
	Collection<Price> getGrossPrices(Price netPrice, int taxClassId);
	GrossPriceCalculator create(String dbKey, ProductReaderPreparedStatementSetter pstSetter);
}
