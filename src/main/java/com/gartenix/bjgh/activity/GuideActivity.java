/*
 * Runs a swipeable intro of three full-screen images and then opens WebMainActivity. initView
 * looks up the pager and the start button. initEvents builds the click and page-change handlers.
 * initData wraps each drawable in a Fresco view, hands the list to the adapter and attaches the
 * page listener. Each page change sets which dot is shown and whether the start button is shown.
 * The start button ends the guide, stores a preference flag and closes this screen.
 */
package com.gartenix.bjgh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.base.BaseActivity;
import com.gartenix.bjgh.utils.PrefUtils;
import com.gartenix.bjgh.utils.fresco.FrescoUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：  使用Fresco显示本地图片
 */

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    //导航界面的ViewPager控制器
    private ViewPager guidePager;
    //开始按钮
    private TextView mTxtStartLogin;
    //导航界面的PagerAdapter
    private pagerAdapter pager;
    //装页面（图片）的容器
    private List<View> viewList;
    //图片的ID
    private int[] imageID;
    //存放三张图片
    private View view1, view2, view3;
    //第四章图片
    private View mViewGuideFour;
    //小圆点
    @BindView(R.id.first_dot)
    LinearLayout mFirstDot;
    @BindView(R.id.second_dot)
    LinearLayout mSecondDot;
    @BindView(R.id.third_dot)
    LinearLayout mThirdDot;
    //根布局
    @BindView(R.id.layout_parent)
    RelativeLayout mLayoutParent;

    /**
     * Created in initEvents; initData attaches whatever this field holds at that point to the
     * pager.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Array order is page order, and the length sets the page count, three here, which the
        // position checks in onPageSelected rely on.
        imageID = new int[]{R.drawable.ic_guide_first, R.drawable.ic_guide_second,
                R.drawable.ic_guide_third};
        //将三张图片加到容器里
        viewList = new ArrayList<>();
        ViewGroup.LayoutParams params = new ViewGroup
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        //添加图片
        for (int i = 0; i < imageID.length; i++) {
            // One SimpleDraweeView is made in code for each image. CENTER_CROP fills the page and
            // trims any overflow rather than leaving bars.
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mContext);
            GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            // Loads the local drawable into the view, passing the x750 and y1334 dimension sizes
            // in pixels along with the resource id.
            FrescoUtils.toSmallImageResource(simpleDraweeView, imageID[i], mContext
                    .getResources().getDimensionPixelSize(R.dimen.x750), mContext
                    .getResources().getDimensionPixelSize(R.dimen.y1334));
            viewList.add(simpleDraweeView);
        }
        // Needs guidePager, which initView sets, so initView must have run before this method.
        pager = new pagerAdapter();
        guidePager.setAdapter(pager);
        guidePager.setOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        guidePager = (ViewPager) findViewById(R.id.guide_viewpager);
        mTxtStartLogin = (TextView) findViewById(R.id.txt_start);
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
        mTxtStartLogin.setOnClickListener(this);
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the last of the three pages and the only one that shows the start
                // button. For example, swiping to index 1 falls through to the else branch, which
                // shows only the second dot and hides the button.
                if (position == 2) {
                    mTxtStartLogin.setVisibility(View.VISIBLE);
                    mFirstDot.setVisibility(View.GONE);
                    mSecondDot.setVisibility(View.GONE);
                    mThirdDot.setVisibility(View.VISIBLE);
                } else if (position == 0) {
                    mFirstDot.setVisibility(View.VISIBLE);
                    mSecondDot.setVisibility(View.GONE);
                    mThirdDot.setVisibility(View.GONE);
                    mTxtStartLogin.setVisibility(View.GONE);
                } else {
                    mFirstDot.setVisibility(View.GONE);
                    mSecondDot.setVisibility(View.VISIBLE);
                    mThirdDot.setVisibility(View.GONE);
                    mTxtStartLogin.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }


    @Override
    public int getContentView() {
        return R.layout.guide_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_start:
                startActivity(new Intent(mContext, WebMainActivity.class));
                // Stores false under the isGuide key. finish removes the guide, so Back from the
                // next screen does not return here.
                PrefUtils.putBoolean(mContext, "isGuide", false);
                finish();
                break;
            default:
                break;
        }
    }

    //导航界面的pagerAdapter
    class pagerAdapter extends PagerAdapter {

        /**
         * The page count follows viewList, so adding an id to imageID adds a page.
         */
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the same instance stays in viewList and is added again when
            // its page comes back.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key, which is why isViewFromObject can compare
            // by identity.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
