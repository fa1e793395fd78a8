/*
 * Uploads image parts to the server for the web activity. The result goes back through the view's
 * uploadImage callback as a success flag with either the parsed UploadImgBean or the NetError.
 */
package com.zalmetix.app.present;

import com.zalmetix.app.mobel.UploadImgBean;
import com.zalmetix.app.mvp.XPresent;
import com.zalmetix.app.net.Api;
import com.zalmetix.app.net.ApiSubscriber;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.net.XApi;
import com.zalmetix.app.ui.activity.WebQKBActivity;

import java.util.Map;

import okhttp3.RequestBody;

public class WebPresent extends XPresent<WebQKBActivity> {

    public WebPresent() {
    }

    /**
     * 上传图片
     */
    public void uploadImage(Map<String, RequestBody> map) {
        // Each map key names a multipart field and its value is that part's body; the map is
        // handed to the service unchanged.
        Api.getModelService().uploadImage(map)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<UploadImgBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // A failed upload passes a null bean alongside the error.
                        getV().uploadImage(false,null,error);
                    }

                    @Override
                    public void onNext(UploadImgBean baseModel) {
                        getV().uploadImage(true,baseModel,null);
                    }
                });
    }
}
