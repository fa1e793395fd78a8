/*
 * Declares the health module's server calls for Retrofit to implement: form-encoded fields for
 * readings, sport, goods, weather, news and user lookups, plus a multipart image upload and one
 * call with an object body. Each returns a Flowable that emits the parsed answer once. The
 * interface must therefore come from a Retrofit with the RxJava2 call adapter, which
 * XApi.getRetrofit adds only when useRx is true. Every field value is a String, so callers format
 * numbers themselves.
 */
package com.zalmetix.app.net.service;

import com.zalmetix.app.body.MovementRecordBody;
import com.zalmetix.app.mobel.BaseModel;
import com.zalmetix.app.mobel.GoodsBean;
import com.zalmetix.app.mobel.MovementHisBean;
import com.zalmetix.app.mobel.OneDataBean;
import com.zalmetix.app.mobel.SelectNewsBean;
import com.zalmetix.app.mobel.UploadImgBean;
import com.zalmetix.app.mobel.UserBean;
import com.zalmetix.app.mobel.UserWeightTargetBean;
import com.zalmetix.app.mobel.WeatherBean;

import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * The health module's server calls, each a form POST to its own name.
 */
public interface ModelService {

    @FormUrlEncoded
    @POST("insertBloodFatAll")
    Flowable<BaseModel> insertBloodFatAll(@Field("uid") String uid, @Field("toDate") String toDate, @Field("data") String data,
                                          @Field("time") String time, @Field("powerUse") String powerUse, @Field("deviceId") String deviceId);

    /**
     * Takes the same nine fields as insertBloodPressureResult; only the path differs.
     */
    @FormUrlEncoded
    @POST("insertUserPhysicalUser")
    Flowable<BaseModel> insertUserPhysicalUser(@Field("uid") String uid, @Field("toDate") String toDate, @Field("code") String code,
                                               @Field("powerUse") String powerUse, @Field("result") String result, @Field("unit") String unit,
                                               @Field("des") String des, @Field("time") String time, @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("insertBloodPressureResult")
    Flowable<BaseModel> insertBloodPressureResult(@Field("uid") String uid, @Field("toDate") String toDate, @Field("code") String code,
                                                  @Field("powerUse") String powerUse, @Field("result") String result, @Field("unit") String unit,
                                                  @Field("des") String des, @Field("time") String time, @Field("deviceId") String deviceId);

    /**
     * The blood-pressure fields plus uuid.
     */
    @FormUrlEncoded
    @POST("insertBloodSugarResult")
    Flowable<BaseModel> insertBloodSugarResult(@Field("uid") String uid, @Field("toDate") String toDate, @Field("code") String code,
                                               @Field("powerUse") String powerUse, @Field("result") String result, @Field("unit") String unit,
                                               @Field("des") String des, @Field("time") String time, @Field("deviceId") String deviceId,
                                               @Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("updateUserGuessDouBloodSugarResult2")
    Flowable<OneDataBean> updateUserGuessDouBloodSugarResult2(@Field("uid") String uid, @Field("uuid") String uuid, @Field("result") String result);

    /**
     * Same fields as insertBloodFatAll, but the answer is parsed as UserWeightTargetBean.
     */
    @FormUrlEncoded
    @POST("insertWeightAll")
    Flowable<UserWeightTargetBean> insertWeightAll(@Field("uid") String uid, @Field("toDate") String toDate, @Field("data") String data,
                                                   @Field("time") String time, @Field("powerUse") String powerUse, @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("selectIntelligenceGoods")
    Flowable<GoodsBean> selectIntelligenceGoods(@Field("uid") String uid, @Field("equipmentType") String equipmentType);

    /**
     * Each map key is a part name and its RequestBody the part's content; there are no form
     * fields.
     */
    @Multipart
    @POST("uploadImage")
    Flowable<UploadImgBean> uploadImage(@PartMap Map<String, RequestBody> parts);

    @FormUrlEncoded
    @POST("selectUserSport")
    Flowable<MovementHisBean> selectUserSport(@Field("uid") String uid, @Field("startTime") String startTime,
                                              @Field("endTime") String endTime, @Field("sportTypes") String sportTypes);

    /**
     * Not form-encoded: the Retrofit's converter turns the object into the body, and that
     * converter is Gson when the Retrofit is built through XApi.
     */
    @POST("insertUserSport")
    Flowable<BaseModel> insertUserSport(@Body MovementRecordBody body);

    @FormUrlEncoded
    @POST("viewWeatherAPI")
    Flowable<WeatherBean> viewWeatherAPI(@Field("city") String city);

    /**
     * pageLimit and pages go as text like the other fields.
     */
    @FormUrlEncoded
    @POST("selectDynamicMovement")
    Flowable<SelectNewsBean> selectDynamicMovement(@Field("userId") String userId, @Field("pageLimit") String pageLimit,
                                                   @Field("pages") String pages, @Field("type") String type);

    /**
     * Keyed by userId, not uid like the insert calls.
     */
    @FormUrlEncoded
    @POST("selectUserSportIndex")
    Flowable<OneDataBean> selectUserSportIndex(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("selectUserInfo")
    Flowable<UserBean> selectUserInfo(@Field("userId") String userId);
}
