/*
 * Callers fill a NetworkRequest and pass it to execute. execute gives a NetworkCallback the
 * Context for its toasts, asks LoginChecker for connectivity, and otherwise starts an
 * OpenApiAsyncTask. NetworkAsyncTask holds the shared lifecycle: onStart and an optional
 * non-cancelable progress dialog before the work, and the protected helpers hideLoading and
 * onNetworkError for subclasses to call afterwards.
 */
package com.evdavan.sdk.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.evdavan.pay.task.BaseTask;
import com.evdavan.sdk.bean.NetworkResponse2;
import com.evdavan.sdk.common.ResourceUtil;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.LoginChecker;
import com.evdavan.sdk.util.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Runs a NetworkRequest's callable on a worker and hands the answer to its callback on the main
 * thread (OpenApiAsyncTask does the dispatch by result code). Without a network the callback
 * hears onNoNetwork and nothing is sent.
 */
public class NetworkExecutor {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final NetworkExecutor INSTANCE = new NetworkExecutor();

    public static NetworkExecutor getInstance() {
        return INSTANCE;
    }

    public interface NetworkCallable<T> {
        NetworkResponse2<T> onExecuteEvdavanNetworkInterface();
    }

    /**
     * A callback implementing this directly gets no Context from execute, so it shows nothing
     * unless it does so itself.
     */
    public interface ResponseListener<T> {
        void onStart();

        void onSuccess(NetworkResponse2<T> response);

        void onFail(NetworkResponse2<T> response);

        void onNetworkError();

        void onNoNetwork();

        void onStopLoading();

        void onEnd();
    }

    /** Default handling: a failure toasts the server's message when isShowError allows it. */
    public static class NetworkCallback<T> implements ResponseListener<T> {
        /**
         * Set by execute just before the task starts; null if the callback is used outside
         * execute, and then no toast shows.
         */
        protected Context context;

        void setContext(Context context) {
            this.context = context;
        }

        @Override public void onStart() { }
        @Override public void onSuccess(NetworkResponse2<T> response) { }

        @Override
        public void onFail(NetworkResponse2<T> response) {
            if (context != null && response != null && isShowError(response)) {
                ToastUtils.show(context, response.getMessage());
            }
        }

        /**
         * Override to silence the toast for chosen responses; the default shows every failure.
         */
        public boolean isShowError(NetworkResponse2<T> response) {
            return true;
        }

        @Override
        public void onNetworkError() {
            if (context != null) {
                ToastUtils.show(context, ResourceUtil.getString(context, "lib_login_network_error"));
            }
        }

        @Override
        public void onNoNetwork() {
            // No network is reported like a failed request unless a subclass overrides this.
            onNetworkError();
        }

        @Override public void onStopLoading() { }
        @Override public void onEnd() { }
    }

    /** The worker task: shows the request's progress text over an Activity while it runs. */
    public static class NetworkAsyncTask extends BaseTask<Object, Void, Object> {
        /**
         * Weak, so a closed Activity can be collected while the task runs; a cleared reference
         * means no dialog.
         */
        protected final WeakReference<Context> contextRef;
        protected final NetworkRequest request;
        private ProgressDialog loading;

        public NetworkAsyncTask(Context context, NetworkRequest request) {
            this.contextRef = new WeakReference<>(context);
            this.request = request;
        }

        @Override
        protected void onPreExecute() {
            Context context = contextRef.get();
            // onStart fires before the dialog is built, and also when no dialog will show.
            if (request.getCallback() != null) {
                request.getCallback().onStart();
            }
            // A dialog needs a live Activity and a non-empty message; an application Context or an
            // empty message gives none.
            if (context instanceof Activity && ActivityUtil.isActivityValid((Activity) context)
                    && !TextUtils.isEmpty(request.getLoadingMessage())) {
                loading = new ProgressDialog(context);
                loading.setMessage(request.getLoadingMessage());
                // Not cancelable, so the user cannot dismiss it while the request runs.
                loading.setCancelable(false);
                loading.show();
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The base does no work and returns null; the real work belongs to a subclass.
            return null;
        }

        /**
         * onStopLoading fires even when no dialog was shown, so callers can pair it with onStart.
         */
        protected void hideLoading() {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            if (request.getCallback() != null) {
                request.getCallback().onStopLoading();
            }
        }

        protected void onNetworkError() {
            if (request.getCallback() != null) {
                request.getCallback().onNetworkError();
            }
        }
    }

    public void execute(Context context, NetworkRequest request) {
        execute(context, request, true);
    }

    /** checkNetwork: first check the network, and tell the callback when there is none. */
    public void execute(Context context, NetworkRequest request, boolean checkNetwork) {
        // The context is set before the network check so the onNoNetwork toast can use it.
        if (request.getCallback() instanceof NetworkCallback) {
            ((NetworkCallback<?>) request.getCallback()).setContext(context);
        }
        // checkNetwork false skips LoginChecker and always starts the task.
        if (checkNetwork && !LoginChecker.getInstance(context).isNetworkAvailable()) {
            if (request.getCallback() != null) {
                request.getCallback().onNoNetwork();
            }
            // No task runs on this path, so onStart, onStopLoading and onEnd are never called.
            return;
        }
        // A new task per call; the request object is read by the task, not copied.
        new OpenApiAsyncTask(context, request).execute();
    }
}
