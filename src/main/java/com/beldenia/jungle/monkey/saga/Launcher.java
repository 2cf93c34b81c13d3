/*
 * Non-instantiable holder whose warmUp only creates a throwaway instance, which loads the class.
 */
package com.beldenia.jungle.monkey.saga;

public final class Launcher {

	public static void warmUp() {
		@SuppressWarnings({ "unused" })
		Launcher dummy = new Launcher();
	}

	private Launcher() {
	}
}
