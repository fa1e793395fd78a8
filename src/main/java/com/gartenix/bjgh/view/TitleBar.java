/*
 * A Toolbar that shows a back icon, a fixed minimum height and a background colour, and holds a
 * centred title TextView plus optional left, right and centre child views. Each slot is marked by
 * a string tag: setLiftView, setCenterView and setRightView first remove any child carrying that
 * slot's tag, then add the new view with the matching gravity. The constructor builds the title
 * TextView and puts it in the centre slot, and setTitleText and setTitleColor change that
 * TextView. setRightText and setRightImageView create the right view, keep it in mDefaultRightView
 * and forward its clicks to the OnRightClick given to setRightClick.
 */
package com.gartenix.bjgh.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.bjgh.R;

/**
 * Toolbar自定义视图
 *
 */

public class TitleBar extends Toolbar {

    /**
     * These tag values mark which slot a child fills. Each setter looks up and removes the old
     * child by its tag before adding the new one, so these setters leave at most one tagged view
     * per slot.
     */
    private static final String TAG_LEFT = "1";
    private static final String TAG_CENTER = "2";
    private static final String TAG_RIGHT = "3";
    private static final String TAG_BOTTOM = "4";

    private Context mContext;
    /**
     * This is the centre title view created in the constructor, and every title setter writes to
     * it.
     */
    private TextView mDefultTextView;
    /**
     * This holds the view made last by setRightText or setRightImageView and is null until one of
     * them runs. Calling setRightView directly does not update it.
     */
    private View mDefaultRightView;
    private TitleBar.OnRightClick onRightClick;


    public interface OnRightClick {
        void onItemClick(View view);
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mContext must be assigned before initTitleText, which reads it for the text colour.
     * setTitle("") keeps the Toolbar's own title empty, so only the centred TextView shows text.
     */
    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initTitleText();
        setTitle("");
        setNavigationIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_back));
        setPopupTheme(R.style.Theme_AppCompat_Light);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.app_title_bar_high));
        setBackgroundColor(ContextCompat.getColor(context, R.color.app_title_bg_color));
    }

    /**
     * 设置左边视图
     *
     * @param view
     */
    private void setLiftView(View view) {
        View oldView = findViewWithTag(TAG_LEFT);
        if (oldView != null) {
            removeView(oldView);
        }
        // The view's existing layout params are copied into Toolbar params, so the view must
        // already carry params before it is passed in.
        TitleBar.LayoutParams params = new TitleBar.LayoutParams(view.getLayoutParams());
        params.gravity = Gravity.START;
        view.setLayoutParams(params);
        view.setTag(TAG_LEFT);
        addView(view);
    }

    /**
     * 设置右边视图
     *
     * @param view
     */
    public void setRightView(View view) {
        View oldView = findViewWithTag(TAG_RIGHT);
        if (oldView != null) {
            removeView(oldView);
        }
        // A view that already has params, as setRightImageView supplies, keeps its own width and
        // height. Otherwise it wraps its content. Both branches pin the view to the end with an
        // x24 right margin.
        if (view.getLayoutParams() != null) {
            LayoutParams params = new LayoutParams(view.getLayoutParams());
            params.gravity = Gravity.END;
            params.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x24);
            view.setLayoutParams(params);
        } else {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END;
            params.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x24);
            view.setLayoutParams(params);
        }
        view.setTag(TAG_RIGHT);
        addView(view);
    }

    /**
     * 设置中间视图
     *
     * @param view
     */
    public void setCenterView(View view) {
        View oldView = findViewWithTag(TAG_CENTER);
        if (oldView != null) {
            removeView(oldView);
        }
        // This works like the right slot but uses CENTER gravity and no margin.
        if (view.getLayoutParams() != null) {
            TitleBar.LayoutParams params = new TitleBar.LayoutParams(view.getLayoutParams());
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
        } else {
            TitleBar.LayoutParams params = new TitleBar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
        }
        view.setTag(TAG_CENTER);
        addView(view);
    }

    /**
     * 初始化标题
     */
    private void initTitleText() {
        TextView textView = new TextView(getContext());
        textView.setText("");
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.app_title_cl));
        // The size is given in raw pixels because getDimensionPixelSize has already converted the
        // dimen, so no second scaling is applied.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_large_y36));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Together with single-line mode and END ellipsizing, a title wider than about 8 ems is
        // cut off with an ellipsis.
        textView.setMaxEms(8);
        textView.setSingleLine();
        mDefultTextView = textView;
        setCenterView(mDefultTextView);
    }

    /**
     * 设置右边文字按钮
     *
     * @param rightText
     */
    public void setRightText(String rightText) {
        // Each call builds a fresh TextView, which replaces the previous right view through its
        // tag, and then reattaches the click forwarding.
        TextView textView = new TextView(getContext());
        textView.setText(rightText);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.app_title_cl));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_large_y30));
        textView.setSingleLine();
        mDefaultRightView = textView;
        setRightView(mDefaultRightView);
        setRightClickListener();
    }

    /**
     * This needs a prior setRightText or setRightImageView call, because it acts on
     * mDefaultRightView.
     */
    public void setRightClickable(boolean value){
        mDefaultRightView.setClickable(value);
    }

    public void setRightTextColor(int cl){
        // The cast assumes the last right view came from setRightText.
        TextView textView =(TextView) mDefaultRightView;
        textView.setTextColor(cl);
    }

    /**
     * 设置右边图片按钮
     *
     * @param drawable
     */
    public void setRightImageView(Drawable drawable, int width, int height) {
        ImageView imageView = new ImageView(getContext());
        // Plain ViewGroup params carry the pixel size into setRightView's copy branch. For
        // example, width 60 and height 60 give a 60×60 image at the end with the x24 margin.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        imageView.setImageDrawable(drawable);
        mDefaultRightView = imageView;
        setRightView(mDefaultRightView);
        setRightClickListener();
    }

    /**
     * 设置按钮监听
     */
    private void setRightClickListener() {
        if (mDefaultRightView != null) {
            // onRightClick is read at click time, so setRightClick may be called before or after
            // the right view is created. The callback receives mDefaultRightView.
            mDefaultRightView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRightClick != null) {
                        onRightClick.onItemClick(mDefaultRightView);
                    }
                }
            });
        }
    }

    /**
     * 设置右边文字监听
     */
    private void setCenterClickListener() {
        if (mDefaultRightView != null) {
            mDefaultRightView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRightClick != null) {
                        onRightClick.onItemClick(mDefaultRightView);
                    }
                }
            });
        }
    }

    /**
     * 设置标题颜色
     *
     * @param color 颜色值
     */
    public void setTitleColor(int color) {
        // If setCenterView later installs another view, the title TextView is removed from the
        // bar, and this setter and setTitleText then change a view that is no longer shown.
        if (mDefultTextView != null)
            mDefultTextView.setTextColor(color);
    }

    /**
     * 设置标题文字
     *
     * @param title
     */
    public void setTitleText(String title) {
        if (mDefultTextView != null)
            mDefultTextView.setText(title);
    }

    /**
     * *********************************************************************************************
     * <p>
     * 右边点击接口
     * <p>
     *
     */

    public void setRightClick(TitleBar.OnRightClick onClick) {
        onRightClick = onClick;
    }
}
