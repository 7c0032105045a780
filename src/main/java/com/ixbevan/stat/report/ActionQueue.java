/*
 * Tracks named actions in one shared static list: a type 1 start stays open until a type 2 or 3
 * record of the same name closes it, and the closing record is stored in its place with the
 * start's time and value plus a duration. The record methods build the event and create the list
 * first, because enqueueAction reads the list without a null check. Every stored addition sets
 * changed, and reset keeps only open starts and clears the flag.
 */
package com.ixbevan.stat.report;

import android.text.TextUtils;

import com.ixbevan.stat.bean.ActionEvent;

import java.util.Vector;

/**
 * Type 1 is a start that takes a value. Type 2 is the end that closes it, and type 3 the failure
 * that closes it with a count.
 */
public class ActionQueue {
	
	public static Vector actions;
	
	public static boolean changed;
	
	static{
		
		actions = null;
		
		changed = false;
		
	}
	
	public ActionQueue() {
		super();
	}

	public static void reset(){
		
		if(ActionQueue.actions != null){
			// Removing at i shifts the next element into slot i, so i is stepped back to check
			// that element too.
			for(int i=0; i<ActionQueue.actions.size(); ++i){
				ActionEvent ele = (ActionEvent) ActionQueue.actions.get(i);
				if(1 != ele.type){
					ActionQueue.actions.remove(i);
					--i;
				}
			}
			// An emptied list becomes null, so the next record call creates a fresh one.
			if(ActionQueue.actions.size() == 0){
				ActionQueue.actions.clear();
				ActionQueue.actions = null;
			}
		}
		
		ActionQueue.changed = false;
		
	}
	
	private static void enqueueAction(ActionEvent actionEvent){
		
		// Null or empty names are dropped without touching the list.
		if(TextUtils.isEmpty(actionEvent.name)){
			return;
		}
		ActionEvent temp = null;
		boolean exist = false;
		// A second start for a name that is already open is ignored, so the first start's time and
		// value are kept.
		if(actionEvent.type == 1){
			for(int i=0; i<ActionQueue.actions.size(); ++i){
				temp = (ActionEvent) ActionQueue.actions.get(i);
				if(temp.name.equals(actionEvent.name) && temp.type == 1){
					exist = true;
					break;
				}
			}
			if(!exist){
				ActionQueue.actions.add(actionEvent);
				ActionQueue.changed = true;
			}
		}else{			
			exist = false;
			for(int i=0; i<ActionQueue.actions.size(); ++i){
				temp = (ActionEvent) ActionQueue.actions.get(i);
				if(temp.name.equals(actionEvent.name) && temp.type == 1){
					ActionQueue.actions.remove(temp);
					exist = true;
					break;
				}
			}
			// With no open start of the same name, the closing record is discarded.
			if(exist){
				// The closing record's own start time serves as its end time. Example: a start at
				// 1000 and a close at 4000 give end 4000, start 1000 and duration 3000.
				actionEvent.endTime = actionEvent.startTime;
				actionEvent.startTime = temp.startTime;
				actionEvent.value = temp.value;
				exist = false;
				for(int i=0; i<ActionQueue.actions.size(); ++i){
					temp = (ActionEvent) ActionQueue.actions.get(i);
					if(temp.name.equals(actionEvent.name) 
							&& temp.type == actionEvent.type 
							&& temp.duration < 0){
						exist = true;
						break;
					}
				}
				if(!exist){
					actionEvent.duration = actionEvent.endTime - actionEvent.startTime;
					ActionQueue.actions.add(actionEvent);
					ActionQueue.changed = true;
				}	
			}														
		}
		
	}

	
	public static void recordSimple(String name){
		
		if(ActionQueue.actions == null){
			ActionQueue.actions = new Vector();
		}
		ActionEvent temp = new ActionEvent();
		temp.name = name;
		temp.type = 2;
		ActionQueue.enqueueAction(temp);
	
	}

	public static void recordWithValue(String name, String value){
		
		if(ActionQueue.actions == null){
			ActionQueue.actions = new Vector();
		}
		ActionEvent temp = new ActionEvent();
		temp.name = name;
		temp.value = value;
		temp.type = 1;
		ActionQueue.enqueueAction(temp);
	
	}

	/**
	 * Uses type 3, which enqueueAction closes and stores like an end, with the count. Without an open
	 * start of that name nothing is stored.
	 */
	public static void recordWithCount(String name, String count){
		
		if(ActionQueue.actions == null){
			ActionQueue.actions = new Vector();
		}
		ActionEvent temp = new ActionEvent();
		temp.name = name;
		temp.count = count;
		temp.type = 3;
		ActionQueue.enqueueAction(temp);
	
	}	

}
