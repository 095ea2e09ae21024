package com.brilano.newstart;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.brilano.game.GameNatives;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does the host's part (grants INTERNET as installing the app does), launches Main,
 * with a VIEW intent of -Durl=... when given, and prints what reached the game and any dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		String url = System.getProperty("url");
		Intent intent = new Intent(app, Main.class);
		if (url != null && !url.isEmpty()) {
			intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url));
		}
		Robolectric.buildActivity(Main.class, intent).create().start().resume();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Main started; reached the game: " + GameNatives.calls);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView message = dialog.findViewById(android.R.id.message);
			System.out.println("Dialog shown: " + (message == null ? dialog : message.getText()));
		}
	}
}
