/*
 * Touch target contract: press on touch down, release on matching touch up.
 */
package com.beldenia.jungle.monkey.saga.ui;

public interface Pressable {
    String getName();

    void press();

    void release();
}
