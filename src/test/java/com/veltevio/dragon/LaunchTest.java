/*
 * Launches the game once through GameRunner and checks what the launch leaves behind: FanRen in
 * front, the Baidu SDK and SdkManager initialised, and the engine's lifecycle events.
 * GameRunner.launch clears the recorded engine calls first, so index 0 is the first call of this
 * launch.
 */
package com.veltevio.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.ixbevan.pay.auth.SdkManager;

import org.cocos2dx.engine.ShadowJNIDelegateProxy;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private GameRunner runner;

	@After
	public void tearDown() {
		runner.stop();
	}

	@Test
	public void launcherStartsTheGameAndItsLifecycleReachesTheEngine() throws Exception {
		runner = new GameRunner().launch();

		assertEquals(FanRen.class.getName(), runner.game.getComponentName().getClassName());
		assertTrue(BDGameSDK.calls.contains("init(0)"));
		assertTrue(SdkManager.getInstance().isInitialized());
		assertEquals("luaEventDispatch(onActivityCreate_FLPlatform)", ShadowJNIDelegateProxy.calls.get(0));
		assertTrue(GameRunner.engineGot("luaEventDispatch(onActivityStart_FLPlatform)"));
		assertTrue(GameRunner.engineGot("luaEventDispatch(onActivityResume_FLPlatform)"));
		// The engine's first call is expected on the GL thread rather than the main thread.
		assertEquals("GLThread", ShadowJNIDelegateProxy.threads.get(0));
	}
}
