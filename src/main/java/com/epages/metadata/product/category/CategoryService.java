package com.epages.metadata.product.category;

import com.epages.commons.guid.GUID;

/**
 * Category service to get all categories for a shop
 */
public interface CategoryService {

  /**
   * Retrieves all categories for a shop-guid
   * 
   * @param shopGuid
   *          the shop guid
   * @return CategoryInfoMap which contains all categories for the shop
   */
  CategoryInfoMap get(GUID shopGuid);

  /**
   * Saves the categories for a shop
   * 
   * @param shopGuid
   *          shop's guid
   * @param categoryMap
   *          map with categories key: category-id, value: category object
   */
  ShopCategoryDoc save(GUID shopGuid, CategoryInfoMap categoryMap);

  /**
   * Deletes all stored categories for the given shop
   * 
   * @param shopGuid
   */
  void delete(GUID shopGuid);

  /**
   * Retrieves the objectid of a category (based on category-guid).
   * 
   * @param storename
   * @param categoryGUID
   * @return the category's objectid
   */
  int getObjectId(String storename, GUID categoryGUID);


}
