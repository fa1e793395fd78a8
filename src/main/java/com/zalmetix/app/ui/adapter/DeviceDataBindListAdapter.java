/*
 * Shows one bindable device per row: a picture, name, description, a bound or unbound status and
 * an unbind button. Row taps and unbind taps are not handled here. Each is posted on the default
 * EventBus as an ItemClickEvent or UnBindDeviceEvent carrying only the row's adapter position, so
 * the listening screen must map that position back to its own item list.
 */
package com.zalmetix.app.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.event.ItemClickEvent;
import com.zalmetix.app.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmetix.app.event.UnBindDeviceEvent;
import com.zalmetix.app.imageloader.ILFactory;
import com.zalmetix.app.mobel.GoodsBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceDataBindListAdapter extends BaseQuickAdapter<GoodsBean.Goods, BaseViewHolder> {

    /**
     * Used only to resolve the green and red status text colors.
     */
    Context context;

    public DeviceDataBindListAdapter(Context context,@Nullable List<GoodsBean.Goods> data) {
        super(R.layout.item_device_data_bind, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsBean.Goods item) {
        ImageView iv = helper.getView(R.id.iv_pic);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvData = helper.getView(R.id.tv_data);
        Button btnUnBind = helper.getView(R.id.btn_unBind);
        RelativeLayout rlItem = helper.getView(R.id.rl_item);
        // The position is read when the click happens, not when the row is bound, so it follows
        // rows that have shifted since binding; RecyclerView returns -1 (NO_POSITION) for a row
        // that is being removed.
        rlItem.setOnClickListener(v -> EventBus.getDefault().post(new ItemClickEvent(helper.getAdapterPosition())));
        btnUnBind.setOnClickListener(v -> {
            EventBus.getDefault().post(new UnBindDeviceEvent(helper.getAdapterPosition()));
        });
        // picList is a comma-separated list and only its first entry is loaded, appended to a
        // fixed base address; for "a.jpg,b.jpg" only "a.jpg" is requested.
        if (!StringUtils.isEmpty(item.getPicList())) {
            String PicList[] = item.getPicList().split(",");
            ILFactory.getLoader().loadNet(iv, "https://www.sample-health.example"+PicList[0], null);
        }
        // Name and description come from the first entry of commodityList2. When that list is null
        // or empty, these two views are cleared.
        if (item.getCommodityList2() != null && item.getCommodityList2().size()>0) {
            tvName.setText(item.getCommodityList2().get(0).getTitle());
            // Remarks are treated as HTML, so tags in them are rendered rather than shown as text.
            tvContent.setText(Html.fromHtml(item.getCommodityList2().get(0).getRemarks()));
        } else {
            tvName.setText("");
            tvContent.setText("");
        }
        // item.getTitle() must be non-null on this path, because the indexOf calls below run on
        // it; the unbind button appears only for bound items whose title equals the first name or
        // contains one of the other two.
        if(item.isBind()){
            tvData.setText("已绑定");
            if(StringUtils.equals("脉搏波远程智能血压计",item.getTitle())||
                    item.getTitle().indexOf("血糖尿酸测试仪EA-12")!=-1||
                    item.getTitle().indexOf("卡迪克干式生化分析")!=-1){
                btnUnBind.setVisibility(View.VISIBLE);
            }else{
                btnUnBind.setVisibility(View.GONE);
            }
            tvData.setTextColor(context.getResources().getColor(R.color.colorTxtGreen));
        }else{
            tvData.setText("未绑定");
            tvData.setTextColor(context.getResources().getColor(R.color.colorTxtRed));
            btnUnBind.setVisibility(View.GONE);
        }

        // This runs after the bind block and overrides it, so the status text is hidden for titles
        // containing any of the three substrings whether or not the item is bound.
        if(item.getTitle().indexOf("心率体脂秤")==-1
                && item.getTitle().indexOf("BOE智能体脂秤")==-1
                && item.getTitle().indexOf("血糖尿酸总胆固醇")==-1){
            tvData.setVisibility(View.VISIBLE);
        }else{
            tvData.setVisibility(View.GONE);
        }
    }

}
