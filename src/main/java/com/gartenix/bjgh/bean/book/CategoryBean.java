/*
 * Wraps a category for a list adapter that picks each row's layout by type.
 */
package com.gartenix.bjgh.bean.book;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ximalaya.ting.android.opensdk.model.category.Category;

/**
 * A row of the category list: a category (type 0) or a group's header (type 1).
 */
public class CategoryBean implements MultiItemEntity {
    private final Category data;
    private final int type;
    private final String name;

    public CategoryBean(Category data) {
        // Makes a category row (type 0) named after the category; a null category gives a null
        // name rather than failing.
        this(data, 0, data == null ? null : data.getCategoryName());
    }

    public CategoryBean(Category data, int type, String name) {
        this.data = data;
        this.type = type;
        this.name = name;
    }

    public Category getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getItemType() {
        // The adapter chooses the row layout from this, so it must be 0 or 1.
        return type;
    }
}
