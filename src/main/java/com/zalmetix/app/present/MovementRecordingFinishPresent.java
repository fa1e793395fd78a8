/*
 * Sends a finished sport record to the server and reports the outcome to the bound
 * MovementRecordingFinishActivity. The request goes through the API transformer, the scheduler and
 * the view's lifecycle binding. The view's insertUserSport then gets a success flag plus either
 * the response model or the error.
 */
package com.zalmetix.app.present;

import com.zalmetix.app.body.MovementRecordBody;
import com.zalmetix.app.mobel.BaseModel;
import com.zalmetix.app.mvp.XPresent;
import com.zalmetix.app.net.Api;
import com.zalmetix.app.net.ApiSubscriber;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.net.XApi;
import com.zalmetix.app.ui.movement.MovementRecordingFinishActivity;

/**
 * Describe:运动页面-针对MovementRecordingFinishPresent的p层
 */
public class MovementRecordingFinishPresent extends XPresent<MovementRecordingFinishActivity> {

    public MovementRecordingFinishPresent() {
    }

    public void insertUserSport( MovementRecordBody body){
        Api.getModelService().insertUserSport(body)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // On failure the model argument is null, so the view must check the flag
                        // before reading it.
                        getV().insertUserSport(false,null,error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        getV().insertUserSport(true,baseModel,null);
                    }
                });
    }

}
