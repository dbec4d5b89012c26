/*
 * Models a catalog product that holds its own prices, categories, flags and attributes, and also
 * owns a map of variation wrappers (SubProduct) keyed by the variation's object id. Loaders
 * register variations through addSubProduct and then feed attributes through addAttribute; on a
 * main product (superProductId 0), attributes that carry a variation id are routed to the matching
 * registered variation. Read methods such as getLowestPrices and getDefault combine the main
 * product with those variations. Position is kept as a running average of every value passed to
 * addProductPosition, and extra loader data sits in a plain string-keyed map.
 */
package com.epages.metadata.product;

import com.epages.commons.guid.GUID;
import com.epages.commons.math.AverageValue;
import com.epages.metadata.Ep6Object;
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
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.annotation.Nullable;

public class Product extends Ep6Object implements IProduct {
	private String shopGUID;
	
	
	/**
	 * Backing field for isNew/setNew; the name avoids the reserved word new.
	 */
	private boolean newValue;

	/**
	 * Products start visible until a loader calls setVisible(false).
	 */
	private boolean visible= true;
	private String manufacturer;
	/**
	 * Id of the variation that getDefault returns. It is 0 until set, so getDefault falls back to
	 * this product unless a variation is keyed 0.
	 */
	private int defaultSubproductId;
	private String upcean;
	private final Collection<Price> prices = new LinkedList<Price>();

	/**
	 * Keyed by each variation's own object id; addSubProduct replaces an earlier entry with the
	 * same id.
	 */
	private Map<Integer, SubProduct> subProducts = new HashMap<Integer, SubProduct>();

	private String manufacturerSKU;
	/**
	 * 0 marks a main product. addAttribute and getVariationId both rely on this, and a positive
	 * value means this object is a variation.
	 */
	private int superProductId;
	private int rating;
	private int taxClassId;

	private Set<Category> categoriesWithSubcategories = new HashSet<Category>();
	/**
	 * Accumulates every position added, and getProductPosition reports its average.
	 */
	private final AverageValue position = new AverageValue();
	private final List<Category> categories = Lists.newArrayList();
	
	public Product(int objectId, GUID guid) {
		super(objectId, guid);
	}
	
	
	@Override
	public String getShopGUID() {
		return shopGUID;
	}


	public void setShopGUID(String shopGUID) {
		this.shopGUID = shopGUID;
	}


	public void addPrice(Price price) {
		prices.add(price);
	}

	public void addPrices(Collection<Price> prices) {
		this.prices.addAll(prices);
	}

	@Override
	public Collection<Price> getPrices() {
		return Collections.unmodifiableCollection(prices);
	}

	@Override
	public Collection<Price> getLowestPrices() {
		if (subProducts.isEmpty()) {
			return getPrices();
		}
		// Keeps one cheapest price per tax area plus currency. Example: visible variations priced
		// 10 EUR and 8 EUR in the same tax area leave 8 EUR. On equal amounts the first one seen
		// stays, since only a strictly smaller amount replaces it.
		final Map<String, Price> priceMap = new HashMap<String, Price>();
		for (SubProduct subProduct : getVisibleSubProducts()) {
			for (Price currentPrice : subProduct.getPrices()) {
				final String priceKey = getTaxCurrencyCode(currentPrice);
				if (!priceMap.containsKey(priceKey)) {
					priceMap.put(priceKey, currentPrice);
				} else if (currentPrice.getAmount() < priceMap.get(priceKey).getAmount()) {
					priceMap.put(priceKey, currentPrice);
				}
			}
		}
		return Collections.unmodifiableCollection(priceMap.values());
	}

	private String getTaxCurrencyCode(Price price) {
		// Plain concatenation of tax area and ISO currency code forms the grouping key used above.
		return price.getTaxArea() + price.getMoney().getCurrencyCode();
	}

	/**
	 * Wraps the loaded variation together with this product, so the wrapper can fall back to this
	 * product's data. Register variations before adding their attributes, otherwise addAttribute
	 * cannot route them.
	 */
	public SubProduct addSubProduct(Product subp) {
		SubProduct subProduct = new SubProduct(this, subp);
		subProducts.put(subp.getObjectId(),subProduct);
		return subProduct;
	}

	@Override
	public Collection<SubProduct> getSubProducts() {
		return Collections.unmodifiableCollection(subProducts.values());
	}

	@Override
	public Collection<SubProduct> getVisibleSubProducts() {
		// Guava returns a live filtered view, so visibility is checked each time the view is
		// iterated, not just once here.
		return Collections2.filter(subProducts.values(), new Predicate<SubProduct>() {
			@Override
			public boolean apply(SubProduct input) {
				return input.isVisible();
			}
		});
	}


	@Override
	public Collection<Category> getCategoriesWithSubCategories() {
		return Collections.unmodifiableCollection(categoriesWithSubcategories );
	}

	public boolean addCategoriesWithSubCategories(Collection<Category> categories) {
		return this.categoriesWithSubcategories.addAll(categories);
	}
	
	@Override
	public Collection<Category> getCategories() {
		return Collections.unmodifiableCollection(this.categories);
	}

	public boolean addCategory(Category category) {
		return this.categories.add(category);
	}

	public void addProductPosition(float position) {
		this.position.addValue(position);
	}

	@Override
	public float getProductPosition() {
		// Returns the average of every value passed to addProductPosition.
		return position == null ? 0 : position.getAverage();
	}

	public int getDefaultSubproductId() {
		return defaultSubproductId;
	}

	public void setDefaultSubproductId(int defaultSubproductId) {
		this.defaultSubproductId = defaultSubproductId;
	}

	@Override
	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setNew(boolean newValue) {
		this.newValue = newValue;
	}

	@Override
	public boolean isNew() {
		return newValue;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	public void setManufacturerSKU(String manufacturerSKU) {
		this.manufacturerSKU = manufacturerSKU;
	}

	@Override
	public String getManufacturerSKU() {
		return manufacturerSKU;
	}

	public void setUpcean(String upcean) {
		this.upcean = upcean;

	}

	@Override
	public String getUpcean() {
		return upcean;
	}

	public void setRating(double ratingAverage) {
		// Floors before truncating to int, so 3.7 becomes 3 and -0.5 becomes -1.
		rating = (int) java.lang.Math.floor(ratingAverage);
	}

	@Override
	public int getRating() {
		return rating;
	}

	@Nullable
	public SubProduct getSubProductByID(int variationID) {
		return subProducts.get(variationID);
	}


	public void setSuperProductID(int superproductId) {
		this.superProductId =  superproductId;
	}


	public int getSuperProductID() {
		return this.superProductId;
	}

	@Override
	public IProduct getDefault() {
		// Looks up the variation keyed by defaultSubproductId and returns it if present. Otherwise
		// returns this product itself.
		final IProduct subProduct = subProducts.get(getDefaultSubproductId());
		if (subProduct != null) {
			return subProduct;
		}
		else {
			return this;
		}
	}


	@Override
	public int getTaxClassId() {
		return taxClassId;
	}


	public void setTaxClassId(int taxClassId) {
		this.taxClassId=taxClassId;
	}


	@Override
	public String toString() {
		return String.format(
				"Product [toString()=%s, shopGUID=%s, superProductId=%s, defaultSubproductId=%s, manufacturer=%s, visible=%s, manufacturerSKU=%s, position=%s]",
				super.toString(), shopGUID, superProductId, defaultSubproductId, manufacturer, visible, manufacturerSKU,
				position);
	}

	public static final AttributeKey IMAGE_THUMBNAIL_KEY = new SimpleKey("ImageThumbnail");
	@Override
	public FilePath getImageThumbnail() {
		return getAttribute(FilePath.class, IMAGE_THUMBNAIL_KEY);
	}
	
	@Override
	public String getPath() {
		return new Ep6ObjectPath("Products", getAlias()).toString();
	}

	@Override
	public <T> void addAttribute(Attribute<T> attribute) {
		// Only a main product redirects. A variation attribute is handed to its SubProduct
		// wrapper, which stores it on the variation's own Product. When no such variation is
		// registered, the attribute stays on this product.
		if (superProductId==0&&attribute.getVariationId()>0) {
			SubProduct subP = getSubProductByID(attribute.getVariationId());
			if(subP!=null) {
				subP.addAttribute(attribute);
				return;
			}
		}
		super.addAttribute(attribute);
	}
	
	/**
	 * If a value already exists for the key, it is extended in place with the new entry. The
	 * wrapped attribute is then re-added, so it follows the same routing to a variation as
	 * addAttribute.
	 */
	public void addMultiSelectAttribute(CustomAttribute entry) {
		MultiSelectCustomAttributeValue multiSelectValue = getMultiSelectAttribute(entry);
		if(multiSelectValue == null){
			multiSelectValue = new MultiSelectCustomAttributeValue();
		}
		multiSelectValue.add(entry.getValue());
		addAttribute(new MultiCustomAttribute(entry.getObjectId(), entry.getVariationId(), entry.getKey(), multiSelectValue));
	}
	
	private MultiSelectCustomAttributeValue getMultiSelectAttribute(CustomAttribute attribute) {
		// Reads the main product's own value through super, which skips the redirect that exists
		// only for adds.
		MultiSelectCustomAttributeValue mainProductValue = super.getAttribute(MultiSelectCustomAttributeValue.class, attribute.getKey());
		if (attribute.getVariationId()>0) {
			SubProduct subP = getSubProductByID(attribute.getVariationId());
			if(subP!=null) {
				MultiSelectCustomAttributeValue value = subP.getAttribute(MultiSelectCustomAttributeValue.class, attribute.getKey());
				// SubProduct.getAttribute falls back to the main product when the variation has no
				// value. If it returns the main product's instance, null is returned instead, so
				// the caller builds a fresh value for the variation rather than adding entries to
				// the main product's shared one.
				return value == mainProductValue ? null : value;
			}
		}
		return mainProductValue;
	}

	@Override
	public Collection<LocalizedStringAttribute> getAllNames() {
		Set<Entry<LocalizedKey, String>> allAttributes = getAllAttributes(LocalizedKey.class, String.class, "Name");
		List<LocalizedStringAttribute> results = new ArrayList<>();
		for (Entry<LocalizedKey, String> entry: allAttributes) {
			LocalizedStringAttribute attribute = new LocalizedStringAttribute(getObjectId(), getVariationId(), entry
					.getKey(), entry.getValue());
			results.add(attribute);
		}
		return results;
	}
	
	/**
	 * A variation, meaning one with a super product, reports its own object id. A main product
	 * reports 0.
	 */
	private int getVariationId() {
		if(getSuperProductID()>0)
		{
			return getObjectId();
		}
		return 0;
	}
	
	@Override
	public Collection<CustomAttribute> getAllLocalizedCustomAttributes() {
		Set<Entry<LocalizedKey, CustomAttributeValue>> attributes = getAllAttributes(LocalizedKey.class,
				CustomAttributeValue.class);
		List<CustomAttribute> results = new ArrayList<>();
		for (Entry<LocalizedKey, CustomAttributeValue> entry: attributes) {
			CustomAttribute attribute = new CustomAttribute(getObjectId(), getVariationId(), entry.getKey(), entry.getValue());
			results.add(attribute);
		}
		return results;
	}

	@Override
	public Collection<MultiCustomAttribute> getAllMultiSelectCustomAttributes() {
		Set<Entry<LocalizedKey, MultiSelectCustomAttributeValue>> allAttributes = getAllAttributes(LocalizedKey.class,
				MultiSelectCustomAttributeValue.class);
		List<MultiCustomAttribute> results = new ArrayList<>();
		for(Entry<LocalizedKey, MultiSelectCustomAttributeValue> entry : allAttributes) {
			results.add(new MultiCustomAttribute(getObjectId(), getVariationId(), entry.getKey(), entry.getValue()));
		}
		return results;
	}

	/**
	 * Free-form per-product objects stored by put and read back by getProductRelatedEntity, with
	 * no type checking.
	 */
	private final Map<String, Object> genericAttributes = new HashMap<String, Object>();

	public void put(String key, Object value) {
		genericAttributes.put(key, value);
	}

	@Override
	public Object getProductRelatedEntity(String key) {
		return genericAttributes.get(key);
	}

	

}
