/*
 * A screen with one text box and a set of buttons. Each shop button passes the trimmed text and a
 * fixed Chinese label to ShopAppUtil.openTaoBaoApp, and the change button copies the text into a
 * text view. The layout and bound views come from BaseActivity's onCreate, and the three init
 * hooks do nothing.
 */
package com.gartenix.bjgh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.base.BaseActivity;
import com.gartenix.bjgh.utils.ShopAppUtil;

import butterknife.BindView;

/**
 * Opens the link typed into the edit box in one of the shop apps.
 */
public class ShopActivity extends BaseActivity {
    /**
     * ButterKnife fills these fields in BaseActivity.onCreate, before initView runs, and each
     * needs a view with that id in activity_shop.
     */
    @BindView(R.id.btn_taobao)
    Button mBtnTaobao;
    @BindView(R.id.btn_taobao_shop)
    Button mBtnTaobaoShop;
    @BindView(R.id.btn_jingdong)
    Button mBtnJingdong;
    @BindView(R.id.btn_jingdong_shop)
    Button mBtnJingdongShop;
    @BindView(R.id.btn_pinduoduo)
    Button mBtnPinduoduo;
    @BindView(R.id.btn_pinduoduo_shop)
    Button mBtnPinduoduoShop;
    @BindView(R.id.btn_tianmao)
    Button mBtnTianmao;
    @BindView(R.id.btn_tianmao_shop)
    Button mBtnTianmaoShop;
    @BindView(R.id.et_json)
    EditText mEtJson;
    @BindView(R.id.btn_change)
    Button mBtnChange;
    @BindView(R.id.tv_str)
    TextView mTvStr;

    @Override
    public int getContentView() {
        return R.layout.activity_shop;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * The text is read and trimmed once, before the switch, so every branch uses the same value;
     * an id not listed does nothing.
     */
    public void onViewClicked(View view) {
        String url = mEtJson.getText().toString().trim();
        switch (view.getId()) {
            // Both buttons of each pair fall through to one call, and the four shop branches
            // differ only in the label they pass.
            case R.id.btn_taobao:
            case R.id.btn_taobao_shop:
                ShopAppUtil.openTaoBaoApp(this, "淘宝", url);
                break;
            case R.id.btn_jingdong:
            case R.id.btn_jingdong_shop:
                ShopAppUtil.openTaoBaoApp(this, "京东", url);
                break;
            case R.id.btn_pinduoduo:
            case R.id.btn_pinduoduo_shop:
                ShopAppUtil.openTaoBaoApp(this, "拼多多", url);
                break;
            case R.id.btn_tianmao:
            case R.id.btn_tianmao_shop:
                ShopAppUtil.openTaoBaoApp(this, "天猫", url);
                break;
            case R.id.btn_change:
                mTvStr.setText(url);
                break;
        }
    }
}
