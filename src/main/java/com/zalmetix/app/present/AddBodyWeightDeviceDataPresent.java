/*
 * Posts a body-composition record and gives the activity the returned UserWeightTargetBean.
 * insertWeightAll forwards six strings and reports through the view's method of the same name.
 */
package com.zalmetix.app.present;

import com.zalmetix.app.mobel.UserWeightTargetBean;
import com.zalmetix.app.mvp.XPresent;
import com.zalmetix.app.net.Api;
import com.zalmetix.app.net.ApiSubscriber;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.net.XApi;
import com.zalmetix.app.ui.activity.AddBodyWeightDataDeviceActivity;

/**
 * The presenter holds no state of its own.
 */
public class AddBodyWeightDeviceDataPresent extends XPresent<AddBodyWeightDataDeviceActivity> {
    /**
     * 人体成分
     * @param weight
     * @param fat
     * @param physicalID
     * @param belly
     * @param time
     * @param targetResult
     */
    public void insertWeightAll(String weight,String fat,String physicalID,String belly,String time,String targetResult){
        // Nothing is validated here. Null or empty strings reach the service as passed.
        Api.getModelService().insertWeightAll(weight,fat,physicalID,belly,time,targetResult)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<UserWeightTargetBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The failure path passes a null bean.
                        getV().insertWeightAll(false,null,error);
                    }

                    @Override
                    public void onNext(UserWeightTargetBean bean) {
                        // getV() is read when the reply arrives.
                        getV().insertWeightAll(true,bean,null);
                    }
                });
    }
}
