/*
 * Identifies a searchable custom attribute by a field name built from type, locale language and
 * name hash, and records a sort position for each value string. Equality and hashing use only the
 * field name, so instances for the same field are interchangeable as set keys while each keeps its
 * own position map.
 */
package com.epages.metadata.product.attribute.entry;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class CustomSearchFilterAttribute {

	private final CustomSearchFilterAttributeType type;
	private final Locale lang;
	private final String attributeName;
	private final String fieldName;

	public CustomSearchFilterAttribute(CustomSearchFilterAttributeType type, Locale lang, String attributeName) {
		this.type = type;
		this.lang = lang;
		this.attributeName = attributeName;
		// Derived once at construction, so the identity is fixed even though the position map
		// keeps changing.
		this.fieldName = composeFieldName(type, lang, attributeName);
	}

	public String getName() {
		return attributeName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public Locale getLang() {
		return lang;
	}

	public boolean isNumeric() {
		return type.equals(CustomSearchFilterAttributeType.Float)
				|| type.equals(CustomSearchFilterAttributeType.Integer);
	}

	public boolean isBoolean() {
		return type.equals(CustomSearchFilterAttributeType.Boolean);
	}

	public CustomSearchFilterAttributeType getType() {
		return type;
	}

	public static String composeFieldName(CustomSearchFilterAttributeType attributeType, Locale lang, String attributeName) {
		// Example: type Integer with Locale.GERMAN gives "Integer_de_" followed by the decimal
		// String.hashCode of the name, which may be negative.
		return String.format("%s_%s_%s", attributeType.toString(), lang.getLanguage(), attributeName.hashCode());
	}

	@Override
	public int hashCode() {
		// The position map is excluded, so adding values never changes where the object sits in a
		// HashSet.
		return fieldName.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof CustomSearchFilterAttribute))
			return false;
		return fieldName.equals(((CustomSearchFilterAttribute) obj).fieldName);
	}

	/**
	 * Keyed by the value string's hashCode, so two strings with equal hashes share one position
	 * entry.
	 */
	private Map<Integer, Integer> attributeValues = new HashMap<>();

	public void addAttributeValue(String value, int position) {
		int key = value.hashCode();
		// Example: the first add of "red" at 10 stores 10, since the old value 0 means unset;
		// adding "red" at 20 stores 15; then at 30 stores (15 + 30) / 2 = 22 with integer
		// division.
		attributeValues.put(key, calculateNewPosition(doGetValuePosition(key), position));
	}

	private int calculateNewPosition(int pos1, int pos2) {
		// An old position of 0 is indistinguishable from "never set", so a real position 0 is
		// replaced by the next one instead of being averaged.
		return pos1 == 0 ? pos2 : averageNewAndOldPosition(pos1, pos2);
	}

	private int averageNewAndOldPosition(int pos1, int pos2) {
		return (pos1 + pos2) / 2;
	}

	public int getValuePosition(String value) {
		return doGetValuePosition(value.hashCode());
	}

	private int doGetValuePosition(int keyCode) {
		// Unknown values report 0, the same as the "no position" marker.
		return !attributeValues.containsKey(Integer.valueOf(keyCode)) 
				? 0
				: attributeValues.get(Integer.valueOf(keyCode));
	}

}
