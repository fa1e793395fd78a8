/*
 * Two callbacks, one for each of a dialog's left and right buttons.
 */
package com.gartenix.bjgh.inter;

public interface DialogListener {
    void LeftBtnOnclick();

    void RightBtnOnclick();
}
