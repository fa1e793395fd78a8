package com.ximalaya.ting.android.opensdk.model.metadata;

import java.util.List;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: a filter of a category's
 * albums, with its values.
 */
public class MetaData {
    private String displayName;
    private final List<Attributes> attributes;

    public MetaData(String displayName, List<Attributes> attributes) {
        this.displayName = displayName;
        this.attributes = attributes;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<Attributes> getAttributes() {
        return attributes;
    }
}
