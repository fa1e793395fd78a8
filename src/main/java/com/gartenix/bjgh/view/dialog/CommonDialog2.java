/*
 * A two-button confirmation dialog that keeps its message, title and button labels in fields
 * filled by the constructors and the chainable setters. Those fields are copied onto the
 * layout_common2_dialog views once, in onCreate. Clicks go to a single OnCloseListener with a
 * flag: true for the left button and false for the right one. showDialog and dismissDialog act
 * only when the dialog's context, or its base context, equals what ActivityManagerUtil's
 * getLastActivity() returns.
 */
package com.gartenix.bjgh.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.utils.util.ActivityManagerUtil;

public class CommonDialog2 extends Dialog implements View.OnClickListener {

    private String content;

    private String positiveName;

    private String negativeName;

    private String title;

    private TextView contentTxt;

    private TextView titleTxt;

    private TextView submitTxt;

    private TextView cancelTxt;

    private OnCloseListener listener;

    private Context mContext;

    public CommonDialog2(Context context) {
        super(context);
        mContext=context;
    }

    public CommonDialog2(Context context, int themeResId,String content) {
        super(context, themeResId);
        mContext=context;
        this.content=content;
    }

    public CommonDialog2(Context context, int themeResId,String content, OnCloseListener listener) {
        super(context, themeResId);
        mContext=context;
        this.content=content;
        this.listener=listener;
    }

    protected CommonDialog2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext=context;
    }

    /**
     * This is chainable. It must be called before the first show, because initView reads the title
     * only once, in onCreate.
     */
    public CommonDialog2 setTitle(String title){
        this.title=title;
        return this;
    }

    /**
     * The left button is shown only when this name is non-empty. Otherwise the left button is set
     * to GONE.
     */
    public CommonDialog2 setPositiveButton(String name){
        positiveName = name;
        return this;
    }

    /**
     * If this stays empty, the right button keeps the label from the layout.
     */
    public CommonDialog2 setNegativeButton(String name){
        negativeName=name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common2_dialog);
        // Touches outside the dialog do not close it, but the back key still cancels it unless
        // setCancelable(false) is called.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView(){
        contentTxt = findViewById(R.id.tv_msg);
        titleTxt=findViewById(R.id.tv_title);
        // btn_left is stored as submitTxt and carries the positive label, while btn_right is
        // cancelTxt and carries the negative label.
        submitTxt=findViewById(R.id.btn_left);
        submitTxt.setOnClickListener(this);
        cancelTxt=findViewById(R.id.btn_right);
        cancelTxt.setOnClickListener(this);
        contentTxt.setText(content);
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
            submitTxt.setVisibility(View.VISIBLE);
        }else{
            submitTxt.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
        if(!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        // The left button reports true and leaves the dialog open, so the listener must dismiss it
        // if needed. The right button reports false and then calls dismissDialog. Without a
        // listener, the left button does nothing.
        switch (view.getId()){
            case R.id.btn_left:
               if(listener!=null){
                   listener.onClick(this,true);
               }
                break;
            case R.id.btn_right:
                if(listener!=null){
                    listener.onClick(this,false);
                }
                dismissDialog();
                break;
        }
    }

    public void showDialog(){
        // A themed Dialog wraps its context, so getContext() may not be the activity itself. The
        // second branch unwraps exactly one ContextWrapper level. For example, if the dialog was
        // built on activity A while getLastActivity() returns B, nothing is shown.
        if(ActivityManagerUtil.getInstance().getLastActivity().equals(getContext())) {
            // The isShowing check keeps a dialog that is already visible from being shown again.
            if (!isShowing()) {
                show();
            }
        }else if(getContext() instanceof ContextWrapper) {
            if(ActivityManagerUtil.getInstance().getLastActivity().equals(((ContextWrapper) getContext()).getBaseContext())){
                if (!isShowing()) {
                    show();
                }
            }
        }
    }

    public void dismissDialog(){
        // This uses the same context check as showDialog, so it does not dismiss when another
        // activity is the last one.
        if(ActivityManagerUtil.getInstance().getLastActivity().equals(getContext())) {
            dismiss();
        }else if(getContext() instanceof ContextWrapper) {
            if(ActivityManagerUtil.getInstance().getLastActivity().equals(((ContextWrapper) getContext()).getBaseContext())){
                dismiss();
            }
        }
    }

    public interface OnCloseListener {
        void onClick(CommonDialog2 dialog,boolean confirm);
    }
}
