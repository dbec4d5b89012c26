/*
 * Spring Data CRUD repository storing ShopAttributeDoc entries keyed by shop GUID.
 */
package com.epages.metadata.product.attribute;

import com.epages.commons.guid.GUID;

import org.springframework.data.repository.CrudRepository;

interface AttributeRepo extends CrudRepository<ShopAttributeDoc, GUID> {

}
