/*
 * Loads a user's sport history for a time window and sport types. selectUserSport forwards four
 * strings and returns the MovementHisBean or the error to the activity's selectUserSport.
 */
package com.zalmetix.app.present;

import com.zalmetix.app.mobel.MovementHisBean;
import com.zalmetix.app.mvp.XPresent;
import com.zalmetix.app.net.Api;
import com.zalmetix.app.net.ApiSubscriber;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.net.XApi;
import com.zalmetix.app.ui.movement.MovementHisActivity;

/**
 * The presenter keeps no state of its own.
 */
public class MovementHisPresent extends XPresent<MovementHisActivity> {
    public void selectUserSport(String uid, String startTime, String endTime, String sportTypes){
        // The four strings go to the service unchanged, with no range check.
        Api.getModelService().selectUserSport(uid,startTime,endTime,sportTypes)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<MovementHisBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // On failure the bean is null.
                        getV().selectUserSport(false,null,error);
                    }

                    @Override
                    public void onNext(MovementHisBean bean) {
                        // getV() is called when the reply arrives.
                        getV().selectUserSport(true,bean,null);
                    }
                });
    }
}
