/*
 * Binds each Track to a chapter row showing its title, update date, duration and play count. The
 * date, duration and count are formatted by TimeUtils and ToolUtil.toChangeWan.
 */
package com.gartenix.bjgh.adapter.book;

import android.text.TextUtils;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.utils.TimeUtils;
import com.gartenix.bjgh.utils.ToolUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class BookChapterListAdapter extends BaseQuickAdapter<Track,BaseViewHolder> {
    public BookChapterListAdapter(int id, List<Track> data) {
        super(id,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Track item) {
        // A null or empty title is written back into the Track as "" before it is shown.
        if(TextUtils.isEmpty(item.getTrackTitle())){
            item.setTrackTitle("");
        }
        helper.setText(R.id.tv_chapter_name,item.getTrackTitle());
        // getUpdatedAt() is formatted using the DATE_FORMAT_DATE pattern from TimeUtils.
        helper.setText(R.id.tv_date, TimeUtils.getTimeString(item.getUpdatedAt(),TimeUtils.DATE_FORMAT_DATE));
        helper.setText(R.id.tv_play_duration,TimeUtils.formatTime(item.getDuration()));
        helper.setText(R.id.tv_play_count,ToolUtil.toChangeWan(item.getPlayCount()));
    }
}
