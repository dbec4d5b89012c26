package com.epages.metadata.product.tax;

final class GrossPriceStrategyImpl implements GrossPriceStrategy {

    private static final double HUNDRED_PER_CENT = 100d;

    // applies the rate and rounds the result to two decimal places
    @Override
    public double calculate(double rate, double netPrice) {
        // Example: net 10.00 at rate 0.19 scales to about 1190, giving 11.90.
        return Math.rint(netPrice * (1.0 + rate) * HUNDRED_PER_CENT) / HUNDRED_PER_CENT;
    }
}
