/*
 * Registers the tax bindings with Guice. The strategy is a shared singleton, while the calculator
 * and DAO are unscoped, so each injection gets a new instance.
 */
package com.epages.metadata.product.tax;

import com.epages.plugin.AbstractPlugin;
import com.google.inject.Scopes;

public class TaxPlugin extends AbstractPlugin {

	@Override
	protected void configure() {
        bind(GrossPriceStrategy.class).to(GrossPriceStrategyImpl.class).in(Scopes.SINGLETON);
        bind(GrossPriceCalculator.class).to(GrossPriceCalculatorImpl.class);

        bind(TaxMatrixDAO.class).to(TaxMatrixDAOJdbcTemplate.class);
	}
}
