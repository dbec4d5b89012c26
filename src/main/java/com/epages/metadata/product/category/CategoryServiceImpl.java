package com.epages.metadata.product.category;

import com.epages.commons.guid.GUID;
import com.epages.metadata.MetadataDao;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Category service to get all categories for a shop
 */
final class CategoryServiceImpl implements CategoryService {

  /**
   * Resolved through the provider on every call rather than held directly.
   */
  private final Provider<CategoryRepository> repo;
  private final MetadataDao metadataDao;

  @Inject
  public CategoryServiceImpl(Provider<CategoryRepository> repo, MetadataDao metadataDao) {
    this.repo = repo;
    this.metadataDao = metadataDao;
  }

  /**
   * Saves the categories for a shop
   * 
   * @param shopGuid shop's guid
   * @param categoryMap map with categories key: category-id, value: category object
   */
  @Override
  public ShopCategoryDoc save(GUID shopGuid, CategoryInfoMap categoryMap) {
    // Display names are computed before saving, so maps read back by get() already carry them.
    categoryMap.initDisplayNames();
    return repo.get().save(new ShopCategoryDoc(shopGuid, categoryMap));
  }

  /**
   * Retrieves all categories for a shop-guid
   * 
   * @param shopGuid the shop guid
   * @return CategoryInfoMap which contains all categories for the shop
   */
  @Override
  public CategoryInfoMap get(GUID shopGuid) {
    // A shop with no stored document gets an empty map, not null. Calling getRoot() on that map
    // throws.
    ShopCategoryDoc doc = repo.get().findOne(shopGuid);
    if (doc == null) {
      return new CategoryInfoMap();
    }
    return doc.getCategories();
  }

  @Override
  public void delete(GUID shopGuid) {
    repo.get().delete(shopGuid);
  }

  @Override
  public int getObjectId(String storename, GUID categoryGUID) {
    return metadataDao.create(storename).getObjectId(categoryGUID);
  }

}
