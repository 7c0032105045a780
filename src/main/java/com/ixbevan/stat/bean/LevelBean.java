package com.ixbevan.stat.bean;

import android.text.TextUtils;

import com.ixbevan.stat.report.DeviceInfo;
import com.ixbevan.stat.report.LogUtil2;

import org.json.JSONObject;

/**
 * One level record of EventQueue: type 1 start, 2 finish, 3 fail. startTime is stamped at
 * creation, and duration stays -1 until a finish or fail is paired with its start.
 */
public class LevelBean {
    private static String TAG = "LevelBean";
    public String levelId = "";
    public int type = 0;
    public String reason = "";
    /**
     * Stamped at creation, so a start record's time is when it was made.
     */
    public long startTime = DeviceInfo.getTimestamp();
    public long endTime = 0;
    public long duration = -1;

    public LevelBean(String levelId, int type) {
        this.levelId = levelId;
        // type is stored as given. Nothing here checks that it is 1, 2 or 3.
        this.type = type;
    }

    public LevelBean(String levelId, int type, String reason) {
        this(levelId, type);
        this.reason = reason;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("level", levelId);
            json.put("type", type);
            json.put("start", startTime);
            // reason is sent only when it is neither null nor "".
            if (!TextUtils.isEmpty(reason)) {
                json.put("reason", reason);
            }
            // As in ActionEvent, end and duration are sent only once duration is set.
            if (duration >= 0) {
                json.put("end", endTime);
                json.put("duration", duration);
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, e);
        }
        return json;
    }
}
