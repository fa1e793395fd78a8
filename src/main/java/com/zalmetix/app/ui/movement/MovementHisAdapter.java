/*
 * Renders one row per sport record, showing its start date and time, its distance in kilometres,
 * its pace and its time spent.
 */
package com.zalmetix.app.ui.movement;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.gartenix.bjgh.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalmetix.app.mobel.MovementHisBean;
import com.zalmetix.app.util.StringUtils;
import com.zalmetix.app.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MovementHisAdapter extends BaseQuickAdapter<MovementHisBean.MovementHis, BaseViewHolder> {
    public MovementHisAdapter(@Nullable List<MovementHisBean.MovementHis> data) {
        super(R.layout.item_movement_his,data);
    }
    DecimalFormat format=new DecimalFormat("0.00");
    @Override
    protected void convert(BaseViewHolder helper, MovementHisBean.MovementHis item) {
        // The same start time is formatted twice, once as the date and once as the clock time.
        helper.setText(R.id.tv_date, TimeUtils.millis2String(item.getBeginTime(),"yyyy-MM-dd"));
        helper.setText(R.id.tv_time, TimeUtils.millis2String(item.getBeginTime(),"HH:mm:ss"));
        // Mileage is divided by 1000, so 5230 shows as 5.23.
        helper.setText(R.id.tv_mileage, format.format(item.getMileage()/1000.00));
        // A row with an empty pace gets an explicit blank, since a recycled row would otherwise
        // keep the previous record's pace.
        if (!StringUtils.isEmpty(item.getPace())){
            helper.setText(R.id.tv_timeCostMin,
                    TimeUtils.getTime((int)Double.parseDouble(item.getPace())).replace(":","'")+"'");
        } else {
            helper.setText(R.id.tv_timeCostMin, "");
        }
        ((TextView)helper.getView(R.id.tv_timeCost)).setText(TimeUtils.getTime(item.getTimeSpent()));
    }
}
