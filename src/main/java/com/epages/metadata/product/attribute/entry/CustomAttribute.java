package com.epages.metadata.product.attribute.entry;

public class CustomAttribute extends Attribute<CustomAttributeValue> {

  public CustomAttribute(int obejctId, int variationNumber, LocalizedKey key, CustomAttributeValue value) {
    super(obejctId, variationNumber, key, value);
  }
  
  @Override
  public LocalizedKey getKey() {
    return (LocalizedKey) super.getKey();
  }
  
}
