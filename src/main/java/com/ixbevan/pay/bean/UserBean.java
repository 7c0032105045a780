/*
 * Holds a user profile filled from a JSON response by parseResponse. A present, non-null ret is
 * stored. When ret is "ok", the data string is decoded with SdkUtils.xorDecode and each present,
 * non-null key is copied. Otherwise data is read as plain JSON and only verify and reason are
 * taken. Errors are logged and swallowed, so fields keep their defaults or whatever was set before
 * the failure.
 */
package com.ixbevan.pay.bean;

import android.text.TextUtils;

import com.ixbevan.pay.net.Logger;
import com.ixbevan.pay.net.SdkUtils;

import org.json.JSONObject;

public class UserBean {
	private static String TAG = "APUserBean";
	/**
	 * Taken from the outer JSON before any decoding, so it is set even when data is absent or
	 * decoding fails.
	 */
	public String ret = "";
	public String xip = "";
	public String userId = "";
    public String ixt = "";
    public String name = ""; 
    public String sex = "";
    public String age = "";
    public String nick = "";
    public String area = "";
    public String avatar = "";
    public boolean verified = false;
    public String reason = "";
    public String ixx = "";
    public String ixs = "";
	 
    /**
     * key decodes the response; the ixs field is read from the decoded payload.
     */
    public void parseResponse(String key, String response) {
        try {
            if(!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                // A missing or null ret leaves every field unchanged.
                if(!json.isNull("ret")) {
                	ret = json.getString("ret");
                	if ("ok".equals(ret)) {
	                    if(!json.isNull("data")) {
	                        String info = SdkUtils.xorDecode(key, json.getString("data"));
	                        Logger.debug(TAG, "info: ", info);
	                        json = new JSONObject(info);
	                        if(!json.isNull("xip")) 
	                        	xip = json.getString("xip");
	                        // The payload key "id" fills userId.
	                        if(!json.isNull("id")) 
	                        	userId = json.getString("id");
	                        if(!json.isNull("ixt")) 
	                        	ixt = json.getString("ixt");
	                        if(!json.isNull("name")) 
	                        	name = json.getString("name");
	                        if(!json.isNull("sex")) 
	                        	sex = json.getString("sex");
	                        if(!json.isNull("age")) 
	                        	age = json.getString("age");
	                        if(!json.isNull("nick")) 
	                        	nick = json.getString("nick");
	                        if(!json.isNull("area")) 
	                        	area = json.getString("area");
	                        if(!json.isNull("avatar")) 
	                        	avatar = json.getString("avatar");
	                        // A verify value that is neither a boolean nor "true"/"false" throws,
	                        // so ixx and ixs after it are skipped.
	                        if(!json.isNull("verify")) 
	                        	verified = json.getBoolean("verify");
	                        if(!json.isNull("ixx")) 
	                        	this.ixx = json.getString("ixx");
	                        if(!json.isNull("ixs")) 
	                        	this.ixs = json.getString("ixs");
	                    }
                	} else {
	                    // Not decoded on this path:
	                    // {"ret":"fail","data":"{\"verify\":false,\"reason\":\"x\"}"} sets ret
	                    // "fail", verified false and reason "x".
	                    if(!json.isNull("data")) {
	                        String info = json.getString("data");
	                        Logger.debug(TAG, "info: ", info);
	                        json = new JSONObject(info);
	                        if(!json.isNull("verify")) 
	                        	verified = json.getBoolean("verify");
	                        if(!json.isNull("reason"))
	                        	this.reason = json.getString("reason");
	                    }
                		
                	}
                }
            }
        }catch(Exception e) {
            // Callers can tell a failed parse from missing keys only by the untouched defaults.
            Logger.error(TAG, e);
        }
    }

}
