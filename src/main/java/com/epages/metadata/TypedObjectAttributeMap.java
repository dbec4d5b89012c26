/*
 * Stores attribute values in one inner map per value class, keyed by AttributeKey, so a lookup
 * needs both the exact value class and the key. Queries narrow in steps: first by value class,
 * then by exact key class, then optionally by key name.
 */
package com.epages.metadata;

import com.epages.metadata.product.attribute.entry.Attribute;
import com.epages.metadata.product.attribute.entry.AttributeKey;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

final class TypedObjectAttributeMap {
	
	private final Map<Class<?>, Map<AttributeKey, ?>> typedAttributeMaps = new HashMap<Class<?>, Map<AttributeKey, ?>>();
	
	@SuppressWarnings("unchecked")
	private <T> Map<AttributeKey, T> getTypedAttributeMap(final Class<T> t) {
		return (Map<AttributeKey, T>) typedAttributeMaps.get(t);
	}
	
	<V> void putTyped(final Attribute<V> entry) {
		
		final V value = entry.getValue();
	
		// The value must be non-null; its exact runtime class, not a declared supertype, picks the
		// inner map.
		if(!typedAttributeMaps.containsKey(value.getClass())){
			typedAttributeMaps.put(value.getClass(), new HashMap<AttributeKey, V>());	
		}
		
		final Map<AttributeKey, V> typedAttributeMap = getTypedAttributeMap((Class<V>)value.getClass());
		typedAttributeMap.put(entry.getKey(), entry.getValue());
	}
	
	<T> T getTyped(final Class<T> t, final AttributeKey key) {
		return !typedAttributeMaps.containsKey(t) ? null : this.<T> getTypedAttributeMap(t).get(key);
	}

	<T> Set<Map.Entry<AttributeKey, T>> getAllAttributes(final Class<T> valueType) {
		if(!typedAttributeMaps.containsKey(valueType)){
			return Collections.emptySet();
		}
		// Returns the live entry set of the inner map, not a copy.
		return getTypedAttributeMap(valueType).entrySet();
	}

	<K, V> Set<Map.Entry<K, V>> getAllAttributes(final Class<K> keyType, final Class<V> valueType) {
		final Set<Map.Entry<AttributeKey, V>> all = this.getAllAttributes(valueType);
		final Set<Map.Entry<K, V>> filtered = new HashSet<>();
		for (final Map.Entry<AttributeKey, V> entry : all) {
			// This is an exact class match, so keys of a subclass of keyType are left out.
			if (keyType.equals(entry.getKey().getClass())) {
				filtered.add((Map.Entry<K, V>) entry);
			}
		}
		return filtered;
	}

	<K extends AttributeKey, V> Set<Map.Entry<K, V>> getAllAttributes(final Class<K> keyType, final Class<V> valueType, final String attributeName){
		Set<Map.Entry<K, V>> all = this.getAllAttributes(keyType, valueType);
		// Removal only touches the fresh HashSet built by the two-type overload, not the stored
		// maps; a null or empty name skips filtering and keeps every entry.
		if(StringUtils.isNotEmpty(attributeName)){
			for(final Iterator<Map.Entry<K, V>> it = all.iterator(); it.hasNext();){
				if(!attributeName.equals(it.next().getKey().getKeyName())){
					it.remove();
				}
			}
		}
		return all;
	}

}
