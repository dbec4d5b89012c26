/*
 * Attribute that places a product variation in a category at a sort position. Every instance
 * shares one key.
 */
package com.epages.metadata.product.attribute.entry;

public final class CategoryProductMapAttributeEntry extends Attribute<CategoryProductMapAttributeEntry.CategoryAttributeValue> {

	/**
	 * Shared by all instances, so these entries are told apart by their ids and value, not by key.
	 */
	private static final AttributeKey CATEGORY_PRODUCT_MAP = new SimpleKey("CategoryProductMap");
	
	public CategoryProductMapAttributeEntry(int productId, int variationId, int position, int categoryId) {
		// The value constructor takes position before categoryId, which differs from the argument
		// order here.
		super(productId, variationId, CATEGORY_PRODUCT_MAP, new CategoryAttributeValue(position, categoryId));
	}

	/**
	 * Holds the category id and the product's position within that category.
	 */
	public static class CategoryAttributeValue {

		private final int categoryId;
		private final int position;

		public CategoryAttributeValue(int position, int categoryId) {
			this.position = position;
			this.categoryId = categoryId;
		}

		public int getCategoryId() {
			return categoryId;
		}

		public int getPosition() {
			return position;
		}
		
	}


	
}
