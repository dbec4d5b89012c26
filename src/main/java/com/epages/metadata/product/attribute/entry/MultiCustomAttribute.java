/*
 * Custom attribute holding a list of values under a locale-bound key; AttributeMapper checks each
 * element for the filter flag.
 */
package com.epages.metadata.product.attribute.entry;

import java.util.List;

public class MultiCustomAttribute extends Attribute<List<CustomAttributeValue>> {

  public MultiCustomAttribute(int objectId, int variationId, LocalizedKey key, List<CustomAttributeValue> value) {
    super(objectId, variationId, key, value);
  }
  
  @Override
  public LocalizedKey getKey() {
    // The cast holds because the constructor accepts only a LocalizedKey.
    return (LocalizedKey) super.getKey();
  }
  
}
