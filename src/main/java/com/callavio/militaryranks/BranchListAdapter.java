/*
 * Turns each branch record, a semicolon-separated string, into a list row with a name, a
 * description and an image. getView reuses recycled rows through a ViewHolder kept in the row tag
 * and sets a font loaded from the app assets on both texts. It then splits the record and resolves
 * the image by its resource name.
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

public class BranchListAdapter extends ArrayAdapter<String> {
	  private final Activity context;
	  private final String[] branches;

	  public BranchListAdapter(Activity context, String[] branches) {
	    super(context, R.layout.row_branch_list, branches);
	    this.context = context;
	    this.branches = branches;
	  }

		static class ViewHolder {
						public TextView textView;
						public ImageView imageView;
						public TextView textViewDesc;
					}
	  
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    View rowView = convertView;
	    ViewHolder holder;
	    // reuse views
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.row_branch_list, null, true);
			// configure view holder
			holder = new ViewHolder();
			holder.textView = (TextView) rowView.findViewById(R.id.rowBranchTextBranch);
			holder.imageView = (ImageView) rowView.findViewById(R.id.rowBranchImage);
			holder.textViewDesc = (TextView) rowView.findViewById(R.id.rowBranchTextDesription);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Light.ttf");
		
		holder.textView.setTypeface(tf);
		holder.textViewDesc.setTypeface(tf);
		
		// fill data
	    String[] arrayString = branches[position].split(";");
		// Fields are positional as name;resource name;description, so "Army;pkg:drawable/army;Land
		// forces" fills all three; a record with fewer than three fields throws
		// ArrayIndexOutOfBoundsException.
		String branchName = arrayString[0];
		String resIDString = arrayString[1];
		String branchDesc = arrayString[2];
		
		holder.textView.setText(branchName);
		holder.textViewDesc.setText(branchDesc);
		
		try {
			// With a null type and package, getIdentifier needs a fully qualified name and returns
			// 0 if nothing matches; getDrawable then throws, and the catch clears the image so a
			// recycled row keeps no stale picture.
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
