package com.zalmetix.app.mobel;

/**
 * An answer with one value as its data.
 */
public class OneDataBean extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }
}
