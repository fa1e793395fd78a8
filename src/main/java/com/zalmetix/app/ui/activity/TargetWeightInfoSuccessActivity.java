/*
 * Shows the outcome of a finished weight target taken from the serialized "bean" extra. It shows
 * start and end dates, a loss or gain chart with its range, a value from getEndPrice, and the
 * average daily change. The direction depends on how the latest result compares with the target.
 * The daily average divides the total change by the bean's day count, or by the day gap up to the
 * end time. The create button opens the web page for setting a new target for oftenPersonId, and
 * closes this screen.
 */
package com.zalmetix.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.view.TitleBar;
import com.zalmetix.app.mobel.UserWeightTargetBean;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.util.StringUtils;
import com.zalmetix.app.util.TimeUtils;

import java.text.DecimalFormat;

public class TargetWeightInfoSuccessActivity extends XActivity {


    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    @BindView(R.id.tv_endTime)
    TextView tvEndTime;
    @BindView(R.id.tv_maxData)
    TextView tvMaxData;
    @BindView(R.id.tv_minData)
    TextView tvMinData;
    @BindView(R.id.tv_kd)
    TextView tvKd;
    @BindView(R.id.tv_resultContent)
    TextView tvResultContent;
    @BindView(R.id.btn_create)
    Button btnCreate;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.iv_chart)
    ImageView iv_chart;

    UserWeightTargetBean.UserWeightTarget bean;
    /**
     * Two decimals, for example 0.333 gives "0.33" and 0.2 gives "0.20".
     */
    DecimalFormat format = new DecimalFormat("0.00");
    private String oftenPersonId;

    @Override
    public int getLayoutId() {
        return R.layout.layout_target_weight_info_success;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The bean is read without a null check, so the screen needs this extra.
        bean = (UserWeightTargetBean.UserWeightTarget) getIntent().getSerializableExtra("bean");
        oftenPersonId = getIntent().getStringExtra("oftenPersonId");
        mTitleBar.setNavigationOnClickListener(v -> finish());
        btnCreate.setText("开始新目标");
        tvClose.setVisibility(View.VISIBLE);
        tvStartTime.setText(TimeUtils.millis2String(bean.getDotime(), "MM-dd"));
        if (bean.getEndTime() != null) {
            // The end time arrives as a string of epoch milliseconds. Without it, the end date
            // text keeps its layout default.
            tvEndTime.setText(TimeUtils.millis2String(Long.parseLong(bean.getEndTime()), "MM-dd"));
        }

        String rt ="";
        double rd = 0;
        // Compares the latest result with the target: below means loss, above means gain. When
        // equal, the start result against the target decides; if that is equal too, rt stays
        // empty, rd stays 0, and the chart and range texts keep their layout defaults.
        if (Double.parseDouble(bean.getNewResult()) < bean.getTargetResult()
                || (Double.parseDouble(bean.getNewResult()) == bean.getTargetResult()
                && Double.parseDouble(bean.getResult()) > bean.getTargetResult())) {
            rt = "减重";
            // Loss is start minus latest. For example, a start of 70 and a latest of 68 gives 2.
            rd =Double.parseDouble(bean.getResult()) - Double.parseDouble(bean.getNewResult());
            iv_chart.setImageResource(R.mipmap.icon_weight_chart);
            // For a loss, the start result is the top of the range and the target is the bottom.
            tvMaxData.setText(""+bean.getResult());
            tvMinData.setText(""+bean.getTargetResult());
        } else if (Double.parseDouble(bean.getNewResult()) > bean.getTargetResult()
                || (Double.parseDouble(bean.getNewResult()) == bean.getTargetResult()
                && Double.parseDouble(bean.getResult()) < bean.getTargetResult())) {
            rt = "增重";
            // Gain is latest minus start. For example, a start of 50 and a latest of 53 gives 3.
            rd =Double.parseDouble(bean.getNewResult()) - Double.parseDouble(bean.getResult());
            iv_chart.setImageResource(R.mipmap.img_weight_line_up);
            tvMinData.setText(""+bean.getResult());
            tvMaxData.setText(""+bean.getTargetResult());
        }

        tvKd.setText(""+bean.getEndPrice());
        if (StringUtils.isEmpty(bean.getEndTime())) {
            // Used only when there is no end time. A zero day count makes this double division
            // give Infinity or NaN rather than throw.
            double resultD = rd / bean.getDayNum();
            tvResultContent.setText("历时" + bean.getDayNum() + "天，平均日" +rt +""+format.format(resultD)+"公斤");

        } else {
            long dayNum = Long.parseLong(bean.getEndTime());
            // Whole days between the start and end dates (yyyy-MM-dd). A result of zero or less is
            // raised to 1, so a same-day target divides by 1. For example, 2 kg over 10 days
            // prints "0.20".
            long dateSecond = TimeUtils.dateDiffDay(TimeUtils.millis2String(bean.getDotime()),TimeUtils.millis2String(dayNum),"yyyy-MM-dd");
            if(dateSecond<=0){
                dateSecond=1;
            }
            double resultD = rd / dateSecond;

            tvResultContent.setText("历时" + dateSecond + "天，平均日" +rt+""+format.format(resultD) + "公斤");

        }
    }

    @OnClick({R.id.btn_create, R.id.tv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_create:
                Bundle bundle = new Bundle();
                // The current person id is passed as cyid, so the new target page opens for the
                // same person.
                bundle.putString("url", "http://www.health.example/#/setWeightTarget?cyid=" + oftenPersonId);
                readyGo(WebQKBActivity.class, bundle);
                // Closing here means returning from the web page does not show this summary again.
                finish();
                break;
            case R.id.tv_close:
                finish();
                break;
        }
    }

    @Override
    public Object newP() {
        return null;
    }
}
