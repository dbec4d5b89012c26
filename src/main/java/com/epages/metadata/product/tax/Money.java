/*
 * Immutable pair of an optional currency and a double amount.
 */
package com.epages.metadata.product.tax;

import java.util.Currency;

import javax.annotation.CheckForNull;

public final class Money {

	private final Currency currency;
	private final double amount;

	public Money(@CheckForNull Currency currency, double amount) {
		this.currency = currency;
		this.amount = amount;
	}

	public Currency getCurrency() {
		return currency;
	}

    public String getCurrencyCode() {
        // Null when the constructor was given no currency.
        return currency == null ? null : currency.getCurrencyCode();
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * Compares by currency code, so a null currency on this side gives false. The argument must be
	 * non-null.
	 */
	public boolean isCurrency(Currency instance) {
		return instance.getCurrencyCode().equals(getCurrencyCode());
	}

	@Override
	public String toString() {
		return String.format("Money [currency=%s, amount=%s]", currency, amount);
	}

}
