/* Stand-in for LuaJava's registry of Lua states; the Lua engine is native and not rebuilt. */
package org.keplerproject.luajava;

import java.util.ArrayList;
import java.util.List;

public class LuaStateFactory {
	public static final List<CPtr> states = new ArrayList<CPtr>();

	/**
	 * Keeps the state and returns its index.
	 */
	public static synchronized int insertLuaState(CPtr state, int stateId) {
		states.add(state);
		return states.size() - 1;
	}
}
