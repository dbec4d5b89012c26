/*
 * Attribute holding a plain string under a locale-bound key; getKey is narrowed to LocalizedKey.
 */
package com.epages.metadata.product.attribute.entry;

public class LocalizedStringAttribute extends Attribute<String> {

    public LocalizedStringAttribute(int objectId,int variationId, LocalizedKey key, String value) {
        super(objectId, variationId, key, value);
    }
    
    @Override
    public LocalizedKey getKey() {
        // The cast holds because the constructor accepts only a LocalizedKey.
        return (LocalizedKey) super.getKey();
    }

}
