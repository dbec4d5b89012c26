/*
 * An immutable attribute key holding a single name; two SimpleKeys are equal exactly when their
 * names are equal, and null names are allowed.
 */
package com.epages.metadata.product.attribute.entry;

import java.util.Objects;

import javax.annotation.concurrent.Immutable;

@Immutable
public final class SimpleKey implements AttributeKey {

    private final String key;

    public SimpleKey(String key) {
        this.key = key;
    }

    @Override
    public String getKeyName() {
        return key;
    }

    @Override
    public String toString() {
        return String.format("SimpleKey [key=%s]", key);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }

    @Override
    public boolean equals(Object obj) {
        // The class is final, so instanceof matches only SimpleKey itself.
        return obj instanceof SimpleKey && Objects.equals(key, ((SimpleKey) obj).key);
    }

}
