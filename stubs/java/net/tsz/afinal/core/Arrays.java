// Stand-in for the afinal library's core.Arrays: asList, a fixed-size list view of an array.
package net.tsz.afinal.core;

import java.util.List;

public final class Arrays {

	private Arrays() {
	}

	/** A fixed-size list backed by the array (set writes through; add and remove throw). */
	@SafeVarargs
	public static <T> List<T> asList(T... array) {
		return java.util.Arrays.asList(array);
	}
}
