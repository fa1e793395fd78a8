/*
 * Holds the base URLs and hands out one shared ModelService, built on first request for
 * API_BASE_URL. Double-checked locking on Api.class, together with the volatile field, keeps it to
 * one instance across threads.
 */
package com.zalmetix.app.net;

import com.zalmetix.app.net.service.ModelService;

public class Api {
    public static final String API_BASE_URL = "https://www.api.example/";
    public static final String API_IMG_BASE_URL = "https://www.api.example";


    private static volatile ModelService mallModelService;

    public static ModelService getModelService(){
        if(mallModelService==null){
            synchronized (Api.class){
                if(mallModelService==null){
                    mallModelService = XApi.getInstance().getRetrofit(API_BASE_URL, true).create(ModelService.class);
                }
            }
        }
        return mallModelService;
    }

}
