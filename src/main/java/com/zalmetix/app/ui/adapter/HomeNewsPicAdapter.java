/*
 * Shows news items as rows with a title, a subtitle and a picture loaded from the item's image
 * path under a fixed base address.
 */
package com.zalmetix.app.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.gartenix.bjgh.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmetix.app.imageloader.ILFactory;
import com.zalmetix.app.imageloader.ILoader;
import com.zalmetix.app.mobel.SelectNewsBean;

import java.util.List;

public class HomeNewsPicAdapter extends BaseQuickAdapter<SelectNewsBean.SelectNew, BaseViewHolder> {

    public HomeNewsPicAdapter(@Nullable List<SelectNewsBean.SelectNew> data) {
        super(R.layout.item_news_video_more, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectNewsBean.SelectNew item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getSubtitle());
        ImageView iv = helper.getView(R.id.iv_pic);
        // The image path is appended without an empty check, and FIT_XY stretches the picture to
        // fill the view whatever its aspect ratio.
        ILFactory.getLoader().loadNet(iv, "https://www.sample-health.example"+ item.getImageUrl(), ILoader.Options.defaultOptions().scaleType(ImageView.ScaleType.FIT_XY));
    }

}
