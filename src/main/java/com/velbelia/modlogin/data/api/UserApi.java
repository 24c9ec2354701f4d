/*
 * Declares the form-encoded POST calls for registration, login, phone binding, third-party user
 * lookup and password reset, which Retrofit turns into HTTP requests. Each method sends its
 * parameters as named form fields to a path relative to the client's base URL. Each returns an
 * RxJava Observable of the server's BaseData envelope.
 */
package com.velbelia.modlogin.data.api;

import com.velbelia.baselibrary.data.entity.AccessToken;
import com.velbelia.baselibrary.data.entity.BaseData;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApi {
    /**
     * The annotation strings are the keys the server reads. Renaming a Java parameter changes
     * nothing on the wire, but editing an annotation string changes the request.
     */
    @FormUrlEncoded
    @POST("users/user-api/register")
    Observable<BaseData> register(@Field("phone") String phone, @Field("password") String password,
                         @Field("code") String code, @Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("users/user-api/bind-phone")
    Observable<BaseData<AccessToken>> bindPhone(@Field("phone") String phone, @Field("code") String code,
                                       @Field("from") String from, @Field("other_user_id") String otherUserId,
                                       @Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("users/user-api/other-user-info")
    Observable<BaseData<AccessToken>> getOtherUserInfo(@Field("other_user_id") String otherUserId,
                                              @Field("from") String from, @Field("imei") String imei);

    @FormUrlEncoded
    @POST("users/user-api/login")
    Observable<BaseData<AccessToken>> login(@Field("account") String account, @Field("password") String password,
                                   @Field("from") String from, @Field("imei") String imei);

    @FormUrlEncoded
    @POST("users/user-api/forget-password")
    Observable<BaseData<Object>> forgetPassword(@Field("phone") String phone,
                               @Field("password") String password, @Field("code") String code);
}
