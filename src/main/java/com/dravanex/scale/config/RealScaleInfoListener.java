/*
 * Receives a ScaleInfo whenever a scale's information is reported.
 */
package com.dravanex.scale.config;

import com.dravanex.scale.model.ScaleInfo;

public interface RealScaleInfoListener {
    void onScaleInfo(ScaleInfo scaleInfo);
}
