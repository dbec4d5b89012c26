// Stand-in for the search indexer's Index: the index of one shop, known by the shop's GUID.
package com.epages.index.entities;

import com.epages.commons.guid.GUID;

public final class Index {

	private final GUID resourceGUID;

	public Index(final GUID resourceGUID) {
		this.resourceGUID = resourceGUID;
	}

	public GUID getResourceGUID() {
		return resourceGUID;
	}

}
