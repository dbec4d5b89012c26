/*
 * Computes a product's sort position within a category from the entry's own position, the
 * category's depth and the category's position in the shop's category map. Each level below the
 * top adds a configured offset. A category position of 1 or more lowers the result by the
 * reciprocal of that position.
 */
package com.epages.metadata.product.reader;

import com.epages.metadata.product.attribute.entry.CategoryProductMapAttributeEntry;
import com.epages.metadata.product.category.CategoryInfoMap;

import javax.inject.Inject;

class ProductPositionCalculator
{

    private final ProductReaderConfig config;

    @Inject
    public ProductPositionCalculator(final ProductReaderConfig config)
    {
        this.config = config;
    }

    public float calculateNewPosition(
        final CategoryProductMapAttributeEntry.CategoryAttributeValue value,
        final CategoryInfoMap shopCategoryMap)
    {
        final int categoryPosition = shopCategoryMap.get(value.getCategoryId()).getPosition();
        // Example: entry position 3 in a depth-2 category at position 4, with offset 100, gives 3
        // + 100 - 0.25 = 102.75. A category position below 1 skips the subtraction, which also
        // avoids a division by zero.
        return categoryPosition >= 1 ? getAdjustedPosition(value, shopCategoryMap, categoryPosition)
            : getAdjustedPosition(value, shopCategoryMap);
    }

    private float getAdjustedPosition(
        final CategoryProductMapAttributeEntry.CategoryAttributeValue value,
        final CategoryInfoMap shopCategoryMap,
        final int categoryPosition)
    {
        return getAdjustedPosition(value, shopCategoryMap) - (1f / categoryPosition);
    }

    private float getAdjustedPosition(
        final CategoryProductMapAttributeEntry.CategoryAttributeValue value,
        final CategoryInfoMap shopCategoryMap)
    {
        final int categoryDepth = shopCategoryMap.getDepth(value.getCategoryId());
        // Depth 1 adds nothing, and each deeper level adds one more offset.
        return value.getPosition() + ((categoryDepth - 1) * this.config.getCategoryOffset());
    }

}
