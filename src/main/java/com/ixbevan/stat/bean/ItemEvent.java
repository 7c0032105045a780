/*
 * Records one use of an item and serialises it, leaving out the fields that were not given. Every
 * shorter constructor fills its missing arguments with "" and forwards to the six-argument one, so
 * that constructor is where any new field must be assigned.
 */
package com.ixbevan.stat.bean;

import android.text.TextUtils;

import com.ixbevan.stat.report.DeviceInfo;
import com.ixbevan.stat.report.LogUtil2;

import org.json.JSONObject;

/**
 * Use of an item. As in BuyBean, -1 and "" mean "not given" and are left out of the JSON.
 */
public class ItemEvent {
    private static String TAG = "ItemEvent";
    public String name = "";
    public String type = "";
    /**
     * Every constructor overwrites this default, so number is left out only when the caller passes
     * a negative value; 0 is still sent.
     */
    public int number = -1;
    public String priceType = "";
    public int price = -1;
    public String level = "";
    public long timestamp = DeviceInfo.getTimestamp();

    /**
     * The overloads differ only in which of itemType, priceType and currentLevel they take. For
     * example, ItemEvent("gem", 3, 50) leaves type, priceType and level as "", so its JSON holds
     * only name, number, price and ts.
     */
    public ItemEvent(String item, int itemNum, int price) {
        this(item, "", itemNum, "", price, "");
    }

    public ItemEvent(String item, int itemNum, int price, String currentLevel) {
        this(item, "", itemNum, "", price, currentLevel);
    }

    public ItemEvent(String item, int itemNum, String priceType, int price) {
        this(item, "", itemNum, priceType, price, "");
    }

    public ItemEvent(String item, int itemNum, String priceType, int price, String currentLevel) {
        this(item, "", itemNum, priceType, price, currentLevel);
    }

    public ItemEvent(String item, String itemType, int itemNum, int price) {
        this(item, itemType, itemNum, "", price, "");
    }

    public ItemEvent(String item, String itemType, int itemNum, int price, String currentLevel) {
        this(item, itemType, itemNum, "", price, currentLevel);
    }

    public ItemEvent(String item, String itemType, int itemNum, String priceType, int price) {
        this(item, itemType, itemNum, priceType, price, "");
    }

    /**
     * Strings are stored as passed; a null counts as empty in the TextUtils.isEmpty checks, so it
     * is left out just like "".
     */
    public ItemEvent(String item, String itemType, int itemNum, String priceType, int price, String currentLevel) {
        name = item;
        type = itemType;
        number = itemNum;
        this.priceType = priceType;
        this.price = price;
        level = currentLevel;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(name)) {
                json.put("name", name);
            }
            if (!TextUtils.isEmpty(type)) {
                json.put("type", type);
            }
            if (number >= 0) {
                json.put("number", number);
            }
            if (!TextUtils.isEmpty(priceType)) {
                json.put("priceType", priceType);
            }
            if (price >= 0) {
                json.put("price", price);
            }
            if (!TextUtils.isEmpty(level)) {
                json.put("level", level);
            }
            // ts is always written, and it holds the moment the object was built rather than when
            // toJson runs.
            json.put("ts", timestamp);
        } catch (Exception e) {
            LogUtil2.error(TAG, e);
        }
        return json;
    }
}
