/*
 * Lists the ranks of one country and branch. It reads both IDs as string extras, parses them to
 * int, loads the rank rows from the database and hands them to a RanksListAdapter.
 */
package com.callavio.militaryranks;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;

import com.callavio.militaryranks.utils.DbHelper;

public class RanksListActivity extends ListActivity {
	private String[][] ranks_array; 
	public DbHelper db = new DbHelper(this);
	private String countryID;
	private String branchID;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// Show the Up button in the action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		countryID = getIntent().getStringExtra("country");
		branchID = getIntent().getStringExtra("branch");
		
		Log.d("TEST", "Country: "+countryID+" Branch: "+branchID);
		getRanks();
		db.close();
		
		setListAdapter(new RanksListAdapter(this, ranks_array));
	}
	
	public void getRanks() {
		// A missing or non-numeric extra makes parseInt throw NumberFormatException, which ends
		// onCreate.
		ranks_array = db.getRanks(Integer.parseInt(countryID), 
				Integer.parseInt(branchID));
		Log.d("TEST", "Array Length: "+ranks_array.length);
	}
}
