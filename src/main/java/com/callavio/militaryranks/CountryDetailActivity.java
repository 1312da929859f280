package com.callavio.militaryranks;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Shows one country's branches on a phone, in a CountryDetailFragment.
 */
public class CountryDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come first so that country_detail_container exists when the fragment
		// is added to it.
		setContentView(R.layout.activity_country_detail);

		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			// A missing extra is passed on as a null argument rather than rejected here.
			Bundle arguments = new Bundle();
			arguments.putString(CountryDetailFragment.ARG_ITEM_ID,
					getIntent().getStringExtra(CountryDetailFragment.ARG_ITEM_ID));
			CountryDetailFragment fragment = new CountryDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.country_detail_container, fragment).commit();
		}
	}
}
