/*
 * Uploads a uric-acid reading and reports the result to its activity. insertUserPhysicalUser sends
 * nine strings to the service method of the same name and relays the BaseModel reply or the error
 * through the view's insertUserPhysicalUser.
 */
package com.zalmetix.app.present;

import com.zalmetix.app.mobel.BaseModel;
import com.zalmetix.app.mvp.XPresent;
import com.zalmetix.app.net.Api;
import com.zalmetix.app.net.ApiSubscriber;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.net.XApi;
import com.zalmetix.app.ui.activity.AddUricAcidBOEDeviceInsertActivity;

/**
 * The presenter keeps no state between requests.
 */
public class AddUricAcidBOEDeviceDataPresent extends XPresent<AddUricAcidBOEDeviceInsertActivity> {
    /**
     * 血尿酸博俊
     * @param uid
     * @param toDate
     * @param uricAcidResult
     * @param exceptionType
     * @param heat
     * @param des
     * @param addItem
     * @param withinTheRange
     * @param powerUse
     */
    public void insertUserPhysicalUser(String uid,String toDate,String uricAcidResult,String exceptionType,String heat,String des,String addItem,String withinTheRange,String powerUse){
        // uricAcidResult occupies the third position and exceptionType the fourth; the service
        // receives them in exactly this order.
        Api.getModelService().insertUserPhysicalUser(uid,toDate,uricAcidResult,exceptionType,heat,des,addItem,withinTheRange,powerUse)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The model is null whenever the flag is false.
                        getV().insertUserPhysicalUser(false,null,error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // The error is null on success.
                        getV().insertUserPhysicalUser(true,baseModel,null);
                    }
                });
    }
}
