/*
 * Gives tracking providers an empty onCreate, so subclasses need not override it.
 */
package com.brilano.tracking;

import android.os.Bundle;

public abstract class ZenTrackingProviderBase implements ITrackingProvider {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}
}
