/*
 * Immutable row of the tax matrix: one rate for a tax class in a tax area.
 */
package com.epages.metadata.product.tax;

final class TaxRate {

	private final String area;
	private final int classId;
	/**
	 * The primitive constructor argument is boxed here, so getRate never returns null.
	 */
	private final Double rate;

	public TaxRate(String area, int classId, double rate) {
		this.area = area;
		this.classId = classId;
		this.rate = rate;
	}

	public String getArea() {
		return area;
	}

	public int getClassId() {
		return classId;
	}

	public Double getRate() {
		return rate;
	}

}
