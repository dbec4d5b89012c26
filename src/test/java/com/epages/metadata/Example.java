/*
 * Wires the metadata plugins to a store database, an in-memory MongoDB and the caller's EventBus,
 * then takes one shop through a fixed sequence of steps. It reads the shop's categories and
 * products, maps their search filters, saves categories and filters to MongoDB, and drops them
 * again with a DeleteIndexEvent. The tests also build their injector and read products through
 * createInjector and readProducts, so changes to these two reach them. run keeps one order: the
 * category map read in step 1 feeds the product reader in step 5. The text values collected while
 * printing products are the values printFilters later probes.
 */
package com.epages.metadata;

import com.epages.commons.guid.GUID;
import com.epages.datasource.DataSourceLookup;
import com.epages.index.entities.DeleteIndexEvent;
import com.epages.index.entities.Index;
import com.epages.metadata.product.IProduct;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.ProductReaderPreparedStatementSetter;
import com.epages.metadata.product.SubProduct;
import com.epages.metadata.product.attribute.AttributeMapper;
import com.epages.metadata.product.attribute.AttributePlugin;
import com.epages.metadata.product.attribute.AttributeService;
import com.epages.metadata.product.attribute.entry.CustomAttribute;
import com.epages.metadata.product.attribute.entry.CustomAttributeValue;
import com.epages.metadata.product.attribute.entry.CustomSearchFilterAttribute;
import com.epages.metadata.product.attribute.entry.LocalizedStringAttribute;
import com.epages.metadata.product.attribute.entry.MultiCustomAttribute;
import com.epages.metadata.product.category.Category;
import com.epages.metadata.product.category.CategoryInfoMap;
import com.epages.metadata.product.category.CategoryPlugin;
import com.epages.metadata.product.category.CategoryService;
import com.epages.metadata.product.category.ShopCategoryReader;
import com.epages.metadata.product.reader.MainProductReader;
import com.epages.metadata.product.reader.ProductReaderPlugin;
import com.epages.metadata.product.tax.Price;
import com.epages.metadata.product.tax.TaxPlugin;
import com.google.common.eventbus.EventBus;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.data.mongodb.MongoDbFactory;
import org.springframework.data.mongodb.core.SimpleMongoDbFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Does the caller's part: a store's database found by the setting jdbc.url (%s stands for the store name),
 * MongoDB in this process, an EventBus; then runs every job on one shop and prints what each returns.
 * Arguments: store name, shop id.
 */
public final class Example {

	/**
	 * jdbc.url is read once, here, so it has to be set before this call; the lambda below formats
	 * it with the store name on every lookup. Each call starts a separate in-memory MongoDB
	 * server, so injectors made by different tests never share saved categories or filters, even
	 * though all use a database named metadata.
	 */
	public static Injector createInjector(final EventBus eventBus) {
		final String url = System.getProperty("jdbc.url");
		final ServerAddress mongo = new ServerAddress(new MongoServer(new MemoryBackend()).bind());
		return Guice.createInjector(new MetadataDaoPlugin(), new CategoryPlugin(), new AttributePlugin(),
				new ProductReaderPlugin(), new TaxPlugin(), new MongoPlugin(), new AbstractModule() {
					@Override
					protected void configure() {
						// Every lookup builds a new data source from the formatted url; a url
						// without %s ignores the store name and gives every store the same
						// database.
						bind(DataSourceLookup.class).toInstance(store -> new DriverManagerDataSource(String.format(url, store)));
						bind(MongoDbFactory.class).toInstance(new SimpleMongoDbFactory(new MongoClient(mongo), "metadata"));
						// Binding the caller's own bus lets run and the tests post a
						// DeleteIndexEvent on the same bus the injected services are built with.
						bind(EventBus.class).toInstance(eventBus);
					}
				});
	}

	/**
	 * Exits explicitly: 0 after run returns, and 1 after printing the stack trace of any
	 * RuntimeException. That includes a missing argument (ArrayIndexOutOfBoundsException) and a
	 * shop id that is not a number (NumberFormatException).
	 */
	public static void main(final String[] args) {
		try {
			run(args[0], Integer.parseInt(args[1]));
			System.exit(0);
		} catch (final RuntimeException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	private static void run(final String store, final int shopId) {
		final EventBus eventBus = new EventBus();
		final Injector injector = createInjector(eventBus);
		// queryForObject throws EmptyResultDataAccessException when no object has this id, so an
		// unknown shop ends in main with status 1.
		final GUID shopGuid = new GUID(new JdbcTemplate(injector.getInstance(DataSourceLookup.class).get(store))
				.queryForObject("SELECT guid FROM object WHERE objectid = ?", String.class, shopId));
		final Locale[] langs = { Locale.GERMAN, Locale.ENGLISH };

		System.out.println("1. categories of shop " + shopId + " (" + shopGuid + ")");
		final CategoryInfoMap categories = injector.getInstance(ShopCategoryReader.class)
				.getCategoryPathMapper(store, new ProductReaderPreparedStatementSetter(shopId));
		for (final Category c : categories.getCategories()) {
			System.out.printf("  %s %s%n    root=%s parent=%s position=%s visible=%s inNavigation=%s specialOffer=%s%n", c,
					c.getClass().getSimpleName(), c.isRoot(), c.getParentId(), c.getPosition(), c.isVisible(),
					c.isVisibleInNavigation(), c.isSpecialOffer());
			for (final LocalizedStringAttribute a : c.getAllLocalizedAttributes()) {
				System.out.println("    " + a.getKey() + " = " + a.getValue());
			}
		}

		System.out.println("2. navigation");
		// Display names are initialised once, before any getDisplayName call below and before step
		// 3 saves the map.
		categories.initDisplayNames();
		final Category root = categories.getRoot();
		System.out.println("  root: " + root.getAlias());
		for (final Category c : categories.getCategories()) {
			final String path = categories.getPath(c.getGuid());
			// The root has no parent and getParent returns null for it, so the ternary prints null
			// instead of asking a null parent for its alias.
			System.out.printf("  %s: path=%s depth=%s breadcrumb=%s id(path)=%s guid(path)=%s parent=%s names=%s/%s%n",
					c.getObjectId(), path, categories.getDepth(c.getObjectId()), categories.getPathAsBreadCrumb(c.getObjectId()),
					categories.getId(path), categories.getGuid(path), c.isRoot() ? null : categories.getParent(c).getAlias(),
					c.getDisplayName(langs[0]), c.getDisplayName(langs[1]));
		}

		System.out.println("3. categories kept in MongoDB");
		final CategoryService categoryService = injector.getInstance(CategoryService.class);
		// The map is saved under the shop's guid and read back, so the lines printed here are what
		// MongoDB returns, not the objects read in step 1.
		categoryService.save(shopGuid, categories);
		for (final Category c : categoryService.get(shopGuid).getCategories()) {
			System.out.printf("  %s %s names=%s/%s%n", c, c.getClass().getSimpleName(), c.getDisplayName(langs[0]), c.getDisplayName(langs[1]));
		}

		// The guid is looked up in the store database; a guid with no object there throws
		// EmptyResultDataAccessException.
		System.out.println("4. object id of " + root.getGuid() + ": " + categoryService.getObjectId(store, root.getGuid()));

		System.out.println("5. products");
		final AttributeService attributeService = injector.getInstance(AttributeService.class);
		// get() without a shop gives a mapper that the tests find empty; mapAttributes fills it
		// product by product below.
		final AttributeMapper mapper = attributeService.get();
		// A TreeSet, so every text value met while printing is kept once, in sorted order;
		// printFilters later asks each filter for the position of each of them.
		final Collection<String> values = new TreeSet<>();
		final List<Product> products = readProducts(injector, store, new ProductReaderPreparedStatementSetter(shopId), categories);
		for (final Product product : products) {
			print("  ", product, values);
			for (final SubProduct subProduct : product.getSubProducts()) {
				print("    variation ", subProduct, values);
			}
			// Only main products are passed to mapAttributes; variations are printed but not
			// mapped on their own.
			mapper.mapAttributes(product);
		}
		if (!products.isEmpty()) {
			final int productId = products.get(0).getObjectId();
			System.out.println("  product " + productId + " alone:");
			// The two-argument setter narrows the read to the first product's id, and the guard
			// above skips this when nothing was read.
			for (final Product product : readProducts(injector, store, new ProductReaderPreparedStatementSetter(shopId, productId), categories)) {
				print("  ", product, values);
			}
		}

		System.out.println("6. search filters");
		printFilters(mapper, langs, values);

		System.out.println("7. search filters kept in MongoDB");
		// Saved, then read back under the same guid, so step 7 shows what MongoDB keeps and can be
		// set against step 6 line by line.
		attributeService.save(shopGuid, mapper);
		printFilters(attributeService.get(shopGuid), langs, values);

		System.out.printf("8. before DeleteIndexEvent: %s categories, %s search filters%n", categoryService.get(shopGuid).getCategories().size(),
				attributeService.get(shopGuid).getAttributes(langs[1]).size());
		// Guava's EventBus calls subscribers on the posting thread, so the counts printed right
		// after already reflect whatever they removed.
		eventBus.post(new DeleteIndexEvent(new Index(shopGuid)));
		System.out.printf("  after: %s categories, %s search filters%n", categoryService.get(shopGuid).getCategories().size(),
				attributeService.get(shopGuid).getAttributes(langs[1]).size());
	}

	/**
	 * The reader gets the store, the shop (and optional product) filter and the category map
	 * before open, and open gets a fresh ExecutionContext. read is then called until it returns
	 * null, which ends the list, and close follows the last read.
	 */
	public static List<Product> readProducts(final Injector injector, final String store,
			final ProductReaderPreparedStatementSetter shopAndProduct, final CategoryInfoMap categories) {
		final MainProductReader reader = injector.getInstance(MainProductReader.class);
		reader.setReaders(store, shopAndProduct);
		reader.setCategoryInfoMap(categories);
		reader.open(new ExecutionContext());
		final List<Product> products = new ArrayList<>();
		for (Product product; (product = reader.read()) != null;) {
			products.add(product);
		}
		reader.close();
		return products;
	}

	/**
	 * Prints one product or variation: scalar fields, prices, category aliases with and without
	 * their ancestors, names per language, then single- and multi-select custom attributes. Any
	 * text values it meets are added to values as it goes.
	 */
	private static void print(final String indent, final IProduct p, final Collection<String> values) {
		System.out.printf("%s%s %s guid=%s visible=%s new=%s manufacturer=%s sku=%s upcean=%s rating=%s taxClass=%s%n", indent,
				p.getObjectId(), p.getPath(), p.getGuid(), p.isVisible(), p.isNew(), p.getManufacturer(), p.getManufacturerSKU(),
				p.getUpcean(), p.getRating(), p.getTaxClassId());
		System.out.printf("%s  image=%s position=%s strings=%s%n", indent, p.getImageThumbnail(), p.getProductPosition(),
				p.getAllStringAttributes());
		System.out.printf("%s  prices=%s lowest=%s%n", indent, prices(p.getPrices()), prices(p.getLowestPrices()));
		final List<String> categories = new ArrayList<>();
		for (final Category c : p.getCategories()) {
			categories.add(c.getAlias());
		}
		final List<String> withSub = new ArrayList<>();
		for (final Category c : p.getCategoriesWithSubCategories()) {
			withSub.add(c.getAlias());
		}
		System.out.printf("%s  categories=%s with their paths=%s%n", indent, categories, withSub);
		for (final LocalizedStringAttribute a : p.getAllNames()) {
			System.out.printf("%s  name %s = %s%n", indent, a.getKey().getLang(), a.getValue());
		}
		for (final CustomAttribute a : p.getAllLocalizedCustomAttributes()) {
			System.out.printf("%s  custom %s = %s%n", indent, a.getKey(), value(a.getValue(), values));
		}
		for (final MultiCustomAttribute a : p.getAllMultiSelectCustomAttributes()) {
			final List<String> multi = new ArrayList<>();
			for (final CustomAttributeValue v : a.getValue()) {
				multi.add(value(v, values));
			}
			System.out.printf("%s  multi-select %s = %s%n", indent, a.getKey(), multi);
		}
	}

	/**
	 * Adds the text value, if any, to values. It then joins the type with the text, boolean,
	 * integer and double values, without separators, each empty when null. A search-filter text
	 * red at position 10 gives PreDefString red searchFilter=true position=10; a value with no
	 * text always shows position=0.
	 */
	private static String value(final CustomAttributeValue v, final Collection<String> values) {
		if (v.getValue() != null) {
			values.add(v.getValue());
		}
		return String.format("%s %s%s%s%s searchFilter=%s position=%s", v.getType(), v.getValue() == null ? "" : v.getValue(),
				v.getBooleanValue() == null ? "" : v.getBooleanValue(), v.getIntegerValue() == null ? "" : v.getIntegerValue(),
				v.getDoubleValue() == null ? "" : v.getDoubleValue(), v.isSearchFilter(), v.getValue() == null ? 0 : v.getPosition());
	}

	private static List<String> prices(final Collection<Price> prices) {
		final List<String> result = new ArrayList<>();
		for (final Price p : prices) {
			// Amount with two decimals, the currency code, then the tax area for a gross price or
			// net otherwise, e.g. 23.80 EUR EU or 20.00 EUR net.
			result.add(String.format("%.2f %s %s", p.getAmount(), p.getMoney().getCurrencyCode(), p.isGrossPrice() ? p.getTaxArea() : "net"));
		}
		return result;
	}

	private static void printFilters(final AttributeMapper mapper, final Locale[] langs, final Collection<String> values) {
		for (final Locale lang : langs) {
			for (final CustomSearchFilterAttribute a : mapper.getAttributes(lang)) {
				final List<String> positions = new ArrayList<>();
				for (final String v : values) {
					// A position above zero marks a value the filter holds; the value and its
					// position print as, for example, red@10.
					if (a.getValuePosition(v) > 0) {
						positions.add(v + "@" + a.getValuePosition(v));
					}
				}
				System.out.printf("  %s %s %s %s %s%n", lang, a.getName(), a.getType(), a.getFieldName(), positions);
			}
		}
	}

}
