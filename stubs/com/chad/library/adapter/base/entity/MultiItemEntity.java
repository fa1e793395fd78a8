package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base, 2.9.x), which no registry serves: an item that says which
 * of an adapter's layouts shows it.
 */
public interface MultiItemEntity {
    int getItemType();
}
