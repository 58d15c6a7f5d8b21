/*
 * Base RxJava observer for the app's requests. It unwraps the server's result model, checks the
 * bound Activity or Dialog before it delivers a result, and maps both completion and failure to
 * onOver. Subscribers extend it and supply onResult and onOver.
 */
package com.jk.jkbd.http.base;

import android.app.Activity;
import android.app.Dialog;

import com.jk.jkbd.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Network request observer that drops results once the bound Activity or Dialog is gone.
 */
public abstract class HttpLibObserver<T> implements Observer<HttpLibResultModel<T>>, Disposable {

    /**
     * Holds the single upstream Disposable, so dispose and isDisposed act on the running request.
     */
    final AtomicReference<Disposable> upstream = new AtomicReference<>();
    private Activity activity;
    private Dialog dialog;
    /**
     * Static, so turning it off hides server error messages for every observer at once.
     */
    public static boolean isToastErr = true;

    protected HttpLibObserver() {
    }

    public HttpLibObserver(Object context) {
        if (context instanceof Activity)
            this.activity = (Activity) context;
        else if (context instanceof Dialog)
            this.dialog = (Dialog) context;
    }


    @Override
    public final void onSubscribe(Disposable d) {
        // setOnce accepts only the first Disposable, so a repeated subscription is disposed and
        // onStart runs once.
        if (EndConsumerHelper.setOnce(this.upstream, d, getClass())) {
            onStart();
        }
    }

    protected void onStart() {
    }

    protected abstract void onOver();

    protected abstract void onResult(T t);

    public void onError(String msg) {
    }

    @Override
    public void onNext(HttpLibResultModel<T> t) {
        // An Activity binding wins over a Dialog, and with neither a result is always delivered.
        // Dropping a result here does not skip onOver.
        if (activity != null) {
            if (activity.isDestroyed() || activity.isFinishing())
                return;
        } else if (dialog != null)
            if (!dialog.isShowing())
                return;
        // Any code but 200, such as 401, passes the message to onError(String) and still hands a
        // non-null result field to onResult.
        if (t.getCode() != 200) {
            if (isToastErr)
                onError(t.getMessage());
            //返回不成功，再处理一下
            if (t.getResult() != null)
                onResult(t.getResult());
        } else
            //返回成功
            onResult(t.getData());
    }

    /**
     * Logs, then ends the request with onOver as onComplete does, so over() follows a failed
     * request too.
     */
    @Override
    public void onError(Throwable e) {
        if (e != null && e.getMessage() != null) {
            String message = e.getMessage();
            LogUtils.e("HttpError:" + message);
        }
        onOver();
    }

    @Override
    public final boolean isDisposed() {
        return upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(upstream);
    }

    @Override
    public void onComplete() {
        onOver();
    }
}
