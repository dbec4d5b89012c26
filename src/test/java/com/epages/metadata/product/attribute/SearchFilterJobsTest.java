/*
 * Checks how product custom attributes become per-language search filters, how they are kept per
 * shop in MongoDB and how a DeleteIndexEvent drops them. mapShop runs once and maps every fixture
 * product into one shared mapper that the tests read. Two of the tests save that mapper into the
 * single in-memory MongoDB owned by the class's injector, so stored shops are shared between tests
 * as well. One test instead builds a fresh mapper from hand-made products, to check how positions
 * of a repeated value are combined.
 */
package com.epages.metadata.product.attribute;

import static com.epages.metadata.Fixture.SHOP;
import static com.epages.metadata.Fixture.guid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.epages.commons.guid.GUID;
import com.epages.index.entities.DeleteIndexEvent;
import com.epages.index.entities.Index;
import com.epages.metadata.Example;
import com.epages.metadata.Fixture;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.attribute.entry.CustomAttribute;
import com.epages.metadata.product.attribute.entry.CustomAttributeValue;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttributeType;
import com.epages.metadata.product.attribute.entry.LocalizedKey;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.metadata.product.category.CategoryService;
import com.google.common.eventbus.EventBus;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class SearchFilterJobsTest {

	/**
	 * The only values describe asks positions for, in this order; a value a filter holds but that
	 * is missing from this list does not show up.
	 */
	private static final List<String> VALUES = Arrays.asList("red", "blue", "waterproof", "light", "Classic", "Klassisch", "Party",
			"Feier", "Sport");

	private static EventBus eventBus;
	private static Injector injector;
	private static CategoryInfoMap categories;
	private static AttributeMapper mapper;

	@BeforeClass
	public static void mapShop() {
		eventBus = new EventBus();
		injector = Example.createInjector(eventBus);
		categories = Fixture.readCategories(injector);
		mapper = injector.getInstance(AttributeService.class).get();
		for (final Product product : Example.readProducts(injector, Fixture.STORE,
				new ProductReaderPreparedStatementSetter(Fixture.SHOP_ID), categories)) {
			mapper.mapAttributes(product);
		}
	}

	@Test
	public void collectsTheSearchFiltersOfTheProductsAndTheirVisibleVariations() {
		// Organic and Size hold no text values, so their position lists are empty. Features lists
		// waterproof before light because describe follows the order of VALUES.
		assertEquals(new TreeSet<>(Arrays.asList(
				"Boolean en Organic []", "Float en Size []", "PreDefLocalizedString en Style [Classic@10]",
				"PreDefMultiLocalizedString en Occasions [Party@10, Sport@20]", "PreDefMultiString en Features [waterproof@10, light@20]",
				"PreDefString en Color [red@10]")), describe(mapper, Locale.ENGLISH));
		assertEquals(6, mapper.getAttributes(Locale.GERMAN).size());
		assertTrue(describe(mapper, Locale.GERMAN).contains("PreDefMultiLocalizedString de Occasions [Feier@10, Sport@20]"));
		// French yields no filters at all rather than filters from another language.
		assertTrue(mapper.getAttributes(Locale.FRENCH).isEmpty());
	}

	@Test
	public void aValueMetTwiceKeepsOneAttributeWithTheAveragePosition() {
		final AttributeMapper colors = new AttributeMapper();
		colors.mapAttributes(productWithColor(1, "red", 10));
		colors.mapAttributes(productWithColor(2, "red", 30));
		colors.mapAttributes(productWithColor(3, "blue", 5));
		final Set<CustomSearchFilterAttribute> attributes = colors.getAttributes(Locale.ENGLISH);
		assertEquals(1, attributes.size());
		// red is met at 10 and at 30, and (10 + 30) / 2 = 20. blue is met once at 5 and keeps it,
		// and both stay under the one Color attribute.
		assertEquals(20, attributes.iterator().next().getValuePosition("red"));
		assertEquals(5, attributes.iterator().next().getValuePosition("blue"));
	}

	/**
	 * Builds a main product with a single English Color attribute holding one text value at the
	 * given position, flagged through setIsSearchfilter(1).
	 */
	private static Product productWithColor(final int id, final String color, final int position) {
		final Product product = new Product(id, guid(id));
		final CustomAttributeValue value = new CustomAttributeValue("Color", CustomSearchFilterAttributeType.PreDefString, Locale.ENGLISH);
		value.setIsSearchfilter(1);
		value.setAttributeValue(color, position);
		product.addAttribute(new CustomAttribute(id, 0, new LocalizedKey("Color", Locale.ENGLISH), value));
		return product;
	}

	@Test
	public void keepsTheSearchFiltersInMongoDb() {
		final AttributeService service = injector.getInstance(AttributeService.class);
		service.save(SHOP, mapper);
		final AttributeMapper stored = service.get(SHOP);
		assertEquals(describe(mapper, Locale.ENGLISH), describe(stored, Locale.ENGLISH));
		assertEquals(describe(mapper, Locale.GERMAN), describe(stored, Locale.GERMAN));
		// guid(11) is not saved by this test, and get() with no shop is expected to come back
		// empty as well.
		assertTrue(service.get(guid(11)).getAttributes(Locale.ENGLISH).isEmpty());
		assertTrue(service.get().getAttributes(Locale.ENGLISH).isEmpty());
		service.delete(SHOP);
		assertTrue(service.get(SHOP).getAttributes(Locale.ENGLISH).isEmpty());
	}

	@Test
	public void forgetsAShopWhenItsIndexIsDeleted() {
		final CategoryService categoryService = injector.getInstance(CategoryService.class);
		final AttributeService attributeService = injector.getInstance(AttributeService.class);
		for (final GUID shop : Arrays.asList(SHOP, guid(11))) {
			categoryService.save(shop, categories);
			attributeService.save(shop, mapper);
		}
		// Only SHOP's index is deleted, and the bus delivers on this thread, so the asserts below
		// already see the result. guid(11) still has all 4 categories and 6 English filters.
		eventBus.post(new DeleteIndexEvent(new Index(SHOP)));
		assertTrue(categoryService.get(SHOP).getCategories().isEmpty());
		assertTrue(attributeService.get(SHOP).getAttributes(Locale.ENGLISH).isEmpty());
		assertEquals(4, categoryService.get(guid(11)).getCategories().size());
		assertEquals(6, attributeService.get(guid(11)).getAttributes(Locale.ENGLISH).size());
	}

	/**
	 * Turns each filter into type lang name [value@position, ...] and collects them in a TreeSet,
	 * so comparisons ignore the order in which the mapper returns filters.
	 */
	private static Set<String> describe(final AttributeMapper mapper, final Locale lang) {
		final Set<String> result = new TreeSet<>();
		for (final CustomSearchFilterAttribute attribute : mapper.getAttributes(lang)) {
			final List<String> positions = new ArrayList<>();
			for (final String value : VALUES) {
				if (attribute.getValuePosition(value) > 0) {
					positions.add(value + "@" + attribute.getValuePosition(value));
				}
			}
			result.add(attribute.getType() + " " + attribute.getLang() + " " + attribute.getName() + " " + positions);
		}
		return result;
	}

}
