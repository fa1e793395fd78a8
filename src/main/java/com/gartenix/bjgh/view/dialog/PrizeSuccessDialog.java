/*
 * Dialog that shows the result of a prize draw, with a background picture, a prize picture and a
 * confirm button. The six-argument constructor inflates the layout and switches it between a win
 * state and a lose state: the prize name and picture are shown on a win, the failure block is
 * shown otherwise. Images are loaded through FrescoUtils at sizes taken from dimension resources.
 * The confirm button does not close the dialog itself; it forwards the click to an OnCloseListener
 * that the caller sets. onCreate makes the window as wide as the display, centres it and blocks
 * cancelling.
 */
package com.gartenix.bjgh.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.bean.prize.LotteryPrizeDetailBean;
import com.gartenix.bjgh.utils.HttpUrl;
import com.gartenix.bjgh.utils.fresco.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class PrizeSuccessDialog extends Dialog {
    /**
     * Set only by the constructors that inflate the layout; the one-argument constructor leaves it
     * null.
     */
    private Context context;

    /**
     * May be called after construction, because the click handlers read the field when the click
     * happens.
     */
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    private OnCloseListener onCloseListener;


    /**
     * Inflates no layout and wires no button, so the dialog has no content unless the caller sets
     * one.
     */
    public PrizeSuccessDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Uses the MyAnimDialog1 style and delegates to the constructor that builds the win or lose
     * view.
     */
    public PrizeSuccessDialog(Context context, String imgUrl, String prizeName, String prizeTips, boolean isSuccess) {
        this(context, R.style.MyAnimDialog1, imgUrl, prizeName, prizeTips,isSuccess);
    }

    public PrizeSuccessDialog(Context context, LotteryPrizeDetailBean bean) {
        this(context, R.style.MyAnimDialog1, bean);
    }

    /**
     * The layout is inflated with a null parent and then set as content, so every later
     * findViewById call looks inside this one view tree.
     */
    public PrizeSuccessDialog(final Context context, int id, String imgUrl, String prizeName, String prizeTips, boolean isSuccess) {
        super(context, id);
        this.context = context;
        View view = getLayoutInflater().inflate(R.layout.lottery_prize_success_dialog, null);
        super.setContentView(view);

        SimpleDraweeView img_prize_bg = (SimpleDraweeView) view.findViewById(R.id.img_prize_bg);
        SimpleDraweeView img_prize = (SimpleDraweeView) view.findViewById(R.id.img_prize);
        // Tapping confirm only notifies the listener, so with no listener set the tap does nothing
        // and the dialog stays open.
        view.findViewById(R.id.txt_certain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null) {
                    onCloseListener.onClose(v);
                }
            }
        });
       // On a win, the failure prompt and layout are hidden and the name and prize picture are
       // shown, so the two states never appear together.
       if(isSuccess){
           // An empty or null name leaves the name text as it is in the layout, although the view
           // is still made visible.
           if (!TextUtils.isEmpty(prizeName))
               ((TextView) view.findViewById(R.id.txt_prize_name)).setText(prizeName);
           ((TextView) view.findViewById(R.id.txt_fail_prompt)).setVisibility(View.GONE);
           ((LinearLayout) view.findViewById(R.id.layout_fail)).setVisibility(View.GONE);
           ((TextView) view.findViewById(R.id.txt_prize_name)).setVisibility(View.VISIBLE);
           img_prize.setVisibility(View.VISIBLE);
           FrescoUtils.toSmallImageResource(img_prize_bg, R.drawable.ic_prize_success_bg, context.getResources().getDimensionPixelOffset(R.dimen.x600), context.getResources().getDimensionPixelOffset(R.dimen.y824));
           // The prize picture URL is HttpUrl.FILE with imgUrl appended, loaded at the x506 by
           // y240 size.
           FrescoUtils.toSmallImage(img_prize, HttpUrl.FILE+imgUrl, context.getResources().getDimensionPixelOffset(R.dimen.x506), context.getResources().getDimensionPixelOffset(R.dimen.y240));
       }
       else{
           // On a loss the failure background is used and the prize picture and name are hidden.
           FrescoUtils.toSmallImageResource(img_prize_bg, R.drawable.ic_prize_fail_bg, context.getResources().getDimensionPixelOffset(R.dimen.x600), context.getResources().getDimensionPixelOffset(R.dimen.y824));
           img_prize.setVisibility(View.GONE);
           ((LinearLayout) view.findViewById(R.id.layout_fail)).setVisibility(View.VISIBLE);
           ((TextView) view.findViewById(R.id.txt_fail_prompt)).setVisibility(View.VISIBLE);
           ((TextView) view.findViewById(R.id.txt_prize_name)).setVisibility(View.GONE);
       }
    }

    /**
     * Builds the same layout and wires the confirm button, but sets no images and no win or lose
     * state.
     */
    public PrizeSuccessDialog(final Context context, int id, LotteryPrizeDetailBean bean) {
        super(context, id);
        this.context = context;
        View view = getLayoutInflater().inflate(R.layout.lottery_prize_success_dialog, null);
        super.setContentView(view);

        SimpleDraweeView img_prize_bg = (SimpleDraweeView) view.findViewById(R.id.img_prize_bg);
        SimpleDraweeView img_prize = (SimpleDraweeView) view.findViewById(R.id.img_prize);
        view.findViewById(R.id.txt_certain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null) {
                    onCloseListener.onClose(v);
                }
            }
        });
    }

    /**
     * 设置dialog width 全屏
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        // Back presses and outside taps cannot close the dialog, so the confirm listener is the
        // only way out.
        this.setCancelable(false);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        this.getWindow().setAttributes(lp);
        // Sets the width to the full display width in pixels; the later setAttributes call is the
        // one that applies it together with the centre gravity.
        lp.width = (int) display.getWidth();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Implemented by the caller, who decides when the dialog is dismissed.
     */
    public interface OnCloseListener {
        void onClose(View v);
    }
}
