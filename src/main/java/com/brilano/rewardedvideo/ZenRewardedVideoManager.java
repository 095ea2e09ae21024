/*
 * Lazily created single instance that holds the current rewarded video adapter.
 */
package com.brilano.rewardedvideo;

/**
 * Holds the rewarded video adapter the game plays through.
 */
public class ZenRewardedVideoManager {
	private static ZenRewardedVideoManager s_instance = null;

	private ZenRewardedVideoAdapter m_adapter = null;

	/**
	 * Creates the instance on the first call and returns that same one on later calls.
	 */
	public static ZenRewardedVideoManager getInstance() {
		if (s_instance == null) {
			s_instance = new ZenRewardedVideoManager();
		}
		return s_instance;
	}

	/**
	 * Replaces any earlier adapter, and passing null clears it.
	 */
	public void setAdapter(ZenRewardedVideoAdapter adapter) {
		m_adapter = adapter;
	}
}
