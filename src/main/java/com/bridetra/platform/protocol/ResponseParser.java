/*
 * Turns server reply strings into response objects. Every parser except parseNetworkResponse reads
 * errorcode and errormsg with getInt and getString. A reply missing either field, or text that is
 * not JSON, therefore throws JSONException to the caller. Payload fields are read only when
 * errorcode is 0; otherwise the object carries just the code and message. Optional fields use opt
 * reads, which give "" or 0 instead of throwing. Two parsers also write global state:
 * parseAdResponse stores ad visibility in AppConfig, and parseLoginResponse sets static flags in
 * Constants.
 */
package com.bridetra.platform.protocol;

import com.bridetra.platform.BridetraSdk;
import com.bridetra.platform.bean.ActionNotice;
import com.bridetra.platform.bean.AdInfo;
import com.bridetra.platform.bean.BannerInfo;
import com.bridetra.platform.bean.ErrorNotice;
import com.bridetra.platform.bean.LogoInfo;
import com.bridetra.platform.bean.LogoListResponse;
import com.bridetra.platform.response.BaseResponse;
import com.bridetra.platform.response.LoginResponse;
import com.bridetra.platform.response.NetErrorResponse;
import com.bridetra.platform.response.SimpleResponse;
import com.bridetra.platform.ui.model.GameEntry;
import com.bridetra.platform.ui.model.GameListInfo;
import com.bridetra.platform.util.AppConfig;
import com.bridetra.platform.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析请求返回来的数据
 * 
 */
public final class ResponseParser {

    /**
     * Reads only the two status fields and ignores any other keys in content.
     */
    public BaseResponse parseBaseResponse(String content) throws JSONException {

        SimpleResponse response = new SimpleResponse();

        JSONObject jsonResult = new JSONObject(content);
        int errorCode = jsonResult.getInt("errorcode");
        String errorString = jsonResult.getString("errormsg");

        response.setErrorCode(errorCode);
        response.setErrorString(errorString);
        return response;
    }

    /**
     * 解析LOGO信息返回结果
     * 
     * @throws JSONException
     */
    public BaseResponse parseLogoResponse(String content) throws JSONException {
        LogoListResponse logoListResponse = new LogoListResponse();
        ArrayList<LogoInfo> startImgList = new ArrayList<LogoInfo>();
        JSONObject jsonObject = new JSONObject(content);
        int errorcode = jsonObject.getInt("errorcode");
        String errormsg = jsonObject.getString("errormsg");
        
        logoListResponse.setErrorCode(errorcode);
        logoListResponse.setErrorString(errormsg);

        // On a non-zero errorcode setLogoList is never called, so the list stays unset on the
        // response rather than empty.
        if (errorcode == 0) {
            // logolist is required when errorcode is 0, and each entry must be a JSON object or
            // the cast fails with ClassCastException. Missing entry fields become "", and level
            // becomes 0.
            JSONArray logolist = jsonObject.getJSONArray("logolist");
            for (int i = 0; i < logolist.length(); i++) {
                JSONObject jsonMsg = (JSONObject) logolist.get(i);

                LogoInfo logoInfo = new LogoInfo();
                logoInfo.setSdate(jsonMsg.optString("sdate"));
                logoInfo.setEdate(jsonMsg.optString("edate"));
                logoInfo.setUrl(jsonMsg.optString("imgurl"));
                logoInfo.setDes(jsonMsg.optString("des"));
                logoInfo.setClick_url(jsonMsg.optString("click_url"));
                logoInfo.setLevel(jsonMsg.optInt("level"));
                startImgList.add(logoInfo);
            }
            logoListResponse.setLogoList(startImgList);
            return logoListResponse;
        }

        return logoListResponse;
    }

    /**
     * 解析广告信息返回结果
     * 
     * @throws JSONException
     */
    public BaseResponse parseAdResponse(String content) throws JSONException {
        AdInfo adInfo = new AdInfo();
        JSONObject jsonMsg = new JSONObject(content);
        int errorCode = jsonMsg.getInt("errorcode");
        String errorMsg = jsonMsg.getString("errormsg");
        adInfo.setErrorCode(errorCode);
        adInfo.setErrorString(errorMsg);

        // Ad fields are copied only on success. A missing field becomes "" on the AdInfo.
        if (errorCode == 0) {
            adInfo.setAdId(jsonMsg.optString("adid"));
            adInfo.setAdType(jsonMsg.optString("adtype"));
            adInfo.setImageUrl(jsonMsg.optString("imgurl"));
            adInfo.setActionUrl(jsonMsg.optString("actionurl"));
            adInfo.setDescription(jsonMsg.optString("description"));

            // 处理广告的开关
            if (jsonMsg.has("visibility")) {
                // visibility is read with getInt, so a present but non-numeric value throws here.
                // When the key is absent, AppConfig is not touched.
                int visibility = jsonMsg.getInt("visibility");

                // This write lasts beyond the returned object, so later readers of "ad_visibility"
                // see the latest successful reply that carried the key.
                AppConfig.getInstance(BridetraSdk.getInstance().getContext())
                        .put("ad_visibility", visibility);
            }
        }

        return adInfo;
    }

    /**
     * 解析广告轮播或推荐游戏信息
     * 
     * @throws JSONException
     */
    public BaseResponse parseHomeAdResponse(String content) throws JSONException {
        GameEntry gmInfo = new GameEntry();
        BannerInfo bannerInfo = null;

        JSONObject jsonMsg = new JSONObject(content);
        int errorCode = jsonMsg.getInt("errorcode");
        String errorMsg = jsonMsg.getString("errormsg");
        gmInfo.setErrorCode(errorCode);
        gmInfo.setErrorString(errorMsg);

        if (errorCode == 0) {
            // adv_type 为 1 时读取 banner 列表，为 2 时读取 recommend 列表
            String type = jsonMsg.optString("adv_type");
            // The raw adv_type string is stored as the category id before any branching, and
            // hotgame_url is stored through setTitle.
            gmInfo.setCategoryId(type);
            gmInfo.setTitle(jsonMsg.optString("hotgame_url"));
            // adv_type "0", a missing adv_type (optString gives ""), or any other value leaves
            // tags unset.
            if (type.equals("0")) {

            }
            else if (type.equals("1")) {
                JSONArray msgArray = jsonMsg.optJSONArray("banner");
                List<BannerInfo> ads = new ArrayList<BannerInfo>();
                // A missing banner array gives an empty list, because the loop condition checks
                // for null before reading the length.
                for (int i = 0; msgArray != null && i < msgArray.length(); i++) {
                    JSONObject jsonMsgs = (JSONObject) msgArray.get(i);
                    bannerInfo = new BannerInfo();
                    bannerInfo.setActionUrl(jsonMsgs.optString("actionurl"));
                    bannerInfo.setImageUrl(jsonMsgs.optString("imgurl"));
                    bannerInfo.setId(jsonMsgs.optString("adid"));
                    ads.add(bannerInfo);
                }
                gmInfo.setTags(ads);
            }
            else if (type.equals("2")) {
                // Recommend entries use different keys but fill the same BannerInfo fields:
                // downloadUrl goes to actionUrl, gameIcon to imageUrl and gameId to id, plus name,
                // download size, package name and detail URL.
                JSONArray msgArray = jsonMsg.optJSONArray("recommend");
                List<BannerInfo> ads = new ArrayList<BannerInfo>();

                for (int i = 0; msgArray != null && i < msgArray.length(); i++) {
                    JSONObject jsonMsgs = (JSONObject) msgArray.get(i);
                    bannerInfo = new BannerInfo();
                    bannerInfo.setActionUrl(jsonMsgs.optString("downloadUrl"));
                    bannerInfo.setImageUrl(jsonMsgs.optString("gameIcon"));
                    bannerInfo.setId(jsonMsgs.optString("gameId"));
                    bannerInfo.setName(jsonMsgs.optString("name"));
                    bannerInfo.setDownloadSize(jsonMsgs.optString("downloadSize"));
                    bannerInfo.setPackageName(jsonMsgs.optString("packageName"));
                    bannerInfo.setDetailUrl(jsonMsgs.optString("detailurl"));
                    ads.add(bannerInfo);
                }
                gmInfo.setTags(ads);
            }
        }
        return gmInfo;
    }

    /**
     * 解析公告信息
     * 
     * @throws JSONException
     */
    public BaseResponse parseNoticeResponse(String content) throws JSONException {
        GameListInfo gmInfo = new GameListInfo();

        JSONObject jsonMsg = new JSONObject(content);
        int errorCode = jsonMsg.getInt("errorcode");
        String errorMsg = jsonMsg.getString("errormsg");
        gmInfo.setErrorCode(errorCode);
        gmInfo.setErrorString(errorMsg);

        if (errorCode == 0) {
            ErrorNotice errorNotice = null;
            // errornotice and actionnotice are both required arrays when errorcode is 0. If either
            // is missing, getJSONArray throws and nothing is returned.
            JSONArray msgErr = jsonMsg.getJSONArray("errornotice");
            List<ErrorNotice> errs = new ArrayList<ErrorNotice>();
            if (msgErr.length() > 0) {
                // An error notice is kept only if title, content and time are all non-empty; the
                // first empty one skips the entry. For example,
                // {"title":"A","content":"","time":"t"} is dropped.
                for (int i = 0; i < msgErr.length(); i++) {
                    errorNotice = new ErrorNotice();
                    JSONObject jsonMsgs = (JSONObject) msgErr.get(i);
                    String Title = jsonMsgs.optString("title");
                    if (!"".equals(Title) && Title != null) {
                        errorNotice.setTitle(Title);
                    } else {
                        continue;
                    }

                    String Content = jsonMsgs.optString("content");
                    if (!"".equals(Content) && Content != null) {
                        errorNotice.setContent((jsonMsgs.optString("content")));
                    } else {
                        continue;
                    }

                    String Time = jsonMsgs.optString("time");
                    if (!"".equals(Time) && Time != null) {
                        errorNotice.setTime((jsonMsgs.optString("time")));
                    } else {
                        continue;
                    }
                    errs.add(errorNotice);
                }
            }
            gmInfo.setGameList(errs);

            ActionNotice actionNotice = null;
            JSONArray msgAction = jsonMsg.getJSONArray("actionnotice");
            List<ActionNotice> acts = new ArrayList<ActionNotice>();
            if (msgAction.length() > 0) {
                for (int i = 0; i < msgAction.length(); i++) {
                    actionNotice = new ActionNotice();
                    JSONObject jsonMsgs = (JSONObject) msgAction.get(i);

                    String Type = jsonMsgs.optString("actiontype"); // 内容公告 1, 链接公告 2
                    // A missing or empty actiontype skips the entry before any other field is
                    // read.
                    if (!"".equals(Type) && Type != null) {
                        actionNotice.setActionType(Type);
                    } else {
                        continue;
                    }

                    // Type 1 needs a title, content and a time containing "#". The link is copied
                    // as it is and may be empty. So time "x#y" keeps the notice, while time "x"
                    // drops it.
                    if (Type.equals("1")) {
                        String Title = jsonMsgs.optString("title");
                        if (!"".equals(Title) && Title != null) {
                            actionNotice.setTitle(Title);
                        } else {
                            continue;
                        }
                        String Content = jsonMsgs.optString("content");
                        if (!"".equals(Content) && Content != null) {
                            actionNotice.setContent((jsonMsgs.optString("content")));
                        } else {
                            continue;
                        }

                        String Time = jsonMsgs.optString("time");
                        if (!"".equals(Time) && Time != null) {
                            if (Time.indexOf("#") >= 0) {
                                actionNotice.setTime((jsonMsgs.optString("time")));
                                actionNotice.setLink((jsonMsgs.optString("link")));
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    } else if (Type.equals("2")) {
                        String Content = jsonMsgs.optString("actionnoticeurl");
                        if (!"".equals(Content) && Content != null) {
                            actionNotice.setNoticeUrl((jsonMsgs.optString("actionnoticeurl")));
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                    acts.add(actionNotice);
                }
            }

            // The filtered error notices were stored through setGameList, and the filtered action
            // notices go through setHotList.
            gmInfo.setHotList(acts);
        }
        return gmInfo;
    }

    /**
     * 解析登录请求结果
     * 
     * @throws JSONException
     */
    public BaseResponse parseLoginResponse(String content) throws JSONException {
       
        LoginResponse loginResponse = new LoginResponse();

        JSONObject jsonMsg = new JSONObject(content);
        int errorCode = jsonMsg.getInt("errorcode");
        String errorMsg = jsonMsg.getString("errormsg");
        loginResponse.setErrorCode(errorCode);
        loginResponse.setErrorString(errorMsg);

        if (errorCode == 0) {
            // isNull is true both for a missing key and for JSON null, so each field is set only
            // when the reply carries a real value. sessionid is read with getString, while the
            // rest use opt reads.
            if (!jsonMsg.isNull("sessionid")) {
                loginResponse.setSessionId(jsonMsg.getString("sessionid"));
            }
            if (!jsonMsg.isNull("dkuserid")) {
                loginResponse.setDkUserId((jsonMsg.optString("dkuserid")));
            }
            if (!jsonMsg.isNull("operateUrl")) {
                loginResponse.setOperateUrl((jsonMsg.optString("operateUrl")));
            }
            if (!jsonMsg.isNull("reddot_flag")) {
                loginResponse.setRedDotFlag((jsonMsg.optInt("reddot_flag")));
            }
            if (!jsonMsg.isNull("screen_landscape_flag")) {
                // screen_landscape_flag, download_flag and omletflag write static fields in
                // Constants that are shared across the process. When a key is absent, the earlier
                // static value is left as it was.
                Constants.screen_landscape_flag = jsonMsg.optInt("screen_landscape_flag");
            }
            if (!jsonMsg.isNull("download_flag")) {
                int native_download = (jsonMsg.optInt("download_flag"));
                // Only the exact value 1 selects native download. Any other number, or a
                // non-numeric value that optInt turns into 0, selects in-app download.
                if (native_download == 1) {
                    Constants.isDownloadNative = true;// 调用系统下载
                } else {
                    Constants.isDownloadNative = false;// 应用内下载
                }
            }
            if (!jsonMsg.isNull("reddot_number")) {
                loginResponse.setRedDotNumber((jsonMsg.optInt("reddot_number")));
            }
            if (!jsonMsg.isNull("omletflag")) {
                int isShowOlmet = jsonMsg.optInt("omletflag");
                // omletflag is stored on the response and also mirrored into
                // Constants.isShowOlmet, again with only 1 giving true.
                loginResponse.setOmletFlag(isShowOlmet);
                if (isShowOlmet == 1) {
                    Constants.isShowOlmet = true;// 显示
                } else {
                    Constants.isShowOlmet = false;// 不显示
                }
            }
            if (!jsonMsg.isNull("package_name")) {
                loginResponse.setPackageName((jsonMsg.optString("package_name")));
            }
            if (!jsonMsg.isNull("pop_action")) {
                loginResponse.setPopAction((jsonMsg.optString("pop_action")));
            }
            if (!jsonMsg.isNull("pop_url")) {
                loginResponse.setPopUrl((jsonMsg.optString("pop_url")));
            }
            
            
            if (!jsonMsg.isNull("download_url")) {
                loginResponse.setDownloadUrl((jsonMsg.optString("download_url")));
            }
            
            if (!jsonMsg.isNull("pop_type")) {
                loginResponse.setPopType((jsonMsg.optString("pop_type")));
            }
            if (!jsonMsg.isNull("pop_message")) {
                loginResponse.setPopMessage((jsonMsg.optString("pop_message")));
            }
            if (!jsonMsg.isNull("pop_message_btn")) {
                loginResponse.setPopMessageButton((jsonMsg.optString("pop_message_btn")));
            }
            if (!jsonMsg.isNull("pop_delay_time")) {
                // pop_delay_time is read with optInt, so a non-numeric value becomes 0 rather than
                // throwing.
                loginResponse.setPopDelayTime((jsonMsg.optInt("pop_delay_time")));
            }
            if (!jsonMsg.isNull("download_appname")) {
                loginResponse.setDownloadAppName((jsonMsg.optString("download_appname")));
            }
            if (!jsonMsg.isNull("download_game_id")) {
                loginResponse.setDownloadGameId((jsonMsg.optString("download_game_id")));
            }
            if (!jsonMsg.isNull("download_size")) {
                loginResponse.setDownloadSize((jsonMsg.optString("download_size")));
            }
            if (!jsonMsg.isNull("download_game_icon_url")) {
                loginResponse.setDownloadGameIconUrl((jsonMsg.optString("download_game_icon_url")));
            }
         
        }
        return loginResponse;
    }

    /**
     * 将返回内容包装为响应：内容不为空时错误码置 0，内容作为错误信息保存
     */
    public BaseResponse parseNetworkResponse(String content) {
        // Never parses content and never throws. null content gives errorCode -1 with no error
        // string set, while any non-null content, even "", gives 0.
        NetErrorResponse httpResponse = new NetErrorResponse();
        int errorCode = -1;
        if (content != null) {
           
        	errorCode = 0;
            httpResponse.setErrorString(content);
            
        }
        httpResponse.setErrorCode(errorCode);
        return httpResponse;
    }

}
