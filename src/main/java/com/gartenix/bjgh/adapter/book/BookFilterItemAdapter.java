/*
 * Draws the cells of one filter grid, highlighting at most one cell: the one whose layout position
 * equals selectedItem. A value of -1 means no cell is highlighted.
 */
package com.gartenix.bjgh.adapter.book;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.gartenix.bjgh.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.opensdk.model.metadata.Attributes;

import java.util.List;

public class BookFilterItemAdapter extends BaseQuickAdapter<Attributes, BaseViewHolder> {
    /**
     * Index of the highlighted cell in this adapter's list. -1 or any index outside the list
     * highlights nothing.
     */
    private int selectedItem = -1;

    public BookFilterItemAdapter(int id, List data) {
        super(id, data);
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        // Rebinds every cell, so the cell highlighted before is cleared as well as the new one
        // set. There is no range check here.
        BookFilterItemAdapter.this.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Attributes item) {
        int mTypePosition = helper.getLayoutPosition();
        if(TextUtils.isEmpty(item.getDisplayName())){
            item.setDisplayName("");
        }
        helper.setText(R.id.tv_category_title, item.getDisplayName());
        // Both the selected state and the text color are set in each branch because holders are
        // recycled and would otherwise keep the previous cell's look.
        if (selectedItem == mTypePosition) {
            helper.getView(R.id.tv_category_title).setSelected(true);
            helper.setTextColor(R.id.tv_category_title, ContextCompat.getColor(mContext, R.color.colorWhite));
        } else {
            helper.getView(R.id.tv_category_title).setSelected(false);
            helper.setTextColor(R.id.tv_category_title, ContextCompat.getColor(mContext, R.color.exam_filter_un_select_txt_color));
        }
    }
}
