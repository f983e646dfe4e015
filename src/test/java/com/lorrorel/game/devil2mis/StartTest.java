/*
 * Runs the launch flow: builds the splash screen, advances the main looper past its timer, and
 * checks it started the menu and finished. The menu is then built from that intent and every text
 * in its view tree is printed, through the recursive buttons helper, as a record of what the start
 * screen offers.
 */
package com.lorrorel.game.devil2mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher's splash opens the menu when its timer ends. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensTheMenu() {
		// setup runs create, start and resume, so the splash's timer is already posted when the
		// looper is advanced.
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		System.out.println("Screen: " + splash.get().getClass().getSimpleName());
		// Advancing 2100 ms of looper time fires any delayed task due by then without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		// Building the menu from the splash's own intent passes on whatever extras it carried.
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
		System.out.println("Screen: " + menu.getClass().getSimpleName() + " " + buttons(menu.getWindow().getDecorView()));
	}

	/**
	 * Walks the tree depth-first and returns the text of every TextView as [text], in child order;
	 * other leaves add nothing.
	 */
	private static String buttons(View view) {
		// A TextView's children are not searched, since it is returned at once.
		if (view instanceof TextView)
			return "[" + ((TextView) view).getText() + "]";
		String s = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				s += buttons(((ViewGroup) view).getChildAt(i));
		return s;
	}
}
