/*
 * Declares a holder for an untyped item list that can be read whole, added to at an int position,
 * or replaced.
 */
package com.bridetra.platform.appmanager;

import java.util.List;

public interface ItemStore {
	List getItems();
	void addItem(int i, String data);
	void setItems(List pause_list);
}
