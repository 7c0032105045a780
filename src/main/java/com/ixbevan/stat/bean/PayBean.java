/*
 * Describes one payment and serialises it. The three coin ints are always sent, while each string
 * field is sent only when it is non-empty. The constructors chain down to the three-int one, each
 * adding currency, channel, coinName, orderId or itemNumber. Several differ only in argument
 * order, so the position of the String arguments decides which overload Java picks.
 */
package com.ixbevan.stat.bean;

import android.text.TextUtils;

import com.ixbevan.stat.report.DeviceInfo;
import com.ixbevan.stat.report.LogUtil2;

import org.json.JSONObject;

/**
 * A payment: the base and real coins, the coin type, and what else the caller gives; "" means
 * "not given" and is left out of the JSON.
 */
public class PayBean {
    private static String TAG = "PayBean";
    public int baseCoin;
    public int realCoin;
    public int coinType;
    public String currency = "";
    public String channel = "";
    public String coinName = "";
    public String orderId = "";
    public String itemNumber = "";
    public long timestamp = DeviceInfo.getTimestamp();

    /**
     * This is the base of the chain that every other constructor ends in, so the ints have no "not
     * given" value and 0 is sent as 0.
     */
    public PayBean(int payBaseCoin, int payRealCoin, int payCoinType) {
        baseCoin = payBaseCoin;
        realCoin = payRealCoin;
        coinType = payCoinType;
    }

    public PayBean(int payBaseCoin, int payRealCoin, int payCoinType, String payChannel, String payCoinName) {
        this(payBaseCoin, payRealCoin, payCoinType);
        channel = payChannel;
        coinName = payCoinName;
    }

    public PayBean(int payBaseCoin, String payCurrency, int payRealCoin, int payCoinType) {
        this(payBaseCoin, payRealCoin, payCoinType);
        currency = payCurrency;
    }

    public PayBean(int payBaseCoin, String payCurrency, int payRealCoin, int payCoinType, String payChannel, String payCoinName) {
        this(payBaseCoin, payRealCoin, payCoinType, payChannel, payCoinName);
        currency = payCurrency;
    }

    /**
     * Same values as the (int, String, int, int) form plus channel, but with channel before
     * coinType. For example, (100, "USD", 90, "store", 1) sets currency "USD", channel "store" and
     * coinType 1.
     */
    public PayBean(int payBaseCoin, String payCurrency, int payRealCoin, String payChannel, int payCoinType) {
        this(payBaseCoin, payCurrency, payRealCoin, payCoinType);
        channel = payChannel;
    }

    public PayBean(int payBaseCoin, String payCurrency, int payRealCoin, String payChannel, int payCoinType, String orderId, String itemNumber) {
        this(payBaseCoin, payCurrency, payRealCoin, payChannel, payCoinType);
        this.orderId = orderId;
        this.itemNumber = itemNumber;
    }

    /**
     * Only the order of realCoin and currency differs from the (int, String, int, int)
     * constructor; the stored values are the same.
     */
    public PayBean(int payBaseCoin, int payRealCoin, String payCurrency, int payCoinType) {
        this(payBaseCoin, payCurrency, payRealCoin, payCoinType);
    }

    public PayBean(int payBaseCoin, int payRealCoin, String payCurrency, int payCoinType, String orderId, String itemNumber) {
        this(payBaseCoin, payCurrency, payRealCoin, payCoinType);
        this.orderId = orderId;
        this.itemNumber = itemNumber;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("baseCoin", baseCoin);
            json.put("realCoin", realCoin);
            json.put("coinType", coinType);
            putIfGiven(json, "currency", currency);
            putIfGiven(json, "channel", channel);
            putIfGiven(json, "coinName", coinName);
            putIfGiven(json, "orderId", orderId);
            putIfGiven(json, "itemNumber", itemNumber);
            json.put("ts", timestamp);
        } catch (Exception e) {
            LogUtil2.error(TAG, e);
        }
        return json;
    }

    /**
     * Shared empty check for the optional strings: both null and "" are skipped.
     */
    private static void putIfGiven(JSONObject json, String key, String value) throws Exception {
        if (!TextUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }
}
