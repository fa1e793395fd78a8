/*
 * Lists chapter Tracks inside the player and marks the row whose Track equals the player's current
 * sound, so the playing chapter stands out. The XmPlayerManager singleton is fetched from mContext
 * on each bind and asked for the current sound.
 */
package com.gartenix.bjgh.adapter.book;

import android.text.TextUtils;

import com.gartenix.bjgh.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.List;

public class BookPlayChapterListAdapter extends BaseQuickAdapter<Track, BaseViewHolder> {
    private XmPlayerManager mPlayerManager;
    public BookPlayChapterListAdapter(XmPlayerManager playerManager,int id, List<Track> data) {
        super(id, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, Track item) {
        // The instance is fetched inside convert because mContext belongs to the base adapter and
        // is used here on every bind.
        mPlayerManager = XmPlayerManager.getInstance(mContext);
        if(TextUtils.isEmpty(item.getTrackTitle())){
            item.setTrackTitle("");
        }
        helper.setText(R.id.tv_chapter_name,item.getTrackTitle());
        // The comparison uses Track.equals. The else branch clears a highlight a recycled row may
        // still carry from the chapter that was playing.
        if(item.equals(mPlayerManager.getCurrSound())){
            helper.getView(R.id.tv_chapter_name).setSelected(true);
        }else {
            helper.getView(R.id.tv_chapter_name).setSelected(false);
        }
    }
}
