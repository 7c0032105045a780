package com.bridetra.platform.net;

import com.bridetra.platform.response.BaseResponse;

/**
 * What NetworkSender reports about one request: progress while the answer is read, then the
 * parsed answer or an error, then the finish.
 */
public interface ResponseListener {
    /**
     * All callbacks run on NetworkSender's worker thread, not the main thread, so post to the UI
     * before touching views.
     */
    void onError(int cmdId, int statusCode, int error, String resultMsg);

    void onFinish(RequestInfo requestInfo, int resultCode);

    void onProgress(long totalBytes, long loadedBytes, int progress);

    void onResponse(int cmdId, BaseResponse response, int resultCode);

    /**
     * Echoes the request back, so onFinish can tell which request ended.
     */
    class RequestInfo {
        public final String url;
        public final int cmdId;
        public final String data;

        public RequestInfo(String url, int cmdId, String data) {
            this.url = url;
            this.cmdId = cmdId;
            this.data = data;
        }
    }
}
