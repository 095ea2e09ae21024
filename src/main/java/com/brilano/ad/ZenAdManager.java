package com.brilano.ad;

import com.torreno.ad.ZenShowAdProtocal;

import java.util.HashMap;

/**
 * Holds the ad channels the program creates, by channel name, for the game to reach, and knows
 * whether the game is in the foreground to show an ad.
 */
public class ZenAdManager {
	private static final HashMap<String, ZenShowAdProtocal> s_channels = new HashMap<String, ZenShowAdProtocal>();
	private static boolean s_inForeground = false;

	public static ZenShowAdProtocal addChannel(ZenShowAdProtocal channel) {
		s_channels.put(channel.getChannelName(), channel);
		return channel;
	}

	public static ZenShowAdProtocal getChannel(String channelName) {
		return s_channels.get(channelName);
	}

	public static void setInForeground(boolean inForeground) {
		s_inForeground = inForeground;
	}

	public static boolean CanShowAdImmediately() {
		return s_inForeground;
	}
}
