/*
 * Value of a custom attribute, carrying its typed payload and a search-filter flag. Each instance
 * builds its own CustomSearchFilterAttribute from name, type and locale, so the attribute's field
 * name and position map travel with the value. setAttributeValue stores the string and records its
 * position on that attribute, and getPosition reads it back. Equality compares only the four
 * payload fields.
 */
package com.epages.metadata.product.attribute.entry;

import java.util.Locale;
import java.util.Objects;

public class CustomAttributeValue {

	/**
	 * Created per value; AttributeMapper later keeps the first instance seen per field name and
	 * merges the rest into it.
	 */
	private final CustomSearchFilterAttribute filterAttribute;
	private boolean isSearchFilter;
	private Boolean booleanValue;
	private Integer integerValue;
	private Double doubleValue;
	private String value;

	public CustomAttributeValue(String attributeName, CustomSearchFilterAttributeType type, Locale lang) {
		this.filterAttribute = new CustomSearchFilterAttribute(type, lang, attributeName);
	}

	public String getValue() {
		return value;
	}

	public int getPosition() {
		// Reads the position recorded for the current string; it needs setAttributeValue to have
		// set a non-null value, because a null value makes getValuePosition throw.
		return filterAttribute.getValuePosition(value);
	}

	/**
	 * The value position makes search results sortable. Positions added for
	 * the same value are averaged.
	 * Position 0 is the default and is treated as "no position set yet".
	 */
	public void setAttributeValue(String attributeValue, int attributeValuePosition) {
		this.value = attributeValue;
		filterAttribute.addAttributeValue(attributeValue, attributeValuePosition);
	}

	public CustomSearchFilterAttributeType getType() {
		return filterAttribute.getType();
	}

	public boolean isSearchFilter() {
		return isSearchFilter;
	}

	public void setIsSearchfilter(int isSearchFilter) {
		// The flag is true only for 1; any other number, including 2 or -1, gives false.
		this.isSearchFilter = isSearchFilter == 1;
	}

	public Boolean getBooleanValue() {
		return booleanValue;
	}

	public void setBooleanValue(int booleanValue) {
		// The same rule applies here: only 1 becomes true, and before this setter is called the
		// getter returns null.
		this.booleanValue = booleanValue == 1;
	}

	public Integer getIntegerValue() {
		return integerValue;
	}

	public void setIntegerValue(Integer integerValue) {
		this.integerValue = integerValue;
	}

	public Double getDoubleValue() {
		return doubleValue;
	}

	public void setDoubleValue(Double doubleValue) {
		this.doubleValue = doubleValue;
	}
	
	public String getFieldName() {
		return filterAttribute.getFieldName();
	}

	public String getAttributeName() {
		return filterAttribute.getName();
	}
	
	public CustomSearchFilterAttribute getAttribute() {
		return filterAttribute;
	}

	public Locale getLang() {
		return filterAttribute.getLang();
	}

	@Override
	public int hashCode() {
		// Matches equals: only the payload fields count, so values from different attributes with
		// the same string are equal.
		return Objects.hash(booleanValue, doubleValue, integerValue, value);
	}
	
	@Override
	public boolean equals(final Object obj) {
	    if(this == obj)
	        return true;
	    if(!(obj instanceof CustomAttributeValue))
	        return false;
	    
	    return 
	    		Objects.equals(booleanValue, ((CustomAttributeValue)obj).booleanValue) && 
	    		Objects.equals(doubleValue, ((CustomAttributeValue)obj).doubleValue) && 
	    		Objects.equals(integerValue, ((CustomAttributeValue)obj).integerValue) &&
	    		Objects.equals(value, ((CustomAttributeValue)obj).value); 
	}
	
}
