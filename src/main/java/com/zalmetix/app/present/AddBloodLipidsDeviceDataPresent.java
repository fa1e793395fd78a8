/*
 * Sends one lipid reading to the backend and reports the outcome to its activity.
 * insertBloodFatAll builds the request, passes it through three transformers and subscribes, and
 * the reply comes back to the activity's insertBloodFatAll as a success flag, a model and an
 * error.
 */
package com.zalmetix.app.present;

import com.zalmetix.app.mobel.BaseModel;
import com.zalmetix.app.mvp.XPresent;
import com.zalmetix.app.net.Api;
import com.zalmetix.app.net.ApiSubscriber;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.net.XApi;
import com.zalmetix.app.ui.activity.AddBloodLipidsDeviceInsertActivity;

public class AddBloodLipidsDeviceDataPresent extends XPresent<AddBloodLipidsDeviceInsertActivity> {
    /**
     * 血脂蓝牙
     * @param uid
     * @param toDate
     * @param totalCholesterolResult
     * @param triglycerideResult
     * @param crCholesterolResult
     * @param gsCholesterolResult
     */
    public void insertBloodFatAll(String uid,String toDate,String totalCholesterolResult,String triglycerideResult,String crCholesterolResult,String gsCholesterolResult){
        // The six strings go to the service in the order received, with no checks here, so null or
        // empty values are sent as they are. The transformers apply in order: the API transformer,
        // then the scheduler, then the activity's lifecycle binding.
        Api.getModelService().insertBloodFatAll(uid,toDate,totalCholesterolResult,triglycerideResult,crCholesterolResult,gsCholesterolResult)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // On failure the model argument is null, so the activity must read the
                        // error instead.
                        getV().insertBloodFatAll(false,null,error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // On success the error argument is null.
                        getV().insertBloodFatAll(true,baseModel,null);
                    }
                });
    }
}
