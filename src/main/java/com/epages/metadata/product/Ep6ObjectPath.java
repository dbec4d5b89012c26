/*
 * Joins aliases with '/', quoting any alias that contains a quote, space or slash and doubling the
 * quotes inside it.
 */
package com.epages.metadata.product;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang.StringUtils;

@Immutable
public class Ep6ObjectPath {
	
	private final String value;

	public Ep6ObjectPath(final String... aliases) {
		for (int i = 0; i < aliases.length; i++) {
			// Writes back into the caller's array. Example: a"b c becomes "a""b c".
			aliases[i] = escape(aliases[i]);
		}
		this.value = StringUtils.join(aliases,"/");
	}

	private String escape(final String value) {
		if (value.indexOf('"') == -1 && !value.contains(" ") && !value.contains("/")) {
			return value;
		}
		return "\"" + value.replaceAll("\"", "\"\"") + "\"";
	}
	
	@Override
	public String toString() {
		return this.value;
	}
	
}
