/*
 * Checks the helper that puts the bundled database in place. When no file exists, createDataBase
 * copies the asset as version 20. A version-19 file is replaced on the first read. A country id of
 * -1 gives the same branches as id 10. Each check reopens the file directly to read its version or
 * rows.
 */
package com.callavio.militaryranks.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The copy of the bundled database that every job rests on. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The same "milranks" path the app activities use.
	 */
	private final File file = context.getDatabasePath("milranks");

	private int version() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		int version = db.getVersion();
		db.close();
		return version;
	}

	@Test
	public void createDataBaseCopiesTheAssetWhenNoneExists() throws Exception {
		// Each test must start with no copied file, or a passing copy check would prove nothing.
		assertFalse(file.exists());
		DbHelper helper = new DbHelper(context);
		helper.createDataBase();
		assertEquals(20, version());
		helper.openDataBase();
		assertTrue(helper.getCountries().length > 0);
	}

	@Test
	public void anOlderDatabaseIsReplacedByTheAssetOnOpen() {
		file.getParentFile().mkdirs();
		// A hand-built version-19 file holding one known quote, standing in for an older install.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE quotes (_id INTEGER PRIMARY KEY, author TEXT, quote TEXT)");
		old.execSQL("INSERT INTO quotes VALUES (1, 'Old author', 'Old quote')");
		old.setVersion(19);
		old.close();

		// No create call first: reading quotes alone must replace the old file.
		String[] quote = new DbHelper(context).getQuotes();
		// The returned element at index 2 is compared with the old quote text; matching it would
		// mean the old file was kept.
		assertFalse("Old quote".equals(quote[2]));
		assertEquals(20, version());
		DbHelper helper = new DbHelper(context);
		helper.openDataBase();
		// A countries table with rows shows the whole asset arrived, not just an upgraded quotes
		// table.
		assertTrue(helper.getCountries().length > 0);
	}

	@Test
	public void aNegativeCountryIdFallsBackToCountry10() throws Exception {
		DbHelper helper = new DbHelper(context);
		helper.createDataBase();
		helper.openDataBase();
		assertTrue(helper.getBranches(10).length > 0);
		// Both ids must return arrays with equal contents in the same order.
		assertArrayEquals(helper.getBranches(10), helper.getBranches(-1));
	}
}
