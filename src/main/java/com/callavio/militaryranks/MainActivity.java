/*
 * Drives the home screen: it binds the text and image views, sets one shared font on the texts,
 * prepares and opens the database, and fills a quote and a random rank from it. The database stays
 * open for the activity's whole life and is closed in onDestroy, so the refresh methods called
 * later from button handlers can query it at any time. The public methods that take a View fit the
 * android:onClick handler signature.
 */
package com.callavio.militaryranks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.callavio.militaryranks.utils.DbHelper;

import java.io.IOException;

public class MainActivity extends Activity {
	
	public DbHelper db = new DbHelper(this);
	
	TextView quoteTitle;
	TextView quoteText;
	TextView quoteAuthor;
	
	TextView ranksTitle;
	TextView ranksText;
	
	TextView randomRankLabel;
	TextView randomRankTitle;
	ImageView randomRankImage;

	TextView quizTitle;
	TextView quizText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf");
		
		quoteTitle = (TextView)findViewById(R.id.textViewQuoteTitle);
		quoteText = (TextView)findViewById(R.id.textViewQuote);
		quoteAuthor = (TextView)findViewById(R.id.textViewQuoteAuthor);
		
		ranksTitle = (TextView)findViewById(R.id.textViewBrowseRanksTitle);
		ranksText = (TextView)findViewById(R.id.textViewBrowseRanksText);
		
		randomRankLabel = (TextView)findViewById(R.id.textViewRandomRanksTitle);
		randomRankTitle = (TextView)findViewById(R.id.textViewRandomRanksText);
		randomRankImage = (ImageView)findViewById(R.id.imageViewRandomRanks);
		
		quizTitle = (TextView)findViewById(R.id.textViewQuizTitle);
		quizText = (TextView)findViewById(R.id.textViewQuizText);
		
		quoteTitle.setTypeface(tf);
		quoteText.setTypeface(tf);
		quoteAuthor.setTypeface(tf);
		
		ranksTitle.setTypeface(tf);
		ranksText.setTypeface(tf);
		
		randomRankLabel.setTypeface(tf);
		randomRankTitle.setTypeface(tf);
		
		quizTitle.setTypeface(tf);
		quizText.setTypeface(tf);
		
		// createDataBase must run before openDataBase; an IOException is only printed, and opening
		// is still attempted.
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		db.openDataBase();
		
		
		getQuote();
		getRandomRank();
	}
	
	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}
	
	public void getQuote() {
		// Index 1 of the quote record is the author and index 2 is the text.
		String[] quoteArray = db.getQuotes();
		quoteText.setText(quoteArray[2]);
		quoteAuthor.setText(quoteArray[1]);
	}
	
	public void newQuote(View v) {		
		getQuote();
	}
	
	public void newRandomRank(View v) {		
		getRandomRank();
	}
	
	public void getRandomRank() {
		String[] randomRankArray = db.getRandomRank();
		randomRankTitle.setText(randomRankArray[1]);
		// Index 1 of the rank record is its title and index 4 its fully qualified drawable name;
		// for an unknown name getIdentifier returns 0, and getDrawable then throws
		// Resources.NotFoundException out of this method.
		int resID = getApplicationContext().getResources().getIdentifier(randomRankArray[4], null, null);
		Drawable image = getApplicationContext().getResources().getDrawable(resID);
		randomRankImage.setImageDrawable(image);
		Log.d("TEST", randomRankArray[4]);
	}
	
	public void browseRanks(View v) {
		Intent i = new Intent(this ,CountryListActivity.class);
		startActivity(i);
	}
	
	public void quizMode(View v) {
		// Only shows a short toast; no other screen is started.
		Toast.makeText(this, R.string.quiz_mode_coming, Toast.LENGTH_SHORT).show();
	}
}
