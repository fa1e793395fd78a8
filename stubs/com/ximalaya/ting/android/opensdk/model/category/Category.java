package com.ximalaya.ting.android.opensdk.model.category;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: a category.
 */
public class Category {
    private final long id;
    private String categoryName;

    public Category(long id, String categoryName) {
        this.id = id;
        this.categoryName = categoryName;
    }

    public long getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
