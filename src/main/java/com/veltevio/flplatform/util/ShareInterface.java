/*
 * Callback through which a share response's error code reaches the implementer.
 */
package com.veltevio.flplatform.util;

public interface ShareInterface {
	public void onWeiBoResponse(int errCode);
}
