/*
 * Helper for toasts, view visibility and lifecycle. XActivity forwards its resume, pause and
 * destroy calls here.
 */
package com.zalmetix.app.mvp;

import android.view.View;

/**
 * 描述：view的业务逻辑实现类的基类
 */
public interface VDelegate {
    void toastShort(String message);

    void toastLong(String message);

    void visible(boolean animate, View view);

    void inVisible(View view);

    void gone(boolean animate, View view);

    void pause();

    void resume();

    void destory();
}
