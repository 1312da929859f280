/*
 * Shows the branches of one country as a list and opens the ranks screen for a tapped branch.
 * onCreate reads the country ID from the fragment arguments, opens the database, loads the branch
 * records and closes it again, then wraps the records in a BranchListAdapter. onCreateView
 * attaches that adapter and a click listener that passes the country and branch IDs on as Intent
 * extras.
 */
package com.callavio.militaryranks;

import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.callavio.militaryranks.utils.DbHelper;

/**
 * A fragment representing a single Country detail screen.
 */
public class CountryDetailFragment extends Fragment {
	/**
	 * The fragment argument representing the item ID that this fragment
	 * represents.
	 */
	public static final String ARG_ITEM_ID = "item_id";

	public DbHelper db = new DbHelper(getActivity());
	
	public ListView branchListView;
	public String[] branches = new String[0];
	public BranchListAdapter blAdapter;
	
	/**
	 * The country ID this fragment is presenting.
	 */
	private int mItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this argument the adapter stays null and the list shows nothing.
		if (getArguments().containsKey(ARG_ITEM_ID)) {
			mItem = Integer.parseInt(getArguments().getString(ARG_ITEM_ID));
	
			try {
				db.openDataBase();
			} catch (SQLException sqle) {
				throw sqle;
			}
			// The database is opened just for this query and closed right after it.
			branches = db.getBranches(mItem);
			db.close();
			blAdapter = new BranchListAdapter(getActivity(), branches);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.placeholder_listview,
				container, false);

		
		branchListView = (ListView) rootView.findViewById(R.id.listviewlist);
		branchListView.setAdapter(blAdapter);
		branchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				Object o = branchListView.getAdapter().getItem(position);
				String keyword = o.toString();
				Log.d("TEST", "Item clicked: " + keyword);
				String[] arrayString = keyword.split(";");
				// The fourth field of the branch record is its ID; BranchListAdapter displays only
				// the first three.
				String branchId = arrayString[3];
				String countryId = String.valueOf(mItem);
				
				Intent i = new Intent(getActivity() ,RanksListActivity.class);
				// Both IDs travel as strings, which RanksListActivity parses back to int.
				i.putExtra("country", countryId);
				i.putExtra("branch", branchId);
				Log.d("TEST", "Country: " + mItem + " Branch: " + branchId);
				startActivity(i);
			}
		});
		
		return rootView;
	}
}
