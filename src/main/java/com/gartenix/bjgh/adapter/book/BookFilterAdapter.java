/*
 * Builds a filter panel with one row per MetaData: the row shows its display name over a nested
 * three-column grid of that row's Attributes, drawn by BookFilterItemAdapter. Tapping a cell
 * highlights it and records its Attributes in mSelectMap under the outer row's layout position. On
 * each rebind the recorded pick is found again in the row's list and highlighted. Callers read the
 * picks through getSelectList. All inner grids share one RecycledViewPool, so cell views move
 * between rows.
 */
package com.gartenix.bjgh.adapter.book;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.utils.util.LogUtils;
import com.gartenix.bjgh.view.GridSpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ximalaya.ting.android.opensdk.model.metadata.Attributes;
import com.ximalaya.ting.android.opensdk.model.metadata.MetaData;

import java.util.HashMap;
import java.util.List;

public class BookFilterAdapter extends BaseQuickAdapter<MetaData, BaseViewHolder> {

    /**
     * Maps each outer row position to the last Attributes tapped in that row. put overwrites, so a
     * row holds at most one pick.
     */
    private HashMap<Integer, Attributes> mSelectMap = new HashMap<>();

    /**
     * One pool is handed to every nested grid so cell views can be reused across rows instead of
     * each grid keeping its own.
     */
    private final RecyclerView.RecycledViewPool viewPool =
            new RecyclerView.RecycledViewPool();

    public BookFilterAdapter(int id, List<MetaData> data) {
        super(id, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MetaData item) {
        if(TextUtils.isEmpty(item.getDisplayName())){
            item.setDisplayName("");
        }
        helper.setText(R.id.tv_display_name, item.getDisplayName());
        RecyclerView recyclerView = helper.getView(R.id.recycler_list);
        //共享RecyclerViewPool
        recyclerView.setRecycledViewPool(viewPool);
        // A new inner adapter is made on every bind, highlighting the option kept for this row.
        final BookFilterItemAdapter itemBookAdapter = new BookFilterItemAdapter(R.layout.item_book_filter_list, item.getAttributes());
        // The lookup goes by the row's current layout position. indexOf uses Attributes.equals, so
        // if the saved pick is no longer in this row's list, nothing is highlighted and the inner
        // adapter keeps -1. For example, a pick stored for row 2 that sits at index 4 of its list
        // leads to setSelectedItem(4).
        Attributes picked = mSelectMap.get(helper.getLayoutPosition());
        if (picked != null && item.getAttributes() != null && item.getAttributes().indexOf(picked) >= 0) {
            itemBookAdapter.setSelectedItem(item.getAttributes().indexOf(picked));
        }
        // A fresh three-span GridLayoutManager is set on every bind, together with the fresh
        // adapter below.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(itemBookAdapter);
        // A reused row keeps its spacing and listener; the listener reads the row's position when
        // tapped.
        if (recyclerView.getItemDecorationCount() == 0) {
            // Without this guard, each rebind would stack another decoration and another touch
            // listener on the same RecyclerView. Offsets would then add up, and one tap would fire
            // several times.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, mContext.getResources().getDimensionPixelSize(R.dimen.x24),
                    mContext.getResources().getDimensionPixelSize(R.dimen.y22), false));
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ((BookFilterItemAdapter)adapter).setSelectedItem(position);
                    if (mSelectMap != null) {
                        Attributes selectItem = ((BookFilterItemAdapter)adapter).getData().get(position);
                        // The value stored is the tapped cell's Attributes from the inner
                        // adapter's data, keyed by the outer row.
                        mSelectMap.put(helper.getLayoutPosition(), selectItem);
                    }
                }
            });
        }
    }

    /**
     * Returns the live map itself, so later taps show up in it and any change a caller makes
     * affects what is re-highlighted.
     */
    public HashMap<Integer, Attributes> getSelectList() {
        return mSelectMap;
    }

    @Override
    public void setNewData(List<MetaData> data) {

        // mSelectMap is left untouched, so picks stay keyed by row position when new data arrives.
        super.setNewData(data);
    }

    //子RecyclerView的分割布局间距
    class MarginDecoration extends RecyclerView.ItemDecoration {
        private int leftRight;
        private int topBottom;

        public MarginDecoration(int leftRight, int topBottom) {
            this.leftRight = leftRight;
            this.topBottom = topBottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            parent.getChildLayoutPosition(view);
            GridLayoutManager gridlayoutmanager = (GridLayoutManager) parent.getLayoutManager();
            // This is the number of cells in a partly filled last row. For example, 7 items in 3
            // spans give 1, and 6 items give 0.
            int lastItemSurplus = gridlayoutmanager.getItemCount() % gridlayoutmanager.getSpanCount();


            int position = parent.getChildAdapterPosition(view );

            if (gridlayoutmanager.getOrientation() == LinearLayoutManager.VERTICAL) {

                LogUtils.e("spanIndex", gridlayoutmanager.getSpanSizeLookup().getSpanIndex(position, 2));
                LogUtils.e("getSpanGroupIndex", gridlayoutmanager.getSpanSizeLookup().getSpanGroupIndex(position, 2));

                LogUtils.e("surplusCount", lastItemSurplus);

                // Gives a bottom offset to cells in the last row. With 6 items and 3 spans,
                // positions above 2 match (3, 4, 5). With 7 items, the surplus of 1 makes only
                // position 6 match.
                if (lastItemSurplus == 0 && (position > gridlayoutmanager.getItemCount() - gridlayoutmanager.getSpanCount() - 1)) {//边界处理
                    outRect.bottom = topBottom;
                } else if (lastItemSurplus != 0 && position > gridlayoutmanager.getItemCount() - lastItemSurplus - 1) {//边界处理
                    outRect.bottom = topBottom;
                }


                int spanGroupIndexLast = gridlayoutmanager.getSpanSizeLookup().getSpanGroupIndex(gridlayoutmanager.getItemCount() - 1, 2);
                int spanGroupIndex = gridlayoutmanager.getSpanSizeLookup().getSpanGroupIndex(position, 2);
                if (spanGroupIndexLast == spanGroupIndex) {
                    outRect.bottom = 0;
                }

                int spanIndex = gridlayoutmanager.getSpanSizeLookup().getSpanIndex(position, 3);
                // Each column gets its own left and right offsets: column 0 gets only a left
                // offset, column 1 gets both, and column 2 gets only a right offset.
                if (spanIndex == 1) {//中间
                    outRect.right = leftRight;
                    outRect.left = leftRight;
                } else if (spanIndex == 2) {//最后一个
                    outRect.right = leftRight;
                    outRect.left = 0;
                } else {//第一个
                    outRect.right = 0;
                    outRect.left = leftRight;
                }
                outRect.top = topBottom;
            } else {
                // In a horizontal grid, cells in the final column get a right offset, and each
                // position whose (position + 1) is a multiple of the span count also gets a bottom
                // offset.
                LogUtils.e("else---surplusCount", lastItemSurplus);
                LogUtils.e("else---childPosition", position);

                LogUtils.e("surplusCount", lastItemSurplus);

                if (lastItemSurplus == 0 && (position > gridlayoutmanager.getItemCount() - gridlayoutmanager.getSpanCount() - 1)) {//边界处理
                    outRect.right = leftRight;
                } else if (lastItemSurplus != 0 && position > gridlayoutmanager.getItemCount() - lastItemSurplus - 1) {//边界处理
                    outRect.right = leftRight;
                }

                if ((position + 1) % gridlayoutmanager.getSpanCount() == 0) {
                    outRect.bottom = topBottom;
                }
                outRect.top = topBottom;
                outRect.left = leftRight;
            }
        }
    }

    private OnItemStatusClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemStatusClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemStatusClickListener {
        void onItemClick(String tagName, String name);
    }
}
