/*
 * Holds a String-valued attribute. The constructor accepts only a SimpleKey, so getKey can safely
 * narrow the inherited key with a cast.
 */
package com.epages.metadata.product.attribute.entry;

/**
 * Class for String-valued product-Attributes.
 */
public class StringAttribute extends Attribute<String> {

  /** constructor */
  public StringAttribute(int objectId, int variationId, SimpleKey key,
      String value) {
    super(objectId, variationId, key, value);
  }

  @Override
  public SimpleKey getKey() {
    return (SimpleKey) super.getKey();
  }

}
