/*
 * Callback that HouseAdView's hide method calls, if one is set.
 */
package com.beldenia.jungle.monkey.saga.actors;

public interface CloseListener {
	void onClose();
}
