package com.ixbevan.crm.ui;

import android.content.Context;

import java.lang.ref.WeakReference;

// Checks once a second whether the host app is in front and shows or hides the floating icon.
class ForegroundWatcher extends Thread {

	final FloatingWidget owner;
	/**
	 * Volatile so that requestStop() from another thread is seen by the loop.
	 */
	private volatile boolean stopped = false;

	ForegroundWatcher(FloatingWidget owner) {
		this.owner = owner;
	}

	public void requestStop() {
		stopped = true;
	}

	/**
	 * Exits when stopped, when the owner's context is cleared, or when the context is collected.
	 * Every second it posts message 1 or 2 to the owner's handler.
	 */
	@Override
	public void run() {
		WeakReference<Context> ref;
		// The field is read once a pass, since hide() may null it meanwhile.
		while (!stopped && (ref = owner.contextRef) != null && ref.get() != null) {
			if (owner.isAppForeground()) {
				owner.handler.sendEmptyMessage(1);
			} else {
				owner.handler.sendEmptyMessage(2);
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Interruption is only logged and the loop continues.
				e.printStackTrace();
			}
		}
	}
}
