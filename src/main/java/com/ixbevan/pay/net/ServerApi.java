/*
 * Sends the pay flow's two server calls, order creation and login-token check, to a primary host
 * with a backup. Each builds a URL suffix from channel and version values and a form-style
 * parameter string with package, version, device and random-key data, XOR-encodes it, URL-encodes
 * it into a content= body and posts it through HttpUtils.postWithFallback. The same random key is
 * sent and passed to the bean's parseResponse. Results are reported to AStatAgent, and any
 * Exception is logged so the bean is still returned.
 */
package com.ixbevan.pay.net;

import android.content.Context;
import android.text.TextUtils;

import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.bean.OrderBean;
import com.ixbevan.pay.bean.UserBean;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.stat.AStatAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ServerApi {

	private static String logTag = "IXServerApi";

	/**
	 * user must be non-null: its getters are called unchecked, and the resulting
	 * NullPointerException is caught, returning the unparsed bean with no stats event.
	 */
	public static OrderBean createOrder(Context context, String channId,
			String productName, String productId, String amount,
			String extraInfo, String notifyUrl, String createTime,
			IXUserGameData user) {
		OrderBean bean = new OrderBean();
		try {
			StringBuilder sb;
			String channel = SdkUtils.getChannel(context);
			String suffix = "/pm/reqorder?t=" + urlEncode(IXAppConfigs.getIxbevanPayChannel())
					+ "" + urlEncode(channel) + ""
					+ urlEncode("1.5") + ""
					+ urlEncode(IXAppConfigs.getIxbevanChannelSdkVersion());
			String url1 = "https://" + HostConfig.getPrimaryHost(context) + suffix;
			String url2 = "https://" + HostConfig.getBackupHost(context) + suffix;
			// This key goes into the body and into parseResponse, so the reply is interpreted with
			// the same value the server received.
			String value = SdkUtils.generateRandomNumber();
			sb = new StringBuilder();
			sb.append("channId=").append(urlEncode(channId));
			sb.append("&productName=").append(urlEncode(productName));
			sb.append("&productId=").append(urlEncode(productId));
			sb.append("&amount=").append(urlEncode(amount));
			sb.append("&notifyUrl=").append(urlEncode(notifyUrl));
			// createTime is appended without URL encoding, unlike its neighbours, so a value
			// containing & or = would split into extra parameters.
			sb.append("&createTime=").append(createTime);
			sb.append("").append(SdkUtils.getVersionCode(context));
			sb.append("").append(urlEncode(SdkUtils.getVersionName(context)));
			sb.append("").append(SdkUtils.getDeviceIdMd5(context));
			sb.append("").append(SdkUtils.getUniqueId(context));
			sb.append("&key=").append(value);
			sb.append("&packName=").append(context.getPackageName());
			sb.append("&extraInfo=").append(urlEncode(extraInfo));
			// Only non-empty user fields are appended, in this fixed order; the joined string is
			// URL-encoded once as the user parameter.
			StringBuilder userData = new StringBuilder();
			if (!TextUtils.isEmpty(user.getUserRoleId())) {
				userData.append("").append(user.getUserRoleId());
			}
			if (!TextUtils.isEmpty(user.getUserRoleName())) {
				userData.append("").append(user.getUserRoleName());
			}
			if (!TextUtils.isEmpty(user.getUserBalance())) {
				userData.append("").append(user.getUserBalance());
			}
			if (!TextUtils.isEmpty(user.getUserRoleLevel())) {
				userData.append("").append(user.getUserRoleLevel());
			}
			if (!TextUtils.isEmpty(user.getUserVipLevel())) {
				userData.append("").append(user.getUserVipLevel());
			}
			if (!TextUtils.isEmpty(user.getUserZoneId())) {
				userData.append("").append(user.getUserZoneId());
			}
			if (!TextUtils.isEmpty(user.getUserZoneName())) {
				userData.append("").append(user.getUserZoneName());
			}
			if (!TextUtils.isEmpty(user.getUserPartyName())) {
				userData.append("").append(user.getUserPartyName());
			}
			sb.append("&user=").append(urlEncode(userData.toString()));
			sb.append("&ixid=").append(SdkUtils.getAppExtensionData(context));
			String channel2 = SdkUtils.getMetaData(context, "");
			if (!TextUtils.isEmpty(channel2)) {
				sb.append("&channel=").append(channel2);
			}
			String content = sb.toString();

			// Body encoding order is XOR with the key, URL-safe Base64, then URL encoding as the
			// content form value.
			String response = HttpUtils.postWithFallback(context, url1, url2,
					"content=" + urlEncode(SdkUtils.xorEncode("", content)));
			bean.parseResponse(value, response);
			// A non-empty orderId counts as success for the "order" stats event; on failure status
			// is "fail" and no orderId is sent.
			if (!TextUtils.isEmpty(bean.orderId)) {
				Map<String, String> args = new HashMap<String, String>();
				args.put("productId", productId);
				args.put("amount", amount);
				args.put("extraInfo", extraInfo);
				args.put("productName", productName);
				args.put("orderId", bean.orderId);
				args.put("status", "");
				AStatAgent.event(context, "order", args);
			} else {
				Map<String, String> args = new HashMap<String, String>();
				args.put("productId", productId);
				args.put("amount", amount);
				args.put("extraInfo", extraInfo);
				args.put("productName", productName);
				args.put("status", "fail");
				AStatAgent.event(context, "order", args);
			}

		} catch (Exception ex) {
			Logger.error(logTag, ex);
		}
		return bean;
	}

	/**
	 * A null token is sent as empty; xp and appKey are added only when non-empty.
	 */
	public static UserBean checkToken(Context context, String token,
			String xp, String appKey) {
		UserBean bean = new UserBean();
		try {
			StringBuilder sb;
			String channel = SdkUtils.getChannel(context);
			String suffix = "/pm/checktoken?t=" + urlEncode(IXAppConfigs.getIxbevanPayChannel())
					+ "" + urlEncode(channel) + ""
					+ urlEncode("1.5") + ""
					+ urlEncode(IXAppConfigs.getIxbevanChannelSdkVersion());
			String url1 = "https://" + HostConfig.getPrimaryHost(context) + suffix;
			String url2 = "https://" + HostConfig.getBackupHost(context) + suffix;
			String tk = token == null ? "" : token;
			String value = SdkUtils.generateRandomNumber();
			sb = new StringBuilder();
			sb.append("token=").append(urlEncode(tk));
			if (!TextUtils.isEmpty(xp)) {
				sb.append("&channId=").append(urlEncode(xp));
			}
			if (!TextUtils.isEmpty(appKey)) {
				sb.append("&channAppKeyId=").append(urlEncode(appKey));
			}
			sb.append("").append(SdkUtils.getVersionCode(context));
			sb.append("").append(urlEncode(SdkUtils.getVersionName(context)));
			sb.append("").append(SdkUtils.getDeviceIdMd5(context));
			sb.append("").append(SdkUtils.getUniqueId(context));
			sb.append("&key=").append(value);
			sb.append("&packName=").append(context.getPackageName());
			sb.append("&ixid=").append(SdkUtils.getAppExtensionData(context));
			// The marker flag is read before saveMarkerFile runs on success, so the first
			// successful check on a device reports 0 and later ones report 1.
			sb.append("").append(SdkUtils.hasMarkerFile(context));
			String channel2 = SdkUtils.getMetaData(context, "");
			if (!TextUtils.isEmpty(channel2)) {
				sb.append("&channel=").append(channel2);
			}
			String content = sb.toString();
			String response = HttpUtils.postWithFallback(context, url1, url2,
					"content=" + urlEncode(SdkUtils.xorEncode("", content)));
			bean.parseResponse(value, response);

			// A non-empty userId means login succeeded: the marker is saved, a non-empty xip is
			// stored XOR-encoded, and the stats agent gets the player with age and sex parsed by
			// parseIntSafe, so bad values become 0.
			if (!TextUtils.isEmpty(bean.userId)) {
				SdkUtils.saveMarkerFile(context);
				if (!TextUtils.isEmpty(bean.xip)) {
					HostConfig.saveValue(context, "", SdkUtils.xorEncode(
							"", bean.xip));
				}
				AStatAgent.setQid(context, bean.userId, "");
				AStatAgent.player(
						bean.userId,
						bean.name,
						SdkUtils.parseIntSafe(bean.age),
						SdkUtils.parseIntSafe(bean.sex),
						IXAppConfigs.getIxbevanPayChannel(), "",
						"", "");
				Map<String, String> args = new HashMap<String, String>();
				args.put("status", "");
				args.put("", bean.userId);
				AStatAgent.event(context, "login", args);
			} else {
				// 登录失败
				Map<String, String> args = new HashMap<String, String>();
				args.put("status", "fail");
				args.put("reason", "-9");
				AStatAgent.event(context, "login", args);
			}

		} catch (Exception ex) {
			Logger.error(logTag, ex);
		} catch (Error ex) {
			Logger.error(logTag, ex);
		}
		return bean;
	}

	/**
	 * null is encoded as ""; form encoding in UTF-8 turns "a b&c" into "a+b%26c".
	 */
	private static String urlEncode(String value) {
		String result = "";
		try {
			if (value == null) {
				value = "";
			}
			result = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.error(logTag, e);
		}
		return result;
	}
}
