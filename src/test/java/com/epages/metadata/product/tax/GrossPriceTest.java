/*
 * Checks that gross prices are rounded to exact cents, for example 8.40 at 7% is 8.988, which
 * gives 8.99, and that a zero rate leaves the net price unchanged.
 */
package com.epages.metadata.product.tax;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GrossPriceTest {

	@Test
	public void grossPricesAreRoundedToCents() {
		final GrossPriceStrategy strategy = new GrossPriceStrategyImpl();
		assertEquals(8.99, strategy.calculate(0.07, 8.40), 0);
		assertEquals(9.91, strategy.calculate(0.19, 8.33), 0);
		assertEquals(8.33, strategy.calculate(0, 8.33), 0);
	}

}
