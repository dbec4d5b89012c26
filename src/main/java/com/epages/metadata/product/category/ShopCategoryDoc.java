/*
 * Stores one shop's category map as a MongoDB document in the category collection, keyed by its
 * GUID.
 */
package com.epages.metadata.product.category;

import com.epages.commons.guid.GUID;
import com.google.common.base.Preconditions;

import org.springframework.data.annotation.Id;
import org.springframework.data.annotation.TypeAlias;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = ShopCategoryDoc.ENTITY_NAME)
@TypeAlias(ShopCategoryDoc.ENTITY_NAME)
final class ShopCategoryDoc {
  /**
   * Serves as both the collection name and the type alias, so changing it changes where documents
   * are stored and how they are tagged.
   */
  protected static final String ENTITY_NAME = "category";

  @Id private final GUID guid;
  private final CategoryInfoMap categories;

  public ShopCategoryDoc(GUID guid, CategoryInfoMap categories) {
    // A null guid or map fails at construction with a NullPointerException from checkNotNull.
    this.guid = Preconditions.checkNotNull(guid);
    this.categories = Preconditions.checkNotNull(categories);
  }

  public CategoryInfoMap getCategories() {
    return categories;
  }
}
