/*
 * Attribute whose value refers to a Product, stored under any kind of key.
 */
package com.epages.metadata.product.attribute.entry;

import com.epages.metadata.product.Product;

public class ProductAttribute extends Attribute<Product> {

    public ProductAttribute(int objectId, int variationId, AttributeKey key, Product value) {
        super(objectId, variationId, key, value);
    }

}
