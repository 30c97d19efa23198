package com.belrivel.all;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrivel.all.app.AgentConfig;
import com.belrivel.all.app.AppConfig;
import com.belrivel.all.app.Conf;
import com.belrivel.all.utils.ObjectWR;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Stream;

import site.SiteServer;

/**
 * Robolectric as the app's host: starts the launcher activity as Android does, follows each
 * activity the app starts, idles the main looper while the app's threads work, and notes a
 * restart that the app asks for (on a phone a new process).
 */
public class Phone {
	public static final String SITE = "https://www.medexam.example/";
	public static final File DATABASES = new File("/data/data/com.belrivel.all/databases");
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	public boolean restartRequested;
	public static SiteServer site;
	static File siteData;

	public Phone() {
		// the device's own id, which a phone has (Settings.System hands android_id on to Settings.Secure)
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d6789");
		Settings.System.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d6789");
	}

	/** Points the app's addresses of the maker's site at {@code url} (this machine). */
	public static void pointAt(String url) throws Exception {
		for (Class<?> c : new Class<?>[]{Conf.class, AppConfig.class, AgentConfig.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
					String v = (String) f.get(null);
					if (v != null && v.startsWith(SITE)) {
						f.set(null, url + v.substring(SITE.length()));
					}
				}
			}
		}
	}

	/** A new install: no databases of the app on this machine. */
	public static void wipeDatabases() {
		DATABASES.mkdirs();
		for (File f : DATABASES.listFiles()) {
			f.delete();
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public Activity launch() {
		Intent i = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return start(i);
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	public Activity start(Intent intent) {
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent);
			stack.add(ac);
			ac.setup();
			return ac.get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Destroys the activities that finished; the one below a finished top comes back. */
	private boolean dropFinished() {
		boolean dropped = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				if (wasTop) {
					stack.get(i).pause().stop();
				}
				stack.remove(i).destroy();
				if (wasTop && !stack.isEmpty()) {
					stack.get(stack.size() - 1).restart().resume();
				}
				dropped = true;
			}
		}
		return dropped;
	}

	/** Ends every activity, as the end of the process does. */
	public void close() {
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		while (!stack.isEmpty()) {
			stack.remove(stack.size() - 1).destroy();
		}
	}

	/**
	 * Runs the app for up to {@code ms} of real time, following started and finished activities,
	 * until {@code until} holds for the top activity or the app asks for a restart.
	 */
	public Activity follow(long ms, Predicate<Activity> until) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end && !restartRequested) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = shadowOf(app()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
						&& Intent.ACTION_MAIN.equals(next.getAction())) {
					restartRequested = true;
					break;
				}
				start(next);
				continue;
			}
			if (dropFinished()) {
				continue;
			}
			if (top() != null && until.test(top())) {
				break;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		return top();
	}

	/**
	 * A new install started as a user does: the first start copies the databases and restarts
	 * the app; the new process opens the default bank on MainActivity.
	 */
	public MainActivity home() throws Exception {
		MainActivity m = (MainActivity) home(a -> a instanceof MainActivity);
		// MainActivity's one-time look for old local data has run, as it has 2 s after a start on a
		// phone: with no storage card it takes the live local data for old data and deletes it
		waitFor(20000, () -> Boolean.TRUE.equals(ObjectWR.read(app(), "jianyan2a_check_loaded_local")));
		return m;
	}

	/** {@link #home()} that ends on the first screen for which {@code until} holds. */
	public Activity home(Predicate<Activity> until) throws Exception {
		siteData();
		wipeDatabases();
		launch();
		follow(60000, a -> false);
		// the restart is a new process: the app's statics begin anew
		Field first = MainStartActivity.class.getDeclaredField("is_first_start");
		first.setAccessible(true);
		first.set(null, false);
		close();
		restartRequested = false;
		launch();
		return follow(60000, until);
	}

	/** The site stand-in on this machine, serving a copy of stubs/site/data that a test may change. */
	public static File siteData() throws Exception {
		if (site == null) {
			siteData = Files.createTempDirectory("site").toFile();
			copy(new File("stubs/site/data").toPath(), siteData.toPath());
			site = new SiteServer(0, siteData);
			pointAt(site.url());
		}
		return siteData;
	}

	public static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> s = Files.walk(from)) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path t = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(t);
				} else {
					Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** Runs the app for {@code ms} of real time. */
	public Activity run(long ms) {
		return follow(ms, a -> false);
	}

	/** Runs the app until {@code cond} holds (the app's threads at work), failing after {@code ms} of real time. */
	public void waitFor(long ms, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
			run(100);
		}
		if (!cond.getAsBoolean()) {
			throw new AssertionError("not within " + ms + " ms");
		}
	}

	/** Runs the main looper's due work (a frame's worth). */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Taps the bottom bar button {@code i} of MainActivity. */
	public void tab(int i) {
		Activity a = top();
		((RadioGroup) a.findViewById(R.id.bottom_bar)).getChildAt(i).performClick();
		// the pager scrolls to the page frame by frame (the host draws no frames: computeScroll is what a frame runs)
		for (int k = 0; k < 20; k++) {
			a.findViewById(R.id.myviewpager).computeScroll();
			idle();
		}
	}

	/** The next activity the app started (taken, so follow() does not see it). */
	public static Intent started() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The text on the clipboard. */
	public static String clip() {
		ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** The texts that the screen shows (on it, not on a pager's other pages). */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = ((ViewGroup) v).getChildAt(i);
				// a pager shows one page
				if (!(v instanceof ViewPager) || c.getLeft() == v.getScrollX()) {
					out.addAll(texts(c));
				}
			}
		}
		return out;
	}

	public static void png(Activity a, File file) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(b));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
