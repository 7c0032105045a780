/* Stand-in for the iFlytek speech SDK: speech recognition is what no served package here can do. */
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
	public static final int ERROR_ENGINE_BUSY = 20017;
	public static final int ERROR_FILE_ACCESS = 20010;
}
