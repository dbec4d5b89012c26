/*
 * Stores shop attribute mappers through AttributeRepo, one document per shop GUID. The repository
 * provider is resolved on each call. Loading falls back to an empty mapper when no document exists
 * or the lookup fails with IllegalArgumentException.
 */
package com.epages.metadata.product.attribute;

import com.epages.commons.guid.GUID;
import com.google.common.base.Preconditions;

import javax.inject.Inject;
import javax.inject.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class AttributeServiceImpl implements AttributeService {

    private final static Logger log = LoggerFactory.getLogger(AttributeServiceImpl.class);

    private final Provider<AttributeRepo> repo;

    @Inject
    public AttributeServiceImpl(Provider<AttributeRepo> repo) {
        this.repo = repo;
    }

    @Override
    public void save(GUID shopGuid, AttributeMapper mapper) {
        // The document id is the shop GUID, so each shop has at most one stored mapper.
        repo.get().save(new ShopAttributeDoc(shopGuid, mapper));
    }

    @Override
    public AttributeMapper get(GUID shopGuid) {
        // A null GUID throws NullPointerException before the repository is touched.
        Preconditions.checkNotNull(shopGuid);
        try {
            final ShopAttributeDoc doc = repo.get().findOne(shopGuid);
            // A missing document is treated as a shop with no filter attributes.
            return doc == null ? new AttributeMapper() : doc.getAttributeMapper();
        }
        catch (IllegalArgumentException e) {
            log.warn("could not retrieve attribute map from db, returning empty map.", e);
            return new AttributeMapper();
        }
    }

    @Override
    public void delete(GUID shopGuid) {
        Preconditions.checkNotNull(shopGuid);
        repo.get().delete(shopGuid);
    }

    @Override
    public AttributeMapper get() {
        // Provider contract: each call returns a fresh, empty mapper that is not tied to any shop.
        return new AttributeMapper();
    }

}
