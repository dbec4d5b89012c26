/*
 * Computes a gross amount from a fractional tax rate and a net amount.
 */
package com.epages.metadata.product.tax;

interface GrossPriceStrategy {
	double calculate(double rate, double netPrice);
}
