/*
 * Attribute key made of a name and a locale; two keys are equal only when both parts match, and
 * either part may be null.
 */
package com.epages.metadata.product.attribute.entry;

import java.util.Locale;
import java.util.Objects;

import javax.annotation.concurrent.Immutable;

@Immutable
public final class LocalizedKey implements AttributeKey {

    private final String key;
    private final Locale lang;

    public LocalizedKey(String key, Locale lang) {
        this.key = key;
        this.lang = lang;
    }

    public Locale getLang() {
        return lang;
    }

    @Override
    public String getKeyName() {
        return key;
    }
    
    @Override
    public String toString() {
        // The label spells "Localised" while the class is LocalizedKey, so searches in logs need
        // this spelling.
        return String.format("LocalisedKey [key=%s, lang=%s]", key, lang);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which compares the same two fields through null-tolerant Objects
        // methods.
        return Objects.hash(key, lang);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocalizedKey))
            return false;
            
        LocalizedKey other = (LocalizedKey) obj;
        return Objects.equals(lang, other.lang) && Objects.equals(key, other.key);
    }

}
