/*
 * The app's start in its host: starts the server stand-in with the sample catalogue, launches
 * the app's launcher activity on the Robolectric phone and follows it to the splash menu, then
 * prints the screen's texts and saves target/screens/splash.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.zenlelia.venus.bollywood_sad_songs.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Phone.server();
		Phone.setUp();
		Activity launcher = Phone.launch();
		Activity screen = Phone.next(20000);
		if (screen == null)
			throw new IllegalStateException(launcher.getClass().getSimpleName() + " opened no screen");
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (String text : Phone.texts(screen))
			System.out.println("  " + text);
		File png = new File("target/screens/splash.png");
		Phone.screenshot(screen, png);
		System.out.println("Saved " + png.getAbsolutePath());
		Phone.stopServer();
	}
}
