/*
 * Holds the current player in one shared PlayerBean and keeps per-player counters in preferences,
 * so that toJson can build the player part of a report. updatePlayer merges either a role or the
 * profile fields into the shared bean and sets changed. When the player id differs from the one
 * last stored, it stores the new id and starts a background upload tagged api_player.
 * bumpLoginCount and recordDailySession do nothing until a player id is set.
 */
package com.ixbevan.stat.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixbevan.stat.bean.PlayerBean;

public class PlayerTracker {
	
	public static PlayerBean playerInfo;
	
	public static boolean changed;
	
	static{
		
		playerInfo = null;
		
		changed = false;
		
	}

	public PlayerTracker() {
		super();
	}
	
	/**
	 * Only the flag is cleared, and the player record persists across reports.
	 */
	public static void reset(){
		
		PlayerTracker.changed = false;
		
	}

	
	public static void updatePlayer(PlayerBean playerBean, boolean roleChanged){

		if(PlayerTracker.playerInfo == null){
			PlayerTracker.playerInfo = new PlayerBean();
		}
		
		// A different non-empty id replaces the record with a blank one, so the old player's roles
		// and profile are not carried over.
		if(!TextUtils.isEmpty(playerInfo.id) && !TextUtils.isEmpty(playerBean.id) 
				&& !playerInfo.id.equals(playerBean.id)){
			playerInfo.roles = null;
			playerInfo = null;
			playerInfo = new PlayerBean();
		}
		
		// A role update only adds to the role set and leaves the profile alone, while a profile
		// update copies every field, empty ones included.
		if(roleChanged){
			if(!TextUtils.isEmpty(playerBean.role)){
				if(playerInfo.roles == null){
					playerInfo.roles = new HashSet();
				}
				playerInfo.roles.add(playerBean.role);
			}
		}else{
			playerInfo.id = playerBean.id;
			playerInfo.name = playerBean.name;
			playerInfo.age = playerBean.age;
			playerInfo.gender = playerBean.gender;
			playerInfo.source = playerBean.source;
			playerInfo.rank = playerBean.rank;
			playerInfo.server = playerBean.server;
			playerInfo.comment = playerBean.comment;
		}
		
		PlayerTracker.changed = true;
		
		try{
			String lastPlayerId  = PrefUtil.get(SdkConfig.appContext, "ix_play_id", "");
			// The id is stored before the upload starts, so repeating the same id does not upload
			// again.
			if(!TextUtils.isEmpty(PlayerTracker.playerInfo.id) && !lastPlayerId.equals(PlayerTracker.playerInfo.id)){
				PrefUtil.put(SdkConfig.appContext, "ix_play_id", PlayerTracker.playerInfo.id);
				new Thread(){
					public void run(){
						try{
							SdkConfig.upload(SdkConfig.appContext, true, 1000L, "api_player");
						}catch(Exception e){
							LogUtil2.error(TAG, e);
						}catch(Error e){
							LogUtil2.error(TAG, e);
						}
					}
				}.start();
			}
		}
		catch(Exception e){
			LogUtil2.error(TAG, e);
		}
	
	}

	
	public static void bumpLoginCount(Context context){
		
		if(PlayerTracker.playerInfo != null && !TextUtils.isEmpty(PlayerTracker.playerInfo.id)){
			// The count defaults to 1, so the first call stores 2. toJson reads the same key as
			// ttimes.
			long c = PrefUtil.get(context, URLEncoder.encode(PlayerTracker.playerInfo.id), 1L);
			PrefUtil.put(context, URLEncoder.encode(PlayerTracker.playerInfo.id), c+1L);
		}
		
	}
	
	public static void recordDailySession(Context context){
		
		if(PlayerTracker.playerInfo == null || TextUtils.isEmpty(PlayerTracker.playerInfo.id)){
			return;
		}
		
		SharedPreferences sp = context.getSharedPreferences("ixbevan_stat_game_session_info", 0); 
		
		String lday = PrefUtil.get(context, "day", "");
		String nday = DeviceInfo.getToday();
		String skey = URLEncoder.encode(playerInfo.id +"_"+ "pTTF");
		// On the same day the per-player counter goes up by one, for example from 3 to 4. On a new
		// day the date is stored and the counter restarts at 1.
		if(nday.equals(lday)){
			long c = sp.getLong(skey, 0L);		
			c = c+1;
			sp.edit().putLong(skey, c).commit();
		}else{
			sp.edit().putString("day", nday).commit();
			sp.edit().putLong(skey, 1L).commit();
		}
		
	}
	
	public static JSONObject toJson(Context context){
		
		JSONObject jsonPlayer = null;

		try{
			if(PlayerTracker.playerInfo != null){
				jsonPlayer = new JSONObject();
				if(!TextUtils.isEmpty(playerInfo.id)){
					jsonPlayer.put("id", playerInfo.id);
					long times = PrefUtil.get(context, URLEncoder.encode(playerInfo.id), 1L);
					jsonPlayer.put("ttimes", times);
					
					// A count still at its default of 1 adds the id to the playlist and sends the
					// number of listed ids as accNum.
					if(1 == times){
						int n = addToPlaylist(context, URLEncoder.encode(playerInfo.id));
						jsonPlayer.put("accNum", n);
					}
					
					// The stored daily counter is sent plus one, so a stored 0 gives ttf 1.
					long rd = PrefUtil.get(context, URLEncoder.encode(playerInfo.id +"_"+ "pTTF"), 0L);
					rd = rd+1;
					jsonPlayer.put("ttf", rd);
				}
				if(playerInfo.roles != null){
					Iterator it = playerInfo.roles.iterator();
					JSONArray arrayRole = new JSONArray();
					while(it.hasNext()){
						arrayRole.put(it.next());
					}
					jsonPlayer.put("role", arrayRole);
				}
				if(!TextUtils.isEmpty(playerInfo.name)){
					jsonPlayer.put("name", playerInfo.name);
				}
				// Zero age or gender is treated as unset and left out.
				if(playerInfo.age != 0){
					jsonPlayer.put("age", playerInfo.age);
				}
				if(playerInfo.gender != 0){
					jsonPlayer.put("gender", playerInfo.gender);
				}
				if(!TextUtils.isEmpty(playerInfo.source)){
					jsonPlayer.put("source", playerInfo.source);
				}
				if(!TextUtils.isEmpty(playerInfo.rank)){
					jsonPlayer.put("rank", playerInfo.rank);
				}
				if(!TextUtils.isEmpty(playerInfo.server)){
					jsonPlayer.put("server", playerInfo.server);
				}
				if(!TextUtils.isEmpty(playerInfo.comment)){
					jsonPlayer.put("comment", playerInfo.comment);
				}
				jsonPlayer.put("ts", playerInfo.ts);
			}
		
		}catch(Exception e){
			LogUtil2.error(TAG, e);
		}catch(Error e){
			LogUtil2.error(TAG, e);
		}
		
		// Returns null when no player was ever set. If a put fails, the error is logged and the
		// fields added so far are returned.
		return jsonPlayer;
		
	}
	
	public static int addToPlaylist(Context context, String playerId){
		
		String playlist = PrefUtil.get(context, "playlist", "");
		// Ids are stored each followed by a comma. Example: "a,b," plus "c" becomes "a,b,c,",
		// which splits into 3 entries.
		if(!playlist.contains(playerId +",") ){
			playlist = playlist + playerId +",";
			PrefUtil.put(context, "playlist", playlist);
		}
		String[] array = playlist.split(",");
		return array.length;
		
	}
	
	static String TAG = "APlayer";
	
}
