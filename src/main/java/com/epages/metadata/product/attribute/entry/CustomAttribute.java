/*
 * Custom attribute holding one CustomAttributeValue under a locale-bound key.
 */
package com.epages.metadata.product.attribute.entry;

public class CustomAttribute extends Attribute<CustomAttributeValue> {

  public CustomAttribute(int objectId, int variationId, LocalizedKey key, CustomAttributeValue value) {
    super(objectId, variationId, key, value);
  }
  
  @Override
  public LocalizedKey getKey() {
    // The cast holds because the constructor accepts only a LocalizedKey.
    return (LocalizedKey) super.getKey();
  }
  
}
