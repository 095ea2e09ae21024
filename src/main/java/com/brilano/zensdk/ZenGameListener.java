package com.brilano.zensdk;

/**
 * The game's side of ZenSDK: where work runs in Java and where it runs for the engine.
 */
public interface ZenGameListener {
	void runOnJavaThread(Runnable runnable);

	void runOnGLThread(Runnable runnable);
}
