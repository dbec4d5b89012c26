/*
 * Deletes a shop's stored attribute mapper whenever a delete-index event arrives on the Guava
 * event bus.
 */
package com.epages.metadata.product.attribute;

import com.epages.index.entities.DeleteIndexEvent;
import com.google.common.eventbus.AllowConcurrentEvents;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import javax.inject.Inject;

public class AttributeServiceEventListener {

    private final AttributeService attributeService;

    @Inject
    public AttributeServiceEventListener(AttributeService attributeService, EventBus eventBus) {
        this.attributeService = attributeService;
        // Registering in the constructor means events are received only after this object has been
        // built, which the eager binding ensures.
        eventBus.register(this);
    }

    @Subscribe
    @AllowConcurrentEvents
    public void recordIndexChangeEvent(DeleteIndexEvent e) {
        // The resource GUID of the deleted index serves as the shop key under which the mapper was
        // saved.
        attributeService.delete(e.getIndex().getResourceGUID());
    }

}
