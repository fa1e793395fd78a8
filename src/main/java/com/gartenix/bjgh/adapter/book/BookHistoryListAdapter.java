/*
 * Binds PlayHistory rows to list cells showing the album cover, the last track title and the album
 * title, all read from getHistoryAlbum(). The cover is loaded through FrescoUtils.toSmallImage at
 * a size taken from the x220 and y164 dimensions.
 */
package com.gartenix.bjgh.adapter.book;

import android.text.TextUtils;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.utils.fresco.FrescoUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ximalaya.ting.android.opensdk.model.history.PlayHistory;

import java.util.List;

public class BookHistoryListAdapter extends BaseQuickAdapter<PlayHistory,BaseViewHolder> {
    public BookHistoryListAdapter(int id, List<PlayHistory> data) {
        super(id,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayHistory item) {

        // Calls getHistoryAlbum() with no null check, so every PlayHistory must carry an album.
        // The target width and height come from dimension resources, so they scale with the
        // screen.
        FrescoUtils.toSmallImage((SimpleDraweeView) helper.getView(R.id.img_book),item.getHistoryAlbum().getAlbumCoverUrlMiddle(),mContext.getResources().getDimensionPixelSize(R.dimen.x220),mContext.getResources().getDimensionPixelSize(R.dimen.y164));
        // Empty or null titles are written back into the album as "" before being set on the text
        // views.
        if(TextUtils.isEmpty(item.getHistoryAlbum().getTrackTitle())){
            item.getHistoryAlbum().setTrackTitle("");
        }
        helper.setText(R.id.tv_book_chapter,item.getHistoryAlbum().getTrackTitle());
        if(TextUtils.isEmpty(item.getHistoryAlbum().getAlbumTitle())){
            item.getHistoryAlbum().setAlbumTitle("");
        }
        helper.setText(R.id.tv_book_name,item.getHistoryAlbum().getAlbumTitle());
    }
}
