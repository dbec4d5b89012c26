/*
 * Collects, per locale, the set of search-filter attributes found on a product and its visible
 * sub-products. mapAttributes runs doMapAttributes on the product and then on each visible
 * sub-product, and each run walks the single-value and multi-select custom attributes. Every value
 * flagged as a search filter is filed under its key's locale. Attributes merge by field-name
 * equality: the first CustomSearchFilterAttribute seen for a field stays in the set and takes in
 * the positions of later values for that field. Repeated calls accumulate into one unsynchronized
 * HashMap, and getAttributes reads the result.
 */
package com.epages.metadata.product.attribute;

import com.epages.metadata.product.IProduct;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.SubProduct;
import com.epages.metadata.product.attribute.entry.CustomAttribute;
import com.epages.metadata.product.attribute.entry.CustomAttributeValue;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.metadata.product.attribute.entry.MultiCustomAttribute;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.NotThreadSafe;

import org.springframework.data.annotation.TypeAlias;

/**
 * Spring Data records this alias as the type marker when the mapper is persisted inside
 * ShopAttributeDoc, and uses it to resolve stored documents back to this class.
 */
@TypeAlias("com.epages.product.attribute.AttributeMapperImpl")
@NotThreadSafe
public class AttributeMapper {

    /**
     * Locale to its filter attributes; a set is created only on the first add for that locale, so
     * locales without filter values have no entry.
     */
    private final Map<Locale, Set<CustomSearchFilterAttribute>> map = new HashMap<>();
    
    public Set<CustomSearchFilterAttribute> getAttributes(Locale lang) {
        // An absent locale yields an immutable empty set; a present one returns the live internal
        // set, so caller changes alter the mapper.
        return map.containsKey(lang) ? map.get(lang) : Collections.emptySet();
    }

    
    public void mapAttributes(Product product) {
        doMapAttributes(product);
        // Only visible sub-products contribute; the parent product is mapped first.
        for (SubProduct subProduct : product.getVisibleSubProducts()) {
            doMapAttributes(subProduct);
        }
    }


    private void doMapAttributes(IProduct product) {
        final Collection<CustomAttribute> allLocalizedCustomAttributes = product.getAllLocalizedCustomAttributes();
        for (CustomAttribute customAttribute : allLocalizedCustomAttributes) {
            // Attributes whose value is not flagged as a search filter are ignored.
            if (customAttribute.getValue().isSearchFilter()) {
                add(customAttribute.getKey().getLang(), customAttribute.getValue());
            }
        }

        final Collection<MultiCustomAttribute> allMultiSelectCustomAttributes = product.getAllMultiSelectCustomAttributes();
        for (MultiCustomAttribute multiCustomAttribute : allMultiSelectCustomAttributes) {
            // Each value of a multi-select attribute is checked separately, and all of them share
            // the locale of the attribute's key.
            for (CustomAttributeValue value : multiCustomAttribute.getValue()) {
                if (value.isSearchFilter()) {
                    add(multiCustomAttribute.getKey().getLang(), value);
                }
            }
        }
    }


    private void add(Locale lang, CustomAttributeValue value) {
        final Set<CustomSearchFilterAttribute> attributeSet = getAttributeSet(lang);
        add(attributeSet, value);
    }

    private Set<CustomSearchFilterAttribute> getAttributeSet(Locale lang) {
        // Only addNewSet puts into the map, so a present key never maps to null.
        return map.containsKey(lang) ? map.get(lang) : addNewSet(lang);
    }

    


    private Set<CustomSearchFilterAttribute> addNewSet(Locale lang) {
        Set<CustomSearchFilterAttribute> attributeSet = new HashSet<>();
        map.put(lang, attributeSet);
        return attributeSet;
    }

    private void add(Set<CustomSearchFilterAttribute> attributeSet, CustomAttributeValue value) {
        // A linear scan rather than a set lookup, because the existing instance is needed so it
        // can be mutated; matching uses CustomSearchFilterAttribute.equals, which compares field
        // names only.
        for (CustomSearchFilterAttribute attribute : attributeSet) {
            if (attribute.equals(value.getAttribute())) {
                // A value with a null string adds no position, and the attribute already in the
                // set stays unchanged. Example: an existing entry holds position 10 for "red" and
                // a new "red" arrives at 20, so the stored position becomes (10 + 20) / 2 = 15.
                if (value.getValue() != null)
                    attribute.addAttributeValue(value.getValue(), value.getPosition());
                return;
            }
        }
        // This is the first occurrence of the field for this locale, so the value's own attribute
        // object is stored together with the positions already recorded on it by
        // setAttributeValue.
        attributeSet.add(value.getAttribute());
    }


    
}
