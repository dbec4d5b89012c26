/*
 * A category placed under a parent category, identified by the parent's object id; it always
 * reports itself as not root.
 */
package com.epages.metadata.product.category;

import com.epages.commons.guid.GUID;

import org.springframework.data.annotation.TypeAlias;

@TypeAlias("com.epages.product.category.SubCategory")
public class SubCategory extends Category {

  public SubCategory(int objectId, GUID guid, int parentId) {
    super(objectId, guid, parentId);
  }

  @Override
  public boolean isRoot() {
    return false;
  }
}
