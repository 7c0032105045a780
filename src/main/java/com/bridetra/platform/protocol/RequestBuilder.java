/*
 * Builds JSON request bodies as strings for server calls, one builder per request kind, told apart
 * by a "tag" value such as 110, 104, 600, 44, 601 or 43, or sent as a small standalone object.
 * Most builders start from buildBaseParams, which gathers device, app, network, SDK and stored
 * config values plus the platform user's account fields when a user object is available. Each
 * builder then adds its own keys and serializes the object. The builders catch JSONException
 * themselves instead of throwing, and most then return null. getInstance hands out one shared
 * object, and every buildBaseParams call replaces its requestParams field.
 */
package com.bridetra.platform.protocol;

import android.os.Build;

import com.baidu.bdgame.sdk.obf.k;
import com.baidu.mtjstatsdk.StatSDKService;
import com.baidu.platformsdk.BDPlatformUser;
import com.bridetra.platform.BridetraSdk;
import com.bridetra.platform.net.NetworkState;
import com.bridetra.platform.util.AppConfig;
import com.bridetra.platform.util.AppInfo;
import com.bridetra.platform.util.DeviceInfo;
import com.bridetra.platform.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建各类请求的 JSON 参数
 * 
 */
public final class RequestBuilder {
    /**
     * Created on the first getInstance call and returned unchanged after that.
     */
    private static RequestBuilder instance = null;
    private Logger logger = Logger.getLogger(RequestBuilder.class.getName());
    /**
     * Replaced on every buildBaseParams call. The builders work through a local variable of the
     * same name, which hides this field inside their bodies.
     */
    private JSONObject requestParams = null;

    /**
     * synchronized, so two threads making the first call at the same time cannot each create their
     * own instance.
     */
    public static synchronized RequestBuilder getInstance() {
        if (instance == null) {
            instance = new RequestBuilder();
        }
        return instance;
    }
    
    /**
     * Creates a fresh JSONObject holding the fields most requests share. With org.json, put with a
     * null value removes the key, so any source that yields null, such as an unset config entry,
     * is left out of the output rather than sent as JSON null.
     */
    private JSONObject buildBaseParams() throws JSONException {
        NetworkState networkState = NetworkState.getInstance();
        // Assigned to the field before filling, so the field and the returned object are the same
        // instance.
        requestParams = new JSONObject();
        String connecttype = networkState.getConnectType();
        String appid = BridetraSdk.getInstance().getAppId();
        String appkey = BridetraSdk.getInstance().getAppKey();
        String imei = DeviceInfo.getImei();
        // The version value is a fixed literal, unlike gameversion, which is read from AppInfo.
        requestParams.put("version", "3.7.2");
        requestParams.put("ua", Build.MODEL);
        requestParams.put("os", ("android" + Build.VERSION.RELEASE));
        requestParams.put("gameversion", AppInfo.getGameVersion());
        requestParams.put("channel", AppInfo.getChannel());
        requestParams.put("connecttype", connecttype);
        requestParams.put("imei", imei);
        requestParams.put("appid", appid);
        requestParams.put("appkey", appkey);
        // By the null rule above, app_secret never appears in the serialized request.
        requestParams.put("app_secret", null);
        // The session id is read from AppConfig under the key "91sessionId". If the stored value
        // is null, the key is omitted.
        requestParams.put("sessionid", AppConfig.getInstance(BridetraSdk.getInstance().getContext()).get("91sessionId"));
        requestParams.put("udid", DeviceInfo.getUdid());
        requestParams.put("androidid", DeviceInfo.getAndroidId());
        requestParams.put("ipaddress", AppInfo.getIpAddress());
        requestParams.put("bdcuid", StatSDKService.getCuid(BridetraSdk.getInstance().getContext()));
        //push_channelid & push_userid
        requestParams.put("push_channelid", AppConfig.getInstance(BridetraSdk.getInstance().getContext()).get("push_channelid"));
        requestParams.put("push_userid", AppConfig.getInstance(BridetraSdk.getInstance().getContext()).get("push_userid"));
        // The four account fields are added only when the SDK, its context and the user object
        // from the next call are all non-null. Otherwise the request goes out without bduss,
        // oauthid, oauthtoken and displayname.
        if (BridetraSdk.getInstance() != null && BridetraSdk.getInstance().getContext() != null) {
        	final BDPlatformUser u = k.a().g(BridetraSdk.getInstance().getContext());
            if (u != null) {
                requestParams.put("bduss", u.getBaiduBDUSS());
                requestParams.put("oauthid", u.getBaiduOAuthUid());
                requestParams.put("oauthtoken", u.getBaiduOAuthAccessToken());
                requestParams.put("displayname", u.getDisplayName());
            }
            
        }
        
        // Returns the object held in the field, so the keys a caller adds afterwards land in the
        // shared field as well.
        return requestParams;
    }
    
    /**
     * 构建状态请求（tag 110）
     */
    public String buildStatusRequest() {
        // Stays null if buildBaseParams or the tag put throws, and that null is what the caller
        // receives.
        String request = null;
        try {
            JSONObject requestParams = buildBaseParams();
            // The tag is put as the string "110", not as a number. Every tagged builder here does
            // the same through String.valueOf.
            requestParams.put("tag", String.valueOf(110));
            request = requestParams.toString();
        }
        catch (JSONException e1) {
            e1.printStackTrace();
            logger.e(e1.toString());
        }
        return request;
    }

    /**
     * 构建仅含状态码的请求
     */
    public String buildStateRequest(int state) {
        // Skips buildBaseParams, so the body is only the state code as a JSON number. For example,
        // state 3 gives {"state_code":3}.
        String request = null;
        try {
            JSONObject requestParams = new JSONObject();
            requestParams.put("state_code", state);
            request = requestParams.toString();
        }
        catch (JSONException e1) {
            // On failure the exception is only printed, not sent to logger, and null is returned.
            e1.printStackTrace();
        }
        return request;
    }

    
    
    /*
     * 构建带用户信息的状态码请求
     */
    public String buildUserStateRequest(int state, String uid, String uname, String sessionid) {
        // Also standalone, with no base fields. A null uid, uname or sessionid drops its key, so
        // buildUserStateRequest(2, null, "a", null) serializes to just state_code and user_name.
        String request = null;
        try {
            JSONObject requestParams = new JSONObject();
            requestParams.put("state_code", state);
            requestParams.put("user_id", uid);
            requestParams.put("user_name", uname);
            requestParams.put("user_sessionid", sessionid);
            request = requestParams.toString();
        }
        catch (JSONException e1) {
            e1.printStackTrace();
        }
        return request;
    }

    // 构建统计请求（tag 104），json 为统计数据
    public String buildStatisticsRequest(String json) {
        // Starts from the base fields and adds the tag, the statistics payload and a product key.
        // Which keys are added depends on the context and user checks below.
        String request = null;
        try {
            JSONObject requestParams = buildBaseParams();
            // With a null context neither branch runs, so the result is only the base fields, with
            // no tag, statisticsid or product_key.
            if (BridetraSdk.getInstance().getContext() != null) {
            	final BDPlatformUser u = k.a().g(BridetraSdk.getInstance().getContext());
            	if (u != null) {
	                String sessionId = u.getUid(); // 获得uid
	                requestParams.put("tag", String.valueOf(104));
	                // Replaces the base sessionid with the user's uid. If the uid is null, put
	                // removes sessionid entirely, while userid falls back to the empty string.
	                requestParams.put("sessionid", sessionId);
	                requestParams.put("statisticsid", json);
	                requestParams.put("userid", sessionId != null ? sessionId : "");
	                requestParams.put("product_key", "opengame");
            	}else{
            		// Without a user object, the base sessionid from AppConfig is kept and no
            		// userid is sent.
            		requestParams.put("tag", String.valueOf(104));
	                requestParams.put("statisticsid", json);
	                requestParams.put("product_key", "opengame");
            	}
            }
            request = requestParams.toString();
        }
        catch (JSONException e1) {
            e1.printStackTrace();
            logger.e(e1.toString());
        }
        return request;
    }
    
    /**
     * The statistics request (tag 104) with the stat's delta and type.
     */
    public String buildStatRequestWithParams(String statName, String delta, String statType) {
        // Reuses buildStatisticsRequest with statName as the statisticsid, then re-parses its
        // string to add delta and type. A null base result is returned as null. If parsing or
        // adding a field throws, the base string is returned without delta and type.
        String request = buildStatisticsRequest(statName);
        try {
            if (request != null) {
                JSONObject requestParams = new JSONObject(request);
                requestParams.put("delta", delta);
                requestParams.put("type", statType);
                request = requestParams.toString();
            }
        }
        catch (JSONException e1) {
            logger.e(e1.toString());
        }
        return request;
    }

    // 构建带推送标题和内容的统计请求（tag 104）
    public String buildPushRequest(String json, String push_title, String push_content) {
        // Follows the same branching as buildStatisticsRequest, with push_title and push_content
        // added in both user branches. With a null context the push fields are missing too.
        String request = null;
        try {
            JSONObject requestParams = buildBaseParams();
            if (BridetraSdk.getInstance().getContext() != null) {
            	final BDPlatformUser u = k.a().g(BridetraSdk.getInstance().getContext());
            	if (u != null) {
	                String sessionId = u.getUid(); // 获得uid
	                requestParams.put("tag", String.valueOf(104));
	                requestParams.put("sessionid", sessionId);
	                requestParams.put("statisticsid", json);
	                requestParams.put("userid", sessionId != null ? sessionId : "");
	                requestParams.put("product_key", "opengame");
	                requestParams.put("push_title", push_title);
	                requestParams.put("push_content", push_content);
            	}else{
            		requestParams.put("tag", String.valueOf(104));
	                requestParams.put("statisticsid", json);
	                requestParams.put("product_key", "opengame");
	                requestParams.put("push_title", push_title);
	                requestParams.put("push_content", push_content);
            	}
            }
            request = requestParams.toString();
        }
        catch (JSONException e1) {
            e1.printStackTrace();
            logger.e(e1.toString());
        }
        return request;
    }

    /**
     * 构建登录请求：用户ID，登录方式，访问令牌，屏幕方向
     */
    public String buildLoginRequest(String uid, String loginType, String accessToken, int screen_orientation) {
        // Adds tag 600 and the caller's credentials to the base fields. screen_orientation is sent
        // as a string, so 1 becomes "1". Null uid, loginType or accessToken values drop their
        // keys.
        String request = null;
        try {
            JSONObject requestParams = buildBaseParams();
            requestParams.put("tag", String.valueOf(600));
            requestParams.put("userid", uid);
            requestParams.put("logintype", loginType);
            requestParams.put("accesstoken", accessToken);
            requestParams.put("screen_orient", String.valueOf(screen_orientation));
            request = requestParams.toString();
        }
        catch (JSONException e1) {
            e1.printStackTrace();
            logger.e(e1.toString());
        }
        return request;
    }

    /**
     * Sends only the base fields with tag 44.
     */
    public String buildPingRequest() {
        String request = null;
        try {
            JSONObject requestParams = buildBaseParams();
            requestParams.put("tag", String.valueOf(44));
            request = requestParams.toString();
        }
        catch (JSONException e1) {
            e1.printStackTrace();
            logger.e(e1.toString());
        }
        return request;
    }

    /**
     * Standalone like buildStateRequest: the body holds only init_state as a JSON number.
     */
    public String buildInitStateRequest(int init_state) {
        String request = null;
        try {
            JSONObject requestParams = new JSONObject();
            requestParams.put("init_state", init_state);
            request = requestParams.toString();
        }
        catch (JSONException e1) {
            e1.printStackTrace();
        }
        return request;
    }

    /**
     * 构建 tag 601 请求
     */
    public String buildExitRequest() {
        // Sends only the base fields with tag 601.
        String request = null;
        try {
            JSONObject requestParams = buildBaseParams();
            requestParams.put("tag", String.valueOf(601));
            request = requestParams.toString();
        }
        catch (JSONException e1) {
            e1.printStackTrace();
            logger.e(e1.toString());
        }
        return request;
    }

    /**
     * 构建带屏幕方向的请求（tag 43）
     */
    public String buildOrientationRequest(int screen_orientation) {
        // Adds tag 43 and the orientation, encoded as a string in the same way as in
        // buildLoginRequest.
        String request = null;
        try {
            JSONObject requestParams = buildBaseParams();
            requestParams.put("tag", String.valueOf(43));
            requestParams.put("screen_orient", String.valueOf(screen_orientation));
            request = requestParams.toString();
        }
        catch (JSONException e1) {
            e1.printStackTrace();
            logger.e(e1.toString());
        }
        return request;
    }

    /**
     * 构建用户信息请求
     * */
    public String buildUserInfoRequest() {
        // Adds dkuserid from AppConfig and the user's display name as username, but sets no tag.
        // When a user object exists, the display name is sent twice: as displayname from
        // buildBaseParams and as username here.
        String result = null;
        try {
            JSONObject jsonRequest = buildBaseParams();
            jsonRequest.put("dkuserid", AppConfig.getInstance(BridetraSdk.getInstance().getContext()).get("dkuserid"));
            if (BridetraSdk.getInstance().getContext() != null) {
            	final BDPlatformUser u = k.a().g(BridetraSdk.getInstance().getContext());
            	if (u != null) {
            		jsonRequest.put("username", u.getDisplayName());
            	}
            }
            result = jsonRequest.toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
            logger.e(e.toString());
        }
        return result;
    }

}
