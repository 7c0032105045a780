package com.ixbevan.crm.ui;

// Checks once a second whether the host app is in front and shows or hides the floating icon.
class ForegroundWatcher extends Thread {

	final FloatingWidget owner;
	private boolean stopped = false;

	ForegroundWatcher(FloatingWidget owner) {
		this.owner = owner;
	}

	public void requestStop() {
		stopped = true;
	}

	@Override
	public void run() {
		while (!stopped && owner.contextRef!=null && owner.contextRef.get() != null) {
			if (owner.isAppForeground()) {
				owner.handler.sendEmptyMessage(1);
			} else {
				owner.handler.sendEmptyMessage(2);
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
