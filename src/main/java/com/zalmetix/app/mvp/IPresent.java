package com.zalmetix.app.mvp;

/**
 * A presenter holds one view V; detachV releases it on teardown.
 */
public interface IPresent<V> {
    /**
     * 绑定V
     *
     * @param view view
     */
    void attachV(V view);

    /**
     * 解绑V
     */
    void detachV();

    /**
     * 当前p是否绑定V
     *
     * @return boolean
     */
    boolean hasV();
}
