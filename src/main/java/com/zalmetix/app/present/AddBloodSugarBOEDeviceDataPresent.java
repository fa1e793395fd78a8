/*
 * Sends blood-sugar readings to the backend and relays each reply to its activity.
 * insertUserPhysicalUser actually calls the service's insertBloodSugarResult with ten strings.
 * updateUserGuessDouBloodSugarResult2 sends three strings and gets a OneDataBean back instead of a
 * BaseModel. The two calls are independent, and the class holds no state.
 */
package com.zalmetix.app.present;

import com.zalmetix.app.mobel.BaseModel;
import com.zalmetix.app.mobel.OneDataBean;
import com.zalmetix.app.mvp.XPresent;
import com.zalmetix.app.net.Api;
import com.zalmetix.app.net.ApiSubscriber;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.net.XApi;
import com.zalmetix.app.ui.activity.AddBloodSugarBOEDeviceInsertActivity;

/**
 * The activity is expected to offer insertUserPhysicalUser and updateUserGuessDouBloodSugarResult2
 * callbacks taking a flag, a model and an error.
 */
public class AddBloodSugarBOEDeviceDataPresent extends XPresent<AddBloodSugarBOEDeviceInsertActivity> {
    /**
     * 血糖博俊
     * @param uid
     * @param toDate
     * @param bloodSugarResult
     * @param samplingDot
     * @param heat
     * @param des
     * @param addItem
     * @param withinTheRange
     * @param powerUse
     * @param temperatureType
     */
    public void insertUserPhysicalUser(String uid,String toDate,String bloodSugarResult,String samplingDot,String heat,String des,String addItem,String withinTheRange,String powerUse,String temperatureType){
        // The method name differs from the service call: this sends to insertBloodSugarResult, and
        // the reply returns through the view's insertUserPhysicalUser. Arguments keep their
        // declared order.
        Api.getModelService().insertBloodSugarResult(uid,toDate,bloodSugarResult,samplingDot,heat,des,addItem,withinTheRange,powerUse,temperatureType)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // On failure the BaseModel argument is null.
                        getV().insertUserPhysicalUser(false,null,error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // On success the error argument is null.
                        getV().insertUserPhysicalUser(true,baseModel,null);
                    }
                });
    }

    /**
     * 血糖博俊
     * @param fat
     * @param physicalID
     * @param belly
     */
    public void updateUserGuessDouBloodSugarResult2(String fat,String physicalID,String belly){
        // The three strings are forwarded unchanged. The reply type is OneDataBean, so the view
        // callback takes that type rather than BaseModel.
        Api.getModelService().updateUserGuessDouBloodSugarResult2(fat,physicalID,belly)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<OneDataBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Failure yields (false, null, error).
                        getV().updateUserGuessDouBloodSugarResult2(false,null,error);
                    }

                    @Override
                    public void onNext(OneDataBean bean) {
                        // The bean goes to the view with a null error.
                        getV().updateUserGuessDouBloodSugarResult2(true,bean,null);
                    }
                });
    }
}
