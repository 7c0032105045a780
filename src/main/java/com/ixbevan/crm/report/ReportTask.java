/*
 * Sends one report URL with an HTTP GET off the main thread and returns its status code, or -1
 * when no status line came back or the request threw. On completion it resets the player's online
 * time and tells the handler to start the next queued report.
 */
package com.ixbevan.crm.report;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

class ReportTask extends AsyncTask<String, Void, Integer> {
	private final DataReporter outer;
	private Context context;
	private String url;
	public ReportTask(DataReporter outer, Application context, String url) {
		this.outer = outer;
		this.context = context;
		this.url = url;
	}

	@Override
	protected Integer doInBackground(String... params) {
		Logger.logInfo(DataReporter.tag, "url:" + url);
		HttpClient httpclient = null;
		try {
			HttpGet httpGet = new HttpGet(url);			
			httpclient = HttpUtils.createHttpClient(context);
			HttpResponse response = httpclient.execute(httpGet);
			if (response.getStatusLine() != null) {
				return Integer.valueOf(response.getStatusLine()
						.getStatusCode());
			}
		} catch (Exception e) {
			Logger.logInfo(DataReporter.tag, "ex: " + e.toString());
		} finally {
			// Closes the connection, whose answer is not read.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return -1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Runs for every result, including -1, so the online count restarts from zero even when a
		// send fails.
		DataReporter.getInstance().resetOnlineTime();
		outer.handler.sendEmptyMessage(ReportHandler.ACTION_FINISH_TASK);
	}
}
