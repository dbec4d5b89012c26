/*
 * Pairs money with a tax area. A price with an area counts as gross, one without as net.
 */
package com.epages.metadata.product.tax;

public final class Price {

	/**
	 * getAmount needs this to be non-null.
	 */
	private final Money money;
	private final String taxArea;

	public Price(Money money, String taxArea) {
		this.money = money;
		this.taxArea = taxArea;
	}

	public Money getMoney() {
		return money;
	}

	public String getTaxArea() {
		return taxArea;
	}

	public boolean isGrossPrice() {
		return taxArea != null;
	}

	public double getAmount(){
	    return money.getAmount();
    }

    public double getNegatedAmount(){
        return -getAmount();
    }

}
