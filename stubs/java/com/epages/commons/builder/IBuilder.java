// Stand-in for the ePages commons IBuilder: a builder of one T.
package com.epages.commons.builder;

public interface IBuilder<T> {

	T build();

}
