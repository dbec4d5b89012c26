/*
 * Names an attribute key; getKeyName must not return null.
 */
package com.epages.metadata.product.attribute.entry;

import javax.annotation.Nonnull;

public interface AttributeKey {
    
    @Nonnull
    String getKeyName();
    

    
}
