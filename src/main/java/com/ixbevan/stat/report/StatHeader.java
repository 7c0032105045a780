/*
 * Captures app, device and usage values once, at construction, and serializes them as the header
 * object of a report. For appId, channelType, payVersion and pushVersion, a value set in SdkConfig
 * wins over the meta-data or stored preference. Most other values come from DeviceInfo helpers or
 * stored preference counters. toJson writes the core fields unconditionally and leaves optional
 * ones out when empty, so the JSON reflects the state at construction rather than at
 * serialization.
 */
package com.ixbevan.stat.report;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class StatHeader {
	
	private String appName = "";
	private String appId = "";
	private String channel = "";
	private String channelType = "";
	private String packName = "";
	private String versionName = "";
	private String versionCode = "";
	private String lastVersion = "";
	private String netType = "";
	private String mac = "";
	private String language = "";
	private String country = "";
	private String model = "";
	private String board = "";
	private String brand = "";
	private String imei = "";
	private String imsi = "";
	private String operator = "";
	private String screen = "";
	private String manufacturer = "";
	private String osVersion = "";
	private String cpu = "";
	/**
	 * Both session counters are read from preferences at construction and are not updated by this
	 * class.
	 */
	private long totalSession = 0;
	private long todaySession = 0;
	private String rid = "";
	private String tid = "";
	private long ttimes = 0;//总使用次数
	private int sessionNum=0;
	private String mTag = "";
	private String sTag = "";
	private String metricOne = "";
	private String metricTwo = "";
	private String registerId = ""; // 通道registerId
	private String qid = "";
	private String ctime = "";//渠道号激活时间            
	private long ttf = 0;//激活后第几次使用该app，包括有效和无效session
	private String payVersion = "";
	private String pushVersion = "";
	private String engine = "";
	/**
	 * paytimes is the stored flag that PayTracker sets to 1 when it is still 0.
	 */
	private long payet = 0;
	private long paytimes = 0;
	private String realMsg = "";

	protected StatHeader(Context context, int sessionNumToday, String msg){
		
		appName = DeviceInfo.getAppName(context);
		
		// An empty SdkConfig appId falls back to the IXBEVAN_APPID meta-data value.
		if(TextUtils.isEmpty(SdkConfig.appId)){
			appId = DeviceInfo.getMetaData(context, "IXBEVAN_APPID");
		}else{
			appId = SdkConfig.appId;
		}
		// The channel has no SdkConfig override and is read from meta-data only.
		channel = DeviceInfo.getMetaData(context, "IXBEVAN_CHANNEL");
		
		if(TextUtils.isEmpty(SdkConfig.channelType)){
			channelType = PrefUtil.get(context, "channType", "");
		}else{
			channelType = SdkConfig.channelType;
		}
		
		if(TextUtils.isEmpty(SdkConfig.payVersion)){
			payVersion = PrefUtil.get(context, "payVersion", "");
		}else{
			payVersion = SdkConfig.payVersion;
		}
		
		if(TextUtils.isEmpty(SdkConfig.pushVersion)){
			pushVersion = PrefUtil.get(context, "pushVersion", "");
		}else{
			pushVersion = SdkConfig.pushVersion;
		}
		
		packName = DeviceInfo.getPackName(context);
		versionName = DeviceInfo.getVersionName(context);
		versionCode = DeviceInfo.getVersionCode(context);
		netType = DeviceInfo.getNetType(context);
		language = DeviceInfo.getLanguage();
		country = DeviceInfo.getCountry();
		model = DeviceInfo.getModel();
		imei = DeviceInfo.getImei(context);
		imsi = DeviceInfo.getImsi(context);
		operator = DeviceInfo.getOperator(context);
		screen = DeviceInfo.getScreen(context);
		manufacturer = DeviceInfo.getManufacturer();
		osVersion = DeviceInfo.getOsVersion();
		cpu = DeviceInfo.getCpu();
		// lastVersion comes from preferences and is sent only when non-empty.
		lastVersion = PrefUtil.get(context, "lastVersion", "");
		
		rid = DeviceInfo.getRid(context);
		tid = DeviceInfo.getTid();
		// ttimes depends on rid, channel and packName, so those must be filled before this call.
		ttimes = DeviceInfo.getTtimes(context, rid, channel, packName);
		board = DeviceInfo.getBoard();
		brand = DeviceInfo.getBrand();
		mac = DeviceInfo.getMac(context);
		
		totalSession = PrefUtil.get(context, "totalSession", 0L);
		todaySession = PrefUtil.get(context, "todaySession", 0L);
		
		// sessionNum comes from the caller, not from preferences.
		sessionNum = sessionNumToday;
		
		// This is the stored ttf count plus one, so a stored 4 gives 5.
		ttf = 1 + PrefUtil.get(context, "ttf", 0L);
		mTag = "stat";
		sTag = SdkConfig.sdkTag;
		metricOne = DeviceInfo.getMetricOne(context);
		metricTwo = DeviceInfo.getMetricTwo(context);
		registerId = DeviceInfo.getRegisterId(context);
		qid = SdkConfig.qid;
		
		ctime = DeviceInfo.getCtime(context);
		engine = PrefUtil.get(context, "engine", "");
		payet = PrefUtil.get(context, "payet", 0L);
		paytimes = PrefUtil.get(context, "paytimes", 0L);
		// An empty msg leaves realMsg out of the JSON.
		realMsg = msg;
		
	}
	
	protected JSONObject toJson(){
		
		JSONObject jsonHeader = new JSONObject();
		try {
			jsonHeader.put("appName", appName);
			jsonHeader.put("appId", appId);
			// Optional fields such as channel are added only when non-empty, so they are absent
			// rather than blank.
			if(!TextUtils.isEmpty(channel)){
				jsonHeader.put("channel", channel);
			}
			if(!TextUtils.isEmpty(channelType)){
				jsonHeader.put("channType", channelType);
			}
			if(!TextUtils.isEmpty(payVersion)){
				jsonHeader.put("payVersion", payVersion);
			}
			if(!TextUtils.isEmpty(pushVersion)){
				jsonHeader.put("pushVersion", pushVersion);
			}
			jsonHeader.put("packname", packName);
			jsonHeader.put("versionName", versionName);
			jsonHeader.put("versionCode", versionCode);
			if(!TextUtils.isEmpty(lastVersion)){
				jsonHeader.put("lastVersion", lastVersion);
			}
			jsonHeader.put("netType", netType);
			jsonHeader.put("language", language);
			jsonHeader.put("country", country);
			jsonHeader.put("model", model);
			jsonHeader.put("imei", imei);
			jsonHeader.put("imsi", imsi);
			jsonHeader.put("operator", operator);
			jsonHeader.put("screen", screen);
			jsonHeader.put("manufacturer", manufacturer);
			jsonHeader.put("osVersion", osVersion);
			// sdkVersion and os are constants, not captured values.
			jsonHeader.put("sdkVersion", "1.2.160901");
			jsonHeader.put("os", "Android");
			jsonHeader.put("cpu", cpu);
			jsonHeader.put("rid", rid);
			jsonHeader.put("tid", tid);
			jsonHeader.put("ttimes", ttimes);
			
			// mac is left out when empty, whereas imei and imsi are sent even if blank.
			if(!TextUtils.isEmpty(mac)){
				jsonHeader.put("mac", mac);
			}
			
			jsonHeader.put("board", board);
			jsonHeader.put("brand", brand);

			jsonHeader.put("totalSession", totalSession);
			jsonHeader.put("todaySession", todaySession);
			jsonHeader.put("sessionNum", sessionNum);

			jsonHeader.put("ttf", ttf);
			jsonHeader.put("mTag", mTag);
			
			if(!TextUtils.isEmpty(sTag)){
				jsonHeader.put("sTag", sTag);
			}
			
			jsonHeader.put("m1", metricOne);
			jsonHeader.put("m2", metricTwo);
			
			jsonHeader.put("registerId", registerId);
			
			if(!TextUtils.isEmpty(qid)){
				jsonHeader.put("qid", qid);
			}
			
			jsonHeader.put("ctime", ctime);
			
			if(!TextUtils.isEmpty(engine)){
				jsonHeader.put("engine", engine);
			}
			
			// payet and paytimes are each sent only when they equal 1, and 0 or any other value
			// leaves the key out.
			if(1L == payet){
				jsonHeader.put("payet", payet);
			}
			
			if(1L == paytimes){
				jsonHeader.put("paytimes", paytimes);
			}
			
			if(!TextUtils.isEmpty(realMsg)){
				jsonHeader.put("realMsg", realMsg);
			}
		
		}catch(Exception e){
			LogUtil2.error(TAG, e);
		}catch(Error e){
			LogUtil2.error(TAG, e);
		}
		
		return jsonHeader;
		
	}
	
	 private static String TAG = "AHeader";
}
