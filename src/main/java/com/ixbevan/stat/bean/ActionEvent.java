package com.ixbevan.stat.bean;

import com.ixbevan.stat.report.DeviceInfo;
import com.ixbevan.stat.report.LogUtil2;

import org.json.JSONObject;

/**
 * One task record of ActionQueue: type 1 is a start, 2 an end and 3 a failure. duration stays -1
 * until an end is paired with its start.
 */
public class ActionEvent {
    private static String TAG = "ActionEvent";
    public String name = "";
    public String value = "";
    public String count = "";
    public int type = 0;
    /**
     * Stamped when the record is made, not when it is sent.
     */
    public long startTime = DeviceInfo.getTimestamp();
    public long endTime = 0;
    public long duration = -1;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("type", type);
            json.put("start", startTime);
            // value and count are left out when null or "".
            if (!android.text.TextUtils.isEmpty(value)) {
                json.put("value", value);
            }
            if (!android.text.TextUtils.isEmpty(count)) {
                json.put("count", count);
            }
            // end and duration are sent only once duration is set, so an unpaired record has its
            // start alone.
            if (duration >= 0) {
                json.put("end", endTime);
                json.put("duration", duration);
            }
        } catch (Exception e) {
            // A JSON failure is logged, and the fields put so far are still returned.
            LogUtil2.error(TAG, e);
        }
        return json;
    }
}
