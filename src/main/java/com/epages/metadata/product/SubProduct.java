/*
 * Presents one variation of a product as a full IProduct by pairing the variation's own sparsely
 * filled Product with its main Product. Most getters read the variation first and fall back to the
 * main product when the value is unset. Here "unset" means null, empty, or not positive, depending
 * on the type. Prices and attribute sets are merged instead, with the variation's entries taking
 * precedence. Writes such as addAttribute, addPrice and put go only to the variation's Product,
 * never to the main product.
 */
package com.epages.metadata.product;

import com.epages.commons.guid.GUID;
import com.epages.metadata.product.attribute.entry.Attribute;
import com.epages.metadata.product.attribute.entry.AttributeKey;
import com.epages.metadata.product.attribute.entry.CustomAttribute;
import com.epages.metadata.product.attribute.entry.CustomAttributeValue;
import com.epages.metadata.product.attribute.entry.FilePath;
import com.epages.metadata.product.attribute.entry.LocalizedKey;
import com.epages.metadata.product.attribute.entry.LocalizedStringAttribute;
import com.epages.metadata.product.attribute.entry.MultiCustomAttribute;
import com.epages.metadata.product.attribute.entry.MultiSelectCustomAttributeValue;
import com.epages.metadata.product.attribute.entry.SimpleKey;
import com.epages.metadata.product.category.Category;
import com.epages.metadata.product.tax.Price;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class SubProduct implements IProduct {
	private final Product mainProduct;
	/**
	 * The variation's own Product, which holds only the fields that differ from the main product.
	 */
	private final Product sparseDataSubProduct;

	public SubProduct(Product mainProduct, Product sparseDataSubProduct) {
		this.mainProduct = mainProduct;
		this.sparseDataSubProduct = sparseDataSubProduct;
	}

	@Override
	public String getShopGUID() {
		String shopGUID = sparseDataSubProduct.getShopGUID();
		if(shopGUID!=null) {
			return shopGUID;
		}
		return mainProduct.getShopGUID();
	}
	
	@Override
	public Collection<Price> getPrices() {
		// Merges by currency. Example: the variation has 5 EUR and the main product has 7 EUR and
		// 9 USD, so the result is 5 EUR then 9 USD. Tax area is ignored in the match, so a
		// main-product price is dropped if the variation has any price in that currency.
		Collection<Price> prices = sparseDataSubProduct.getPrices();
		if (!prices.isEmpty()) {
			Collection<Price> mainProductPrices = mainProduct.getPrices();
			Collection<Price> merged = new ArrayList<Price>(prices.size()+mainProductPrices.size());
			merged.addAll(prices);
			
			Set<Currency> ourCurrencies = new HashSet<Currency>();
			for (Price price : prices) {
				ourCurrencies.add(price.getMoney().getCurrency());
			}
			for (Price mainProductPrice : mainProductPrices) {
				if (!ourCurrencies.contains(mainProductPrice.getMoney().getCurrency())) {
					merged.add(mainProductPrice);
				}
			}
			
			
			return merged;
		}
		else {
			// With no variation prices, the main product's read-only collection is returned
			// unchanged. In the merge branch the result is a new list instead.
			return mainProduct.getPrices();
		}
	}

	@Override
	public Collection<Price> getLowestPrices() {
		// A variation is treated as one selling unit, so its merged prices are already its lowest.
		return getPrices();
	}

	@Override
	public Collection<Category> getCategoriesWithSubCategories() {
		Collection<Category> categories = sparseDataSubProduct.getCategoriesWithSubCategories();
		// Categories are not merged: any category on the variation replaces the main product's
		// whole set.
		if(!categories.isEmpty()) {
			return categories;
		}
		return mainProduct.getCategoriesWithSubCategories();
	}
	
	@Override
	public Collection<Category> getCategories() {
		Collection<Category> categories = sparseDataSubProduct.getCategories();
		if (!categories.isEmpty()) {
			return categories;
		}
		return mainProduct.getCategories();
	}


	@Override
	public String getManufacturer() {
		String manufacturer = sparseDataSubProduct.getManufacturer();
		if(manufacturer!=null) {
			return manufacturer;
		}
		return mainProduct.getManufacturer();
	}


	@Override
	public boolean isNew() {
		// Booleans have no unset state, so new and visible come only from the variation without
		// falling back.
		return sparseDataSubProduct.isNew();
	}


	@Override
	public boolean isVisible() {
		return sparseDataSubProduct.isVisible();
	}


	@Override
	public String getManufacturerSKU() {
		String manufacturerSKU = sparseDataSubProduct.getManufacturerSKU();
		if(manufacturerSKU!=null) {
			return manufacturerSKU;
		}
		return mainProduct.getManufacturerSKU();
	}


	@Override
	public String getUpcean() {
		String upcean = sparseDataSubProduct.getUpcean();
		if(upcean!=null) {
			return upcean;
		}
		return mainProduct.getUpcean();
	}


	@Override
	public int getRating() {
		int rating = sparseDataSubProduct.getRating();
		// Zero or negative counts as unset here, so a variation rated 0 shows the main product's
		// rating.
		if(rating>0) {
			return rating;
		}
		return mainProduct.getRating();
	}


	@Override
	public int getTaxClassId() {
		int taxClass = sparseDataSubProduct.getTaxClassId();
		if(taxClass>0) {
			return taxClass;
		}
		return mainProduct.getTaxClassId();
	}


	/**
	 * Identity fields always come from the variation, never from the main product.
	 */
	@Override
	public GUID getGuid() {
		return sparseDataSubProduct.getGuid();
	}
	@Override
	public int getParentId() {
		return sparseDataSubProduct.getParentId();
	}

	@Override
	public int getSiteId() {
		return sparseDataSubProduct.getSiteId();
	}

	@Override
	public String getAlias() {
		return sparseDataSubProduct.getAlias();
	}

	public <T> T getAttribute(Class<T> t, AttributeKey key) {
		T attribute = sparseDataSubProduct.getAttribute(t, key);
		if(attribute!=null) {
			return attribute;
		}
		return mainProduct.getAttribute(t,key);
	}

	@Override
	public int getObjectId() {
		return sparseDataSubProduct.getObjectId();
	}

	@Override
	public Collection<SubProduct> getSubProducts() {
		return sparseDataSubProduct.getSubProducts();
	}

	@Override
	public Collection<SubProduct> getVisibleSubProducts() {
		return sparseDataSubProduct.getVisibleSubProducts();
	}

	@Override
	public IProduct getDefault() {
		// A variation is its own default.
		return this;
	}

	/**
	 * Copies main entries first, then variation entries, so on equal keys the variation wins.
	 * Example: main Name/en "Shirt" and variation Name/en "Red shirt" gives "Red shirt", while
	 * other main keys are kept.
	 */
	private <K,V> Set<Entry<K, V>> getAllAttributes(Class<K> keyType,Class<V> valueType) {
		Set<Entry<K, V>> attributes = sparseDataSubProduct.getAllAttributes(keyType,valueType);
		if (!attributes.isEmpty()) {
			Set<Entry<K, V>> mainProductAttributes = mainProduct.getAllAttributes(keyType,valueType);
			Map<K, V> merged = new HashMap<K, V>(attributes.size()+mainProductAttributes.size());
			for (Entry<K, V> mainProductAttribute : mainProductAttributes) {
				merged.put(mainProductAttribute.getKey(), mainProductAttribute.getValue());
			}
			for (Entry<K, V> attribute : attributes) {
				merged.put(attribute.getKey(), attribute.getValue());
			}
			return merged.entrySet();
		}
		else {
			// When the variation has no entries of these types, the main product's set is returned
			// as is.
			return mainProduct.getAllAttributes(keyType,valueType);
		}
	}

	<K extends AttributeKey, V> Set<Entry<K, V>> getAllAttributes(Class<K> keyType, Class<V> valueType, String attributeName) {
		final Set<Entry<K, V>> all = getAllAttributes(keyType,valueType);
		if(StringUtils.isNotEmpty(attributeName)) {
			Iterator<Entry<K, V>> iterator = all.iterator();
			while (iterator.hasNext()) {
				if (!attributeName.equals(iterator.next().getKey().getKeyName()))
					iterator.remove();
			}
		}
		return all;
	}

	public <T> void addAttribute(Attribute<T> attribute) {
		sparseDataSubProduct.addAttribute(attribute);
	}

	@Override
	public FilePath getImageThumbnail() {
		FilePath object = sparseDataSubProduct.getImageThumbnail();
		if(object!=null) {
			return object;
		}
		return mainProduct.getImageThumbnail();
	}

	@Override
	public float getProductPosition() {
		final float pos = sparseDataSubProduct.getProductPosition();
		return (pos > 0.0f) ? pos : mainProduct.getProductPosition();
	}


	@Override
	public String getPath() {
		// Nests the variation's path segment under the main product's path, separated by a slash.
		return mainProduct.getPath() + "/" + new Ep6ObjectPath("SubProducts", getAlias()).toString();
	}
	
	@Override
	public Collection<LocalizedStringAttribute> getAllNames() {
		Set<Entry<LocalizedKey, String>> allAttributes = getAllAttributes(LocalizedKey.class, String.class, "Name");
		List<LocalizedStringAttribute> results = new ArrayList<>();
		for (Entry<LocalizedKey, String> entry : allAttributes) {
			// Attributes are rebuilt with this variation's object id and variation id 0, not the
			// variation id that Product.getVariationId would report.
			LocalizedStringAttribute attribute = new LocalizedStringAttribute(getObjectId(), 0, entry
					.getKey(), entry.getValue());
			results.add(attribute);
		}
		return results;
	}


	@Override
	public Collection<String> getAllStringAttributes() {
		final Set<Entry<SimpleKey, String>> entries = getAllAttributes(SimpleKey.class, String.class);
		final Collection<String> results = new ArrayList<String>();
		for (Entry<SimpleKey, String> entry : entries) {
			results.add(entry.getValue());
		}
		return results;
	}


	@Override
	public Collection<LocalizedStringAttribute> getAllLocalizedAttributes() {
		final Set<Entry<LocalizedKey, String>> entries = getAllAttributes(LocalizedKey.class, String.class);
		final Collection<LocalizedStringAttribute> results = new ArrayList<LocalizedStringAttribute>();
		for (Entry<LocalizedKey, String> entry : entries) {
			results.add(new LocalizedStringAttribute(getObjectId(), 0, entry.getKey(), entry.getValue()));
		}
		return results;
	}

	@Override
	public Collection<CustomAttribute> getAllLocalizedCustomAttributes() {
		Set<Entry<LocalizedKey, CustomAttributeValue>> entries = getAllAttributes(LocalizedKey.class,
				CustomAttributeValue.class);
		Collection<CustomAttribute> results = new ArrayList<CustomAttribute>();
		for (Entry<LocalizedKey, CustomAttributeValue> entry : entries) {
			results.add(new CustomAttribute(getObjectId(), 0, entry.getKey(), entry.getValue()));
		}
		return results;
	}

	@Override
	public Collection<MultiCustomAttribute> getAllMultiSelectCustomAttributes() {
		Set<Entry<LocalizedKey, MultiSelectCustomAttributeValue>> allAttributes = getAllAttributes(LocalizedKey.class,
				MultiSelectCustomAttributeValue.class);
		List<MultiCustomAttribute> results = new ArrayList<MultiCustomAttribute>();
		for (Entry<LocalizedKey, MultiSelectCustomAttributeValue> entry : allAttributes) {
			results.add(new MultiCustomAttribute(getObjectId(), 0, entry.getKey(), entry.getValue()));
		}
		return results;
	}

	/**
	 * Stored on the variation only. Reads through getProductRelatedEntity do not fall back to the
	 * main product.
	 */
	public void put(String key, Object value) {
		sparseDataSubProduct.put(key, value);
	}

	@Override
	@Deprecated()
	public Object getProductRelatedEntity(String key) {
		return sparseDataSubProduct.getProductRelatedEntity(key);
	}

	/**
	 * Prices added here become variation prices, which getPrices then merges with the main
	 * product's prices by currency.
	 */
	public void addPrice(Price price) {
		sparseDataSubProduct.addPrice(price);
	}

	public void addPrices(Collection<Price> prices) {
		sparseDataSubProduct.addPrices(prices);
	}
}
