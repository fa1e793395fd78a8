/*
 * Binds each recommended Album to a book cell with title, intro, cover and play count. Empty text
 * fields are saved back into the Album as "", the cover is loaded through FrescoUtils.toSmallImage
 * at the x220 by y164 dimension size, and the count is passed through ToolUtil.toChangeWan.
 */
package com.gartenix.bjgh.adapter.book;

import android.text.TextUtils;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.utils.ToolUtil;
import com.gartenix.bjgh.utils.fresco.FrescoUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class BookRecommendListAdapter extends BaseQuickAdapter<Album,BaseViewHolder> {
    public BookRecommendListAdapter(int id, List<Album> data) {
        super(id,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Album item) {
        // A null or empty title or intro is written back into the Album itself, so later readers
        // of the same object see "" rather than null.
        if(TextUtils.isEmpty(item.getAlbumTitle())){
            item.setAlbumTitle("");
        }
        helper.setText(R.id.tv_book_name,item.getAlbumTitle());
        if(TextUtils.isEmpty(item.getAlbumIntro())){
            item.setAlbumIntro("");
        }
        helper.setText(R.id.tv_book_mark,item.getAlbumIntro());
        // The width and height for the cover come from dimension resources rather than fixed
        // pixels, so cells scale with the screen.
        FrescoUtils.toSmallImage((SimpleDraweeView) helper.getView(R.id.img_book),item.getCoverUrlMiddle(),mContext.getResources().getDimensionPixelSize(R.dimen.x220),mContext.getResources().getDimensionPixelSize(R.dimen.y164));
        helper.setText(R.id.tv_book_play_count, ToolUtil.toChangeWan(item.getPlayCount()));
    }
}
