/*
 * Computes gross prices for one tax class from a tax matrix loaded by create. create builds a
 * fresh statement setter from the shop id, gets a DAO from the provider, binds it to the data
 * source and stores the loaded matrix in a mutable field. getGrossPrices reads that field, so
 * create must run first. The injected strategy applies each rate to the net amount, and the net
 * currency is kept.
 */
package com.epages.metadata.product.tax;

import com.epages.metadata.product.ProductReaderPreparedStatementSetter;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import javax.inject.Inject;
import javax.inject.Provider;

final class GrossPriceCalculatorImpl implements GrossPriceCalculator {

    private final GrossPriceStrategy strategy;
    private final Provider<TaxMatrixDAO> daoProvider;
    /**
     * Null until create runs, and replaced on every later create call.
     */
    private TaxMatrix taxMatrix;

    @Inject
    public GrossPriceCalculatorImpl(GrossPriceStrategy calc, Provider<TaxMatrixDAO> daoProvider) {
        this.daoProvider = daoProvider;
        this.strategy = calc;
    }

    @Override
    public GrossPriceCalculator create(String dsName, ProductReaderPreparedStatementSetter shopIdSetter){
        ProductReaderPreparedStatementSetter pstSetter = new ProductReaderPreparedStatementSetter(shopIdSetter.getShopId());
        taxMatrix = daoProvider.get().create(dsName).getTaxMatrix(pstSetter);
        return this;
    }

    @Override
    public Collection<Price> getGrossPrices(Price netPrice, int taxClassId) {
        // An unknown tax class or a class without rates yields an empty list, not an error.
        if(taxMatrix.getTaxRates(taxClassId).isEmpty()){
            return Collections.emptyList();
        }

        // one gross price per tax area of the tax class
        Collection<Price> grossPrices = new LinkedList<>();
        for (TaxRate rate : taxMatrix.getTaxRates(taxClassId)) {
            Money grossMoney = getGrossMoney(netPrice, rate.getRate());
            grossPrices.add(new Price(grossMoney, rate.getArea()));
        }
        return grossPrices;
    }

    private Money getGrossMoney(Price netPrice, double rate) {
        // With the strategy bound by the plugin, net 10.0 at rate 0.19 gives rint(1190.0)/100 =
        // 11.9.
        double grossAmount = strategy.calculate(rate, netPrice.getMoney().getAmount());
        return new Money(netPrice.getMoney().getCurrency(), grossAmount);
    }
}
