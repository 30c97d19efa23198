package com.belrivel.all;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (tools/start.sh): one run of the app, as one process on a phone. The app's private
 * data is kept in target/phone/data between runs; a restart that the app asks for ends the run and
 * leaves target/phone/restart, and the script begins the next run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	static final File STATE = new File("target/phone");

	@Test
	public void start() throws Exception {
		File data = Phone.app().getFilesDir().getParentFile();
		File saved = new File(STATE, "data");
		if (saved.exists()) {
			Phone.copy(saved.toPath(), data.toPath());
		} else {
			Phone.wipeDatabases();
		}
		if (System.getProperty("site") != null) {
			Phone.pointAt(System.getProperty("site"));
		}
		Phone phone = new Phone();
		phone.launch();
		Activity a = phone.follow(60000, x -> x instanceof MainActivity);
		File restart = new File(STATE, "restart");
		if (phone.restartRequested) {
			Phone.copy(data.toPath(), saved.toPath());
			restart.createNewFile();
			System.out.println("The app restarts itself (a new process).");
			return;
		}
		restart.delete();
		a = phone.run(3000);
		System.out.println("Screen: " + a.getClass().getSimpleName());
		for (String s : Phone.texts(a.getWindow().getDecorView())) {
			System.out.println("  " + s.replace("\n", " "));
		}
		Phone.png(a, new File(STATE, "screen.png"));
		System.out.println("Picture: " + new File(STATE, "screen.png").getAbsolutePath());
	}
}
