/*
 * Implemented by MeasurePresenter, which publishes each report as a local broadcast tagged with
 * the scale's address.
 */
package com.dravanex.scale.decoder;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

/**
 * What a decoder reports of a measurement.
 */
public interface MeasureCallback {
    void onGetRealTimeWeight(double kg, double lb);

    void onGetData(ScaleMeasuredBean data);

    void onGetStoreData(List<ScaleMeasuredBean> storeData);

    void onMeasureStateChange(int state);
}
