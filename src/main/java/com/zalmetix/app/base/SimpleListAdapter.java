/*
 * Fills list rows from a data list and reuses row views. getView inflates the subclass's layout
 * only for a new row and keeps the holder from newViewHolder in the view's tag. When a row is
 * reused, it takes that holder back from the tag, so convert only rebinds the entry at the given
 * position.
 */
package com.zalmetix.app.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 简单通用的列表适配器
 */

public abstract class SimpleListAdapter<T, H> extends XListAdapter<T> {

    /**
     * 创建ViewHolder
     */
    abstract protected H newViewHolder(View view);

    /**
     * 获取ListItem列表项布局ID
     *
     * @return layoutId
     */
    abstract protected int getLayoutId();

    /**
     * 绑定list数据
     *
     * @param holder   ViewHolder实体类
     * @param entity   数据项
     * @param position 索引号
     */
    abstract protected void convert(H holder, T entity, int position);

    public SimpleListAdapter(Context context, ListItemCallback<T> itemSelectedCallback) {
        super(context, itemSelectedCallback);
    }

    public SimpleListAdapter(Context context, List<T> initialList) {
        super(context, initialList);
    }

    public SimpleListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        T entity = data.get(position);
        H holder;
        // A null itemView means no recycled row is offered, so a fresh view and holder are made
        // once.
        if (itemView == null) {
            itemView = View.inflate(context, getLayoutId(), null);
            holder = newViewHolder(itemView);
            itemView.setTag(holder);

        } else {
            holder = (H) itemView.getTag();
        }

        // convert runs for new and reused rows alike, so it must set every shown field or values
        // from an earlier position remain.
        convert(holder, entity, position);
        return itemView;
    }


}
