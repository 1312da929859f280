/*
 * Drives browsing from the main screen through Robolectric: the countries list, then a country's
 * branches, then a branch's ranks. Each step clicks a view and takes the intent that was started.
 * Each check builds its expected rows by reading the copied "milranks" database file with SQL. It
 * compares them with what the list adapters render, both flattened to "|"-joined strings. The
 * large-screen case instead expects the branches fragment inside the list activity and no started
 * activity.
 */
package com.callavio.militaryranks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Browsing from the main screen: countries, a country's branches, a branch's ranks. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	/**
	 * JUnit builds a fresh instance for each test, so each test gets a newly set-up MainActivity.
	 * Its context also gives the database path.
	 */
	private Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	private <T extends Activity> T next(Activity from, Class<T> expected) {
		// Pops the oldest started intent, so successive calls walk the launches in order. If
		// nothing was started, intent is null and the next line fails the test.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Built from the captured intent so that extras such as the country id reach the new
		// activity.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private CountryListActivity countryList() {
		main.findViewById(R.id.relativeLayoutBrowse).performClick();
		return next(main, CountryListActivity.class);
	}

	/** Each row of the copied database, its columns joined by "|". */
	private List<String> query(String sql, String... args) {
		// Opened read-only and closed before returning, so the check does not change the data the
		// app reads.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("milranks").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery(sql, args);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder(c.getString(0));
			for (int i = 1; i < c.getColumnCount(); i++)
				row.append('|').append(c.getString(i));
			rows.add(row.toString());
		}
		c.close();
		db.close();
		return rows;
	}

	/** Each row that the list shows, its texts and then its image's name, joined by "|". */
	private List<String> shown(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder row = new StringBuilder();
			String image = null;
			// A fresh row view (null convertView), walked parent-first, so texts appear in layout
			// order. Example: texts "A" and "B" with image "pkg:drawable/x" give
			// "A|B|pkg:drawable/x".
			for (View v : allViews(list.getAdapter().getView(i, null, list))) {
				if (v instanceof TextView)
					row.append(((TextView) v).getText()).append('|');
				else if (v instanceof ImageView)
					image = main.getResources().getResourceName(
							shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId());
			}
			// The last image's full "package:type/entry" name, or "null" if the row has none.
			// Matching a query row therefore needs icon_path stored in that same form.
			rows.add(row + image);
		}
		return rows;
	}

	/**
	 * Pre-order recursion: a group comes before its children, and the children come in index
	 * order.
	 */
	private static List<View> allViews(View v) {
		List<View> views = new ArrayList<View>();
		views.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views.addAll(allViews(((ViewGroup) v).getChildAt(i)));
		return views;
	}

	private List<String> branchesOf(String countryName) {
		// Only branches that own at least one rank, for the one named country, sorted by name.
		return query("SELECT name, description, icon_path FROM branches WHERE _id IN (SELECT branch_id FROM ranks)"
				+ " AND country_id = (SELECT _id FROM countries WHERE name = ?) ORDER BY name", countryName);
	}

	@Test
	public void browsingListsTheCountriesWithRanksByName() {
		ListView list = (ListView) countryList().findViewById(R.id.country_list);
		List<String> expected = query("SELECT name, icon_path FROM countries"
				+ " WHERE _id IN (SELECT country_id FROM ranks) ORDER BY name");
		// Needs at least two rows, so the ordering is really tested.
		assertTrue(expected.size() > 1);
		assertEquals(expected, shown(list));
	}

	@Test
	public void pickingACountryOnAPhoneOpensItsBranches() {
		CountryListActivity countries = countryList();
		ListView list = (ListView) countries.findViewById(R.id.country_list);
		// Position 0 with a null view calls the activity's item listener just as a tap would.
		list.performItemClick(null, 0, 0);
		Activity detail = next(countries, CountryDetailActivity.class);
		// The country name is the first "|" field of the shown row.
		String name = shown(list).get(0).split("\\|")[0];
		assertEquals(branchesOf(name), shown((ListView) detail.findViewById(R.id.listviewlist)));
	}

	@Test
	@Config(qualifiers = "large")
	public void pickingACountryOnALargeScreenShowsItsBranchesBeside() {
		CountryListActivity countries = countryList();
		ListView list = (ListView) countries.findViewById(R.id.country_list);
		// The first and then the last row, so the second pick must replace the first fragment.
		for (int position : new int[] { 0, list.getAdapter().getCount() - 1 }) {
			list.performItemClick(null, position, position);
			// The fragment transaction is committed asynchronously, so the main looper must run
			// before the views exist.
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(countries).getNextStartedActivity());
			String name = shown(list).get(position).split("\\|")[0];
			// The branches list is found in the list activity itself, because the fragment sits in
			// its container.
			assertEquals(branchesOf(name), shown((ListView) countries.findViewById(R.id.listviewlist)));
		}
	}

	@Test
	public void pickingABranchListsItsRanksInOrderWithUp() {
		CountryListActivity countries = countryList();
		((ListView) countries.findViewById(R.id.country_list)).performItemClick(null, 0, 0);
		Activity detail = next(countries, CountryDetailActivity.class);
		ListView branches = (ListView) detail.findViewById(R.id.listviewlist);
		branches.performItemClick(null, 0, 0);
		RanksListActivity ranks = next(detail, RanksListActivity.class);

		String branch = shown(branches).get(0).split("\\|")[0];
		// Ranks of the picked branch in rank_order, not by name.
		assertEquals(query("SELECT name, description, icon_path FROM ranks WHERE branch_id ="
				+ " (SELECT _id FROM branches WHERE name = ?) ORDER BY rank_order", branch), shown(ranks.getListView()));
		assertTrue((ranks.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// Up is handled when the manifest names a parent, and the system then leads there.
		assertTrue(shadowOf(ranks).clickMenuItem(android.R.id.home));
		assertEquals(CountryListActivity.class.getName(), ranks.getParentActivityIntent().getComponent().getClassName());
	}
}
