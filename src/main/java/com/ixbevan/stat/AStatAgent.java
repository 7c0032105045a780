/*
 * Static entry points for a game-analytics SDK. Each call either wraps its arguments in a bean and
 * hands it to a reporter, queue or tracker, or writes settings into SdkConfig's static fields and
 * into preferences through PrefUtil. Purchases go to BuyReporter, payments to PayTracker, level
 * progress to EventQueue, tasks to ActionQueue, item use to ItemQueue, custom events to
 * EventReporter and player data to PlayerTracker. The set* methods that take an sdkType act only
 * when it equals DeviceInfo.getSdkType(), and setInitType and init depend on the order in which
 * they are called.
 */
package com.ixbevan.stat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixbevan.stat.bean.BuyBean;
import com.ixbevan.stat.bean.EventBean;
import com.ixbevan.stat.bean.ItemEvent;
import com.ixbevan.stat.bean.LevelBean;
import com.ixbevan.stat.bean.PayBean;
import com.ixbevan.stat.bean.PlayerBean;
import com.ixbevan.stat.report.ActionQueue;
import com.ixbevan.stat.report.BuyReporter;
import com.ixbevan.stat.report.DeviceInfo;
import com.ixbevan.stat.report.EventQueue;
import com.ixbevan.stat.report.EventReporter;
import com.ixbevan.stat.report.ItemQueue;
import com.ixbevan.stat.report.OnlineConfigStore;
import com.ixbevan.stat.report.PayTracker;
import com.ixbevan.stat.report.PlayerTracker;
import com.ixbevan.stat.report.PrefUtil;
import com.ixbevan.stat.report.SdkConfig;

import java.util.Map;

public class AStatAgent {
    public static final int GENDER_FEMALE = 2;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_NHZ = 5;
    public static final int GENDER_UNKNOW = 3;
    public static final int GENDER_WN = 4;

    /**
     * Both OnExit overloads only forward to SdkConfig.exit, and the int form passes the exit code
     * along.
     */
    public static void OnExit() {
        SdkConfig.exit();
    }

    public static void OnExit(int exitCode) {
        SdkConfig.exit(exitCode);
    }

    /**
     * The buy overloads are told apart by argument order. A String right after item is the item
     * type, and a String just before the cost coin is the coin type. In the forms with no cost, a
     * String after itemNum is an order id, which BuyBean keeps in its method field. An optional
     * trailing currentLevel becomes the bean's level.
     */
    public static void buy(String item, int itemNum, int costCoin) {
        BuyReporter.report(new BuyBean(item, itemNum, costCoin));
    }

    public static void buy(String item, int itemNum, int costCoin, String currentLevel) {
        BuyReporter.report(new BuyBean(item, itemNum, costCoin, currentLevel));
    }

    public static void buy(String item, int itemNum, String costCoinType, int costCoin) {
        BuyReporter.report(new BuyBean(item, itemNum, costCoinType, costCoin));
    }

    public static void buy(String item, int itemNum, String costCoinType, int costCoin, String currentLevel) {
        BuyReporter.report(new BuyBean(item, itemNum, costCoinType, costCoin, currentLevel));
    }

    public static void buy(String item, String itemType, int itemNum, int costCoin) {
        BuyReporter.report(new BuyBean(item, itemType, itemNum, costCoin));
    }

    public static void buy(String item, String itemType, int itemNum, int costCoin, String currentLevel) {
        BuyReporter.report(new BuyBean(item, itemType, itemNum, costCoin, currentLevel));
    }

    public static void buy(String item, String itemType, int itemNum, String costCoinType, int costCoin) {
        BuyReporter.report(new BuyBean(item, itemType, itemNum, costCoinType, costCoin));
    }

    public static void buy(String item, String itemType, int itemNum, String costCoinType, int costCoin, String currentLevel) {
        BuyReporter.report(new BuyBean(item, itemType, itemNum, costCoinType, costCoin, currentLevel));
    }

    /**
     * The order-id forms carry no coin, so the bean keeps coin at -1 and its JSON has no coin key.
     */
    public static void buy(String item, int itemNum, String orderId) {
        BuyReporter.report(new BuyBean(item, itemNum, orderId));
    }

    public static void buy(String item, String itemType, int itemNum, String orderId) {
        BuyReporter.report(new BuyBean(item, itemType, itemNum, orderId));
    }

    public static void buy(String item, int itemNum, String orderId, String currentLevel) {
        BuyReporter.report(new BuyBean(item, itemNum, orderId, currentLevel));
    }

    public static void buy(String item, String itemType, int itemNum, String orderId, String currentLevel) {
        BuyReporter.report(new BuyBean(item, itemType, itemNum, orderId, currentLevel));
    }

    /**
     * Custom events are the only reports here that take a Context. The begin, end and plain forms
     * build identical beans, so only the EventReporter method chosen separates them.
     */
    public static void event(Context context, String eventName, Map eventParam) {
        EventReporter.report(context, new EventBean(eventName, eventParam));
    }

    public static void eventBegin(Context context, String eventName, Map eventParam) {
        EventReporter.reportBegin(context, new EventBean(eventName, eventParam));
    }

    public static void eventEnd(Context context, String eventName, Map eventParam) {
        EventReporter.reportEnd(context, new EventBean(eventName, eventParam));
    }

    /**
     * Level progress is a status code on LevelBean: startLevel passes 1, finishLevel 2 and
     * failLevel 3. Only the fail form adds a reason.
     */
    public static void failLevel(String level, String level_reason) {
        EventQueue.enqueue(new LevelBean(level, 3, level_reason));
    }

    /**
     * Tasks map to three ActionQueue recorders. startTask records the id with a value, finishTask
     * records just the id, and failTask records the id with a reason through recordWithCount.
     */
    public static void failTask(String taskId, String reason) {
        ActionQueue.recordWithCount(taskId, reason);
    }

    public static void finishLevel(String level) {
        EventQueue.enqueue(new LevelBean(level, 2));
    }

    public static void finishTask(String taskId) {
        ActionQueue.recordSimple(taskId);
    }

    /**
     * The key "qIxbevanInfo" is intercepted and never looked up online. It returns a diagnostic text
     * block, and the release line is the inverse of the debug flag.
     */
    public static String getConfParameter(Context context, String key, String defValue) {
        String ixbevan_Info = "qIxbevanInfo";
        if (ixbevan_Info.equals(key)) {
            String configInfo = "";
            configInfo = configInfo + "\n** SDK Info **\n";
            configInfo = configInfo + "mTag: stat\n";
            // sTag shows whichever of setpaySdkInfo or setPushSdkInfo ran last, because both
            // overwrite SdkConfig.sdkTag.
            configInfo = configInfo + "sTag: " + SdkConfig.sdkTag + "\n";
            configInfo = configInfo + "version: 1.2.160901\n";
            return configInfo + "release: " + (!SdkConfig.debug) + "\n";
        }
        // Any other key, including null, goes to OnlineConfigStore together with the caller's
        // default.
        return OnlineConfigStore.getConfig(context, key, defValue);
    }

    /**
     * The in-memory qid set by setQid wins. The stored "qid" preference is read only when sdkType
     * matches and the memory value is null or empty, for example when setQid ran in an earlier
     * process. On a mismatch the memory value is returned as it is, possibly null or empty.
     */
    public static String getQid(Context context, String sdkType) {
        String curQid = SdkConfig.qid;
        if (DeviceInfo.getSdkType().equals(sdkType) && TextUtils.isEmpty(curQid)) {
            curQid = PrefUtil.getString(context, "qid", "");
        }
        return curQid;
    }

    public static void init(Activity context) {
        // Falls back to "ixbevan" only if no earlier setInitType call changed the value. So
        // setInitType must run before init for its value to win.
        if ("".equals(SdkConfig.initType)) {
            SdkConfig.initType = "ixbevan";
        }
        // The preference is written only when it is empty, so an earlier value such as "pay" saved
        // by setInitType is kept. Example: setInitType("pay") then init leaves "pay" stored.
        // setInitType("x") then init on a first run writes "x", because setInitType kept "x" only
        // in memory.
        if ("".equals(PrefUtil.getString(context, "initType", ""))) {
            PrefUtil.putString(context, "initType", SdkConfig.initType);
        }
        // Runs last, after both the in-memory and the stored init type are in place.
        SdkConfig.init(context);
    }

    /**
     * The pay overloads differ in where payCurrency and payChannel sit. Currency comes either
     * second or third, and channel comes before or after payCoinType. The orderId and itemNumber
     * forms append those two last. Each overload only builds a PayBean and enqueues it on
     * PayTracker.
     */
    public static void pay(int payBaseCoin, int payRealCoin, int payCoinType) {
        PayTracker.enqueue(new PayBean(payBaseCoin, payRealCoin, payCoinType));
    }

    public static void pay(int payBaseCoin, int payRealCoin, int payCoinType, String payChannel, String payCoinName) {
        PayTracker.enqueue(new PayBean(payBaseCoin, payRealCoin, payCoinType, payChannel, payCoinName));
    }

    public static void pay(int payBaseCoin, String payCurrency, int payRealCoin, int payCoinType) {
        PayTracker.enqueue(new PayBean(payBaseCoin, payCurrency, payRealCoin, payCoinType));
    }

    public static void pay(int payBaseCoin, String payCurrency, int payRealCoin, int payCoinType, String payChannel, String payCoinName) {
        PayTracker.enqueue(new PayBean(payBaseCoin, payCurrency, payRealCoin, payCoinType, payChannel, payCoinName));
    }

    public static void pay(int payBaseCoin, String payCurrency, int payRealCoin, String payChannel, int payCoinType) {
        PayTracker.enqueue(new PayBean(payBaseCoin, payCurrency, payRealCoin, payChannel, payCoinType));
    }

    public static void pay(int payBaseCoin, String payCurrency, int payRealCoin, String payChannel, int payCoinType, String orderId, String itemNumber) {
        PayTracker.enqueue(new PayBean(payBaseCoin, payCurrency, payRealCoin, payChannel, payCoinType, orderId, itemNumber));
    }

    public static void pay(int payBaseCoin, int payRealCoin, String payCurrency, int payCoinType) {
        PayTracker.enqueue(new PayBean(payBaseCoin, payRealCoin, payCurrency, payCoinType));
    }

    public static void pay(int payBaseCoin, int payRealCoin, String payCurrency, int payCoinType, String orderId, String itemNumber) {
        PayTracker.enqueue(new PayBean(payBaseCoin, payRealCoin, payCurrency, payCoinType, orderId, itemNumber));
    }

    /**
     * player sends the full profile with flag false, while role sends only an id with flag true.
     * The flag passed to PlayerTracker.updatePlayer is the only difference in how the two calls
     * reach the tracker.
     */
    public static void player(String playerID, String playerName, int playerLevel, int serverID, String playerClass, String guildName, String vipLevel, String safeLevel) {
        PlayerTracker.updatePlayer(new PlayerBean(playerID, playerName, playerLevel, serverID, playerClass, guildName, vipLevel, safeLevel), false);
    }

    public static void role(String roleId) {
        PlayerTracker.updatePlayer(new PlayerBean(roleId), true);
    }

    /**
     * Unlike the set* methods below, this takes no sdkType and is never gated.
     */
    public static void setChannel(Context context, String channel) {
        PrefUtil.saveChannel(context, channel);
    }

    public static void setDebug(boolean debug) {
        SdkConfig.debug = debug;
    }

    /**
     * The engine version is stored under "engine" only when sdkType matches, and the method
     * returns false in both branches.
     */
    public static boolean setEngineType(Context context, String version, String sdkType) {
        if (DeviceInfo.getSdkType().equals(sdkType)) {
            PrefUtil.putString(context, "engine", version);
        }
        return false;
    }

    /**
     * Returns true only when sdkType matches and initType is non-null, and a null initType changes
     * nothing. Any accepted value replaces SdkConfig.initType, but only "pay" is written to
     * preferences. Other values stay in memory until init copies them into an empty preference.
     */
    public static boolean setInitType(Context context, String initType, String sdkType) {
        boolean setInit = false;
        if (DeviceInfo.getSdkType().equals(sdkType) && initType != null) {
            SdkConfig.initType = initType;
            if ("pay".equals(initType)) {
                PrefUtil.putString(context, "initType", initType);
            }
            setInit = true;
        }
        return setInit;
    }

    /**
     * On a match, the push version is stored in memory and in preferences and sdkTag becomes
     * "push". The method returns false either way.
     */
    public static boolean setPushSdkInfo(Context context, String pushSDKVer, String sdkType) {
        if (DeviceInfo.getSdkType().equals(sdkType)) {
            SdkConfig.pushVersion = pushSDKVer;
            PrefUtil.putString(context, "pushVersion", pushSDKVer);
            SdkConfig.sdkTag = "push";
        }
        return false;
    }

    /**
     * A null qid is refused and returns false. Any other value, including an empty string, is
     * written both to SdkConfig.qid and to the "qid" preference.
     */
    public static boolean setQid(Context context, String qid, String sdkType) {
        boolean setQid = false;
        if (DeviceInfo.getSdkType().equals(sdkType) && qid != null) {
            SdkConfig.qid = qid;
            setQid = true;
            PrefUtil.putString(context, "qid", qid);
        }
        return setQid;
    }

    /**
     * On a match, the version and channel go to memory and to preferences, with the channel under
     * the key "channType". payType is held only in SdkConfig.engine and is not persisted here,
     * unlike setEngineType, which stores its value under "engine".
     */
    public static boolean setpaySdkInfo(Context context, String paySDKVer, String payChannel, String payType, String sdkType) {
        boolean setPay = false;
        if (DeviceInfo.getSdkType().equals(sdkType)) {
            SdkConfig.payVersion = paySDKVer;
            SdkConfig.channelType = payChannel;
            PrefUtil.putString(context, "payVersion", paySDKVer);
            PrefUtil.putString(context, "channType", payChannel);
            SdkConfig.sdkTag = "pay";
            SdkConfig.engine = payType;
            setPay = true;
        }
        return setPay;
    }

    public static void startLevel(String level) {
        EventQueue.enqueue(new LevelBean(level, 1));
    }

    public static void startTask(String taskId, String value) {
        ActionQueue.recordWithValue(taskId, value);
    }

    /**
     * The use overloads mirror the cost forms of buy. A String after item is the item type, a
     * String before price is the price type, and an optional trailing currentLevel is added. Each
     * builds an ItemEvent and enqueues it on ItemQueue.
     */
    public static void use(String item, int itemNum, int price) {
        ItemQueue.enqueue(new ItemEvent(item, itemNum, price));
    }

    public static void use(String item, int itemNum, int price, String currentLevel) {
        ItemQueue.enqueue(new ItemEvent(item, itemNum, price, currentLevel));
    }

    public static void use(String item, int itemNum, String priceType, int price) {
        ItemQueue.enqueue(new ItemEvent(item, itemNum, priceType, price));
    }

    public static void use(String item, int itemNum, String priceType, int price, String currentLevel) {
        ItemQueue.enqueue(new ItemEvent(item, itemNum, priceType, price, currentLevel));
    }

    public static void use(String item, String itemType, int itemNum, int price) {
        ItemQueue.enqueue(new ItemEvent(item, itemType, itemNum, price));
    }

    public static void use(String item, String itemType, int itemNum, int price, String currentLevel) {
        ItemQueue.enqueue(new ItemEvent(item, itemType, itemNum, price, currentLevel));
    }

    public static void use(String item, String itemType, int itemNum, String priceType, int price) {
        ItemQueue.enqueue(new ItemEvent(item, itemType, itemNum, priceType, price));
    }

    public static void use(String item, String itemType, int itemNum, String priceType, int price, String currentLevel) {
        ItemQueue.enqueue(new ItemEvent(item, itemType, itemNum, priceType, price, currentLevel));
    }
}
