/*
 * Wraps the HttpApi endpoints in a lazily created singleton. Each method starts one request on the
 * io scheduler and delivers results on the Android main thread. It passes the payload from
 * HttpLibObserver.onResult to the caller's HttpLibResult.success, and the onOver signal to over.
 * The httpApi field comes from HttpLib and is cast to HttpApi in every call, so it must hold an
 * HttpApi implementation. Callers see neither the Observable nor the wrapper model, only the bean
 * type named in each method.
 */
package com.jk.jkbd.http;

import com.jk.jkbd.http.base.HttpLib;
import com.jk.jkbd.http.base.HttpLibObserver;
import com.jk.jkbd.http.base.HttpLibResult;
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
import com.jk.jkbd.utils.Save;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class Http extends HttpLib {

    /**
     * The single shared instance, created on the first get call.
     */
    private static Http http;

    /**
     * Synchronized so that two threads calling get at once cannot each build their own instance;
     * later calls return the same object.
     */
    public static synchronized Http get() {
        if (http == null)
            http = new Http();
        return http;
    }

    /**
     * Activation by numeric uid: it posts a form with only the uid field to the same activation
     * path as the four-identifier overload. The response payload is delivered untyped, as Object.
     */
    public void createApp(int uid, final HttpLibResult<Object> httpResult) {
        ((HttpApi) httpApi).createApp(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpLibObserver<Object>() {
            // The observer callbacks run on the main thread because of observeOn, so success and
            // over may touch views directly.
            @Override
            protected void onResult(Object bean) {
                // Forwards the raw payload; nothing here checks or converts it.
                httpResult.success(bean);
            }

            @Override
            protected void onOver() {
                // Relays onOver to the caller's over hook; every method in this class wires over
                // the same way.
                httpResult.over();
            }
        });
    }

    //激活应用
    public void createApp(String imei, String oaid, String mac, String androidid, final HttpLibResult<CreateApp> result) {
        // Null identifiers become empty strings so that all four form fields are still sent, since
        // Retrofit drops a @Field whose value is null.
        if (imei == null)
            imei = "";
        if (oaid == null)
            oaid = "";
        if (mac == null)
            mac = "";
        if (androidid == null)
            androidid = "";
        ((HttpApi) httpApi).createApp(imei, oaid, mac, androidid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpLibObserver<CreateApp>() {
            @Override
            protected void onResult(CreateApp bean) {
                result.success(bean);
            }

            @Override
            protected void onOver() {
                result.over();
            }
        });
    }

    //获取图标速记列表
    public void getIconSkillList(final HttpLibResult<List<TuBiaoSujiBean>> result) {
        ((HttpApi) httpApi).getIconSkillList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpLibObserver<List<TuBiaoSujiBean>>() {
            // No parameters are sent, and the list arrives in HttpApi's payload type with no
            // filtering.
            @Override
            protected void onResult(List<TuBiaoSujiBean> bean) {
                result.success(bean);
            }

            @Override
            protected void onOver() {
                result.over();
            }
        });
    }

    //获取用户信息
    public void getUserInfo(final HttpLibResult<UserInfo> result) {
        ((HttpApi) httpApi).getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpLibObserver<UserInfo>() {
            @Override
            protected void onResult(UserInfo bean) {
                result.success(bean);
            }

            @Override
            protected void onOver() {
                result.over();
            }
        });
    }

    //按当前车型获取科目题目列表
    public void getSubjectQuestion(String subject_num, String page_index,  final HttpLibResult<List<TestAnswerBean>> result) {
        // The vehicle choice is stored under car_type, and 小车 is used when nothing is saved.
        String carType = Save.instance.getString("car_type", "小车");
        // Starts at 1, so a stored value matching none of the four cases is sent as type 1, the
        // same as 小车. For example, a saved 货车 yields 2 and a saved 客车 yields 4.
        String type = "1";
        switch (carType) {
            case "小车":
                type = "1";
                break;
            case "货车":
                type = "2";
                break;
            case "摩托车":
                type = "3";
                break;
            case "客车":
                type = "4";
                break;
        }
        ((HttpApi) httpApi).getSubjectQuestion(subject_num, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpLibObserver<List<TestAnswerBean>>() {
            @Override
            protected void onResult(List<TestAnswerBean> bean) {
                result.success(bean);
            }

            @Override
            protected void onOver() {
                result.over();
            }
        });
    }

    //按分类获取题目列表
    public void byQuestionCore(String subject_num, String type,  final HttpLibResult<List<TestAnswerBean>> result) {
        ((HttpApi) httpApi).byQuestionCore(subject_num, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpLibObserver<List<TestAnswerBean>>() {
            // Unlike getSubjectQuestion, the caller supplies the type value directly, and no
            // car_type lookup is made.
            @Override
            protected void onResult(List<TestAnswerBean> bean) {
                result.success(bean);
            }

            @Override
            protected void onOver() {
                result.over();
            }
        });
    }

    //获取题目列表
    public void getQuestionList(String subject_num, String typeIds,  final HttpLibResult<List<TestAnswerBean>> result) {
        ((HttpApi) httpApi).getQuestionList(subject_num, typeIds).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpLibObserver<List<TestAnswerBean>>() {
            // typeIds is sent unchanged as the type query parameter, the same parameter name
            // byQuestionCore uses, but against a different path.
            @Override
            protected void onResult(List<TestAnswerBean> bean) {
                result.success(bean);
            }

            @Override
            protected void onOver() {
                result.over();
            }
        });
    }

    //获取视频列表
    public void getVideoList(final HttpLibResult<List<VideoBean>> result) {
        ((HttpApi) httpApi).getVideoList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpLibObserver<List<VideoBean>>() {
            @Override
            protected void onResult(List<VideoBean> bean) {
                result.success(bean);
            }

            @Override
            protected void onOver() {
                result.over();
            }
        });
    }

    //获取驾校信息
    public void getSchoolList(String city_code, final HttpLibResult<List<CarSchoolBean>> result) {
        ((HttpApi) httpApi).getSchoolList(city_code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpLibObserver<List<CarSchoolBean>>() {
            // city_code goes out as the code query parameter of the school lookup.
            @Override
            protected void onResult(List<CarSchoolBean> bean) {
                result.success(bean);
            }

            @Override
            protected void onOver() {
                result.over();
            }
        });
    }

    //获取付款页面
    public void getPayPage(String location, final HttpLibResult<PayPage> result) {
        ((HttpApi) httpApi).getPayPage(location).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpLibObserver<PayPage>() {
            // location is passed through as the location query parameter.
            @Override
            protected void onResult(PayPage bean) {
                result.success(bean);
            }

            @Override
            protected void onOver() {
                result.over();
            }
        });
    }

    //获取分享链接
    public void getShareUrl(final HttpLibResult<ShareModel> result) {
        ((HttpApi) httpApi).getShareUrl().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpLibObserver<ShareModel>() {
            @Override
            protected void onResult(ShareModel bean) {
                result.success(bean);
            }

            @Override
            protected void onOver() {
                result.over();
            }
        });
    }

    //获取订单
    public void getOrder(String pay_id, String pay_type, String coupon_id, final HttpLibResult<WeChatOrder> result) {
        ((HttpApi) httpApi).getPayMessage(pay_id, pay_type, coupon_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpLibObserver<WeChatOrder>() {
            // Goes through HttpApi.getPayMessage, sending pay_id, pay_type and coupon_id as query
            // parameters and yielding a WeChatOrder.
            @Override
            protected void onResult(WeChatOrder bean) {
                result.success(bean);
            }

            @Override
            protected void onOver() {
                result.over();
            }
        });
    }

    //获取配置
    public void getConfigs(final HttpLibResult<JsonConfig> result) {
        ((HttpApi) httpApi).getConfigs().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpLibObserver<JsonConfig>() {
            // The fixed keys=app query lives in the HttpApi path, so this call takes no arguments.
            @Override
            protected void onResult(JsonConfig bean) {
                result.success(bean);
            }

            @Override
            protected void onOver() {
                result.over();
            }
        });
    }

    //退出登录
    public void logout(final HttpLibResult<CreateApp> result) {
        ((HttpApi) httpApi).logout().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpLibObserver<CreateApp>() {
            // Shares the CreateApp payload type with activation and WeChat login.
            @Override
            protected void onResult(CreateApp bean) {
                result.success(bean);
            }

            @Override
            protected void onOver() {
                result.over();
            }
        });
    }

    //微信登录
    public void weChatLogin(String code, final HttpLibResult<CreateApp> result) {
        ((HttpApi) httpApi).weChatLogin(code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpLibObserver<CreateApp>() {
            // code is posted as a form field, and the reply is parsed as CreateApp, the same type
            // activation returns.
            @Override
            protected void onResult(CreateApp bean) {
                result.success(bean);
            }

            @Override
            protected void onOver() {
                result.over();
            }
        });
    }

    //获取开关
    public void getSwitch(String param, final HttpLibResult<SwitchBean> result) {
        ((HttpApi) httpApi).getSwitch(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpLibObserver<SwitchBean>() {
            // param is forwarded as a query parameter, and the SwitchBean returned goes to success
            // untouched.
            @Override
            protected void onResult(SwitchBean bean) {
                result.success(bean);
            }

            @Override
            protected void onOver() {
                result.over();
            }
        });
    }

}
