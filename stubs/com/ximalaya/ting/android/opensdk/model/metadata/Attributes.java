package com.ximalaya.ting.android.opensdk.model.metadata;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: one value of a filter.
 */
public class Attributes {
    private final String attrKey;
    private final String attrValue;
    private String displayName;

    public Attributes(String attrKey, String attrValue, String displayName) {
        this.attrKey = attrKey;
        this.attrValue = attrValue;
        this.displayName = displayName;
    }

    public String getAttrKey() {
        return attrKey;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
