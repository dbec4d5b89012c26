/*
 * Matches the next attribute of an id-ordered stream to the current product; both streams must
 * ascend by object id.
 */
package com.epages.metadata.product.reader;

import com.epages.metadata.product.Product;
import com.epages.metadata.product.attribute.entry.Attribute;

import org.springframework.dao.DataIntegrityViolationException;

public class AttributeValidator {

  public boolean isAttributeOf(Product product, Attribute<?> attribute) {
    if (attribute.getObjectId() == product.getObjectId()){
      return true;
    }
    // For example, with product 10, an attribute with id 12 returns false and is kept for a later
    // product; an attribute with id 8 throws.
    if (attribute.getObjectId() > product.getObjectId()){
      return false;
    }
    throw new DataIntegrityViolationException(String.format("ProductID [%s] is out of sync with ProductAttributeID [%s]", product.getObjectId(), attribute.getObjectId()));
  }

}
