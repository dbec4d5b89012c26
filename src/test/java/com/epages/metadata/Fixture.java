package com.epages.metadata;

import com.epages.commons.guid.GUID;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.metadata.product.category.ShopCategoryReader;
import com.google.inject.Injector;

/** The tests' shop of src/test/resources/fixture.sql in the store database. */
public final class Fixture {

	public static final String STORE = "store";

	public static final int SHOP_ID = 10;

	/**
	 * The shop's GUID follows the same rule as every other fixture object.
	 */
	public static final GUID SHOP = guid(SHOP_ID);

	private Fixture() {
	}

	/** @return the GUID that the fixture gives the object */
	public static GUID guid(final int objectId) {
		// The object id is zero-padded to twelve digits: 22 gives
		// 4F3E2D1C-B0A9-4887-9665-000000000022.
		return new GUID(String.format("4F3E2D1C-B0A9-4887-9665-%012d", objectId));
	}

	public static CategoryInfoMap readCategories(final Injector injector) {
		return injector.getInstance(ShopCategoryReader.class).getCategoryPathMapper(STORE, new ProductReaderPreparedStatementSetter(SHOP_ID));
	}

}
