/*
 * Handles replies to statistics requests by logging them: errors log the result message, responses
 * log their string form, and finish and progress events are ignored.
 */
package com.bridetra.platform.stats;

import com.bridetra.platform.net.ResponseListener;
import com.bridetra.platform.response.BaseResponse;
import com.bridetra.platform.util.Logger;

class ResponseCallback implements ResponseListener
{
    @Override
    public void onError(int cmdId, int statusCode, int error, String resultMsg) {
        // The logger is named after the runtime class, so a subclass would log under its own name.
        Logger.getLogger(this.getClass().getName()).e(resultMsg);
    }

    @Override
    public void onFinish(ResponseListener.RequestInfo requestInfo, int resultCode) {
    }

    @Override
    public void onProgress(long totalBytes, long loadedBytes, int progress) {
    }

    @Override
    public void onResponse(int cmdId, BaseResponse response, int resultCode) {
        Logger.getLogger(this.getClass().getName()).d("responseData = " + response.toString());
    }
}
