// Stand-in for the ePages commons AverageValue: the running average of the values added to it.
package com.epages.commons.math;

public final class AverageValue {

	private float sum;

	private int count;

	public void addValue(final float value) {
		sum += value;
		count++;
	}

	/**
	 * @return the average of the values added, 0 when there are none
	 */
	public float getAverage() {
		return count == 0 ? 0 : sum / count;
	}

	@Override
	public String toString() {
		return String.valueOf(getAverage());
	}

}
