/*
 * Reacts to index deletion by removing the stored categories keyed by the deleted index's resource
 * GUID. The listener subscribes itself in its constructor.
 */
package com.epages.metadata.product.category;

import com.epages.index.entities.DeleteIndexEvent;
import com.google.common.eventbus.AllowConcurrentEvents;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import javax.inject.Inject;

public class CategoryServiceEventListener {

  private final CategoryService categoryService;

  @Inject
  public CategoryServiceEventListener(CategoryService categoryService,EventBus eventBus) {
    this.categoryService = categoryService;
    eventBus.register(this);
  }

  @Subscribe
  @AllowConcurrentEvents
  public void recordIndexChangeEvent(DeleteIndexEvent e) {
    categoryService.delete(e.getIndex().getResourceGUID());
  }

}
