/*
 * Uploads blood-pressure data to the backend by two independent requests, each reporting back to
 * its activity through the method with the same name. insertUserPhysicalUser and
 * insertBloodPressureResult each take nine strings. Each subscribes once and returns immediately,
 * and the result arrives later through the view.
 */
package com.zalmetix.app.present;

import com.zalmetix.app.mobel.BaseModel;
import com.zalmetix.app.mvp.XPresent;
import com.zalmetix.app.net.Api;
import com.zalmetix.app.net.ApiSubscriber;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.net.XApi;
import com.zalmetix.app.ui.activity.AddBloodPressureOMLDeviceInsertActivity;

/**
 * The class has no fields; all state lives in the arguments and in the bound activity.
 */
public class AddBloodPressureOMLDeviceDataPresent extends XPresent<AddBloodPressureOMLDeviceInsertActivity> {
    /**
     * 血压欧姆龙
     * @param uid
     * @param toDate
     * @param systoly
     * @param diastoly
     * @param pulse
     * @param des
     * @param heat
     * @param powerUse
     * @param vipPic
     */
    public void insertUserPhysicalUser(String uid,String toDate,String systoly,String diastoly,String pulse,String des,String heat,String powerUse,String vipPic){
        // The nine strings pass straight through in the order declared; no trimming or null checks
        // are done here.
        Api.getModelService().insertUserPhysicalUser(uid,toDate,systoly,diastoly,pulse,des,heat,powerUse,vipPic)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The failure path always passes a null model, so the activity must branch
                        // on the flag first.
                        getV().insertUserPhysicalUser(false,null,error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // getV() is resolved at reply time, not captured when subscribing.
                        getV().insertUserPhysicalUser(true,baseModel,null);
                    }
                });
    }

    /**
     * 血压欧姆龙
     * @param code
     * @param uid
     * @param deviceId
     * @param result1
     * @param result2
     * @param result3
     * @param result4
     * @param time
     * @param flag
     */
    public void insertBloodPressureResult(String code,String uid,String deviceId,String result1,String result2,String result3,String result4,String time,String flag){
        // This is an independent request, and nothing here requires it to follow
        // insertUserPhysicalUser. The transformer order is the API transformer, then the
        // scheduler, then the lifecycle binding.
        Api.getModelService().insertBloodPressureResult(code,uid,deviceId,result1,result2,result3,result4,time,flag)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The flag is false, the model is null, and the error describes the
                        // failure.
                        getV().insertBloodPressureResult(false,null,error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // The error slot is null on success.
                        getV().insertBloodPressureResult(true,baseModel,null);
                    }
                });
    }
}
