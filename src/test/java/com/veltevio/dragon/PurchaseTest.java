/*
 * Sends purchases through the engine bridge and IXProxy.pay, with a player logged in and role data
 * stored by LoginTest's helpers, then checks the pay server's requests, toasts, recorded order and
 * pay events, and the outcomes a listener receives. Each test gets a freshly launched runner.
 * Where an order is needed, payWithOrder catches the order task behind its loading dialog and
 * hands its callback an OrderBean built here, after setting the result the Baidu SDK will report.
 */
package com.veltevio.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.baidu.gamesdk.BDGameSDK;
import com.ixbevan.pay.IXProxy;
import com.ixbevan.pay.bean.OrderBean;
import com.ixbevan.pay.pay.IXPayListener;
import com.ixbevan.pay.pay.IXPayResult;
import com.ixbevan.pay.task.UserInfoTask;
import com.ixbevan.stat.bean.EventBean;
import com.ixbevan.stat.report.EventReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private GameRunner runner;
	/**
	 * Each listener outcome as kind plus order id, or fail plus message, in arrival order; tests
	 * compare its toString.
	 */
	private final List<String> results = new ArrayList<String>();
	private final IXPayListener listener = new IXPayListener() {
		public void onSuccess(IXPayResult result) {
			results.add("success " + result.orderId);
		}

		public void onPending(IXPayResult result) {
			results.add("pending " + result.orderId);
		}

		public void onFail(String result) {
			results.add("fail " + result);
		}
	};

	@Before
	public void setUp() throws Exception {
		runner = new GameRunner().launch();
	}

	@After
	public void tearDown() {
		runner.stop();
	}

	private void loginWithRole() throws Exception {
		LoginTest.login(runner);
		runner.call("JNIProxy_invokeLog", LoginTest.ROLE + "1003}");
	}

	private static Map lastEvent(String name) {
		// Each match overwrites the last, so the params of the last matching event are returned,
		// or null if none; EventReporter.events must not be null here.
		Map params = null;
		for (Object bean : EventReporter.events.toArray()) {
			if (((EventBean) bean).name.equals(name)) {
				params = ((EventBean) bean).params;
			}
		}
		return params;
	}

	private static String purchase(String price, String payType) {
		return "{\"itemPrice\":\"" + price + "\",\"orderId\":\"g-1\",\"payType\":\"" + payType + "\",\"serverId\":\"5\"}";
	}

	/** Steps the main thread until the order's loading dialog shows, before the task's answer. */
	private static Dialog awaitLoadingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Stops once a showing ProgressDialog is latest; after 100 steps it returns whatever
		// dialog is latest, which may be null.
		for (int step = 0; step < 100 && (dialog == null || dialog.getClass() != ProgressDialog.class || !dialog.isShowing()); step++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			dialog = ShadowDialog.getLatestDialog();
		}
		return dialog;
	}

	/**
	 * Hands PayManager an order as the pay server gives it under the key the code hides, in place
	 * of the stand-in's answer, which cannot carry one.
	 */
	private void payWithOrder(int payResult) throws Exception {
		// The order id built below carries the same number, so a result of -31 gives order ix--31.
		BDGameSDK.setPayResult(payResult);
		IXProxy.getInstance().pay(runner.game, "g-9", "钻石", 60, 600, "5", null, listener);
		Dialog dialog = awaitLoadingDialog();
		DialogInterface.OnCancelListener cancel = shadowOf(dialog).getOnCancelListener();
		// The cancel listener holds the order task it was built for, which gives access to the
		// task's callback.
		UserInfoTask task = ReflectionHelpers.getField(cancel, "val$task");
		UserInfoTask.UserInfoCallback callback = ReflectionHelpers.getField(task, "callback");
		// The callback is taken out of the task before being called by hand with the order built
		// below.
		ReflectionHelpers.setField(task, "callback", null);
		OrderBean order = new OrderBean();
		order.orderId = "ix-" + payResult;
		order.mpCallback = "http://pay.example/notify";
		callback.onFetched(order);
		GameRunner.settle();
	}

	@Test
	public void purchaseAsksThePayServerWhichGivesNoOrder() throws Exception {
		loginWithRole();
		// A price of 6 gives an order named for 60 of the item with amount 600, the price times
		// 100; since no order comes back, the SDK is never asked to pay.
		runner.call("JNIProxy_goPurchase", purchase("6", "0"));

		assertTrue(runner.payServer.requests.get(runner.payServer.requests.size() - 1)
				.startsWith("/pm/reqorder?t=baidu1.53.7.2 content="));
		assertTrue(ShadowToast.showedToast("下单失败，请重新下单!"));
		Map order = lastEvent("order");
		assertEquals("fail", order.get("status"));
		assertEquals("60钻石", order.get("productName"));
		assertEquals("600", order.get("amount"));
		assertEquals("g-1", order.get("productId"));
		assertEquals("5", order.get("extraInfo"));
		assertFalse(BDGameSDK.calls.toString().contains("pay("));
	}

	@Test
	public void cardProductsAreBoughtOneAtATime() throws Exception {
		loginWithRole();
		runner.call("JNIProxy_goPurchase", purchase("30", "2"));
		// With pay type 2 a price of 30 names a single card instead of ten per unit of price,
		// while the amount stays price times 100, here 3000.
		assertEquals("1大月卡", lastEvent("order").get("productName"));
		assertEquals("3000", lastEvent("order").get("amount"));
	}

	@Test
	public void payChecksLoginListenerAmountAndNetworkInThatOrder() throws Exception {
		runner.call("JNIProxy_goPurchase", purchase("0", "0"));
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());

		loginWithRole();
		// After login, a null listener is refused before the zero amount is looked at.
		IXProxy.getInstance().pay(runner.game, "g-1", "钻石", 0, 0, "5", null, null);
		assertEquals("客户端支付回调不能为空!", ShadowToast.getTextOfLatestToast());
		runner.call("JNIProxy_goPurchase", purchase("0", "0"));
		assertEquals("金额不能为0!", ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) runner.game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Comparing request counts shows that without a network the order stops before the pay
		// server is asked.
		int requests = runner.payServer.requests.size();
		runner.call("JNIProxy_goPurchase", purchase("6", "0"));
		assertEquals("无法连接到网络，请检查您的手机网络设置！", ShadowToast.getTextOfLatestToast());
		assertEquals(requests, runner.payServer.requests.size());
	}

	@Test
	public void cancellingTheOrderDialogCancelsTheOrder() throws Exception {
		loginWithRole();
		IXProxy.getInstance().pay(runner.game, "g-1", "钻石", 60, 600, "5", null, listener);
		Dialog dialog = awaitLoadingDialog();
		// Cancelling while the order task is pending gives the listener exactly one fail and
		// records a failed pay event.
		shadowOf(dialog).getOnCancelListener().onCancel(dialog);
		GameRunner.settle();

		assertTrue(ShadowToast.showedToast("下单被取消"));
		assertEquals("[fail 下单被取消]", results.toString());
		assertEquals("fail", lastEvent("pay").get("status"));
	}

	@Test
	public void billingResultsReachTheListener() throws Exception {
		loginWithRole();
		payWithOrder(BDGameSDK.PAY_UNPAID);
		assertTrue(BDGameSDK.calls.contains("pay(ix--31,60钻石,600,1,5)"));
		assertEquals("[fail [-31]:支付失败.]", results.toString());

		// Outcomes accumulate in results across calls: -30 adds a cancel failure, -32 records a
		// pending pay event and 0 records ok.
		payWithOrder(-30);
		payWithOrder(-32);
		assertEquals("pending", lastEvent("pay").get("status"));
		payWithOrder(0);
		assertEquals("ok", lastEvent("pay").get("status"));
		assertEquals("[fail [-31]:支付失败., fail [-30]:支付取消., success ix--32, success ix-0]", results.toString());
	}

	@Test
	public void smsOrdersGoToTheSmsChannelInstead() throws Exception {
		loginWithRole();
		int requests = runner.payServer.requests.size();
		IXProxy.getInstance().pay(runner.game, "sms-1", "钻石", 60, 600, "5",
				new Intent().putExtra(IXProxy.EXT_SMS_PAY, true), listener);
		GameRunner.settle();
		// Marked for SMS, the order reaches neither the pay server nor, within one settle, the
		// listener.
		assertEquals(requests, runner.payServer.requests.size());
		assertTrue(results.isEmpty());
	}

	@Test
	public void operatorComesFromTheSimAndChannelFromTheBuild() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// With no SIM ready the code is -1; once ready, each operator string maps to the constant
		// at the same index, and the unlisted last one to OPERATOR_UNKNOWN.
		assertEquals(-1, IXProxy.getInstance().getOperatorCode(RuntimeEnvironment.getApplication()));
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		String[] operators = { "46000", "46006", "46011", "46099" };
		int[] codes = { IXProxy.OPERATOR_MOBILE, IXProxy.OPERATOR_UNICOM, IXProxy.OPERATOR_TELECOM, IXProxy.OPERATOR_UNKNOWN };
		for (int i = 0; i < operators.length; i++) {
			shadowOf(tm).setSimOperator(operators[i]);
			assertEquals(codes[i], IXProxy.getInstance().getOperatorCode(RuntimeEnvironment.getApplication()));
		}
		assertEquals("baidu", IXProxy.getInstance().getPayChannel(runner.game));
	}
}
