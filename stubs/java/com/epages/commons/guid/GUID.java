// Stand-in for the ePages commons GUID: the GUID string of an ePages object.
package com.epages.commons.guid;

import java.io.Serializable;

public final class GUID implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String value;

	public GUID(final String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * @return the dash-separated parts of the GUID as the folders of a path
	 */
	public String getAsPath() {
		return value.replace('-', '/');
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof GUID && value.equals(((GUID) obj).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value;
	}

}
