/*
 * Checks the product reader's rules on small hand-built fixtures: lowest prices over variations,
 * quoting in object paths, escaped image paths, file name escaping, category positions and
 * attribute ownership. Each test compares exact results, so any change to these rules shows up as
 * a changed expected string or number.
 */
package com.epages.metadata.product.reader;

import static com.epages.metadata.Fixture.guid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.epages.metadata.product.Ep6ObjectPath;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.attribute.entry.CategoryProductMapAttributeEntry.CategoryAttributeValue;
import com.epages.metadata.product.attribute.entry.FileUtil;
import com.epages.metadata.product.attribute.entry.PublicFileAttribute;
import com.epages.metadata.product.attribute.entry.SimpleKey;
import com.epages.metadata.product.attribute.entry.StringAttribute;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.metadata.product.category.RootCategory;
import com.epages.metadata.product.category.SubCategory;
import com.epages.metadata.product.tax.Money;
import com.epages.metadata.product.tax.Price;

import java.util.Arrays;
import java.util.Currency;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.springframework.dao.DataIntegrityViolationException;

public class ProductRulesTest {

	@Test
	public void lowestPricesArePerTaxAreaAndCurrencyOverTheVisibleVariations() {
		final Product main = new Product(1, guid(1));
		main.addPrice(price(20, "EUR", null));
		main.addPrice(price(30, "USD", null));
		variation(main, 2, true, price(15, "EUR", null));
		variation(main, 3, true, price(12, "EUR", null), price(14.28, "EUR", "EU"));
		// This variation is invisible, and its 5 EUR would be the lowest of all, so its absence
		// from the result shows that hidden variations are skipped.
		variation(main, 4, false, price(5, "EUR", null));
		final Set<String> lowest = new HashSet<>();
		for (final Price price : main.getLowestPrices()) {
			lowest.add(price.getAmount() + " " + price.getMoney().getCurrencyCode() + " " + price.getTaxArea());
		}
		// EUR with no tax area falls from 20 to 12 through variation 3, while the EU tax area
		// keeps its own 14.28. USD stays at the main product's 30, since no variation offers USD.
		assertEquals(new HashSet<>(Arrays.asList("12.0 EUR null", "14.28 EUR EU", "30.0 USD null")), lowest);
	}

	private static Price price(final double amount, final String currency, final String taxArea) {
		return new Price(new Money(Currency.getInstance(currency), amount), taxArea);
	}

	/**
	 * Links the variation to main by its super product id and by adding it as a sub product, then
	 * gives it the prices.
	 */
	private static void variation(final Product main, final int id, final boolean visible, final Price... prices) {
		final Product variation = new Product(id, guid(id));
		variation.setVisible(visible);
		variation.setSuperProductID(main.getObjectId());
		main.addSubProduct(variation).addPrices(Arrays.asList(prices));
	}

	@Test
	public void objectPathsQuoteAliasesWithSpacesSlashesOrQuotes() {
		assertEquals("Products/Shirt", new Ep6ObjectPath("Products", "Shirt").toString());
		// An alias with a space, slash or quote is wrapped in double quotes, and each quote inside
		// it is doubled.
		assertEquals("\"Blue shirt\"/\"a/b\"/\"say \"\"hi\"\"\"", new Ep6ObjectPath("Blue shirt", "a/b", "say \"hi\"").toString());
	}

	@Test
	public void imagePathsEscapeTheShopAndTakeTheGuidWhenNoPathPartIsGiven() {
		final PublicFileAttribute.Builder builder = new PublicFileAttribute.Builder(30, 31).fileOrUrl("Photo_s.png").webRoot("/WebRoot")
				.storeName("Store").shopParent("Shops").shopAlias("Demo Shop.de").guid("AB12-CD34");
		final PublicFileAttribute attribute = builder.build();
		assertEquals(31, attribute.getVariationId());
		assertEquals(Product.IMAGE_THUMBNAIL_KEY, attribute.getKey());
		// The shop alias escapes the space and dot as _0020_ and _002E_, the GUID's dashes become
		// folders, and the _s file name turns into _xs.
		assertEquals("/WebRoot/Store/Shops/Demo_0020_Shop_002E_de/AB12/CD34/Photo_xs.png", attribute.getValue().getPathString());
		// The same builder is reused, so only the path part differs, and it takes the place of the
		// GUID folders.
		assertEquals("/WebRoot/Store/Shops/Demo_0020_Shop_002E_de/Part/Photo_xs.png",
				builder.filenamePathPart("Part").build().getValue().getPathString());
	}

	@Test
	public void fileNamesReplaceControlSpecialAndNonAsciiCharacters() {
		assertEquals("plain-name_1", FileUtil.convertPathChars("plain-name_1"));
		// Every other character becomes its four-digit hex code between underscores, so
		// neighbouring replacements show doubled underscores.
		assertEquals("a_0009_b_003A__00FC__007F_", FileUtil.convertPathChars("a\tb:\u00fc\u007f"));
		assertThrows(IllegalArgumentException.class, () -> FileUtil.convertPathChars(null));
	}

	@Test
	public void positionAddsTheOffsetOfEachLevelAndSubtractsTheInverseCategoryPosition() {
		final SubCategory unpositioned = new SubCategory(2, guid(2), 1);
		final SubCategory fourth = new SubCategory(3, guid(3), 2);
		fourth.setPosition(4);
		final CategoryInfoMap map = new CategoryInfoMap(Arrays.asList(new RootCategory(1, guid(1), 9), unpositioned, fourth));
		// The offset supplier returns 100. Category 3's expected value adds 200 where category 2's
		// adds 100, and it subtracts 1/4 = 0.25 for position 4. The unpositioned category
		// subtracts nothing.
		final ProductPositionCalculator calculator = new ProductPositionCalculator(() -> 100);
		assertEquals(5 + 100, calculator.calculateNewPosition(new CategoryAttributeValue(5, 2), map), 0.0001f);
		assertEquals(5 + 200 - 0.25f, calculator.calculateNewPosition(new CategoryAttributeValue(5, 3), map), 0.0001f);
	}

	@Test
	public void validatorTellsAttributesOfLaterProductsAndFailsOnEarlierOnes() {
		final AttributeValidator validator = new AttributeValidator();
		final Product product = new Product(30, guid(30));
		// The attribute's first argument is compared with product 30. A match gives true, 31 gives
		// false, and 29 is an integrity error.
		assertTrue(validator.isAttributeOf(product, new StringAttribute(30, 0, new SimpleKey("a"), "x")));
		assertFalse(validator.isAttributeOf(product, new StringAttribute(31, 0, new SimpleKey("a"), "x")));
		assertThrows(DataIntegrityViolationException.class,
				() -> validator.isAttributeOf(product, new StringAttribute(29, 0, new SimpleKey("a"), "x")));
	}

}
