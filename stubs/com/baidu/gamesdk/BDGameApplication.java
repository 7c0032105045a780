/* Stand-in for the Baidu game SDK (sign-in, billing, ads, analytics), which no registry serves. */
package com.baidu.gamesdk;

import android.app.Application;

/**
 * The SDK's base application; the stand-in has nothing to set up.
 */
public class BDGameApplication extends Application {
}
