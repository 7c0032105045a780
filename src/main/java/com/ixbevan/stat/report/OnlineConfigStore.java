/*
 * Reads and writes string settings in one private preferences file, and getConfig returns the
 * default for a missing key.
 */
package com.ixbevan.stat.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import java.util.Vector;

public class OnlineConfigStore {

	public OnlineConfigStore() {
		super();
	}
	
	public static String getConfig(Context context, String key, String defaultValue){
		
		SharedPreferences sp = context.getSharedPreferences("ixbevan_stat_stat_online_conf", 0);
		return sp.getString(key, defaultValue);
	
	}	
	
	@SuppressWarnings("unchecked")
	public static void saveConfig(Context context, Vector params){
		
		SharedPreferences sp = context.getSharedPreferences("ixbevan_stat_stat_online_conf", 0);
		if(params != null){
			for(int i=0; i<params.size(); ++i){
				// Each element must be a Pair with a String key and a String value, and each pair
				// is committed on its own. A null vector writes nothing.
				sp.edit().putString((String) ((Pair)params.get(i)).first, (String) ((Pair)params.get(i)).second)
				.commit();
			}
		}
		
	}
	
}
