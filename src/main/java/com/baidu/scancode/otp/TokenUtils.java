/*
 * Helpers for the pay-code flow: measuring clock skew from a web server's Date header, producing a
 * 4-digit time-based token from a hex key, and wrapping strings for local storage. encryptLocal
 * XORs the UTF-8 bytes with the pass uid when one exists, appends a flag byte (1 when XORed, 0
 * when not) and passes the result to SafePay's token encryption; decryptLocal undoes these steps
 * in reverse, letting that flag decide whether to XOR again.
 */
package com.baidu.scancode.otp;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.SafePay;
import com.baidu.wallet.api.BaiduWallet;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取token的工具类
 * 
 */
public final class TokenUtils {

    /**
     * Reset to 0 at the start of every measurement, so a failed call leaves it at 0.
     */
    private static long serverSeconds = 0;
    private static int connectTimeOut = 10; // 单位：s
    
    /**
     * 利用Http的Response返回头得到时间，返回本地时间与服务器时间的差值（秒），失败时返回currTime
     */
    public static long getServerTimeDelta(long currTime) {
        try {
            serverSeconds = 0;
            URL url = new URL("http://www.baidu.com/");
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            uc.setDoOutput(true);
            uc.setUseCaches(false);
            uc.setRequestMethod("GET");
            uc.setConnectTimeout(connectTimeOut * 1000);
            uc.connect();

            // getDate returns 0 when the response has no Date header, and the delta then equals
            // the whole local epoch time. A positive result means the local clock is ahead, e.g.
            // local 1000 and server 970 give 30.
            serverSeconds = uc.getDate() / 1000L;
            return ((System.currentTimeMillis() / 1000L) - serverSeconds);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns the caller's fallback value unchanged.
            return currTime;
        }
    }

    public static String generateToken(Context context, int decimal, String key) {
        String ret = "";
        if (!TextUtils.isEmpty(key)) {
            // The decimal argument becomes the time step in seconds, and the token always has 4
            // digits; an empty key returns "" without computing anything.
            TimeBasedToken tbt = new TimeBasedToken(key, decimal, 0, 4);
            ret = tbt.generateToken(context);
        }
        return ret;
    }

    /**
     * 对支付码用本地密钥加密
     * 
     */
    public static String encryptLocal(String payCode, Context context) {
        String encryptCode = payCode;
        String uid = BaiduWallet.getInstance().getPassUid();
        byte[] codeArr;
        try {
            if (!TextUtils.isEmpty(payCode)) {
                if (TextUtils.isEmpty(uid)) {
                    codeArr = payCode.getBytes("UTF-8");
                    // Without a uid the bytes stay plain, and flag 0 tells decryptLocal not to XOR
                    // them.
                    codeArr = appendFlag(codeArr, false);
                } else {
                    codeArr = payCode.getBytes("UTF-8");
                    codeArr = TokenUtils.xorBytes(codeArr, uid.getBytes("UTF-8"));
                    codeArr = appendFlag(codeArr, true);
                }
                encryptCode = SafePay.getInstance().tokenEncrypt(new String(codeArr, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encryptCode;
    }

    private static byte[] appendFlag(byte[] codeArr, boolean flag) {
        if (codeArr != null && codeArr.length != 0) {
            int index = 0;
            byte[] temp = new byte[codeArr.length + 1];
            for (byte temByte : codeArr) {
                temp[index] = temByte;
                index++;
            }
            // The flag always takes the last position, where decryptLocal reads it; a null or
            // empty array is returned unchanged.
            temp[codeArr.length] = (byte) (flag ? 1 : 0);
            codeArr = temp;
        }
        return codeArr;
    }

    /**
     * 异或算法
     * 
     */
    public static byte[] xorBytes(byte[] originalValue, byte[] keyValue) {
        byte[] returnValue = new byte[originalValue.length];
        int originalLength = originalValue.length;
        int keyLength = keyValue.length;
        // Key bytes repeat cyclically, e.g. a 5-byte value with a 3-byte key uses key positions 0,
        // 1, 2, 0, 1. XOR is its own inverse, so the same call also decrypts; an empty key makes
        // the modulo throw ArithmeticException.
        for (int orIndex = 0, keyIndex = 0; orIndex < originalLength; orIndex++, keyIndex++) {
            returnValue[keyIndex] = (byte) (keyValue[keyIndex % keyLength] ^ originalValue[orIndex]);
        }

        return returnValue;
    }

    /**
     * 对支付码用本地密钥解密
     * 
     */
    public static String decryptLocal(String code, Context context) {
        String decryptCode = "";
        String uid = BaiduWallet.getInstance().getPassUid();
        String safedecrypt = SafePay.getInstance().tokenDecrypt(code);
        if (!TextUtils.isEmpty(safedecrypt)) {
            try {
                byte[] codeArr = safedecrypt.getBytes("UTF-8");
                if (codeArr.length >= 1) {
                    byte[] result = new byte[codeArr.length - 1];
                    System.arraycopy(codeArr, 0, result, 0, codeArr.length - 1);
                    // When the flag is 1 but no uid is available now, the bytes are returned still
                    // XORed.
                    if (codeArr[codeArr.length - 1] == 1 && !TextUtils.isEmpty(uid)) {
                        result = TokenUtils.xorBytes(result, uid.getBytes("UTF-8"));
                    }
                    decryptCode = new String(result, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return decryptCode;
    }
}
