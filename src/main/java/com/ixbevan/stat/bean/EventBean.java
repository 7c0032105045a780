/*
 * Holds one analytics event and writes it out as a JSONObject with the keys name, params, ts and,
 * for a timed event, duration.
 */
package com.ixbevan.stat.bean;

import com.ixbevan.stat.report.DeviceInfo;
import com.ixbevan.stat.report.LogUtil2;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * A named event with its parameters; duration stays -1 unless the event was timed with a begin
 * and an end.
 */
public class EventBean {
    private static String TAG = "EventBean";
    public String name;
    public Map params;
    public long timestamp = DeviceInfo.getTimestamp();
    /**
     * -1 marks an untimed event, which toJson leaves out; a begin and end in the same millisecond
     * give 0, which is still sent.
     */
    public long duration = -1;

    public EventBean(String name, Map params) {
        this.name = name;
        this.params = params;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            if (params != null) {
                JSONObject args = new JSONObject();
                Iterator it = params.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // Keys and values both pass through String.valueOf, so a null value becomes
                    // the text "null" and the number 5 becomes "5".
                    args.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
                json.put("params", args);
            }
            json.put("ts", timestamp);
            if (duration >= 0) {
                json.put("duration", duration);
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, e);
        }
        return json;
    }
}
