/* Stand-in for the Baidu game SDK (sign-in, billing, ads, analytics), which no registry serves. */
package com.baidu.gamesdk;

public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
