/*
 * Collects item events in a shared static list with no filtering or merging: enqueue creates the
 * list on demand, appends and sets changed, and reset drops the list and clears the flag.
 */
package com.ixbevan.stat.report;

import com.ixbevan.stat.bean.ItemEvent;

import java.util.Vector;

public class ItemQueue {
	
	public static Vector items;
	
	public static boolean changed;
	
	static{
		
		items = null;
		
		changed = false;
		
	}

	public ItemQueue() {
		super();
	}

	public static void reset(){
		
		if(ItemQueue.items != null){
			ItemQueue.items.clear();
			ItemQueue.items = null;
		}
		
		ItemQueue.changed = false;
		
	}

	public static void enqueue(ItemEvent itemEvent){
		
		if(ItemQueue.items == null){
			ItemQueue.items = new Vector();
		}
		ItemQueue.items.add(itemEvent);
		ItemQueue.changed = true;
		
	}

}
