/*
 * Guice module that wires up product reading. It binds the main stream reader, the base product
 * reader and the sub-product reader, and builds a set of attribute readers with one per attribute
 * kind. It also registers configuration defaults, the position calculator's config and an empty
 * visitor set.
 */
package com.epages.metadata.product.reader;

import com.epages.metadata.EPJItemStreamReader;
import com.epages.metadata.product.Product;
import com.epages.metadata.product.attribute.entry.Attribute;
import com.epages.plugin.AbstractPlugin;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;

import org.springframework.batch.item.ItemStreamReader;

public class ProductReaderPlugin extends AbstractPlugin
{


    @SuppressWarnings("unchecked")
    @Override
    protected void configure()
    {
        bind(new TypeLiteral<ItemStreamReader<Product>>()
        {
        }).to(MainProductReader.class);

        bind(new TypeLiteral<EPJItemStreamReader<Product>>()
        {
        }).to(ProductReader.class);

        bind(new TypeLiteral<AttributeReader<Attribute<Product>>>()
        {
        }).to(SubProductReader.class);

        // Each reader added here joins the injected set of attribute readers, so a new attribute
        // kind needs its reader added to this list.
        final Multibinder<AttributeReader<?>> attributeBinder = Multibinder.newSetBinder(binder(), new TypeLiteral<AttributeReader<?>>()
        {
        });

        attributeBinder.addBinding().to(StringAttributeReader.class);
        attributeBinder.addBinding().to(ImagePathReader.class);
        attributeBinder.addBinding().to(PreDefAttributeReader.class);
        attributeBinder.addBinding().to(MultiSelectAttributeReader.class);
        attributeBinder.addBinding().to(LocalizedStringAttributeReader.class);
        attributeBinder.addBinding().to(LocalizedPreDefAttributeReader.class);
        attributeBinder.addBinding().to(LocalizedMultiSelectAttributeReader.class);
        attributeBinder.addBinding().to(BooleanAttributeReader.class);
        attributeBinder.addBinding().to(NumericCustomAttributeReader.class);
        attributeBinder.addBinding().to(MoneyAttributeReader.class);

        // Registers the named file as the default configuration source.
        bindToDefaultConfig("conf/product-dao.conf");

        // Binds the category reader to itself, making it injectable without adding it to the
        // attribute reader set.
        bind(CategoryProductMapAttributeReader.class);
        bind(ProductReaderConfig.class).to(ProductReaderConfigImpl.class);
        // Declares the visitor set with no members, so a Set of ProductVisitor can be injected
        // even when no module contributes one.
        Multibinder.newSetBinder(binder(), ProductVisitor.class);
    }
}
