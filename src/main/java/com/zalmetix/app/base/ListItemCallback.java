/*
 * Click callbacks for list items; both hooks do nothing unless a subclass overrides them.
 */
package com.zalmetix.app.base;

/**
 * 点击选中回调
 */

public abstract class ListItemCallback<T> {
    public void onItemClick(int position, T model, int tag) {
    }

    public void onItemLongClick(int position, T model, int tag) {
    }

}
