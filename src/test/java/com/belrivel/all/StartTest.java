/*
 * Drives a new install through two processes. The first runs with site data served and no
 * databases, and must ask for a restart after copying two database files and loading two products.
 * The second runs with the first-start flag cleared, and must pass MainPreActivity and land on
 * MainActivity with jianyan2a.db as the current bank.
 */
package com.belrivel.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.belrivel.all.app.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

/** S1: the start of a new install. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstStartCopiesTheDatabasesAndRestartsThenTheDefaultBankOpens() throws Exception {
		Phone.siteData();
		Phone.wipeDatabases();
		Phone phone = new Phone();
		phone.launch();
		phone.follow(60000, a -> false);
		assertTrue(phone.restartRequested);
		assertTrue(new File(Phone.DATABASES, "belrivel.db").exists());
		assertTrue(new File(Phone.DATABASES, "jianyan2a.db").exists());
		// the product list came from the site
		assertEquals(2, AppApplication.FromSiteBelrivelAppinfo.size());

		// the restart is a new process
		Field first = MainStartActivity.class.getDeclaredField("is_first_start");
		// is_first_start is static, so the new process is imitated by setting it false through
		// reflection before the second Phone launches.
		first.setAccessible(true);
		first.set(null, false);
		phone.close();
		Phone next = new Phone();
		next.launch();
		Activity a = next.follow(60000, x -> x instanceof MainActivity);
		assertTrue(a instanceof MainActivity);
		// The bottom of the second run's stack is MainPreActivity, so the start went through it
		// before MainActivity.
		assertTrue(next.stack.get(0).get() instanceof MainPreActivity);
		assertEquals("jianyan2a.db", AppApplication.DatabaseNameCurrent);
		assertTrue(Phone.texts(a.getWindow().getDecorView()).contains("医考题库.检验题库"));
	}
}
