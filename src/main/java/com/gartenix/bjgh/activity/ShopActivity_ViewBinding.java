/*
 * Binds ShopActivity's views by id onto its fields and sends the clicks of all nine buttons to the
 * activity's single onViewClicked handler, then undoes this in unbind. The constructor looks up
 * each required view in the source view, casts it and stores it on the target. For every button it
 * also keeps the raw View in this class, so the listener can be detached later. The EditText and
 * the TextView are only assigned and get no listener. unbind may run once per binding, because it
 * clears target first and a second call throws.
 */
package com.gartenix.bjgh.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartenix.bjgh.R;

public class ShopActivity_ViewBinding implements Unbinder {
  /**
   * Points to the activity whose fields are filled; it becomes null in unbind, which is how a
   * repeated unbind is detected.
   */
  private ShopActivity target;

  /**
   * These are the clickable views, held apart from the target's typed fields so unbind can still
   * remove their listeners after those fields are nulled.
   */
  private View btnTaobaoView;
  private View btnTaobaoShopView;
  private View btnJingdongView;
  private View btnJingdongShopView;
  private View btnPinduoduoView;
  private View btnPinduoduoShopView;
  private View btnTianmaoView;
  private View btnTianmaoShopView;
  private View btnChangeView;

  @UiThread
  public ShopActivity_ViewBinding(ShopActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set, or
    // every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the description string names the
    // field and method that need it, for that error message.
    view = Utils.findRequiredView(source, R.id.btn_taobao, "field 'mBtnTaobao' and method 'onViewClicked'");
    target.mBtnTaobao = Utils.castView(view, R.id.btn_taobao, "field 'mBtnTaobao'", Button.class);
    btnTaobaoView = view;
    // Butter Knife's debouncing listener holds back further clicks until it re-enables itself on
    // the main thread, so a fast double tap reaches onViewClicked once; the handler has to tell
    // the nine buttons apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_taobao_shop, "field 'mBtnTaobaoShop' and method 'onViewClicked'");
    target.mBtnTaobaoShop = Utils.castView(view, R.id.btn_taobao_shop, "field 'mBtnTaobaoShop'", Button.class);
    btnTaobaoShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_jingdong, "field 'mBtnJingdong' and method 'onViewClicked'");
    target.mBtnJingdong = Utils.castView(view, R.id.btn_jingdong, "field 'mBtnJingdong'", Button.class);
    btnJingdongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_jingdong_shop, "field 'mBtnJingdongShop' and method 'onViewClicked'");
    target.mBtnJingdongShop = Utils.castView(view, R.id.btn_jingdong_shop, "field 'mBtnJingdongShop'", Button.class);
    btnJingdongShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pinduoduo, "field 'mBtnPinduoduo' and method 'onViewClicked'");
    target.mBtnPinduoduo = Utils.castView(view, R.id.btn_pinduoduo, "field 'mBtnPinduoduo'", Button.class);
    btnPinduoduoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pinduoduo_shop, "field 'mBtnPinduoduoShop' and method 'onViewClicked'");
    target.mBtnPinduoduoShop = Utils.castView(view, R.id.btn_pinduoduo_shop, "field 'mBtnPinduoduoShop'", Button.class);
    btnPinduoduoShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tianmao, "field 'mBtnTianmao' and method 'onViewClicked'");
    target.mBtnTianmao = Utils.castView(view, R.id.btn_tianmao, "field 'mBtnTianmao'", Button.class);
    btnTianmaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tianmao_shop, "field 'mBtnTianmaoShop' and method 'onViewClicked'");
    target.mBtnTianmaoShop = Utils.castView(view, R.id.btn_tianmao_shop, "field 'mBtnTianmaoShop'", Button.class);
    btnTianmaoShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType finds and casts in one step; with no listener, this view needs no
    // saved reference.
    target.mEtJson = Utils.findRequiredViewAsType(source, R.id.et_json, "field 'mEtJson'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_change, "field 'mBtnChange' and method 'onViewClicked'");
    target.mBtnChange = Utils.castView(view, R.id.btn_change, "field 'mBtnChange'", Button.class);
    btnChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvStr = Utils.findRequiredViewAsType(source, R.id.tv_str, "field 'mTvStr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopActivity target = this.target;
    // Guards against a second unbind, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so this binder no longer reaches the activity.
    this.target = null;

    target.mBtnTaobao = null;
    target.mBtnTaobaoShop = null;
    target.mBtnJingdong = null;
    target.mBtnJingdongShop = null;
    target.mBtnPinduoduo = null;
    target.mBtnPinduoduoShop = null;
    target.mBtnTianmao = null;
    target.mBtnTianmaoShop = null;
    target.mEtJson = null;
    target.mBtnChange = null;
    target.mTvStr = null;

    // The anonymous listeners capture target, so removing them stops the views from holding on to
    // the activity after unbind.
    btnTaobaoView.setOnClickListener(null);
    btnTaobaoView = null;
    btnTaobaoShopView.setOnClickListener(null);
    btnTaobaoShopView = null;
    btnJingdongView.setOnClickListener(null);
    btnJingdongView = null;
    btnJingdongShopView.setOnClickListener(null);
    btnJingdongShopView = null;
    btnPinduoduoView.setOnClickListener(null);
    btnPinduoduoView = null;
    btnPinduoduoShopView.setOnClickListener(null);
    btnPinduoduoShopView = null;
    btnTianmaoView.setOnClickListener(null);
    btnTianmaoView = null;
    btnTianmaoShopView.setOnClickListener(null);
    btnTianmaoShopView = null;
    btnChangeView.setOnClickListener(null);
    btnChangeView = null;
  }
}
