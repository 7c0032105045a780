/* Stand-in for the iFlytek speech SDK: speech recognition is what no served package here can do. */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
