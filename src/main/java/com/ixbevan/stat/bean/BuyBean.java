/*
 * Holds one purchase record and turns it into JSON for reporting. Each constructor fills only the
 * fields its arguments cover and stamps the time from DeviceInfo.getTimestamp(), and the rest keep
 * sentinel defaults. toJson writes only the fields that pass its emptiness or sign checks, so the
 * JSON keys follow the constructor used.
 */
package com.ixbevan.stat.bean;

import android.text.TextUtils;

import com.ixbevan.stat.report.DeviceInfo;
import com.ixbevan.stat.report.LogUtil2;

import org.json.JSONObject;

public class BuyBean {
    private static String TAG = "BuyBean";
    /**
     * The defaults mark a field as unset: -1 for the ints and "" for the strings. toJson leaves
     * out a value equal to its marker, and also any negative int or null string passed in.
     */
    public int coin = -1;
    public String coinType = "";
    public String level = "";
    public String method = "";
    public String name = "";
    public int number = -1;
    public String type = "";
    /**
     * The default 0 passes toJson's >= 0 test, so even a bean from the no-argument constructor
     * emits "ts" as 0.
     */
    public long timestamp = 0;

    public BuyBean() {
    }

    public BuyBean(String item, int itemNum, int coin) {
        name = item;
        number = itemNum;
        this.coin = coin;
        timestamp = DeviceInfo.getTimestamp();
    }

    public BuyBean(String item, int itemNum, int coin, String currentLevel) {
        name = item;
        number = itemNum;
        this.coin = coin;
        timestamp = DeviceInfo.getTimestamp();
        level = currentLevel;
    }

    public BuyBean(String item, int itemNum, String coinType, int coin) {
        name = item;
        number = itemNum;
        this.coinType = coinType;
        this.coin = coin;
        timestamp = DeviceInfo.getTimestamp();
    }

    public BuyBean(String item, int itemNum, String coinType, int coin, String currentLevel) {
        name = item;
        number = itemNum;
        this.coinType = coinType;
        this.coin = coin;
        timestamp = DeviceInfo.getTimestamp();
        level = currentLevel;
    }

    public BuyBean(String item, String itemType, int itemNum, int coin) {
        name = item;
        type = itemType;
        number = itemNum;
        this.coin = coin;
        timestamp = DeviceInfo.getTimestamp();
    }

    public BuyBean(String item, String itemType, int itemNum, int coin, String currentLevel) {
        name = item;
        type = itemType;
        number = itemNum;
        this.coin = coin;
        timestamp = DeviceInfo.getTimestamp();
        level = currentLevel;
    }

    public BuyBean(String item, String itemType, int itemNum, String coinType, int coin) {
        name = item;
        type = itemType;
        number = itemNum;
        this.coinType = coinType;
        this.coin = coin;
        timestamp = DeviceInfo.getTimestamp();
    }

    public BuyBean(String item, String itemType, int itemNum, String coinType, int coin, String currentLevel) {
        name = item;
        type = itemType;
        number = itemNum;
        this.coinType = coinType;
        this.coin = coin;
        timestamp = DeviceInfo.getTimestamp();
        level = currentLevel;
    }

    /**
     * The order id is stored in method and exported under the "method" key. coin stays -1, so
     * these beans send no coin.
     */
    public BuyBean(String item, int itemNum, String orderId) {
        name = item;
        number = itemNum;
        method = orderId;
        timestamp = DeviceInfo.getTimestamp();
    }

    public BuyBean(String item, String itemType, int itemNum, String orderId) {
        name = item;
        type = itemType;
        number = itemNum;
        method = orderId;
        timestamp = DeviceInfo.getTimestamp();
    }

    public BuyBean(String item, int itemNum, String orderId, String currentLevel) {
        name = item;
        number = itemNum;
        method = orderId;
        timestamp = DeviceInfo.getTimestamp();
        level = currentLevel;
    }

    public BuyBean(String item, String itemType, int itemNum, String orderId, String currentLevel) {
        name = item;
        type = itemType;
        number = itemNum;
        method = orderId;
        timestamp = DeviceInfo.getTimestamp();
        level = currentLevel;
    }

    /**
     * Builds a fresh JSONObject on each call. Example: new BuyBean("gem", "pack", 0, "gold", 30)
     * yields name, type, number 0, coinType "gold", coin 30 and ts, with no method or level keys.
     * number is included because 0 passes the >= 0 test.
     */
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
            if (!TextUtils.isEmpty(method)) {
                json.put("method", method);
            }
            if (!TextUtils.isEmpty(coinType)) {
                json.put("coinType", coinType);
            }
            // A coin of 0 is sent, and only negative values, including the -1 default, are left
            // out.
            if (coin >= 0) {
                json.put("coin", coin);
            }
            // The time goes out under the short key "ts".
            if (timestamp >= 0) {
                json.put("ts", timestamp);
            }
            if (!TextUtils.isEmpty(level)) {
                json.put("level", level);
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, e);
        } catch (Error o) {
            LogUtil2.error(TAG, o);
        }
        return json;
    }
}
