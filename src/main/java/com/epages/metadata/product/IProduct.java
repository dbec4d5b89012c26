/*
 * Extends the base object contract with read accessors for a product: shop GUID, prices,
 * sub-products, categories, manufacturer data, boolean flags, rating, tax class, thumbnail,
 * position, path and several attribute collections. It declares no behaviour of its own;
 * implementations decide how each value is derived.
 */
package com.epages.metadata.product;

import com.epages.metadata.IEP6Object;
import com.epages.metadata.product.attribute.entry.CustomAttribute;
import com.epages.metadata.product.attribute.entry.FilePath;
import com.epages.metadata.product.attribute.entry.LocalizedStringAttribute;
import com.epages.metadata.product.attribute.entry.MultiCustomAttribute;
import com.epages.metadata.product.category.Category;
import com.epages.metadata.product.tax.Price;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface IProduct extends IEP6Object {

	String getShopGUID();
	
	Collection<Price> getPrices();

	Collection<Price> getLowestPrices();
	
	Collection<SubProduct> getSubProducts();
	
	Collection<SubProduct> getVisibleSubProducts();

	Collection<Category> getCategoriesWithSubCategories();
	
	Collection<Category> getCategories();
	
	String getManufacturer();
	
	boolean isNew();
	
	boolean isVisible();
	
	String getManufacturerSKU();
	
	String getUpcean();
	
	int getRating();
	
	int getTaxClassId();
	
	@Nonnull
	IProduct getDefault();
	
	FilePath getImageThumbnail();

	float getProductPosition();
	
	String getPath();

	Collection<LocalizedStringAttribute> getAllNames();
	
	Collection<CustomAttribute> getAllLocalizedCustomAttributes();

	Collection<MultiCustomAttribute> getAllMultiSelectCustomAttributes();
	
	/**
	 * Returns a plain Object chosen by refType, so callers must cast it.
	 */
	Object getProductRelatedEntity(final String refType);
	
}
