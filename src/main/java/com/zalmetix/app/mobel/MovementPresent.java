package com.zalmetix.app.mobel;

import com.zalmetix.app.mvp.XPresent;
import com.zalmetix.app.net.Api;
import com.zalmetix.app.net.ApiSubscriber;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.net.XApi;
import com.zalmetix.app.ui.movement.MovementActivity;

/**
 * Presenter for MovementActivity that issues four network requests through Api.getModelService().
 * Every request goes through the same chain: XApi.getApiTransformer, then XApi.getScheduler, then
 * the view's bindToLifecycle. Each result is reported back to the view through a callback of the
 * same name, called with (true, data, null) on success or (false, null, error) on failure. getV()
 * is called both when the chain is built and again inside each callback, so a view must be
 * attached at both times.
 */
public class MovementPresent extends XPresent<MovementActivity> {
    /**
     * 获取天气
     *
     * @param city
     */
    public void viewWeatherAPI(String city) {
        // The transformer is applied first and the lifecycle binding last, so the subscription is
        // tied to the activity only after response handling and thread scheduling have been added.
        Api.getModelService().viewWeatherAPI(city)
                .compose(XApi.getApiTransformer())    // 统一错误，及返回值处理
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())  // RXlift生命周期管理
                .subscribe(new ApiSubscriber<WeatherBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Failures reach the view with a null bean, so the view must check the
                        // boolean before using the data.
                        getV().viewWeatherAPI(false, null, error);
                    }

                    @Override
                    public void onNext(WeatherBean weatherBean) {
                        getV().viewWeatherAPI(true, weatherBean, null);
                    }
                });
    }

    public void selectDynamic(String userId, String pageLimit, String pages,String type) {
        // All four values are passed through to the service as given, with no checks or conversion
        // here.
        Api.getModelService().selectDynamicMovement(userId, pageLimit, pages,type)
                .compose(XApi.getApiTransformer())    // 统一错误，及返回值处理
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())  // RXlift生命周期管理
                .subscribe(new ApiSubscriber<SelectNewsBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Same failure pattern as the weather request: false, a null bean and the
                        // NetError.
                        getV().selectDynamic(false, null, error);
                    }

                    @Override
                    public void onNext(SelectNewsBean selectNewsBean) {
                        getV().selectDynamic(true, selectNewsBean, null);
                    }
                });
    }

    public void selectUserSportIndex(String userId) {
        // Reports a OneDataBean to the view through selectUserSportIndex.
        Api.getModelService().selectUserSportIndex(userId)
                .compose(XApi.getApiTransformer())    // 统一错误，及返回值处理
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())  // RXlift生命周期管理
                .subscribe(new ApiSubscriber<OneDataBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().selectUserSportIndex(false, null, error);
                    }

                    @Override
                    public void onNext(OneDataBean selectNewsBean) {
                        getV().selectUserSportIndex(true, selectNewsBean, null);
                    }
                });
    }

    public void selectUserInfo(String userId) {
        // Reports a UserBean to the view through selectUserInfo.
        Api.getModelService().selectUserInfo(userId)
                .compose(XApi.getApiTransformer())    // 统一错误，及返回值处理
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())  // RXlift生命周期管理
                .subscribe(new ApiSubscriber<UserBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().selectUserInfo(false, null, error);
                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        getV().selectUserInfo(true, userBean, null);
                    }
                });
    }
}
