/*
 * Base activity with a fixed setup order in onCreate. It registers with the activity stack, styles
 * the bars and creates and attaches the presenter. If getLayoutId is positive it inflates the
 * layout and binds views and events, and then it calls initData. The presenter and view delegate
 * are created lazily through getP and getvDelegate, and onDestroy detaches and clears them. It
 * also hides the soft keyboard when a touch lands outside a focused EditText. It keeps one
 * progress dialog, which showSweetDialog opens and either hide method turns into a success or
 * error result.
 */
package com.zalmetix.app.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gartenix.bjgh.utils.status.Eyes;
import com.gartenix.bjgh.utils.util.ActivityManagerUtil;
import com.gartenix.bjgh.utils.util.ToastUtils;
import com.zalmetix.app.kit.KnifeKit;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 描述：activity基类
 */
public abstract class XActivity<P extends IPresent> extends RxAppCompatActivity implements IView<P> {

    /**
     * Set in bindUI and passed to KnifeKit.unbind in onDestroy. It stays null when the layout id
     * is not positive, because bindUI then never runs.
     */
    private Unbinder unbinder;
    private P presenter;
    private VDelegate vDelegate;
    /**
     * Same object as this. It is assigned before getP and before any delegate use, so getvDelegate
     * always has a context to build from.
     */
    protected Activity context;
    /**
     * The single progress dialog. It is replaced by each showSweetDialog call and reused by both
     * hide methods.
     */
    SweetAlertDialog pDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加到Activity容器中
        ActivityManagerUtil.getInstance().pushOneActivity(this);
        Eyes.translucentStatusBar(this,true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        context = this;
        // Runs before setContentView, so the presenter exists and is attached before bindUI,
        // bindEvent and initData can reach it.
        getP();
        // An id of 0 or less skips inflation and binding and leaves the subclass to set its own
        // content. initData still runs.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            bindUI(null);
            bindEvent();
        }
        initData(savedInstanceState);
    }

    @Override
    public void bindUI(View rootView) {
        //绑定ButterKnife
        unbinder = KnifeKit.bind(this);
    }

    @Override
    public void bindEvent() {

    }

    /**
     * Created on first use and cached. onDestroy nulls it, so any call after that builds a new
     * delegate.
     */
    protected VDelegate getvDelegate() {
        if (vDelegate == null) {
            this.vDelegate = VDelegateBase.create(this.context);
        }
        return vDelegate;
    }

    /**
     * Creates the presenter with newP only once and attaches this view only when it has none, so
     * repeated calls never re-attach. If newP returns null, every call returns null and tries newP
     * again.
     */
    protected P getP() {
        if (this.presenter == null) {
            this.presenter = newP();
        }
        if (presenter != null && !presenter.hasV()) {
            this.presenter.attachV(this);
        }
        return presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getvDelegate().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getvDelegate().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Going through getP creates and attaches a presenter if none exists, and detachV undoes
        // that at once. Both references are cleared afterwards.
        if (getP() != null) {
            getP().detachV();
        }
        getvDelegate().destory();
        this.presenter = null;
        this.vDelegate = null;
        KnifeKit.unbind(unbinder);
    }


    /**
     * 0 means no options menu. onCreateOptionsMenu inflates only a positive id.
     */
    @Override
    public int getOptionsMenuId() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getOptionsMenuId() > 0) {
            getMenuInflater().inflate(getOptionsMenuId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }





    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    public void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //点击输入框以外的区域时隐藏软键盘
            View v = getCurrentFocus();
            // Checked only on finger-down. The event is still dispatched normally whether or not
            // the keyboard is hidden.
            if (isShouldHideKeyBord(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected boolean isShouldHideKeyBord(View v, MotionEvent event) {

        // Returns true only for a focused EditText touched outside its bounds. A null or
        // non-EditText focus gives false.
        if (v != null && (v instanceof EditText)) {
            int[] location = { 0, 0 };
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], right = left
                    + v.getWidth(), bottom = top + v.getHeight();
            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            // Example: left 100 and width 200 give right 300, so x = 300 hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    //多种隐藏软件盘方法的其中一种
    private void hideSoftInput(IBinder token) {
        //软件盘的管理类
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * <p>判断是否打开GPS或网络定位</p>
     *
     * @return 是否打开GPS或网络定位
     */
    public boolean isLocationOpen() {
        // True if either the GPS or the network provider is enabled. Both off gives false.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void showToast(String toast) {
        ToastUtils.showShortToast(toast);
    }

    public void showSweetDialog(Context context) {
        // One progress dialog at a time: a newer one replaces the one still showing.
        if (pDialog != null && pDialog.isShowing()) pDialog.cancel();
        pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("处理中...");
        pDialog.show();
        // Non-cancelable while work runs, so the back key cannot dismiss it. Both hide methods
        // turn this back on.
        pDialog.setCancelable(false);
    }

    //sta：0正确，其他错误
    public void hideSweetDialog(int sta,String msg) {
        // Does nothing if showSweetDialog was never called. sta 0 gives SUCCESS_TYPE, and any
        // other value, such as 5, gives ERROR_TYPE. The dialog is then cancelled straight away,
        // unlike hideSweetDialog2, which leaves it up.
        if (pDialog != null) {
            pDialog.setTitleText("提示").setContentText(msg)
                    .showCancelButton(false)
                    .changeAlertType(sta == 0? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE);
            pDialog.setCancelable(true);
            pDialog.cancel();

        }

    }

    public void hideSweetDialog2(int sta,String msg) {
        if (pDialog != null) {
            pDialog.setTitleText("提示").setContentText(msg)
                    .showCancelButton(false)
                    .changeAlertType(sta == 0? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE);
            // Cancelable again, so the user can dismiss the result before the timer does.
            pDialog.setCancelable(true);
            // The result shows for 2000 ms; the 1000 ms ticks do nothing, and onFinish cancels this
            // dialog, not a newer one that showSweetDialog has put in pDialog since.
            final SweetAlertDialog dialog = pDialog;
            CountDownTimer timer = new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    dialog.cancel();
                }
            };
            timer.start();
        }

    }

}
