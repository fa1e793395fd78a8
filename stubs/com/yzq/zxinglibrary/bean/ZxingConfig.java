package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * Stand-in for the zxing scanner library (com.yzq.zxinglibrary), which no registry serves: the scan screen's
 * settings. showAlbum lets the picture come from the gallery instead of the camera; the look and
 * sound settings are taken and have no effect here.
 */
public class ZxingConfig implements Serializable {
    private boolean showAlbum = true;

    public boolean isShowAlbum() {
        return showAlbum;
    }

    public void setShowAlbum(boolean showAlbum) {
        this.showAlbum = showAlbum;
    }

    public void setPlayBeep(boolean playBeep) {
    }

    public void setShake(boolean shake) {
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
    }

    public void setReactColor(int colorRes) {
    }

    public void setFrameLineColor(int colorRes) {
    }

    public void setScanLineColor(int colorRes) {
    }

    public void setFullScreenScan(boolean fullScreenScan) {
    }
}
