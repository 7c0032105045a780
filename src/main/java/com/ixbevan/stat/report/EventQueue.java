/*
 * Applies the same open and close matching to level records keyed by levelId in a shared static
 * list: a type 1 start waits for a later record with the same levelId, which takes the start's
 * time, gets a duration and is appended. Unlike the action queue, enqueue creates the list itself
 * and copies no value from the start. purge keeps only open starts, nulls an emptied list and
 * clears changed.
 */
package com.ixbevan.stat.report;

import android.text.TextUtils;

import com.ixbevan.stat.bean.LevelBean;

import java.util.Vector;

public class EventQueue {
	
	public static Vector events;
	
	public static boolean changed;
	
	static{
		
		events = null;
		
		changed = false;
		
	}
	
	public EventQueue() {
		super();
	}


	public static void enqueue(LevelBean levelBean){

		// An empty levelId returns before the list is created.
		if(TextUtils.isEmpty(levelBean.levelId)){
			return;
		}
		if(EventQueue.events == null){
			EventQueue.events = new Vector();
		}
		boolean exist = false;
		LevelBean temp = null;
		if(levelBean.type == 1){
			for(int i=0; i<EventQueue.events.size(); ++i){
				temp = (LevelBean) EventQueue.events.get(i);
				if(temp.levelId.equals(levelBean.levelId) && temp.type == 1){
					exist = true;
					break;
				}
			}
			if(!exist){ // 和上一次start的levelId相同，抛弃本次；如果本levelId当前不存在，本次记录
				EventQueue.events.add(levelBean);
				EventQueue.changed = true;
			}
		}else{							
			exist = false;
			for(int i=0; i<EventQueue.events.size(); ++i){
				temp = (LevelBean) EventQueue.events.get(i);
				if(temp.levelId.equals(levelBean.levelId) && temp.type == 1){
					EventQueue.events.remove(temp);
					exist = true;
					break;
				}
			}
			// With no open start for this levelId, the closing record is dropped.
			if(exist){
				levelBean.endTime = levelBean.startTime;
				levelBean.startTime = temp.startTime;
				exist = false;
				for(int i=0; i<EventQueue.events.size(); ++i){
					temp = (LevelBean) EventQueue.events.get(i);
					if(temp.levelId.equals(levelBean.levelId) 
							&& temp.type == levelBean.type 
							&& temp.duration < 0){
						exist = true;
						break;
					}
				}
				if(!exist){
					levelBean.duration = levelBean.endTime - levelBean.startTime;
					EventQueue.events.add(levelBean);
					EventQueue.changed = true;
				}															
			}
		}
		
		
	}

	public static void purge(){
		
		if(EventQueue.events != null){
			for(int i=0; i<EventQueue.events.size(); ++i){
				LevelBean ele = (LevelBean) EventQueue.events.get(i);
				if(1 != ele.type){
					// Stepping i back rechecks the element that shifted into slot i.
					EventQueue.events.remove(i);
					i--;
				}
			}
			if(EventQueue.events.size() == 0){
				EventQueue.events.clear();
				EventQueue.events = null;
			}
		}
		
		EventQueue.changed = false;
		
	}

}
