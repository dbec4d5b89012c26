/*
 * Checks the category map read from the fixture shop: the categories and their fields, and
 * navigation by id, path and guid. It also covers the bread crumb, display-name fallback, the
 * exceptions for unknown keys, the round trip through MongoDB and the guid-to-id lookup.
 * readCategories reads the map once into a static field that every test shares. The display-name
 * test calls initDisplayNames on that shared map, not on a copy.
 */
package com.epages.metadata.product.category;

import static com.epages.metadata.Fixture.SHOP;
import static com.epages.metadata.Fixture.STORE;
import static com.epages.metadata.Fixture.guid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.epages.metadata.Example;
import com.epages.metadata.Fixture;
import com.epages.metadata.product.attribute.entry.LocalizedKey;
import com.google.common.eventbus.EventBus;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.EmptyResultDataAccessException;

public class CategoryJobsTest {

	private static Injector injector;
	private static CategoryInfoMap categories;

	@BeforeClass
	public static void readCategories() {
		injector = Example.createInjector(new EventBus());
		categories = Fixture.readCategories(injector);
	}

	@Test
	public void readsTheShopsCategories() {
		assertEquals(4, categories.getCategories().size());
		final Category root = categories.getRoot();
		assertTrue(root instanceof RootCategory);
		// The root's site id is the fixture's shop id, 10.
		assertEquals(20, root.getObjectId());
		assertEquals(10, root.getSiteId());

		final Category shirts = categories.get(22);
		assertTrue(shirts instanceof SubCategory);
		// Expected in order: alias, guid, parent id 21, position 20, visible, not visible in
		// navigation, special offer.
		assertEquals(Arrays.asList("Shirts", guid(22), 21, 20, true, false, true), Arrays.asList(shirts.getAlias(),
				shirts.getGuid(), shirts.getParentId(), shirts.getPosition(), shirts.isVisible(), shirts.isVisibleInNavigation(),
				shirts.isSpecialOffer()));
		assertEquals("tees", shirts.getAttribute(String.class, new LocalizedKey("Keywords", Locale.ENGLISH)));

		final Category clothes = categories.get(21);
		assertFalse(clothes.isSpecialOffer());
		assertEquals("Kleidung", clothes.getAttribute(String.class, new LocalizedKey("Name", Locale.GERMAN)));
		assertEquals("Clothing", clothes.getAttribute(String.class, new LocalizedKey("NavigationCaption", Locale.ENGLISH)));
		// Clothes has three localized attributes, among them a German Name and an English
		// NavigationCaption.
		assertEquals(3, clothes.getAllLocalizedAttributes().size());
	}

	@Test
	public void leavesOutTheLocalizedAttributesOfHiddenCategories() {
		final Category hidden = categories.get(23);
		assertFalse(hidden.isVisible());
		assertTrue(hidden.getAllLocalizedAttributes().isEmpty());
	}

	@Test
	public void navigatesTheCategoryMap() {
		final List<Integer> path = new ArrayList<>();
		// getPath with an id lists the category first and the root last, 22, 21, 20, and getDepth
		// counts all three.
		for (final Category category : categories.getPath(22)) {
			path.add(category.getObjectId());
		}
		assertEquals(Arrays.asList(22, 21, 20), path);
		assertEquals(21, categories.getParent(categories.get(22)).getObjectId());
		assertNull(categories.getParent(categories.getRoot()));
		assertEquals(3, categories.getDepth(22));
		assertEquals(22, categories.getId("Categories/Clothes/Shirts"));
		assertEquals(guid(22), categories.getGuid("Categories/Clothes/Shirts"));
		assertEquals("Categories/Clothes/Shirts", categories.getPath(guid(22)));
		assertSame(categories.get(22), categories.getFromGUID(guid(22)));
		// An unknown id gives an empty path here, while the bread crumb for the same id throws
		// (see unknownIdsPathsAndGuidsFail).
		assertTrue(categories.getPath(99).isEmpty());
	}

	@Test
	public void buildsTheBreadCrumbFromTheDepthAndTheIdsBelowTheRoot() {
		// For 22 the depth below the root is 3 - 1 = 2, followed by the ids under the root from
		// top to bottom, 21 then 22. The root has depth 0 and no ids below it, so it gives just 0.
		assertEquals("2/21/22", categories.getPathAsBreadCrumb(22));
		assertEquals("0", categories.getPathAsBreadCrumb(20));
	}

	@Test
	public void displayNameFallsBackFromNavigationCaptionToNameToAlias() {
		categories.initDisplayNames();
		final Category clothes = categories.get(21);
		assertEquals("Clothing", clothes.getDisplayName(Locale.ENGLISH));
		// Locale.GERMANY carries a country yet still gets the German Name, and French falls
		// through to the alias Clothes.
		assertEquals("Kleidung", clothes.getDisplayName(Locale.GERMANY));
		assertEquals("Clothes", clothes.getDisplayName(Locale.FRENCH));
		// This overload takes the object id as a string.
		assertEquals("Shirts", categories.getDisplayName("22", Locale.ENGLISH));
	}

	@Test
	public void unknownIdsPathsAndGuidsFail() {
		assertThrows(IllegalArgumentException.class, () -> categories.getPathAsBreadCrumb(99));
		// Categories/Shirts skips Clothes, so it is not a path in the map.
		assertThrows(IllegalArgumentException.class, () -> categories.getId("Categories/Shirts"));
		assertThrows(IllegalArgumentException.class, () -> categories.getFromGUID(guid(99)));
		assertThrows(IllegalStateException.class, () -> new CategoryInfoMap().getRoot());
		// getObjectId asks the store database, and no object there has guid 99.
		assertThrows(EmptyResultDataAccessException.class, () -> injector.getInstance(CategoryService.class).getObjectId(STORE, guid(99)));
	}

	@Test
	public void keepsTheCategoriesInMongoDb() {
		final CategoryService service = injector.getInstance(CategoryService.class);
		service.save(SHOP, categories);
		final CategoryInfoMap stored = service.get(SHOP);
		assertTrue(stored.getRoot() instanceof RootCategory);
		final Category shirts = stored.get(22);
		assertTrue(shirts instanceof SubCategory);
		// Besides the fields checked on the map read from the database, the stored copy keeps site
		// id 10.
		assertEquals(Arrays.asList("Shirts", guid(22), 21, 10, 20, true, false, true), Arrays.asList(shirts.getAlias(),
				shirts.getGuid(), shirts.getParentId(), shirts.getSiteId(), shirts.getPosition(), shirts.isVisible(),
				shirts.isVisibleInNavigation(), shirts.isSpecialOffer()));
		assertEquals("Categories/Clothes/Shirts", stored.getPath(guid(22)));
		assertEquals("Clothing", stored.get(21).getDisplayName(Locale.ENGLISH));
		assertEquals("Kleidung", stored.get(21).getDisplayName(Locale.GERMAN));

		// guid(11) is never saved in this class, so it reads back as an empty map.
		assertTrue(service.get(guid(11)).getCategories().isEmpty());
		service.delete(SHOP);
		assertTrue(service.get(SHOP).getCategories().isEmpty());
	}

	@Test
	public void findsTheObjectIdOfAGuid() {
		assertEquals(22, injector.getInstance(CategoryService.class).getObjectId(STORE, guid(22)));
	}

}
