// Stand-in for the search indexer's DeleteIndexEvent: posted on the indexer's EventBus when the index of a shop is deleted.
package com.epages.index.entities;

public final class DeleteIndexEvent {

	private final Index index;

	public DeleteIndexEvent(final Index index) {
		this.index = index;
	}

	public Index getIndex() {
		return index;
	}

}
