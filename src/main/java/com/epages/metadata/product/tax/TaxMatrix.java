/*
 * Groups tax rates by tax class id for lookup. The constructor fills the map through
 * doGetTaxRates, which creates a list the first time it sees a class.
 */
package com.epages.metadata.product.tax;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

final class TaxMatrix {

	private final Map<Integer, Collection<TaxRate>> rates = new HashMap<>();

	public TaxMatrix(Collection<TaxRate> rates){
		for (TaxRate rate : rates) {
			Collection<TaxRate> taxClassRates = doGetTaxRates(rate.getClassId());
			taxClassRates.add(rate);
		}
	}

	// returns the rates of the tax class, creating an empty entry if missing
	private Collection<TaxRate> doGetTaxRates(int taxClassId) {
		if (rates.containsKey(taxClassId)) {
			return rates.get(taxClassId);
		}
		List<TaxRate> ratesForClassId = new LinkedList<>();
		rates.put(taxClassId, ratesForClassId);
		return ratesForClassId;
	}

	public Collection<TaxRate> getTaxRates(int taxClassId){
		// Unknown classes get an immutable empty list. Known classes return the stored mutable
		// list itself, not a copy.
		return rates.containsKey(taxClassId) ? rates.get(taxClassId) : Collections.emptyList();
	}

}
