/*
 * Fetches the smart-device goods list for a user and equipment type, with two entry points. Both
 * methods send the same selectIntelligenceGoods request and differ only in which activity callback
 * receives the GoodsBean. This lets the activity tell which query a reply belongs to.
 */
package com.zalmetix.app.present;

import com.zalmetix.app.mobel.GoodsBean;
import com.zalmetix.app.mvp.XPresent;
import com.zalmetix.app.net.Api;
import com.zalmetix.app.net.ApiSubscriber;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.net.XApi;
import com.zalmetix.app.ui.activity.AddDeviceBindActivity;

/**
 * The presenter holds no state, so concurrent calls do not interfere here.
 */
public class DeviceBindPresent extends XPresent<AddDeviceBindActivity> {

    /**
     * 智能设备列表(我的设备)
     * @param uid
     * @param equipmentType
     */
    public void selectIntelligenceGoods(String uid,String equipmentType){
        // uid and equipmentType are forwarded unchanged.
        Api.getModelService().selectIntelligenceGoods(uid,equipmentType)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<GoodsBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // On failure the bean is null.
                        getV().selectIntelligenceGoods(false,null,error);
                    }

                    @Override
                    public void onNext(GoodsBean bean) {
                        // Success goes to selectIntelligenceGoods, not selectIntelligenceGoodsAll.
                        getV().selectIntelligenceGoods(true,bean,null);
                    }
                });
    }
    /**
     * This sends the same request as selectIntelligenceGoods, and only the callback that receives
     * the reply differs.
     */
    public void selectIntelligenceGoodsAll(String uid,String equipmentType){
        // Arguments pass straight through, so any distinction in the results must come from the
        // caller's arguments.
        Api.getModelService().selectIntelligenceGoods(uid,equipmentType)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<GoodsBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Reports (false, null, error) to the All callback.
                        getV().selectIntelligenceGoodsAll(false,null,error);
                    }

                    @Override
                    public void onNext(GoodsBean bean) {
                        // The bean goes to the All callback with a null error.
                        getV().selectIntelligenceGoodsAll(true,bean,null);
                    }
                });
    }
}
