/*
 * Declares the Retrofit endpoints. Each method maps one relative path to a GET or POST, binds its
 * arguments as query or form fields, and returns an RxJava Observable of HttpLibResultModel
 * wrapping the payload type that Http unwraps for callers. Form posts carry @FormUrlEncoded
 * because Retrofit accepts @Field parameters only on form-encoded requests.
 */
package com.jk.jkbd.http;

import com.jk.jkbd.http.base.HttpLibResultModel;
import com.jk.jkbd.http.bean.CarSchoolBean;
import com.jk.jkbd.http.bean.CreateApp;
import com.jk.jkbd.http.bean.JsonConfig;
import com.jk.jkbd.http.bean.PayPage;
import com.jk.jkbd.http.bean.ShareModel;
import com.jk.jkbd.http.bean.SwitchBean;
import com.jk.jkbd.http.bean.TestAnswerBean;
import com.jk.jkbd.http.bean.TuBiaoSujiBean;
import com.jk.jkbd.http.bean.UserInfo;
import com.jk.jkbd.http.bean.VideoBean;
import com.jk.jkbd.http.bean.WeChatOrder;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Http calls every method here through its httpApi field and adds the io and main-thread
 * schedulers; the interface itself does no threading. getConfigs bakes keys=app into its path so
 * that query is always sent. logout posts without any body, and getSchoolList sends its city_code
 * argument under the name code.
 */
public interface HttpApi {

    //激活应用
    @FormUrlEncoded
    @POST("api/user/android_activation")
    Observable<HttpLibResultModel<CreateApp>> createApp(@Field("imei") String imei, @Field("oaid") String oaid,
                                                        @Field("mac") String mac, @Field("androidid") String androidid);

    //获取图标速记列表
    @GET("api/home/getIconSkillList")
    Observable<HttpLibResultModel<List<TuBiaoSujiBean>>> getIconSkillList();

    //获取用户信息
    @GET("api/user/getUserInfo")
    Observable<HttpLibResultModel<UserInfo>> getUserInfo();

    //获取科目题目列表
    @GET("api/home/getSubjectQuestion")
    Observable<HttpLibResultModel<List<TestAnswerBean>>> getSubjectQuestion(@Query("subject_num") String subject_num, @Query("type") String type);

    //按分类获取题目列表
    @GET("api/home/byQuestionCore")
    Observable<HttpLibResultModel<List<TestAnswerBean>>> byQuestionCore(@Query("subject_num") String subject_num, @Query("type") String type);

    //获取题目列表
    @GET("api/home/getQuestionList")
    Observable<HttpLibResultModel<List<TestAnswerBean>>> getQuestionList(@Query("subject_num") String subject_num, @Query("type") String type);

    //获取视频列表
    @GET("api/home/getVideoList")
    Observable<HttpLibResultModel<List<VideoBean>>> getVideoList();

    //获取驾校信息
    @GET("api/home/byDriverSchool")
    Observable<HttpLibResultModel<List<CarSchoolBean>>> getSchoolList(@Query("code") String city_code);

    //获取付款页面
    @GET("api/azpay/GetPayPage")
    Observable<HttpLibResultModel<PayPage>> getPayPage(@Query("location") String location);

    //获取分享链接
    @GET("api/user/GetFxLink")
    Observable<HttpLibResultModel<ShareModel>> getShareUrl();

    //获取订单
    @GET("api/azpay/PayMessage")
    Observable<HttpLibResultModel<WeChatOrder>> getPayMessage(@Query("pay_id") String pay_id, @Query("pay_type") String pay_type, @Query("coupon_id") String coupon_id);

    //获取配置
    @GET("api/product/json?keys=app")
    Observable<HttpLibResultModel<JsonConfig>> getConfigs();

    //退出登录
    @POST("api/user/LogOut")
    Observable<HttpLibResultModel<CreateApp>> logout();

    //微信登录
    @FormUrlEncoded
    @POST("api/user/WxSignIn")
    Observable<HttpLibResultModel<CreateApp>> weChatLogin(@Field("code") String code);

    //获取开关
    @GET("api/sw/getSwState")
    Observable<HttpLibResultModel<SwitchBean>> getSwitch(@Query("param") String param);

    /**
     * A second activation overload on the same path, posting only an integer uid field and leaving
     * the response untyped as Object; Http.createApp(int, ...) is its caller.
     */
    @FormUrlEncoded
    @POST("api/user/android_activation")
    Observable<HttpLibResultModel<Object>> createApp(@Field("uid") int uid);


}
