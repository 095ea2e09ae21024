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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does the host's part (grants INTERNET as installing the app does), launches Main,
 * with a VIEW intent of -Durl=... when given, and prints what reached the game and any dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** Launches Main as the host does, through resume, and runs what it posted. */
	public static ActivityController<Main> launch(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		if (intent == null) {
			intent = new Intent(app, Main.class);
		}
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class, intent).create().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void start() {
		String url = System.getProperty("url");
		Intent intent = null;
		if (url != null && !url.isEmpty()) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url), RuntimeEnvironment.getApplication(), Main.class);
		}
		launch(intent);

		System.out.println("Main started; reached the game: " + GameNatives.calls);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView message = dialog.findViewById(android.R.id.message);
			System.out.println("Dialog shown: " + (message == null ? dialog : message.getText()));
		}
	}
}
