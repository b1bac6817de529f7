/*
 * Callback pair for an implementer: one call for hiding and one for showing.
 */
package com.norrebex.android.Interface;

public interface ScrollDirectionListener {
    void onHind();
    void onShow();
}
