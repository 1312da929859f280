/*
 * Turns each country record, a semicolon-separated "name;resource name" string, into a list row
 * showing the name and a flag image. getView reuses recycled rows through a ViewHolder stored in
 * the row tag, sets a font from the app assets and resolves the flag by its resource name.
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

public class CountryListAdapter extends ArrayAdapter<String> {
	  private final Activity context;
	  private final String[] countries;

	  public CountryListAdapter(Activity context, String[] countries) {
	    super(context, R.layout.row_country_list, countries);
	    this.context = context;
	    this.countries = countries;
	  }

		/**
		 * Holds the row's child views so a recycled row skips the findViewById lookups.
		 */
		static class ViewHolder {
						public TextView textView;
						public ImageView imageView;
					}
	  
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    View rowView = convertView;
	    ViewHolder holder;
	    // reuse views
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.row_country_list, null, true);
			// configure view holder
			holder = new ViewHolder();
			holder.textView = (TextView) rowView.findViewById(R.id.rowCountryTextCountry);
			holder.imageView = (ImageView) rowView.findViewById(R.id.rowCountryImageFlag);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Light.ttf");
		holder.textView.setTypeface(tf);
		
		// fill data
	    String[] arrayString = countries[position].split(";");
		// Only the first two fields are read; a record without a semicolon throws
		// ArrayIndexOutOfBoundsException on the next line.
		String countryName = arrayString[0];
		String resIDString = arrayString[1];
		
		holder.textView.setText(countryName);
		
		try {
			// With a null type and package, getIdentifier needs a fully qualified
			// "package:drawable/name" string and returns 0 when nothing matches, which makes
			// getDrawable throw into the catch below.
			int resID = context.getApplicationContext().getResources().getIdentifier(resIDString, null, null);
			Drawable image = context.getApplicationContext().getResources().getDrawable(resID);
			holder.imageView.setImageDrawable(image);
		} catch (Exception e) {
			// leave the flag unset if the resource can't be found
			holder.imageView.setImageDrawable(null);
		}
		return rowView;
	  }
	}
