/*
 * Keeps scan-to-pay state in a per-user preferences file named by the MD5 of the encrypted pass
 * uid followed by "o2o_service.preferences": the locally wrapped OTP key, the pay-type JSON, the
 * selected payment index, the more-card flag and the clock delta. Every accessor recomputes that
 * prefix, so reads and writes follow whichever user is logged in at call time. The OTP key is a
 * pipe-separated record that must split into exactly 9 fields, with field 0 equal to "walletotp",
 * field 2 an id, field 3 the hex secret and field 7 a number. generatePayCode combines these with
 * the stored index and returns "" until saveOtpKey has stored a usable key.
 */
package com.baidu.scancode.storage;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.SafePay;
import com.baidu.scancode.datamodel.GetOTPKeyAndBfbIdResponse;
import com.baidu.scancode.datamodel.GetPayTypeInfoResponse;
import com.baidu.scancode.datamodel.ScanCodeBankInfo;
import com.baidu.scancode.datamodel.ScanCodePayStyleInfo;
import com.baidu.scancode.datamodel.ScanCodePayStyleInfo.BalanceInfo;
import com.baidu.scancode.otp.TokenUtils;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.core.utils.JsonUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.Md5Utils;
import com.baidu.wallet.core.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * 数据本地化存取及读取等操作。
 * 
 */
public final class LocalDataManager {
    private static String tempBankcard = "";
    /**
     * In-memory copy of the selected index; getCurrentIndex passes it as the default when nothing
     * is stored, so it starts at 0.
     */
    private static int currentIndex = 0 ;
    
    /**
     * Written when an empty more-card value is saved; getMoreCard uses a different default, "1",
     * when nothing was ever saved.
     */
    private static final String DEFAULT_MORE_CARD="0";

    private final static String KEY_LATER_SERVER_TIME = "key_later_server_time";

    private final static String KEY_CURRENT_INDEX_OF_PAY_TYPE = "key_current_index_of_pay_type";
    
    private final static String KEY_OTP_KEY = "key_otp_key";
    
    private final static String KEY_PAY_TYPE_INFO = "key_pay_type_info";
    
    // 余额为1，银行卡从2开始
    public static int getSelectedPayIndex(ScanCodePayStyleInfo payStyle) {

        // A null pay style gives 0, and a balance that is both enabled and selected gives 1.
        // Otherwise the first card that is selected and enabled at zero-based position i gives i +
        // 2, with null entries still counting as positions. If no card qualifies, the result is 1
        // plus the array length, e.g. 4 for three cards.
        int index = 1;
        if(payStyle == null){
            return 0;
        }
        ScanCodeBankInfo[] easyPay = payStyle.easypay;
        BalanceInfo  balanceInfo = payStyle.balance;
        if(balanceInfo != null && "1".equalsIgnoreCase(balanceInfo.enabled) && "1".equalsIgnoreCase(balanceInfo.selected)){
            index = 1 ;
        }else if (easyPay != null) {
            for (ScanCodeBankInfo bankInfo : easyPay) {
                    if (bankInfo != null 
                            && "1".equalsIgnoreCase(bankInfo.selected) && "1".equalsIgnoreCase(bankInfo.enabled)) {
                        return index + 1;
                    }
                index++;
            }
        }
        return index;
    }
    
    public static GetPayTypeInfoResponse getPayTypeInfo(Context context){
        
        String payTypeStr = (String) SharedPreferencesUtils.getParam(
                context,
                getUidPrefix() + "o2o_service.preferences",
                KEY_PAY_TYPE_INFO, "");
        // An empty stored string or JSON that fails to parse both give null.
        GetPayTypeInfoResponse payTypeInfo = null;
        if (!TextUtils.isEmpty(payTypeStr)) {
            try {
                payTypeInfo = (GetPayTypeInfoResponse) JsonUtils.fromJson(payTypeStr, GetPayTypeInfoResponse.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }            
        }
        return payTypeInfo; 
    }

    /**
     * 以uid开头的文件前缀
     */
    public static String getUidPrefix() {
        String uid = BaiduWallet.getInstance().getPassUid();
        String encryptedUid = SafePay.getInstance().localEncryptProxy(uid);
        // Without an encrypted uid the prefix stays empty, so such calls share the bare
        // "o2o_service.preferences" file.
        String uidPrefix = "";
        if (!TextUtils.isEmpty(encryptedUid)) {
             LogUtil.i("ScanCodeLocalDataManager", "PREFERENCES_NAME_PRE: uid "+encryptedUid);
             uidPrefix = Md5Utils.toMD5(encryptedUid);
        }
        return uidPrefix;
    }

    /**
     * 将当前支付类型存入shareprontence
     * 
     * @param context
     */
    public static void setCurrentIndex(int current, Context context) {
        // Updates the cache together with the stored value, so getCurrentIndex returns the same
        // index.
        currentIndex = current;
        SharedPreferencesUtils.setParam(
                context,
                getUidPrefix() + "o2o_service.preferences",
                KEY_CURRENT_INDEX_OF_PAY_TYPE, currentIndex);
    }

    // 存储服务器时间和本地时间差值
    public static void setLaterServerTime(Context context, long laterServerTime) {
        // Stores the local-minus-server seconds that TimeBasedToken subtracts before dividing by
        // the time step.
        SharedPreferencesUtils.setParam(
                context,
                getUidPrefix() + "o2o_service.preferences",
                KEY_LATER_SERVER_TIME, laterServerTime);
    }
    
    public static void saveOtpKey(GetOTPKeyAndBfbIdResponse bfbAndOtpKey,
            Context context) {
        String tokenInfo = "";
        if(null != bfbAndOtpKey){
            if (!TextUtils.isEmpty(bfbAndOtpKey.token_info)) {
                tokenInfo = bfbAndOtpKey.token_info;
            }
        }
        // The server's token_info is opened with SafePay.decrypt and then rewrapped by
        // encryptLocal, giving the form decryptLocal reads back; a null response or empty
        // token_info goes through the same steps as "".
        tokenInfo = SafePay.getInstance().decrypt(tokenInfo);
        tokenInfo = TokenUtils.encryptLocal(tokenInfo,context);
        LogUtil.i("ScanCodeLocalDataManager", "savedbfb");
        SharedPreferencesUtils
                .setParam(
                        context,
                        getUidPrefix()
                                + "o2o_service.preferences",
                        KEY_OTP_KEY, tokenInfo);
    }

    public static void savePayTypeInfo(GetPayTypeInfoResponse payTypeInfo,
    Context context) {
        // payTypeInfo must not be null; its more-card flag and selected index are stored before
        // the JSON itself.
        saveMoreCard(payTypeInfo.more_card, context);
        setCurrentIndex(getSelectedPayIndex(payTypeInfo.pay), context);
        String payTypeInfoStr = JsonUtils.toJson(payTypeInfo);
        if (TextUtils.isEmpty(payTypeInfoStr)) {
            payTypeInfoStr = "";
        }
        SharedPreferencesUtils
                .setParam(
                        context,
                        getUidPrefix()
                                + "o2o_service.preferences",
                        KEY_PAY_TYPE_INFO, payTypeInfoStr);
    }
    
    public static void saveMoreCard(String moreCard,
            Context context) {
        moreCard = TextUtils.isEmpty(moreCard) ? DEFAULT_MORE_CARD: moreCard;
        SharedPreferencesUtils.setParam(
                context,
                getUidPrefix() + "o2o_service.preferences",
                "more_card", moreCard);
    }
    
    public static boolean isWalletOtp(String otpKey){
        boolean isBaiFuOtp = false;
        if (!TextUtils.isEmpty(otpKey)) {
            // Opens the key with SafePay.decrypt directly rather than decryptLocal, so it checks a
            // key in the form saveOtpKey receives, not the stored value; the result is true only
            // for 9 fields starting with "walletotp".
            otpKey = SafePay.getInstance().decrypt(otpKey);
            if(otpKey != null && !TextUtils.isEmpty(otpKey)){
                String[] arrString = otpKey.split("\\|");
                if (arrString != null && arrString.length == 9
                        && !TextUtils.isEmpty(arrString[0])
                        && TextUtils.equals(arrString[0], "walletotp")) {
                    isBaiFuOtp = true;
                }
         }
        }
        return isBaiFuOtp;
    }

    /**
     * 获取服务器和本地时间差值
     * 
     * @param context
     * @return
     */
    public static long getLaterServerTime(Context context) {
        // The default 0 leaves token time uncorrected; the cast requires a long, which is what
        // setLaterServerTime writes.
        return (Long) SharedPreferencesUtils
                .getParam(
                        context,
                        getUidPrefix()
                                + "o2o_service.preferences",
                        KEY_LATER_SERVER_TIME, 0l);
    }

    /**
     * 获取bankInfo
     *
     * @param index
     * @param context
     * @return
     */
    public static ScanCodeBankInfo getBankInfoAt(int index, Context context) {
        GetPayTypeInfoResponse payTypeInfo = getPayTypeInfo(context);
        ScanCodeBankInfo bankInfo = null;

        // An index of 0 or below, or no stored info, gives null; an index past the end of the list
        // throws IndexOutOfBoundsException from List.get. Null cards are skipped below, so they
        // take no position.
        if (payTypeInfo != null && payTypeInfo.pay != null && index > 0) {
            List<ScanCodeBankInfo> scanBankInfos = new ArrayList<ScanCodeBankInfo>();
            BalanceInfo balanceInfo = payTypeInfo.pay.balance;
            // Index 1 is the balance's place, as in getSelectedPayIndex, so without a balance it
            // holds null and the cards keep their indexes.
            ScanCodeBankInfo balance = null;
            if (balanceInfo != null) {
                balance = new ScanCodeBankInfo();
                balance.enabled = balanceInfo.enabled;
                balance.display_name = balanceInfo.display_name;
                balance.selected = balanceInfo.selected ;
                balance.isBankCard = false;
                balance.pay_type = "1" ;
            }
            scanBankInfos.add(balance);
            ScanCodeBankInfo[] easyPay = payTypeInfo.pay.easypay;
            if (easyPay != null && easyPay.length > 0) {
                for (ScanCodeBankInfo card : easyPay) {
                    if (card != null) {
                        scanBankInfos.add(card);
                    }
                }
            }
            bankInfo = scanBankInfos.get(index - 1);
        }
        return bankInfo;
    }

    private static String getBfbId(String otpKey,Context context) {
        String bfbId = "";
        String decrypt = TokenUtils.decryptLocal(otpKey,context);
        if(!TextUtils.isEmpty(decrypt)){
            String[] arrString = decrypt.split("\\|");
            // Any other field count, or a failed decryption, leaves the id as "".
            if (arrString != null && arrString.length == 9) {
                 bfbId = arrString[2];
            }
        }
        
        return bfbId;
    }

    private static int getOtpDigits(String otpKey,Context context) {
        int digits = 0;
        String decrypt = TokenUtils.decryptLocal(otpKey,context);
        if(!TextUtils.isEmpty(decrypt)){
            String[] arrString = decrypt.split("\\|");
            if (arrString != null && arrString.length == 9) {
                try {
                    // A non-numeric field 7 is caught and leaves 0.
                    digits = Integer.parseInt(arrString[7]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return digits;
    }
    
    public static boolean hasNoOtpKey(Context context){
        boolean hasNoOtpKey = true;
        String otpKey = (String) SharedPreferencesUtils
                .getParam(
                        context,
                        getUidPrefix()
                                + "o2o_service.preferences",
                        KEY_OTP_KEY, "");
        // An empty stored string counts as no key, so after clearOtpKey this returns true.
        if(!TextUtils.isEmpty(otpKey)){
            hasNoOtpKey = false;
        }
        return hasNoOtpKey;
    }

    public static String getMoreCard(Context context) {
        return (String) SharedPreferencesUtils
                .getParam(
                        context,
                        getUidPrefix()
                                + "o2o_service.preferences",
                        "more_card", "1");
    }

    /**
     * 获取支付类型
     * 
     * 
     */
    public static Integer getCurrentIndex(Context context) {
        // The cache is passed as the default, so with nothing stored the last in-memory index is
        // returned and kept.
        currentIndex = (Integer) SharedPreferencesUtils
                .getParam(
                        context,
                        getUidPrefix()
                                + "o2o_service.preferences",
                        KEY_CURRENT_INDEX_OF_PAY_TYPE, currentIndex);
        return currentIndex;
    }

    // 进行支付码组建
    public static String generatePayCode(Context context) {
        String otpKey = (String) SharedPreferencesUtils
                .getParam(
                        context,
                        getUidPrefix()
                                + "o2o_service.preferences",
                        KEY_OTP_KEY, "");
        // The field-7 number is passed as generateToken's decimal argument, which TokenUtils uses
        // as the time step in seconds. decryptLocal runs three times on this one stored key: for
        // this number, for the secret and for the id.
        int digits = getOtpDigits(otpKey, context);
        String paycode="";
        String otpKeyDecrypt = TokenUtils.decryptLocal(otpKey,context);
        if(otpKeyDecrypt != null && !TextUtils.isEmpty(otpKeyDecrypt)){
            String[] arrString = otpKeyDecrypt.split("\\|");
            if (arrString != null && arrString.length == 9
                    && !TextUtils.isEmpty(arrString[0])
                    && TextUtils.equals(arrString[0], "walletotp")) {
                 // Field 3 of the decrypted record is the hex secret for the 4-digit token.
                 paycode = TokenUtils.generateToken(context, digits, otpKeyDecrypt
                        .split("\\|")[3]);
            }
        }

        if (!TextUtils.isEmpty(paycode)) {
            String bfUid = getBfbId(otpKey, context);
            String indexOfPayType = "" + getCurrentIndex(context);
            // The token and the field-2 id are joined, mapped by SafePay.mapScancode and prefixed
            // with "31" and the current index.
            paycode = "31" + indexOfPayType + SafePay.getInstance().mapScancode(paycode + bfUid);
            // Only an 18-character result is accepted, e.g. the one-digit index "2" needs "312"
            // followed by 15 mapped characters; any other length falls through to "".
            if (!TextUtils.isEmpty(paycode) && paycode.length() == 18) {
                LogUtil.i("ScanCodeLocalDataManager", "生成合法支付码" +" currentTime :" +Calendar.getInstance(TimeZone.getTimeZone("GMT")) + " syntime:" + getLaterServerTime(context));
                return paycode;
            }
        }
        return "";
    }

    public static String getPayCode(Context context) {
        String payCode = "";
        GetPayTypeInfoResponse payTypeInfo = getPayTypeInfo(context) ;
        if(payTypeInfo != null){
            // pay_code is returned as stored and may be null; "" is returned only when no info is
            // cached.
            payCode = payTypeInfo.pay_code;
        }
        return payCode;
    }

    public static void clearOtpKey(Context context){
        SharedPreferencesUtils
        .setParam(
                context,
                getUidPrefix()
                        + "o2o_service.preferences",
                KEY_OTP_KEY, "");
    }
   
}
