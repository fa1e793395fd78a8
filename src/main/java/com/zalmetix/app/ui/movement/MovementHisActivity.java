/*
 * Shows the sport history for one mode: initData reads the mode, sets the title and asks the
 * presenter for the user's records, which come back through selectUserSport. That callback sums
 * distance, time and pace, fills the summary texts and lists the records with a MovementHisAdapter
 * whose rows open a detail screen. The right view opens a chart for the same mode.
 */
package com.zalmetix.app.ui.movement;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartenix.bjgh.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zalmetix.app.data.PreManager;
import com.zalmetix.app.mobel.MovementHisBean;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.present.MovementHisPresent;
import com.zalmetix.app.util.TimeUtils;
import com.zalmetix.app.util.TypefaceUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class MovementHisActivity extends XActivity<MovementHisPresent> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_totalMileage)
    TextView tvTotalMileage;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_totalTime)
    TextView tvTotalTime;
    @BindView(R.id.tv_pace)
    TextView tvPace;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Mode from the intent; 0 and 1 pick the first two titles, any other value the third.
     */
    int sportMode;
    DecimalFormat format = new DecimalFormat("0.00");
    MovementHisAdapter adapter;
    List<MovementHisBean.MovementHis> hisList=new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.layout_movement_his;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        sportMode=getIntent().getIntExtra("sportMode",0);
        if (sportMode==0){
            tvTitle.setText("健走");
        }else if (sportMode==1){
            tvTitle.setText("跑步");
        }else {
            tvTitle.setText("骑行");
        }
        initTextStyle();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The presenter's mode is one-based, so mode 0 is sent as "1".
        getP().selectUserSport(PreManager.instance(context).getUserId(), "", "", (sportMode+1)+"");
    }
    private void initTextStyle() {
        TypefaceUtil typefaceUtil;
        typefaceUtil = new TypefaceUtil(context, "fonts/qkbfont.ttf");
        typefaceUtil.setTypeface(tvTotalMileage, true);
    }

    @Override
    public MovementHisPresent newP() {
        return new MovementHisPresent();
    }

    /**
     * Does nothing on failure, an unsuccessful bean or an empty list, leaving the summary views as
     * they were.
     */
    public void selectUserSport(boolean isSuccess, MovementHisBean bean, NetError error) {
        if (isSuccess && bean.isSuccess()&&CollectionUtils.isNotEmpty(bean.getData())) {
            hisList=bean.getData();
            int totalDistance=0;
            int totalTime=0;
            int totalPace=0;
            for (int i = 0; i < bean.getData().size(); i++) {
                // Each field is summed in its own try, so a bad value skips only that addend, not
                // the rest of the record.
                try {
                    totalDistance+=bean.getData().get(i).getMileage();
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    totalTime+=bean.getData().get(i).getTimeSpent();
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // Pace arrives as a string and is parsed then truncated, so "360.9" adds 360;
                    // an unparseable pace adds nothing.
                    totalPace+=(int)Double.parseDouble(bean.getData().get(i).getPace());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Distance is divided by 1000 and time by 3600, so totals of 5230 and 5400 show as
            // 5.23 and 1.50.
            tvTotalMileage.setText(format.format(totalDistance/1000.00));
            tvCount.setText(String.format("%d",bean.getData().size()));
            tvTotalTime.setText(format.format(totalTime/3600.00));
            // The list is non-empty here, so the divisor is at least 1; records whose pace failed
            // still count, so paces 360, 400 and one bad value average (760)/3 = 253.
            int paceAvg=totalPace/bean.getData().size();
            // Colons in the TimeUtils text become apostrophes and one more apostrophe is appended.
            tvPace.setText(TimeUtils.getTime(paceAvg).replace(":","'")+"'");
            adapter=new MovementHisAdapter(bean.getData());
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                    Bundle bundle=new Bundle();
                    // The record must be Serializable at runtime or this cast throws.
                    bundle.putSerializable("bean",(Serializable) bean.getData().get(i));
                    readyGo(MovementHisInfoActivity.class,bundle);
                }
            });
        }

    }


    @OnClick({R.id.iv_title_back, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_right:
                Bundle bundle=new Bundle();
                bundle.putInt("sportMode",sportMode);
                readyGo(MovementHisChartActivity.class,bundle);
                break;
        }
    }
}
