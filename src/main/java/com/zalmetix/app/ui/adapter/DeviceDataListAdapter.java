/*
 * Lists goods as rows with a picture, a name, an HTML description and a price, all taken from the
 * first entry of each item's commodityList2. When that list is null or empty, the three text views
 * are cleared so recycled rows keep no old text.
 */
package com.zalmetix.app.ui.adapter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.bjgh.R;
import com.zalmetix.app.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmetix.app.imageloader.ILFactory;
import com.zalmetix.app.mobel.GoodsBean;

import java.util.List;

public class DeviceDataListAdapter extends BaseQuickAdapter<GoodsBean.Goods, BaseViewHolder> {


    public DeviceDataListAdapter(@Nullable List<GoodsBean.Goods> data) {
        super(R.layout.item_device_data, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean.Goods item) {
        ImageView iv = helper.getView(R.id.iv_pic);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvData = helper.getView(R.id.tv_data);
        // Only the first comma-separated entry of picList is loaded; when picList is empty the
        // image view is left as it is.
        if (!StringUtils.isEmpty(item.getPicList())) {
            String PicList[] = item.getPicList().split(",");
            ILFactory.getLoader().loadNet(iv, "https://www.sample-health.example"+PicList[0], null);
        }
        if (item.getCommodityList2() != null && item.getCommodityList2().size()>0) {
            tvName.setText(item.getCommodityList2().get(0).getTitle());
            tvContent.setText(Html.fromHtml(item.getCommodityList2().get(0).getRemarks()));
            // The price is shown with a yuan sign in front, for example a current price of 99
            // shows as "￥99".
            tvData.setText("￥"+item.getCommodityList2().get(0).getCurrentPrice());
        } else {
            tvName.setText("");
            tvContent.setText("");
            tvData.setText("");
        }
    }
}
