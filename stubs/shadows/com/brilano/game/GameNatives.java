/*
 * Stand-in for the C++ game behind the JNI natives: the shadows in this package take the natives'
 * calls, and each call, its name then its arguments, is appended here in order and printed.
 */
package com.brilano.game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameNatives {
	public static final List<List<Object>> calls = new ArrayList<List<Object>>();

	static void record(String name, Object... args) {
		List<Object> call = new ArrayList<Object>();
		call.add(name);
		call.addAll(Arrays.asList(args));
		calls.add(call);
		System.out.println("game <- " + call);
	}
}
