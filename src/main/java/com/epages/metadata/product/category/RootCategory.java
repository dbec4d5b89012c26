/*
 * A category at the top of a site's tree: it is built without a parent id, records the site id,
 * and always reports itself as root.
 */
package com.epages.metadata.product.category;

import com.epages.commons.guid.GUID;

import org.springframework.data.annotation.TypeAlias;

@TypeAlias("com.epages.product.category.RootCategory")
public final class RootCategory extends Category {

  public RootCategory(int objectId, GUID guid, int siteId) {
    super(objectId, guid);
    setSiteId(siteId);
  }

  @Override
  public boolean isRoot() {
    return true;
  }
}
