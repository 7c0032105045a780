package com.baidu.scancode.datamodel;

/**
 * The server's encrypted OTP key record ("walletotp|...|bfbId|secret|...", nine fields).
 */
public class GetOTPKeyAndBfbIdResponse {
    /**
     * The field name must equal the JSON key for the value to be filled.
     */
    public String token_info;
}
