/*
 * Lists the countries read from the database and routes a picked country to its branches. The
 * country rows are loaded once in onCreate, and the click listener splits the picked entry to get
 * the id. Whether the layout holds a detail container decides the route: a fragment swapped in
 * beside the list, or a new CountryDetailActivity with the id as an extra.
 */
package com.callavio.militaryranks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.callavio.militaryranks.utils.DbHelper;

/**
 * The countries that have ranks. On a large screen the layout alias gives the two-pane layout,
 * and a picked country's branches show in country_detail_container beside the list.
 */
public class CountryListActivity extends FragmentActivity {
	/**
	 * Built during field initialisation with the activity as its context, before onCreate runs.
	 */
	public DbHelper db = new DbHelper(this);
	private String[] countries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_list);

		// The rows are read and the helper closed before the list is built, so the adapter and
		// listener work only on this array.
		db.openDataBase();
		countries = db.getCountries();
		db.close();

		ListView countryListView = (ListView) findViewById(R.id.country_list);
		// The listener indexes this same array by position, so row positions and array entries
		// stay in step.
		countryListView.setAdapter(new CountryListAdapter(this, countries));
		countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Entries are "name;icon_path;_id".
				String countryId = countries[position].split(";")[2];
				if (findViewById(R.id.country_detail_container) != null) {
					Bundle arguments = new Bundle();
					arguments.putString(CountryDetailFragment.ARG_ITEM_ID, countryId);
					CountryDetailFragment fragment = new CountryDetailFragment();
					fragment.setArguments(arguments);
					// Replace rather than add, so a second pick swaps out the first country's
					// fragment instead of stacking another one.
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.country_detail_container, fragment).commit();
				} else {
					Intent i = new Intent(CountryListActivity.this, CountryDetailActivity.class);
					i.putExtra(CountryDetailFragment.ARG_ITEM_ID, countryId);
					startActivity(i);
				}
			}
		});
	}
}
