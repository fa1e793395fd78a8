/*
 * Contract a screen implements so a base activity can drive its setup: supply layout and menu ids,
 * bind views and events, load data and create its presenter.
 */
package com.zalmetix.app.mvp;

import android.os.Bundle;
import android.view.View;

public interface IView<P> {
    /**
     * 设置布局
     *
     * @return int
     */
    int getLayoutId();

    /**
     * 配置view与event
     */
    void bindUI(View rootView);

    /**
     * 绑定事件
     */
    void bindEvent();

    /**
     * 数据初始化
     */
    void initData(Bundle savedInstanceState);

    /**
     * 是否使用事件总线
     */
    boolean useEventBus();

    /**
     * 布局menuid
     */
    int getOptionsMenuId();

    /**
     * 创建p
     */
    P newP();
}
