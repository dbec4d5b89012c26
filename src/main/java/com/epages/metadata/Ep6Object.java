/*
 * Holds one object's identity, alias and site id together with a typed attribute store. Each
 * attribute call is delegated to TypedObjectAttributeMap, which files values by their runtime
 * class. The two collection getters read that store back, keeping only String values whose key
 * class is exactly SimpleKey or exactly LocalizedKey.
 */
package com.epages.metadata;

import com.epages.commons.guid.GUID;
import com.epages.metadata.product.attribute.entry.Attribute;
import com.epages.metadata.product.attribute.entry.AttributeKey;
import com.epages.metadata.product.attribute.entry.LocalizedKey;
import com.epages.metadata.product.attribute.entry.LocalizedStringAttribute;
import com.epages.metadata.product.attribute.entry.SimpleKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.springframework.data.annotation.Transient;

public class Ep6Object implements IEP6Object {

	private final int objectId;
	
	private final GUID guid;
	
	private final int parentId;
	
	private String alias;
	
	/**
	 * Neither constructor sets it, so it stays 0 until setSiteId is called.
	 */
	private int siteId;

	public Ep6Object(final int objectId, final GUID guid) {
		// Objects built without a parent get parentId 0.
		this(objectId, guid, 0);
	}
	
	public Ep6Object(final int objectId, final GUID guid, final int parentId) {
		super();
		this.objectId = objectId;
		this.guid = guid;
		this.parentId = parentId;
	}

	/* (non-Javadoc)
	 * @see com.epages.metadata.IEP6Object#getObjectId()
	 */
	@Override
	public int getObjectId() {
		return objectId;
	}

	/* (non-Javadoc)
	 * @see com.epages.metadata.IEP6Object#getGuid()
	 */
	@Override
	public GUID getGuid() {
		return guid;
	}

	/* (non-Javadoc)
	 * @see com.epages.metadata.IEP6Object#getParentId()
	 */
	@Override
	public int getParentId() {
		return parentId;
	}

	/* (non-Javadoc)
	 * @see com.epages.metadata.IEP6Object#getSiteId()
	 */
	@Override
	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	/**
	 * @return the alias
	 */
	@Override
	public String getAlias() {
		return alias;
	}

	/**
	 * @param alias the alias to set
	 */
	public void setAlias(final String alias) {
		this.alias = alias;
	}
	
	@Override
	public String toString() {
		// Attributes are left out of the text.
		return String.format("Ep6Object [alias=%s, objectId=%s, guid=%s, parentId=%s, siteId=%s]",
				alias, objectId, guid, parentId, siteId);
	}

	@Transient
	private final TypedObjectAttributeMap attributes = new TypedObjectAttributeMap();
	
	/**
	 * The entry is filed under its value's runtime class, so a null value cannot be stored. A
	 * later entry with an equal key and the same value class replaces the earlier one.
	 */
	public <T> void addAttribute(final Attribute<T> entry) {
		attributes.putTyped(entry);
	}
	
	/**
	 * Returns null when nothing of class t is stored or the key is absent; t must equal the stored
	 * value's exact class, not a supertype.
	 */
	public <T> T getAttribute(final Class<T> t, final AttributeKey key) {
		return attributes.getTyped(t, key);
	}

	
	public <K, V> Set<Map.Entry<K, V>> getAllAttributes(final Class<K> keyType, final Class<V> valueType) {
		return attributes.getAllAttributes(keyType, valueType);
	}

	protected <K extends AttributeKey, V> Set<Map.Entry<K, V>> getAllAttributes(final Class<K> keyType, final Class<V> valueType, final String attributeName) {
		return attributes.getAllAttributes(keyType, valueType, attributeName);
	}
	
	/* (non-Javadoc)
	 * @see com.epages.metadata.IEP6Object#getAllStringAttributes()
	 */
	@Override
	public Collection<String> getAllStringAttributes() {
		// A String stored under a LocalizedKey is skipped here because the key class must be
		// exactly SimpleKey.
		final Set<Map.Entry<SimpleKey, String>> entries = attributes.getAllAttributes(SimpleKey.class, String.class);
		final Collection<String> results = new ArrayList<>();
		for (final Map.Entry<SimpleKey, String> entry : entries) {
			results.add(entry.getValue());
		}
		return results;
	}
	
	/* (non-Javadoc)
	 * @see com.epages.metadata.IEP6Object#getAllLocalizedAttributes()
	 */
	@Override
	public Collection<LocalizedStringAttribute> getAllLocalizedAttributes() {
		final Set<Map.Entry<LocalizedKey, String>> entries = attributes.getAllAttributes(LocalizedKey.class, String.class);
		final Collection<LocalizedStringAttribute> results = new ArrayList<>();
		for (final Map.Entry<LocalizedKey, String> entry : entries) {
			// Each entry becomes a new LocalizedStringAttribute with this object's id, 0 as the
			// second argument, and the entry's key and value; the order follows a HashSet and is
			// not fixed.
			results.add(new LocalizedStringAttribute(objectId, 0, entry.getKey(), entry.getValue()));
		}
		return results;
	}
	
}
