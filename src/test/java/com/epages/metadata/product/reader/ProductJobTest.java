/*
 * Checks what the product reader builds from the fixture shop: main products with their fields,
 * prices, categories, position, names and custom attributes. It also checks reading a single
 * product by id and how variations fall back to their main product. readShop reads the categories
 * and all products once through Example and shares them with every test. The private helpers turn
 * prices, categories, names and attributes into sets of short strings, so the asserts compare
 * content without depending on iteration order.
 */
package com.epages.metadata.product.reader;

import static com.epages.metadata.Fixture.STORE;
import static com.epages.metadata.Fixture.guid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.epages.metadata.Example;
import com.epages.metadata.Fixture;
import com.epages.metadata.product.IProduct;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.SubProduct;
import com.epages.metadata.product.attribute.entry.CustomAttribute;
import com.epages.metadata.product.attribute.entry.CustomAttributeValue;
import com.epages.metadata.product.attribute.entry.LocalizedStringAttribute;
import com.epages.metadata.product.attribute.entry.MultiCustomAttribute;
import com.epages.metadata.product.category.Category;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.metadata.product.tax.Price;
import com.google.common.eventbus.EventBus;
import com.google.inject.Injector;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class ProductJobTest {

	private static Injector injector;
	private static CategoryInfoMap categories;
	private static List<Product> products;

	@BeforeClass
	public static void readShop() {
		injector = Example.createInjector(new EventBus());
		categories = Fixture.readCategories(injector);
		products = Example.readProducts(injector, STORE, new ProductReaderPreparedStatementSetter(Fixture.SHOP_ID), categories);
	}

	@Test
	public void readsTheShopsProducts() {
		// For this fixture the products come back as 30 first, then 40.
		assertEquals(Arrays.asList(30, 40), Arrays.asList(products.get(0).getObjectId(), products.get(1).getObjectId()));
		final Product shirt = products.get(0);
		assertEquals(Arrays.asList("Shirt", guid(30), true, true, "Acme", "SKU-30", "4006381333931", 4, 501, "Products/Shirt"),
				Arrays.asList(shirt.getAlias(), shirt.getGuid(), shirt.isNew(), shirt.isVisible(), shirt.getManufacturer(),
						shirt.getManufacturerSKU(), shirt.getUpcean(), shirt.getRating(), shirt.getTaxClassId(), shirt.getPath()));
		assertEquals(2, shirt.getSubProducts().size());
		// Variation 32 is read although it is not visible; the test checks that it is hidden, not
		// absent.
		assertFalse(shirt.getSubProductByID(32).isVisible());
		// The default variation's path quotes its alias, which contains a space.
		assertEquals("Products/Shirt/SubProducts/\"Shirt red\"", shirt.getDefault().getPath());
		assertEquals(Arrays.asList("cotton"), shirt.getAllStringAttributes());
		assertEquals("/WebRoot/store/Shops/DemoShop/4F3E2D1C/B0A9/4887/9665/000000000030/Shirt_xs.jpg",
				shirt.getImageThumbnail().getPathString());
		// Product 40's thumbnail comes back as a full URL, while the shirt's is a path under the
		// store's shop directory.
		assertEquals("https://img.example/cap.jpg", products.get(1).getImageThumbnail().getPathString());

		assertEquals(set("20.00 EUR net", "23.80 EUR EU", "20.00 EUR World", "25.00 USD net", "29.75 USD EU", "25.00 USD World"),
				prices(shirt.getPrices()));
		// Lowest prices take 18.00 EUR, the red variation's price, over the shirt's 20.00 EUR,
		// while USD stays at 25.00.
		assertEquals(set("18.00 EUR net", "21.42 EUR EU", "18.00 EUR World", "25.00 USD net", "29.75 USD EU", "25.00 USD World"),
				prices(shirt.getLowestPrices()));
		assertEquals(set("8.40 EUR net", "8.99 EUR EU", "8.40 EUR World"), prices(products.get(1).getLowestPrices()));

		assertEquals(set("Clothes", "Shirts"), aliases(shirt.getCategories()));
		// With sub categories the ancestor Categories is added to Clothes and Shirts.
		assertEquals(set("Categories", "Clothes", "Shirts"), aliases(shirt.getCategoriesWithSubCategories()));
		// (1004.9 + 2002.95) / 2 = 1503.925, checked within 0.001.
		assertEquals((1005 - 0.1f + 2003 - 0.05f) / 2, shirt.getProductPosition(), 0.001f);

		assertEquals(set("de Hemd", "en Shirt"), names(shirt));
		// Weight is marked no filter. Features holds both light and waterproof in each language,
		// while Occasions differs by language.
		assertEquals(set("Organic de Boolean true", "Organic en Boolean true", "Weight de Integer 200 no filter",
				"Weight en Integer 200 no filter", "Size de Float 42.5", "Size en Float 42.5", "Style de PreDefLocalizedString Klassisch@10",
				"Style en PreDefLocalizedString Classic@10", "Features de [light@20, waterproof@10]",
				"Features en [light@20, waterproof@10]", "Occasions de [Feier@10, Sport@20]", "Occasions en [Party@10, Sport@20]"),
				customAttributes(shirt));
		// Product 40 has only the Color attribute.
		assertEquals(set("Color de PreDefString red@10", "Color en PreDefString red@10"), customAttributes(products.get(1)));
	}

	@Test
	public void readsOneProductById() {
		// The two-argument setter narrows the read to product 30; its variations, prices,
		// categories and attributes must match the full read.
		final List<Product> one = Example.readProducts(injector, STORE, new ProductReaderPreparedStatementSetter(Fixture.SHOP_ID, 30),
				categories);
		assertEquals(1, one.size());
		final Product shirt = one.get(0);
		assertEquals(30, shirt.getObjectId());
		assertEquals(2, shirt.getSubProducts().size());
		assertEquals(prices(products.get(0).getPrices()), prices(shirt.getPrices()));
		assertEquals(set("Clothes", "Shirts"), aliases(shirt.getCategories()));
		assertEquals(customAttributes(products.get(0)), customAttributes(shirt));
		assertTrue(customAttributes(shirt.getSubProductByID(31)).contains("Color en PreDefString red@10"));
	}

	@Test
	public void variationsFallBackToTheMainProduct() {
		final Product shirt = products.get(0);
		final SubProduct red = shirt.getSubProductByID(31);
		// Variation 31 is the shirt's default.
		assertSame(red, shirt.getDefault());
		// The variation has its own alias and SKU; UPC/EAN, manufacturer, rating and tax class
		// equal the shirt's.
		assertEquals(Arrays.asList("Shirt red", "SKU-31", "4006381333931", "Acme", 4, 501),
				Arrays.asList(red.getAlias(), red.getManufacturerSKU(), red.getUpcean(), red.getManufacturer(), red.getRating(), red.getTaxClassId()));
		assertEquals(shirt.getImageThumbnail(), red.getImageThumbnail());
		assertEquals(aliases(shirt.getCategories()), aliases(red.getCategories()));
		assertEquals(shirt.getProductPosition(), red.getProductPosition(), 0);
		assertEquals(set("18.00 EUR net", "21.42 EUR EU", "18.00 EUR World", "25.00 USD net", "29.75 USD EU", "25.00 USD World"),
				prices(red.getPrices()));
		// The English name is the variation's own, while the German one equals the shirt's Hemd.
		assertEquals(set("en Red shirt", "de Hemd"), names(red));
		// The shirt still holds two Features values although the variation shows only light@20, so
		// the variation's narrower list does not reach the main product.
		assertEquals(2, shirt.getAllMultiSelectCustomAttributes().iterator().next().getValue().size());
		assertTrue(customAttributes(red).containsAll(set("Features en [light@20]", "Features de [light@20]")));
		assertTrue(customAttributes(red).contains("Style en PreDefLocalizedString Classic@10"));
		// Color appears on the variation, while the shirt's own attributes have none.
		assertTrue(customAttributes(red).contains("Color de PreDefString red@10"));
	}

	/**
	 * A HashSet, so the expected strings can be listed in any order.
	 */
	static Set<String> set(final String... values) {
		return new HashSet<>(Arrays.asList(values));
	}

	private static Set<String> prices(final Collection<Price> prices) {
		final Set<String> result = new HashSet<>();
		for (final Price p : prices) {
			result.add(String.format("%.2f %s %s", p.getAmount(), p.getMoney().getCurrencyCode(), p.isGrossPrice() ? p.getTaxArea() : "net"));
		}
		return result;
	}

	private static Set<String> aliases(final Collection<Category> categories) {
		final Set<String> result = new HashSet<>();
		for (final Category c : categories) {
			result.add(c.getAlias());
		}
		return result;
	}

	private static Set<String> names(final IProduct product) {
		final Set<String> result = new HashSet<>();
		for (final LocalizedStringAttribute name : product.getAllNames()) {
			result.add(name.getKey().getLang() + " " + name.getValue());
		}
		return result;
	}

	/**
	 * Single attributes become key lang type value. Multi-select ones become key lang [values],
	 * sorted by the TreeSet, so light@20 comes before waterproof@10.
	 */
	private static Set<String> customAttributes(final IProduct product) {
		final Set<String> result = new HashSet<>();
		for (final CustomAttribute a : product.getAllLocalizedCustomAttributes()) {
			result.add(a.getKey().getKeyName() + " " + a.getKey().getLang() + " " + a.getValue().getType() + " " + value(a.getValue()));
		}
		for (final MultiCustomAttribute a : product.getAllMultiSelectCustomAttributes()) {
			final Set<String> values = new TreeSet<>();
			for (final CustomAttributeValue v : a.getValue()) {
				values.add(value(v));
			}
			result.add(a.getKey().getKeyName() + " " + a.getKey().getLang() + " " + values);
		}
		return result;
	}

	/**
	 * Text values become value@position, e.g. red@10. Otherwise it prints the boolean, else the
	 * integer, else the double, with no filter appended when the value is not a search filter,
	 * e.g. 200 no filter.
	 */
	private static String value(final CustomAttributeValue v) {
		if (v.getValue() != null) {
			return v.getValue() + "@" + v.getPosition();
		}
		final String value = v.getBooleanValue() != null ? String.valueOf(v.getBooleanValue())
				: v.getIntegerValue() != null ? String.valueOf(v.getIntegerValue()) : String.valueOf(v.getDoubleValue());
		return value + (v.isSearchFilter() ? "" : " no filter");
	}

}
