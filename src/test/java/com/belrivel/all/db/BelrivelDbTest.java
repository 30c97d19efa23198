/*
 * Tests belrivel.db and the copying of bundled database files. The registration table reads as
 * null before it exists. Registration rows and lock rows are each deleted by their own key pair.
 * AssetsBelrivelInit and AssetDefaultDatabase copy their assets byte for byte. A later copy leaves
 * an existing registration file alone, and the bank is replaced only by createDataBaseOverride.
 */
package com.belrivel.all.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belrivel.all.entities.BelrivelAppreginfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

/** belrivel.db (installed products, registration and lock rows) and the copies of the bundled files. */
@RunWith(RobolectricTestRunner.class)
public class BelrivelDbTest extends DbTestBase {

	/**
	 * Builds a row in memory; a registration row leaves the locked string empty and a lock row
	 * leaves the encoded string empty.
	 */
	private static BelrivelAppreginfo reg(String appcode, String encoded, String locked) {
		BelrivelAppreginfo r = new BelrivelAppreginfo();
		r.setAppcode(appcode);
		r.setEncodedstring(encoded);
		r.setLockedstring(locked);
		return r;
	}

	/**
	 * Reads a whole asset into memory so a copied file can be compared byte for byte.
	 */
	private byte[] asset(String name) throws Exception {
		InputStream in = ctx.getAssets().open(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) != -1; ) out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}

	@Test
	public void registrationAndLockRowsAreDeletedByTheirOwnKeys() throws Exception {
		BelrivelAppreginfoDb db = new BelrivelAppreginfoDb();
		assertNull(db.getModelList(ctx)); // no table: callers read it as unregistered
		db.Add(ctx, reg("abc", "CODE1", ""));
		db.Add(ctx, reg("abc", "", "LOCK1"));
		db.Add(ctx, reg("xyz", "CODE1", ""));
		db.Add(ctx, reg("abc", "CODE2", ""));

		// Only the row matching both appcode abc and code CODE1 goes: xyz's CODE1 row stays, so 4
		// rows become 3.
		db.delReginfos(ctx, "abc", "CODE1");
		assertEquals(3, db.getModelList(ctx).size());
		// The lock row is matched by appcode and locked string, leaving xyz's row and abc's CODE2
		// row in insertion order.
		db.delReginfosLockedstring(ctx, "abc", "LOCK1");
		List<BelrivelAppreginfo> left = db.getModelList(ctx);
		assertEquals(2, left.size());
		assertEquals("xyz", left.get(0).getAppcode());
		assertEquals("CODE2", left.get(1).getEncodedstring());
		assertEquals("", left.get(1).getLockedstring());
	}

	@Test
	public void bundledFilesAreCopiedOnlyWhereTheRulesSay() throws Exception {
		File belrivel = new File(DBConfigBelrivel.getDB_PATH() + DBConfigBelrivel.DB_NAME);
		new AssetsBelrivelInit(ctx).createDataBase();
		assertArrayEquals(asset("belrivel.db"), Files.readAllBytes(belrivel.toPath()));
		new BelrivelAppreginfoDb().Add(ctx, reg("abc", "CODE1", ""));
		new AssetsBelrivelInit(ctx).createDataBase(); // never over the user's registrations
		assertEquals(1, new BelrivelAppreginfoDb().getModelList(ctx).size());

		File bank = new File(DBConfigDefault.getDB_PATH() + DBConfigDefault.DB_NAME);
		AssetDefaultDatabase def = new AssetDefaultDatabase(ctx);
		def.createDataBase();
		assertArrayEquals(asset("jianyan2a.db"), Files.readAllBytes(bank.toPath()));
		// One marker byte stands for a user's existing bank; a length of 1 afterwards proves the
		// file was not recopied.
		Files.write(bank.toPath(), new byte[] {1});
		def.createDataBase(); // same version: an existing bank stays
		assertEquals(1, bank.length());
		def.createDataBaseOverride(); // new version: the bundled bank replaces it
		assertArrayEquals(asset("jianyan2a.db"), Files.readAllBytes(bank.toPath()));
	}
}
