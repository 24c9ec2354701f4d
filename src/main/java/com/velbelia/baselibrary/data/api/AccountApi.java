package com.velbelia.baselibrary.data.api;

import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.UserDataEntity;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Account calls of the login module: the current user's detail and SMS codes (requestCode is the
 * SMS call for callers that read the reply as BaseData<Object>).
 */
public interface AccountApi {

    /**
     * type 1: the current user.
     */
    @FormUrlEncoded
    @POST("/users/user-api/detail")
    Observable<BaseData<UserDataEntity>> getUserInfo(@Field("type") int type);

    /**
     * type: what the code is for ("register", "login", "bindphone", "reset", "resetpwd").
     */
    @FormUrlEncoded
    @POST("sms/index/sms-code")
    Observable<BaseData> sendSmsCode(@Field("phone") String phone, @Field("type") String type);

    @FormUrlEncoded
    @POST("sms/index/sms-code")
    Observable<BaseData<Object>> requestCode(@Field("phone") String phone, @Field("type") String type);
}
