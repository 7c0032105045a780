/* Stand-in for LuaJava's pointer to a native Lua state; the Lua engine is native and not rebuilt. */
package org.keplerproject.luajava;

public class CPtr {
	final long peer;

	public CPtr(long peer) {
		this.peer = peer;
	}

	@Override
	public String toString() {
		return "CPtr(" + peer + ")";
	}
}
