/*
 * Turns the clock into the moving factor: each call takes UTC seconds, subtracts the stored
 * local-minus-server delta, divides by the time step and hands the result to HotpToken.
 */
package com.baidu.scancode.otp;

import android.content.Context;

import com.baidu.scancode.storage.LocalDataManager;
import com.baidu.wallet.core.utils.LogUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeBasedToken extends HotpToken {
  private int timeStep;

  public TimeBasedToken(String secret,int timeStep, long startTime, int digits) {
      super(secret,0,digits);
      this.timeStep = timeStep;
  }

@Override
public String generateToken(Context context) {
      Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
      long currTimeInSeconds = calendar.getTimeInMillis() / 1000L;
      currTimeInSeconds=currTimeInSeconds-LocalDataManager.getLaterServerTime(context);
      LogUtil.i("OtpTokenUtils", "generateOtp start:" + currTimeInSeconds );
      // e.g. local time 1000 s, delta 30 and step 30 give factor 32; a step of 0 makes the
      // division throw ArithmeticException.
      super.setMovingFactor((currTimeInSeconds / timeStep) );
      return super.generateToken(context);
  }
}
