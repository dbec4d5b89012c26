/*
 * Generic base for product attributes: a key, a typed value, and the ids of the owning object and
 * variation. Subclasses fix the value type and, where needed, narrow the key type.
 */
package com.epages.metadata.product.attribute.entry;

import javax.annotation.concurrent.Immutable;

@Immutable
public abstract class Attribute<V> {
    /**
     * Fields are final, but a value object may still be mutable, as CustomAttributeValue is.
     */
    private final AttributeKey key;
    private final V value;
    private final int objectId;
    private final int variationId;

    public Attribute(int objectId, int variationId, AttributeKey key, V value) {
        this.key = key;
        this.objectId = objectId;
        this.variationId = variationId;
        this.value = value;
    }

    public AttributeKey getKey() {
        return key;
    }

    public int getObjectId() {
        return objectId;
    }
    
    public int getVariationId() {
        return variationId;
    }

  
    public V getValue() {
        return value;
    }
    
    @Override
    public String toString() {
        // The object and variation ids are left out of the text.
        return String.format("%s [key=%s, value=%s]", getClass().getName(), key, value);
    }

}
