/*
 * Shows one list row per rank, taking each rank as an array of column values rather than a
 * delimited string. The base ArrayAdapter is given no data, so getCount supplies the row count
 * from the ranks array. getView reads ranks[position] directly and reuses recycled rows through a
 * ViewHolder kept in the row tag.
 */
package com.callavio.militaryranks;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class RanksListAdapter extends ArrayAdapter<String> {
  private final Activity context;
  private final String[][] ranks;
  

  public RanksListAdapter(Activity context, String[][] ranks) {
    super(context, R.layout.row_ranks_list);
    this.context = context;
    this.ranks = ranks;
  }

	static class ViewHolder {
					public TextView textView;
					public ImageView imageView;
					public TextView textViewDesc;
				}
  
  /**
   * Needed because the superclass was built without the array and would otherwise report zero
   * rows.
   */
  @Override
  public int getCount() {
      return ranks.length;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View rowView = convertView;
    ViewHolder holder;
    // reuse views
	if (rowView == null) {
		LayoutInflater inflater = context.getLayoutInflater();
		rowView = inflater.inflate(R.layout.row_ranks_list, null, true);
		// configure view holder
		holder = new ViewHolder();
		holder.textView = (TextView) rowView.findViewById(R.id.rowRankTextRank);
		holder.imageView = (ImageView) rowView.findViewById(R.id.rowRankImage);
		holder.textViewDesc = (TextView) rowView.findViewById(R.id.rowRankTextDesription);
		rowView.setTag(holder);
	} else {
		holder = (ViewHolder) rowView.getTag();
	}

	Typeface tf = Typeface.createFromAsset(context.getAssets(),
            "fonts/Roboto-Light.ttf");
	
	holder.textView.setTypeface(tf);
	holder.textViewDesc.setTypeface(tf);
	
	// fill data
    String[] arrayString = ranks[position];
	// Columns are positional: 1 is the name, 4 the fully qualified drawable name and 6 the
	// description, so each row array needs at least seven entries.
	String rankName = arrayString[1];
	String rankDesc = arrayString[6];
	String resIDString = arrayString[4];
	
	holder.textView.setText(rankName);
	holder.textViewDesc.setText(rankDesc);
	
	try {
		// An unknown name gives ID 0, getDrawable throws, and the catch clears the image so a
		// recycled row does not keep its previous picture.
		int resID = context.getApplicationContext().getResources().getIdentifier(resIDString, null, null);
		Drawable image = context.getApplicationContext().getResources().getDrawable(resID);
		holder.imageView.setImageDrawable(image);
	} catch (Exception e) {
		// leave the image unset if the resource can't be found
		holder.imageView.setImageDrawable(null);
	}
	return rowView;
  }
}
