/*
 * Runs one in-game purchase through the Baidu SDK. pay checks login, listener, amount and network,
 * then starts a UserInfoTask to create a server order behind a cancellable loading dialog. On a
 * usable OrderBean it submits a PayOrderInfo to BDGameSDK.pay. SDK result codes become
 * listener.onSuccess or onFail, and every callback path except an invalid order also sends a "pay"
 * event through AStatAgent. The singleton's fields hold the latest call's state, and the callbacks
 * read them back.
 */
package com.ixbevan.pay.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.ixbevan.pay.bean.OrderBean;
import com.ixbevan.pay.task.UserInfoTask;
import com.ixbevan.pay.task.UserInfoTask.UserInfoCallback;
import com.ixbevan.pay.dispatcher.IXPayDispatcher;
import com.ixbevan.pay.net.DialogHelper;
import com.ixbevan.pay.net.SdkUtils;
import com.ixbevan.pay.pay.IXPayListener;
import com.ixbevan.pay.pay.IXPayResult;
import com.ixbevan.stat.AStatAgent;

import java.util.HashMap;
import java.util.Map;

public class PayManager {
	Dialog loadingDialog;
	private Context context;

	private static volatile PayManager instance = null;

	private PayManager() {
	}
 
	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, the inner
	 * check stops two racing threads from both constructing one, and volatile lets other threads
	 * see the instance fully built.
	 */
	public static PayManager getInstance() {
		if (instance == null) {
			synchronized (PayManager.class) {
				if (instance == null) {
					instance = new PayManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Set only from the fetched OrderBean, never from pay's orderId argument, which goes only to
	 * the task; until onFetched runs it holds the previous call's value or null.
	 */
	String orderId;
	String amount;
	
	/**
	 * Does nothing until pay has stored context; a null orderId or amount goes into the map as
	 * null.
	 */
	final void reportPayEvent(String status, String reason) {
		if (context != null) {
			Map<String, String> eventMap = new HashMap<String, String>();
			eventMap.put("status", status);
			eventMap.put("orderId", orderId);
			eventMap.put("amount", amount);
			eventMap.put("reason", reason);
			AStatAgent.event(context, "pay", eventMap);
		}
	}
	
	public void pay(final Activity activity, String orderId, 
			final String goodsDesc, final String count, 
			final int amountCent,
			final String outerUserId, Intent intent, final IXPayListener listener) {
		// Each of these three guards shows a toast and returns without calling the listener.
		if(LoginManager.getInstance().getUser() == null) {
			Toast.makeText(activity, "请先登录!", Toast.LENGTH_SHORT).show();
			return;
		}
		if(listener == null) {
			Toast.makeText(activity, "客户端支付回调不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (amountCent <= 0) {
			Toast.makeText(activity, "金额不能为0!", Toast.LENGTH_SHORT).show();
			return;
		}
 	
		context = activity.getApplicationContext();
		// When SdkUtils reports no network, this returns without a toast here and without calling
		// the listener.
		if (!SdkUtils.checkNetwork(context)) {
			return;
		}
		final UserInfoTask task = new UserInfoTask(activity, new UserInfoCallback() {
			
			@Override
			public void onCancelled() {
				loadingDialog.dismiss();
				Toast.makeText(activity, "下单被取消", Toast.LENGTH_SHORT).show();
				reportPayEvent("fail", "下单被取消");
				listener.onFail("下单被取消");
			}
 
			@Override
			public void onFetched(OrderBean bean) {
				loadingDialog.dismiss();
				
				// This path calls onFail but, unlike the other outcomes, sends no pay event.
				if (bean == null || TextUtils.isEmpty(bean.orderId) 
						|| TextUtils.isEmpty(bean.mpCallback)) {
					Toast.makeText(activity, "下单失败，请重新下单!", Toast.LENGTH_SHORT).show();
					listener.onFail("下单失败，请重新下单!");
					return;
				}

				PayManager.this.orderId = bean.orderId;
				
				// 支付调用.
				PayOrderInfo order = new PayOrderInfo();

				// 设置调用支付服务端订单
				order.setCooperatorOrderSerial(PayManager.this.orderId);

				// 设置商品名称
				order.setProductName(count + goodsDesc); 

				// 设置商品总金额
				order.setTotalPriceCent(amountCent);

				order.setRatio(1);

				order.setExtInfo(outerUserId);

				BDGameSDK.pay(order, null, new IResponse<PayOrderInfo>() {
					
					public void handlePayResult(int resultCode, String resultDesc, PayOrderInfo extraData) {
						String msg;
						// For -30 or any unlisted code, an empty resultDesc is replaced by the
						// default text and msg becomes "[code]:desc"; for example, -30 with an
						// empty description gives "[-30]:支付取消.".
						switch (resultCode) {
						case -30: {
							msg = "支付取消.";
							if (TextUtils.isEmpty(resultDesc)) {
								resultDesc = msg;
							}
							msg = String.format("[%d]:%s", resultCode, resultDesc);
							reportPayEvent("fail", msg);
							listener.onFail(msg);
							break;
						}
						// Reported as "pending" but still delivered to onSuccess, without
						// forwarding to IXPayDispatcher.
						case -32: {
							IXPayResult result = new IXPayResult(PayManager.this.orderId, 
									LoginManager.getInstance().getUser().getChannelUserId(), 
									LoginManager.getInstance().getUser().getChannelUserName());
							reportPayEvent("pending", PayManager.this.orderId);
							listener.onSuccess(result);
							break;
						}
						case 0: {
							IXPayResult result = new IXPayResult(PayManager.this.orderId, 
									LoginManager.getInstance().getUser().getChannelUserId(),
									LoginManager.getInstance().getUser().getChannelUserName());

							// amount holds amountCent as text, so 600 cents stored as "600" parses
							// back to 600.
							IXPayDispatcher.getInstance().procPayData(result, Integer.parseInt(PayManager.this.amount));

							reportPayEvent("ok", PayManager.this.orderId);

							listener.onSuccess(result);
							break;
						}
						default:
							msg = "支付失败.";
							if (TextUtils.isEmpty(resultDesc)) {
								resultDesc = msg;
							}
							msg = String.format("[%d]:%s", resultCode, resultDesc);
							reportPayEvent("fail", msg);
							listener.onFail(msg);
							break;
						}
					}
					
					@Override
					public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
						handlePayResult(resultCode, resultDesc, extraData);
					}
				});
			}
		}, LoginManager.getInstance().getGameData());

		// Set before execute because the task receives it, and case 0 later parses it back.
		this.amount = String.valueOf(amountCent);
		// Unix seconds: 1234567890123 ms gives "1234567890".
		String ts = String.valueOf(System.currentTimeMillis() / 1000);
		// The product name is count followed directly by goodsDesc, so "10" and "gems" give
		// "10gems", the same text passed to setProductName.
		task.execute(LoginManager.getInstance().getUser().getChannelUserId(), count + goodsDesc, orderId, 
				this.amount, outerUserId, "", ts);
		
		loadingDialog = DialogHelper.showLoadingDialog(activity, "获取订单信息中，\n请稍候...", new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dlgInterface) {
				task.cancel(true);
			}
		}); 
 	}
}
