/*
 * Contract for storing, loading and deleting a shop's attribute mapper; as a Provider it also
 * hands out mappers.
 */
package com.epages.metadata.product.attribute;

import com.epages.commons.guid.GUID;

import javax.inject.Provider;

public interface AttributeService extends Provider<AttributeMapper> {

	public abstract void save(GUID shopGuid, AttributeMapper mapper);

	public abstract AttributeMapper get(GUID shopGuid);

	public abstract void delete(GUID shopGuid);

}
