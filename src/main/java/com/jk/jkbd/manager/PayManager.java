/*
 * Opens the payment flow. Once past goPay's login gate, either entry point shows a loading dialog
 * and asks the server for a PayPage. On success it launches a pay screen that carries that PayPage
 * as the "PayIntentInfo" extra. goPay requests with "2" and opens PayActivity, while goPayOne
 * requests with "1" and opens PayBeforeActivity. Both use the one static loadingDialog, so
 * starting either request dismisses any dialog still showing from the other.
 */
package com.jk.jkbd.manager;

import android.content.Context;
import android.content.Intent;

import com.jk.jkbd.http.Http;
import com.jk.jkbd.http.base.HttpLibResult;
import com.jk.jkbd.http.base.UserManager;
import com.jk.jkbd.http.bean.PayPage;
import com.jk.jkbd.ui.activity.LoginActivity;
import com.jk.jkbd.ui.activity.PayActivity;
import com.jk.jkbd.ui.activity.PayBeforeActivity;
import com.jk.jkbd.ui.dialog.LoadingDialog;
import com.jk.jkbd.utils.Save;
import com.jk.jkbd.utils.ToastUtils;

public class PayManager {

    /**
     * Shared by both entry points. It holds the dialog of the latest request, and over() sets it
     * back to null.
     */
    private static LoadingDialog loadingDialog;


    public static void goPay(Context activity) {

        // The login gate runs before any dialog or request. Only when the stored "store_model"
        // flag is true and the user's is_weixin value equals "1" does it open LoginActivity, toast
        // "please log in first" and return without calling the server. UserManager.userInfo must
        // be set for this check.
        if (Save.instance.getBoolean("store_model", false)) {
            if (UserManager.userInfo.getIs_weixin().equals("1")) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                ToastUtils.show(activity, "请先登录！");
                return;
            }
        }


        // Dismisses a dialog left from an earlier call so that two never stack. The old reference
        // is dropped before the new dialog replaces it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        // over() follows success and failure alike, so it dismisses the dialog and lets it go.
        Http.get().getPayPage("2", new HttpLibResult<PayPage>() {
            @Override
            public void over() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }

            @Override
            public void success(PayPage payPage) {

                // Hides the dialog before the next screen starts. The field is left for over() to
                // clear.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // A pay_page of "1", "3", "2" or "4" opens PayActivity with the same extra. Any
                // other value shows a toast saying the pay page data is abnormal and to try again
                // later.
                if (payPage.getPay_page().equals("1")) {
                    activity.startActivity(new Intent(activity, PayActivity.class).putExtra("PayIntentInfo", payPage));
                } else if (payPage.getPay_page().equals("3")) {
                    activity.startActivity(new Intent(activity, PayActivity.class).putExtra("PayIntentInfo", payPage));
                } else if (payPage.getPay_page().equals("2")) {
                    activity.startActivity(new Intent(activity, PayActivity.class).putExtra("PayIntentInfo", payPage));
                } else if (payPage.getPay_page().equals("4")) {
                    activity.startActivity(new Intent(activity, PayActivity.class).putExtra("PayIntentInfo", payPage));
                } else {
                    ToastUtils.show(activity, "支付页面信息异常，请稍后再试");
                }

            }


        });
    }

    /**
     * Same dialog handling as goPay, but with no login gate, request argument "1", and
     * PayBeforeActivity as the target.
     */
    public static void goPayOne(Context activity) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        Http.get().getPayPage("1", new HttpLibResult<PayPage>() {
            @Override
            public void over() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }

            @Override
            public void success(PayPage payPage) {

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // Accepts the same four values as goPay. For example, a pay_page of "3" opens
                // PayBeforeActivity, while "5" only shows the error toast.
                if (payPage.getPay_page().equals("1")) {
                    activity.startActivity(new Intent(activity, PayBeforeActivity.class).
                            putExtra("PayIntentInfo", payPage));
                } else if (payPage.getPay_page().equals("3")) {
                    activity.startActivity(new Intent(activity, PayBeforeActivity.class).
                            putExtra("PayIntentInfo", payPage));
                } else if (payPage.getPay_page().equals("2")) {
                    activity.startActivity(new Intent(activity, PayBeforeActivity.class).
                            putExtra("PayIntentInfo", payPage));
                } else if (payPage.getPay_page().equals("4")) {
                    activity.startActivity(new Intent(activity, PayBeforeActivity.class).
                            putExtra("PayIntentInfo", payPage));
                } else {
                    ToastUtils.show(activity, "支付页面信息异常，请稍后再试");
                }

            }

        });
    }
}
