/*
 * Shows a list of CategoryBean rows in two layouts: type 0 rows show the category name from the
 * bean's data, and type 1 rows are headings that show the bean's own name. Each bean's getType()
 * picks its layout, so the two numbers registered in the constructor must match the types the
 * beans carry.
 */
package com.gartenix.bjgh.adapter.book;

import android.text.TextUtils;
import android.view.View;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.bean.book.CategoryBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BookCategoryAdapter extends BaseMultiItemQuickAdapter<CategoryBean, BaseViewHolder> {
    public BookCategoryAdapter(List<CategoryBean> data) {
        super(data);
        // View types 0 and 1 are paired with their layouts here, and getItemViewType hands back
        // the same numbers.
        addItemType(0, R.layout.item_book_category);
        addItemType(1, R.layout.item_book_category_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryBean item) {

        switch (helper.getItemViewType()) {
            case 0:
                // TextUtils.isEmpty is true for both null and "", so a missing name is stored back
                // into the bean as "" before it is shown.
                if(TextUtils.isEmpty(item.getData().getCategoryName())){
                    item.getData().setCategoryName("");
                }
                helper.setText(R.id.txt_classify, item.getData().getCategoryName());
                break;
            case 1:
                helper.setText(R.id.cate_type, item.getName());
                // The logo is shown only on the heading at layout position 0. The GONE branch is
                // needed because a recycled holder may still have the logo visible from that first
                // row.
                if(helper.getLayoutPosition() == 0){
                    helper.getView(R.id.xmly_logo).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.xmly_logo).setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // The view type comes straight from the bean, so a type other than 0 or 1 has no layout
        // registered here.
        return getItem(position).getType();
    }


}
