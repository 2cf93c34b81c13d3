/*
 * Integer codes for the two ad kinds; the enum holds no constants.
 */
package com.beldenia.jungle.monkey.saga;

public enum AdKind {

	;
	public static final int fullAdType=1;
	public static final int iconAdType=2;
	
	private static final int kinds[]={fullAdType,iconAdType};
}
