package com.ixbevan.pay.bean;

import android.text.TextUtils;

import com.ixbevan.pay.net.Logger;
import com.ixbevan.pay.net.SdkUtils;

import org.json.JSONObject;

/**
 * Holds one order returned by the server. Each field stays "" unless the decoded payload carries
 * that key.
 */
public class OrderBean {
	private static String TAG = "APOrderBean";
	public String orderId = "";
	public String time = "";
	public String mpCallback = "";
	public String ext = "";
	 
    /**
     * key is the key handed to SdkUtils.xorDecode and response is the raw response. Fields
     * change only when ret is "ok" and data is present. Any parse error is logged, and fields set
     * before it keep their values.
     */
    public void parseResponse(String key, String response) {
        try {
            if(!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                if(!json.isNull("ret") && "ok".equals(json.getString("ret"))) {
                    if(!json.isNull("data")) {
                        String info = SdkUtils.xorDecode(key, json.getString("data"));
                        Logger.debug(TAG, "info: ", info);
                        json = new JSONObject(info);
                        if(!json.isNull("orderId")) {
                        	orderId = json.getString("orderId");
                        }
                        if(!json.isNull("time")) {
                        	time = json.getString("time");
                        }
                        if(!json.isNull("mpCallback")) {
                        	mpCallback = json.getString("mpCallback");
                        }
                        if(!json.isNull("ext")) {
                        	ext = json.getString("ext");
                        }
                    }
                }
            }
        }catch(Exception e) {
            Logger.error(TAG, e);
        }
    }

}
