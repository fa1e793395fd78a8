/*
 * Shows the history of one sport mode over a chosen date range as summary totals and a line chart
 * of the steps in each record. The mode comes from the "sportMode" intent extra: 0 is walking, 1
 * is running, anything else is riding. initData sets the title, picks the current week as the
 * default range and calls selectData, which asks the presenter for the records. selectUserSport
 * receives the result, rebuilds the shared lists, totals, min and max, and then calls initChart to
 * draw them. The range tabs go through onViewClicked and selectedTimeMenu. These set timeIndex,
 * beginTime and endTime before each query, so the callback can put the right range captions under
 * the chart.
 */
package com.zalmetix.app.ui.movement;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gartenix.bjgh.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.zalmetix.app.data.PreManager;
import com.zalmetix.app.mobel.MovementHisBean;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.present.MovementChartPresent;
import com.zalmetix.app.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class MovementHisChartActivity extends XActivity<MovementChartPresent> {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_zdy)
    TextView tvZdy;
    @BindView(R.id.chart)
    LineChart lineChart;
    @BindView(R.id.tv_x_start)
    TextView tvXStart;
    @BindView(R.id.tv_y_start)
    TextView tvYStart;
    @BindView(R.id.rl_x)
    RelativeLayout rlX;

    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.tv_totalTime)
    TextView tvTotalTime;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_calories)
    TextView tvCalories;
    @BindView(R.id.tv_pace)
    TextView tvPace;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.tv_zdyTime)
    TextView tv_zdyTime;
    @BindView(R.id.tv_mode)
    TextView tv_mode;

    /**
     * Picked from the intent. It is sent to the server as sportMode+1, and mode 2 shows no step
     * unit in the chart marker.
     */
    int sportMode;
    /**
     * Summed per record. The code treats mileage as metres (it divides by 1000 to show kilometres)
     * and time as seconds (in the km/h formula).
     */
    int totalMileage;
    int totalTime;
    double totalCalories;

    List<MovementHisBean.MovementHis> hisList = new ArrayList<>();
    /**
     * Dates in yyyy-MM-dd form; selectData adds the times of day.
     */
    String beginTime = "",endTime = "";

    /**
     * The earliest and latest dates both date pickers allow, from 2000-01-01 00:00 up to the
     * current minute.
     */
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();
    /**
     * The current date and time, parsed once in initData to set up the calendars.
     */
    int year, month, day;
    int hours,mins;
    /**
     * yData holds the step count of each record. xData holds the x-axis labels, which are always
     * blanked. xDataTime holds each record's formatted time for the chart marker.
     */
    List<Float> yData = new ArrayList<>();
    List<String> xData = new ArrayList<>();
    List<String> xDataTime = new ArrayList<>();

    int count;
    double pace;
    /**
     * The range of yData. It is reset to 0 on every callback before use, and a max of 0 makes
     * initChart use a fixed 0..10000 axis.
     */
    private float min = 0f;
    private float max = 200;

    TimePickerView pvTime;
    /**
     * Remember the last picked start and end dates, so each picker reopens on them.
     */
    private Calendar beginTimeCalendar;
    private Calendar endTimeCalendar;
    /**
     * 0 week, 1 month, 2 year, 3 custom. Only the callback reads it, to choose the range captions.
     */
    private int timeIndex = 0;//选中的时间范围
    DecimalFormat format = new DecimalFormat("0.00");

    @Override
    public void initData(Bundle savedInstanceState) {
        // Any value other than 0 or 1 falls through to the riding title.
        sportMode = getIntent().getIntExtra("sportMode",0);
        if (sportMode == 0){
            tvTitle.setText("健走数据");
            tv_mode.setText("健走数据");
        }else if (sportMode == 1){
            tvTitle.setText("跑步数据");
            tv_mode.setText("跑步数据");
        }else {
            tvTitle.setText("骑行数据");
            tv_mode.setText("骑行数据");
        }

        // The default range is the current week, which matches timeIndex 0.
        beginTime = TimeUtils.getWeekStartTime();
        endTime = TimeUtils.getWeekEndTime();

        year = Integer.parseInt(TimeUtils.getNowTimeString("yyyy"));
        // "MM" is 1-based, so the Calendar calls below subtract 1 (April gives "04", so 4, so
        // Calendar month 3).
        month = Integer.parseInt(TimeUtils.getNowTimeString("MM"));
        day = Integer.parseInt(TimeUtils.getNowTimeString("dd"));
        hours = Integer.parseInt(TimeUtils.getNowTimeString("HH"));
        mins = Integer.parseInt(TimeUtils.getNowTimeString("mm"));

        startDate.set(2000, 0, 1, 0, 0);
        endDate.set(year, month -1, day, hours, mins);

        // Both picker calendars start at now until the user picks a date.
        beginTimeCalendar = Calendar.getInstance();
        beginTimeCalendar.set(year, month -1, day, hours, mins);
        endTimeCalendar = Calendar.getInstance();
        endTimeCalendar.set(year, month -1, day, hours, mins);

        selectData();

    }

    private void selectData() {
        // Widens the dates to whole days by adding 00:00:00 to the start and 23:59:59 to the end.
        // Mode 0 (walking) is sent as "1".
        getP().selectUserSport(PreManager.instance(context).getUserId(),beginTime+" 00:00:00",endTime+" 23:59:59",""+(sportMode+1));
    }

    /**
     * Presenter callback. Lists and totals are cleared first so that a new range does not add to
     * the last one. count, min and max are reset as well.
     */
    public void selectUserSport(boolean isSuccess, MovementHisBean movementHisBean, NetError error) {
        // All accumulated state must be cleared here, because each query replaces the previous
        // chart rather than adding to it.
        yData.clear();
        xData.clear();
        xDataTime.clear();

        totalMileage = 0;
        totalTime = 0;
        totalCalories = 0;
        pace = 0;
        count = 0;
        min = 0f;
        max = 0f;

        // A failed call, an unsuccessful bean or empty data all reset the stat texts to zero and
        // plot a single 0 value.
        if (isSuccess && movementHisBean.isSuccess() && CollectionUtils.isNotEmpty(movementHisBean.getData())){
            // Only reached with a non-empty list, so the pace division below never divides by
            // zero.
            count = movementHisBean.getData().size();
            for (int i = 0; i < movementHisBean.getData().size(); i++) {
                totalMileage += movementHisBean.getData().get(i).getMileage();

                totalTime += movementHisBean.getData().get(i).getTimeSpent();

                // Calories arrive as strings and are parsed before summing.
                totalCalories += Double.parseDouble(movementHisBean.getData().get(i).getCalories());

                // Each pace is truncated to a whole number before summing. A record whose pace
                // does not parse adds nothing but still counts in the divisor.
                try {
                    double d = Double.parseDouble(movementHisBean.getData().get(i).getPace());
                    pace += (int)d;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // For example, 2500 metres shows as "2.50公里".
            tvMileage.setText(format.format(totalMileage/1000.0)+"公里");
            tvTotalTime.setText(TimeUtils.getTime(totalTime));
            tvCount.setText(count+"次");
            tvCalories.setText(format.format(totalCalories)+"千卡");

            // Average speed in km/h. For example, 5000 m over 1800 s gives (3600/1800)*5 = 10.00.
            // A total time of 0 shows 0 instead of dividing by zero.
            double d = totalTime == 0 ? 0 : (3600d/totalTime)*(totalMileage/1000.0);
            tvSpeed.setText(format.format(d)+"/小时");
            //平均配速
            pace = pace / movementHisBean.getData().size();
            // Colons in the formatted average pace become apostrophes, and one more apostrophe is
            // appended.
            tvPace.setText(TimeUtils.getTime((int)pace).replace(":","'")+"'");

            try {
                for (int i = 0; i < movementHisBean.getData().size(); i++) {
                    // The axis uses each record's end time. This local shadows the beginTime field
                    // only inside the loop, so setText(beginTime) further down still reads the
                    // selected range start.
                    long beginTime = movementHisBean.getData().get(i).getEndTime();
                    xData.add(TimeUtils.millis2String(beginTime,"MM-dd HH:mm"));
                    xDataTime.add(TimeUtils.millis2String(beginTime,"MM-dd HH:mm"));

                    yData.add(Float.parseFloat(movementHisBean.getData().get(i).getSteps()+""));
                }
                // yData and xDataTime are reversed together so that index i in both refers to the
                // same record. xData is not reversed, but it is blanked below anyway.
                Collections.reverse(yData);
                Collections.reverse(xDataTime);

                // Every branch replaces the labels with the same number of empty strings, so the
                // index formatter still has one entry per point. The range endpoints are shown
                // under the chart instead: the current year, the current month, the custom dates,
                // or the current week.
                if(timeIndex==2){
                    int size=xData.size();
                    xData.clear();
                    for(int i=0;i<size;i++){
                        xData.add("");
                    }
                    rlX.setVisibility(View.VISIBLE);
                    tvXStart.setText(TimeUtils.date2String(TimeUtils.getCurrYearFirst(),"yyyy-MM-dd"));
                    tvYStart.setText(TimeUtils.date2String(TimeUtils.getCurrYearLast(),"yyyy-MM-dd"));
                }else if(timeIndex==1){
                    int size=xData.size();
                    xData.clear();
                    for(int i=0;i<size;i++){
                        xData.add("");
                    }
                    rlX.setVisibility(View.VISIBLE);
                    tvXStart.setText(TimeUtils.date2String(TimeUtils.getCurrMonthFirst(),"yyyy-MM-dd"));
                    tvYStart.setText(TimeUtils.date2String(TimeUtils.getCurrMonthLast(),"yyyy-MM-dd"));
                } else  if(timeIndex==3){
                    int size=xData.size();
                    xData.clear();
                    for(int i=0;i<size;i++){
                        xData.add("");
                    }
                    rlX.setVisibility(View.VISIBLE);
                    tvXStart.setText(beginTime);
                    tvYStart.setText(endTime);
                }else{
                    int size=xData.size();
                    xData.clear();
                    for(int i=0;i<size;i++){
                        xData.add("");
                    }
                    rlX.setVisibility(View.VISIBLE);
                    tvXStart.setText(TimeUtils.getWeekStartTime());
                    tvYStart.setText(TimeUtils.getWeekEndTime());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Zero points get a single 0, and min and max stay 0, which selects the fixed axis.
            if (yData.size() == 0){
                yData.add(0f);
            }else {
                max = Collections.max(yData);
                min = Collections.min(yData);
            }
        }else {
            tvMileage.setText(format.format(0)+"公里");
            tvTotalTime.setText(TimeUtils.getTime(0));
            tvCount.setText(count+"次");
            tvCalories.setText(format.format(0)+"千卡");
            tvSpeed.setText(format.format(0)+"/小时");
            tvPace.setText(TimeUtils.getTime(0).replace(":","'")+"'");
            // This 0 is dropped by initChart, because zero values are never plotted, so no line
            // appears.
            yData.add(0f);
        }
        initChart();
    }

    @Override
    public MovementChartPresent newP() {
        return new MovementChartPresent();
    }

    /**
     * The week, month and year tabs clear the custom range label. The custom tab keeps it until
     * both of its dates are picked again.
     */
    @OnClick({R.id.iv_title_back, R.id.tv_week, R.id.tv_month, R.id.tv_year, R.id.tv_zdy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_week:
                timeIndex = 0;
                tv_zdyTime.setText("");
                selectedTimeMenu(0);
                break;
            case R.id.tv_month:
                timeIndex = 1;
                tv_zdyTime.setText("");
                selectedTimeMenu(1);
                break;
            case R.id.tv_year:
                timeIndex = 2;
                tv_zdyTime.setText("");
                selectedTimeMenu(2);
                break;
            case R.id.tv_zdy: //自定义时间
                // timeIndex is set before the pickers open, so the custom tab is marked at once
                // even though no query runs until the end date is confirmed.
                timeIndex = 3;
                selectedTimeMenu(3);
                break;
            default:
                break;
        }
    }

    private void selectedTimeMenu(int position) {
        if (position == 0) {
            beginTime =  TimeUtils.getWeekStartTime();
            endTime = TimeUtils.getWeekEndTime();
            selectData();
        } else if (position == 1) {
            // The month and year ranges end today, not at the end of the period.
            beginTime =  TimeUtils.date2String(TimeUtils.getTimesMonthmorning(), "yyyy-MM-dd");
            endTime = TimeUtils.getNowTimeString("yyyy-MM-dd");
            selectData();
        } else if (position == 2) {
            beginTime = TimeUtils.getNowTimeString("yyyy") + "-01-01";
            endTime = TimeUtils.getNowTimeString("yyyy-MM-dd");
            selectData();
        } else {//自定义时间
            // Two pickers are chained. Confirming the start date builds and shows the end-date
            // picker, and only confirming the end date runs the query. Both show only year, month
            // and day, within startDate..endDate.
            pvTime = new TimePickerBuilder(context, (date, v) -> {//选中事件回调

                beginTimeCalendar.setTime(date);

                beginTime = TimeUtils.date2String(beginTimeCalendar.getTime(), "yyyy-MM-dd");

                pvTime = new TimePickerBuilder(context, (date1, v1) -> {
                    endTimeCalendar.setTime(date1);
                    endTime = TimeUtils.date2String(endTimeCalendar.getTime(), "yyyy-MM-dd");
                    tv_zdyTime.setText(beginTime+" 至 "+endTime);
                    selectData();
                })
                        .setRangDate(startDate, endDate)//起始终止年月日设定
                        .setDate(endTimeCalendar)
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setLabel("年", "月", "日", "", "", "")
                        .build();
                pvTime.setDate(endTimeCalendar);
                pvTime.setTitleText("结束时间");
                pvTime.show();
            })
                    .setRangDate(startDate, endDate)//起始终止年月日设定
                    .setDate(beginTimeCalendar)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "", "", "")
                    .build();
            pvTime.setDate(beginTimeCalendar);
            pvTime.setTitleText("开始时间");
            pvTime.show();
        }

        // Styles the tabs right away, even for custom before any date is picked. The selected tab
        // gets the highlight drawable and white text; the others get no background (0) and gray
        // text.
        tvWeek.setBackgroundResource(position == 0 ? R.drawable.view_menu_background_selected : 0);
        tvMonth.setBackgroundResource(position == 1 ? R.drawable.view_menu_background_selected : 0);
        tvYear.setBackgroundResource(position == 2 ? R.drawable.view_menu_background_selected : 0);
        tvZdy.setBackgroundResource(position == 3 ? R.drawable.view_menu_background_selected : 0);

        tvWeek.setTextColor(position == 0 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.text_light_dark_gray));
        tvMonth.setTextColor(position == 1 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.text_light_dark_gray));
        tvYear.setTextColor(position == 2 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.text_light_dark_gray));
        tvZdy.setTextColor(position == 3 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.text_light_dark_gray));
    }


    private void initChart() {
        lineChart.setDrawBorders(false);

        // Zero values are skipped, so the line joins their neighbours. Each entry keeps its list
        // index as x, so points stay aligned with the xData labels and the marker's xDataTime.
        List<Entry> chartValSDList = new ArrayList<>();
        for (int i = 0; i < yData.size(); i++) {
            if (yData.get(i) != 0){
                chartValSDList.add(new Entry(i, yData.get(i)));
            }
        }

        LineDataSet lineDataSet = new LineDataSet(chartValSDList, "");
        lineDataSet.setColor(Color.parseColor("#568FFF"));

        lineDataSet.setCircleColor(Color.parseColor("#568FFF"));
        lineDataSet.setLineWidth(2.8f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);

        LineData data = new LineData(dataSets);

        lineChart.setNoDataText("暂无数据");
        data.setDrawValues(false);

        //x轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1);
        xAxis.setDrawLabels(true);
        // Both follow the record count. For example, with 5 records the axis ends at 5 and the
        // points sit at 0..4.
        xAxis.setLabelCount(xData.size(),false);
        xAxis.setAxisMaximum(xData.size());
        xAxis.setAxisLineColor(Color.parseColor("#FAFAFA"));
        xAxis.setDrawGridLines(true);
        xAxis.setLabelRotationAngle(70);
        xAxis.setAvoidFirstLastClipping(true);
        // Maps each x index to its xData string. Those strings are all empty, so no labels are
        // drawn under the points.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xData));

        //y轴
        YAxis yAxisLeft = lineChart.getAxisLeft();
        YAxis yAxisRight = lineChart.getAxisRight();
        yAxisRight.setEnabled(false);
        yAxisLeft.enableGridDashedLine(10f, 10f, 0f);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.setAxisLineColor(Color.parseColor("#FAFAFA"));
        yAxisLeft.setGranularity(1);

        // max is 0 only when nothing non-zero was loaded. Otherwise 10 is added on each side (min
        // 1200 and max 8000 give 1190..8010). min comes from yData with zeros included, so one
        // zero-step record makes the lower bound -10.
        if (max == 0){
            yAxisLeft.setAxisMinimum(0);
            yAxisLeft.setAxisMaximum(10000);
        }else {
            yAxisLeft.setAxisMinimum(min-10);
            yAxisLeft.setAxisMaximum(max+10);
        }

        yAxisLeft.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates the axis values to whole numbers.
                return String.valueOf((int)value);
            }
        });
        LineChartMarkView mv ;
        // The marker is given xDataTime and a unit string: empty for riding, "步" for the other
        // modes.
        if (sportMode == 2){
            mv = new LineChartMarkView(context,xAxis.getValueFormatter(),xDataTime,"");
        }else {
            mv = new LineChartMarkView(context,xAxis.getValueFormatter(),xDataTime,"步");
        }

        mv.setChartView(lineChart);
        lineChart.setMarker(mv);
        lineChart.getLegend().setEnabled(false);
        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);
        lineChart.animateX(2500, Easing.EaseInOutQuart);
        // invalidate after setData forces a redraw with the new data set.
        lineChart.setData(data);
        lineChart.invalidate();


    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_movement_his_cht;
    }
}
