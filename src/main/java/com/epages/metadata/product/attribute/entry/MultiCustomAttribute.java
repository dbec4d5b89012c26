package com.epages.metadata.product.attribute.entry;

import java.util.List;

public class MultiCustomAttribute extends Attribute<List<CustomAttributeValue>> {

  public MultiCustomAttribute(int obejctId, int variationNumber, LocalizedKey key, List<CustomAttributeValue> value) {
    super(obejctId, variationNumber, key, value);
  }
  
  @Override
  public LocalizedKey getKey() {
    return (LocalizedKey) super.getKey();
  }
  
}
