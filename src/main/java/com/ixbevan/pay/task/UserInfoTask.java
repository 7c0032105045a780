/*
 * Creates an order on the server in the background, calling ServerApi.createOrder up to three
 * times. It reports the result or a cancellation to a UserInfoCallback at most once.
 */
package com.ixbevan.pay.task;

import android.content.Context;
import android.os.AsyncTask;

import com.ixbevan.pay.bean.OrderBean;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.pay.net.ServerApi;

public class UserInfoTask extends AsyncTask<String, Void, OrderBean> {

	private UserInfoCallback callback = null;
	private IXUserGameData gameData = null;
	private Context context = null;

	private int retryCount;

	public UserInfoTask(Context context, UserInfoCallback callback,
			IXUserGameData gameData) {
		this.context = context;
		this.callback = callback;
		this.gameData = gameData;

	}

	public interface UserInfoCallback {

		public void onFetched(OrderBean order);

		public void onCancelled();
	}

	/**
	 * Needs seven string parameters, passed in order to createOrder. The loop stops at the first
	 * non-null order, on cancellation, or after three null results (retryCount 0, 1 and 2). In
	 * that last case null is returned.
	 */
	protected OrderBean doFetch(String... paras) {
		OrderBean order = null;
		while (order == null && retryCount < 3) {
			if (isCancelled()) {
				break;
			}
			order = ServerApi.createOrder(context, paras[0], paras[1],
					paras[2], paras[3], paras[4], paras[5], paras[6], gameData);

			if (order != null) {
				break;
			}
			retryCount += 1;
		}
		return order;
	}

	protected void onFetchResult(OrderBean result) {
		super.onPostExecute(result);
		// The callback is set to null after use, so a late cancellation cannot report a second
		// time.
		if (callback == null || isCancelled()) {
			return;
		}
		callback.onFetched(result);
		callback = null;
	}

	@Override
	protected OrderBean doInBackground(String... params) {
		return doFetch(params);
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
	protected void onPostExecute(OrderBean result) {
		onFetchResult(result);
	}

}
