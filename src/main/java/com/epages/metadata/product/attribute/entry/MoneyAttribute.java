/*
 * Attribute whose value is a Money amount, stored under any kind of key.
 */
package com.epages.metadata.product.attribute.entry;

import com.epages.metadata.product.tax.Money;

public class MoneyAttribute extends Attribute<Money> {

  public MoneyAttribute(int objectId, int variationId, AttributeKey key, Money value) {
  	super(objectId, variationId, key, value);
  }

}
