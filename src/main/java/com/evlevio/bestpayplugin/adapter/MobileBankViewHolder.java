/*
 * Holds the views of one MobileBankAdapter row. The constructor inflates the row layout with the
 * adapter's context and looks up the logo and name views right away, so the adapter can fill them
 * without further lookups.
 */
package com.evlevio.bestpayplugin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

final class MobileBankViewHolder {

	final MobileBankAdapter owner;
	
	View itemView;
	
	ImageView logo;
	
	TextView name;
	
	public MobileBankViewHolder(MobileBankAdapter adapter) {
		owner = adapter;
		// This inflates with a null parent, so layout parameters on the XML root are not applied.
		itemView = LayoutInflater.from(owner.context).inflate(R.layout.mobile_bank_item, null);
		logo = (ImageView) itemView.findViewById(R.id.mobile_bank_logo);
		name = (TextView) itemView.findViewById(R.id.mobile_bank_name);
	}
	
}
