/*
 * Named linked-list type for the values of a multi-select custom attribute.
 */
package com.epages.metadata.product.attribute.entry;

import java.util.LinkedList;

public class MultiSelectCustomAttributeValue extends LinkedList<CustomAttributeValue> {

  private static final long serialVersionUID = 1L;
 
}
