/*
 * Callback for a Pressable whose release completed a click.
 */
package com.beldenia.jungle.monkey.saga.ui;

public interface ButtonListener {
    void onClick(Pressable button);
}
