/*
 * Checks the main screen as launched. It checks a quote and a random rank shown from the copied
 * database, the Roboto Light face on each text, and what tapping each tile does. Every check reads
 * the shown texts and image back and counts matching rows in the "milranks" file.
 */
package com.callavio.militaryranks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs, started as the launcher starts MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private TextView text(int id) {
		return (TextView) activity.findViewById(id);
	}

	/** How many rows of the copied database the query finds. */
	private int count(String sql, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("milranks").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery(sql, args);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	private void assertQuoteShown() {
		String quote = text(R.id.textViewQuote).getText().toString();
		// An empty text would fail here, so a cleared view shows the click did nothing.
		assertNotEquals("", quote);
		// Exactly one quotes row must have both this text and this author, so a quote paired with
		// another's author fails.
		assertEquals(1, count("SELECT * FROM quotes WHERE quote = ? AND author = ?", quote,
				text(R.id.textViewQuoteAuthor).getText().toString()));
	}

	private void assertRandomRankShown() {
		String title = text(R.id.textViewRandomRanksText).getText().toString();
		ImageView image = (ImageView) activity.findViewById(R.id.imageViewRandomRanks);
		// Needs a drawable from a resource. A null drawable, as after the clearing step below,
		// makes this lookup fail.
		String imageName = activity.getResources().getResourceName(
				shadowOf(image.getDrawable()).getCreatedFromResId());
		// "> 0" rather than 1, since several ranks may share a name and image.
		assertTrue(count("SELECT * FROM ranks WHERE name = ? AND icon_path = ?", title, imageName) > 0);
	}

	@Test
	public void startShowsQuoteAndRandomRankInRobotoLight() {
		assertQuoteShown();
		assertRandomRankShown();
		int[] ids = { R.id.textViewQuoteTitle, R.id.textViewQuote, R.id.textViewQuoteAuthor,
				R.id.textViewBrowseRanksTitle, R.id.textViewBrowseRanksText, R.id.textViewRandomRanksTitle,
				R.id.textViewRandomRanksText, R.id.textViewQuizTitle, R.id.textViewQuizText };
		for (int id : ids) {
			Typeface tf = text(id).getTypeface();
			// The Robolectric shadow reports the asset path used to create the typeface, so each
			// view must carry that asset.
			assertEquals("fonts/Roboto-Light.ttf", shadowOf(tf).getFontDescription().getFamilyName());
		}
	}

	@Test
	public void tappingQuoteShowsAQuote() {
		// Clearing first means the later assertion passes only if the tap set the texts again.
		text(R.id.textViewQuote).setText("");
		text(R.id.textViewQuoteAuthor).setText("");
		activity.findViewById(R.id.relativeLayoutQuote).performClick();
		assertQuoteShown();
	}

	@Test
	public void tappingRandomRankShowsARankWithItsImage() {
		text(R.id.textViewRandomRanksText).setText("");
		((ImageView) activity.findViewById(R.id.imageViewRandomRanks)).setImageDrawable(null);
		activity.findViewById(R.id.relativeLayoutRandom).performClick();
		assertRandomRankShown();
	}

	@Test
	public void tappingQuizSaysItIsComing() {
		activity.findViewById(R.id.relativeLayoutQuiz).performClick();
		assertEquals(activity.getString(R.string.quiz_mode_coming), ShadowToast.getTextOfLatestToast());
	}
}
