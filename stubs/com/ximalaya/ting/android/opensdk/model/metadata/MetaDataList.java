package com.ximalaya.ting.android.opensdk.model.metadata;

import java.util.List;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had.
 */
public class MetaDataList {
    private final List<MetaData> metaDatas;

    public MetaDataList(List<MetaData> metaDatas) {
        this.metaDatas = metaDatas;
    }

    public List<MetaData> getMetaDatas() {
        return metaDatas;
    }
}
