/*
 * Checks a login token with the server in the background, calling ServerApi.checkToken up to three
 * times. It reports the resulting UserBean or a cancellation to a VerifyCallback at most once;
 * LoginManager.verifyUser supplies the token, uid and app id.
 */
package com.ixbevan.pay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixbevan.pay.bean.UserBean;
import com.ixbevan.pay.net.ServerApi;

public class VerifyTask extends AsyncTask<String, Void, UserBean> {

    private VerifyCallback callback = null;
    private Context context = null;

    private int retryCount;

    public VerifyTask(Context context, VerifyCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public interface VerifyCallback {

        public void onVerified(UserBean userBean);

        public void onCancelled();
    }

    /**
     * paras[0..2] are the access token, uid and app id, in that order. The loop ends at the first
     * non-null bean, on cancellation, or after three null results, in which case null is passed to
     * onVerified.
     */
    protected UserBean doVerify(String... paras) {
        UserBean userBean = null;
        while (userBean == null && retryCount < 3) {
            if (isCancelled()) {
                break;
            }
            userBean = ServerApi.checkToken(context, paras[0], paras[1], paras[2]);
            if (userBean != null) {
                break;
            }
            retryCount += 1;
        }
        return userBean;
    }

    protected void onVerifyResult(UserBean result) {
        super.onPostExecute(result);
        // The callback is cleared after one use, so neither a cancellation nor a repeat call can
        // notify it again.
        if (callback == null || isCancelled()) {
            return;
        }
        callback.onVerified(result);
        callback = null;
    }

    @Override
    protected UserBean doInBackground(String... params) {
        return doVerify(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (callback != null) {
            callback.onCancelled();
            callback = null;
        }
    }

    @Override
    protected void onPostExecute(UserBean result) {
        onVerifyResult(result);
    }

}
