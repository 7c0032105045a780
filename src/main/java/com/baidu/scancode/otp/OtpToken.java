package com.baidu.scancode.otp;

import android.content.Context;

/**
 * A one-time password generator.
 */
public interface OtpToken {
    /**
     * The context is passed on each call rather than kept by the token.
     */
    String generateToken(Context context);
}
