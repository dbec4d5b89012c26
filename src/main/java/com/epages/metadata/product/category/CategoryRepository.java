package com.epages.metadata.product.category;

import com.epages.commons.guid.GUID;

import org.springframework.data.repository.CrudRepository;

/**
 * Spring Repository to access category data by shop-guid
 */
interface CategoryRepository extends CrudRepository<ShopCategoryDoc, GUID> {
}
