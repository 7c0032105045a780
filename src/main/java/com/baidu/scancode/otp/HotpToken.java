/*
 * Computes counter-based one-time passwords: the hex secret becomes an HMAC-SHA1 key, the moving
 * factor is signed as an 8-byte big-endian counter, and four bytes chosen from the hash are
 * reduced to a zero-padded decimal string of the configured length. The moving factor is the only
 * mutable state; subclasses set it through setMovingFactor before calling generateToken, which
 * signs whatever value was set last.
 */
package com.baidu.scancode.otp;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.UndeclaredThrowableException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HotpToken implements OtpToken {
    private long movingFactor;
    
    private String secret;
    
    private int digits;
    
    public HotpToken(String secret,long initialMovingFactor, int digits){
        this.secret = secret;
        this.movingFactor =  initialMovingFactor;
        this.digits =  digits;
    }
    
    protected void setMovingFactor(long newFactor){
        this.movingFactor = newFactor;
        Log.d("aaa", "+++++++++HotpToken movingFactor is "+movingFactor);
    }

    /**
     * Indexed by digit count, so digits must lie in 0..8; a larger value reads past the end of
     * this table.
     */
    private static final int[] DIGITS_POWER = 
        { 1,10,100,1000,10000,100000,1000000,10000000,100000000};
    
    /**
     * Two hex characters make one byte, e.g. "0aff" gives 0x0a then 0xff; an odd trailing
     * character is ignored and a non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex){
        byte[] bts = new byte[hex.length() / 2];
        for (int ii = 0; ii < bts.length; ii++) {
          bts[ii] = (byte) Integer.parseInt(hex.substring(2 * ii, 2 * ii + 2), 16);
        }
        return bts;
      }
       
    private byte[] hmac_sha1(byte[] keyBytes, byte[] text) {
         try {
                Mac hmacSha1;
               try {
                  // If this algorithm name is not registered, the second name is tried; any
                  // remaining security failure is rethrown unchecked.
                  hmacSha1 = Mac.getInstance("HmacSHA1");
               }catch (NoSuchAlgorithmException nsae) {
                   hmacSha1 = Mac.getInstance("HMAC-SHA-1");
               }
               SecretKeySpec macKey = new SecretKeySpec(keyBytes, "RAW");
               hmacSha1.init(macKey);
               return hmacSha1.doFinal(text);
           }catch (GeneralSecurityException gse) {
             throw new UndeclaredThrowableException(gse);
      }
    }
    

    @Override
    public String generateToken(Context context) {
        
        byte[] msg =  new byte[8];

        long value = this.movingFactor;
        // Fills from the last byte backwards, e.g. factor 32 becomes seven zero bytes followed by
        // 0x20.
        for (int i = msg.length - 1; i >= 0; i--) {
               msg[i] = (byte) (value & 0xFF);
               value >>= 8;
           }       
       byte[] hmacKey = hexToBytes(secret);
       byte[] hash = hmac_sha1(hmacKey, msg);
       
       // The low nibble of the last byte picks an offset from 0 to 15, so the last byte read is at
       // most index 18, inside the 20-byte hash.
       int offset = hash[hash.length - 1] & 0xf;
       
       // Masking the top byte with 0x7f clears the sign bit, so the value and its remainder are
       // never negative.
       int binary =
           ((hash[offset] & 0x7f) << 24) |
           ((hash[offset + 1] & 0xff) << 16) |
           ((hash[offset + 2] & 0xff) << 8) |
           (hash[offset + 3] & 0xff);
       
       int otp = binary % (DIGITS_POWER[digits]);
       String result = Integer.toString(otp);
       // Left-pads to the digit count, e.g. 4 digits and a remainder of 89 give "0089".
       while (result.length() < digits) {
          result = "0" + result;
        }
        return result;
      }

}
