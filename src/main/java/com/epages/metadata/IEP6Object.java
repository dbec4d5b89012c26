package com.epages.metadata;

import com.epages.commons.guid.GUID;
import com.epages.metadata.product.attribute.entry.LocalizedStringAttribute;

import java.util.Collection;

/**
 * Base interface for epj dtos
 */
public interface IEP6Object {

	int getObjectId();

	/**
	 * @return knowledgescope <code>guid</code>
	 */
	GUID getGuid();

	/**
	 * Ep6Object reports 0 when no parent id was given.
	 */
	int getParentId();

	/**
	 * Ep6Object reports 0 until setSiteId is called.
	 */
	int getSiteId();

	/**
	 * @return the alias
	 */
	public abstract String getAlias();

	/**
	 * @return the string values of the simple attributes of this DTO.
	 */
	Collection<String> getAllStringAttributes();

	/**
	 * As per other attributes, with the addition of localized representation
	 * @return as per other attributes
	 */
	Collection<LocalizedStringAttribute> getAllLocalizedAttributes();

}
