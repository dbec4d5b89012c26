/*
 * MongoDB document in the "attributes" collection that pairs a shop GUID, used as the id, with
 * that shop's AttributeMapper.
 */
package com.epages.metadata.product.attribute;

import com.epages.commons.guid.GUID;
import com.google.common.base.Preconditions;

import org.springframework.data.annotation.Id;
import org.springframework.data.annotation.TypeAlias;
import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = ShopAttributeDoc.ENTITY_NAME)
@TypeAlias(ShopAttributeDoc.ENTITY_NAME)
final class ShopAttributeDoc {

    @Id private final GUID guid;
    private final AttributeMapper mapper;

    /**
     * Used both as the collection name and as the type alias.
     */
    static final String ENTITY_NAME = "attributes";

    ShopAttributeDoc(GUID guid, AttributeMapper mapper) {
        // Null arguments are rejected with NullPointerException, so a stored document always
        // carries an id and a mapper.
        this.guid = Preconditions.checkNotNull(guid);
        this.mapper = Preconditions.checkNotNull(mapper);
    }

    AttributeMapper getAttributeMapper() {
        return mapper;
    }

}
