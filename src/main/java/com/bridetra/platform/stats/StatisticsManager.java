/*
 * Reports statistics to a server and records events through StatSDKService. The public report
 * methods delegate to private senders, which build a request body with RequestBuilder and post it
 * through NetworkSender to the statistics URL. Each send attaches a new ResponseCallback, which
 * only logs the outcome. Nothing is sent while the SDK has no context.
 */
package com.bridetra.platform.stats;

import android.content.Context;

import com.baidu.mtjstatsdk.StatSDKService;
import com.bridetra.platform.BridetraSdk;
import com.bridetra.platform.protocol.RequestBuilder;
import com.bridetra.platform.net.NetworkSender;
import com.bridetra.platform.util.Constants;
import com.bridetra.platform.util.AppConfig;

public class StatisticsManager {

	private static StatisticsManager instance = null;

	private StatisticsManager() {
	}

	public static StatisticsManager getInstance() {
		if (instance != null) {
			return instance;
		} else {
			return new StatisticsManager();
		}
	}

	private void sendStat(final String stat) {
		// Without a context the stat is dropped silently, with no error and no retry.
		if (null == BridetraSdk.getInstance().getContext()) {
			return;
		}
		String send_data = RequestBuilder.getInstance().buildStatisticsRequest(stat);
		// 104 is the command id of the statistics request
		NetworkSender.getInstance().sendRequest(Constants.DK_MOBILE_STATISTIC_URL,
				104, send_data, new ResponseCallback());
	}

	private void sendStatWithParams(final String statName, final String delta,
			final String statType) {
		if (null == BridetraSdk.getInstance().getContext()) {
			return;
		}
		// Same flow as sendStat, but the body also carries the delta and type, and it goes out
		// under the same command id 104.
		String send_data = RequestBuilder.getInstance().buildStatRequestWithParams(statName, delta, statType);
		NetworkSender.getInstance().sendRequest(Constants.DK_MOBILE_STATISTIC_URL,
				104, send_data, new ResponseCallback());
	}

	public void recordEvent(Context context, String statName) {
		// Counts one occurrence of the event, tagged with the app id that AppConfig holds under
		// the key mAppid.
		StatSDKService
				.onEvent(context, statName, AppConfig.getInstance(context).getString("mAppid"), 1, "YOUR_MTJ_APP_KEY");
	}

	public void reportStat(String statName) {
		sendStat(statName);
	}

	public void reportStatWithParams(final String statName,
			final String delta, final String statType) {
		sendStatWithParams(statName, delta, statType);
	}
}
