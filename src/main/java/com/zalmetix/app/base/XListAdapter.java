/*
 * Base for list adapters whose rows come from a list. The count, item and id are all taken from
 * data, while subclasses build the row views.
 */
package com.zalmetix.app.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items.
 */
public abstract class XListAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Starts empty so getCount works before any data is given. A null list passed to the
     * constructor keeps this empty one.
     */
    protected List<T> data = new ArrayList<>();
    protected ListItemCallback<T> callback;

    public XListAdapter(Context context) {
        this.context = context;
    }

    public XListAdapter(Context context, ListItemCallback<T> callback) {
        this(context);
        this.callback = callback;
    }

    public XListAdapter(Context context, List<T> data) {
        this(context);
        if (data != null) {
            // The given list is kept rather than copied, so later changes to it show in the
            // adapter.
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an item's id changes when it moves.
        return position;
    }
}
