/*
 * Kinds of custom search-filter attributes; the constant name becomes the first part of a filter
 * field name.
 */
package com.epages.metadata.product.attribute.entry;

public enum CustomSearchFilterAttributeType {
	PreDefString,
	Integer,
	Float,
	Boolean,
	Standard,
	PreDefLocalizedString,
	PreDefMultiString,
	PreDefMultiLocalizedString
}
