/*
 * Hosts Fragment1 in the fragmentcont container under a cancel button that closes the activity.
 */
package com.evlevio.bestpayplugin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class CardsListActivity extends FragmentActivity {
	FragmentManager fm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cards_main);
		Button b = (Button) findViewById(R.id.shortcut_cancel);
		b.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		iniFragment(new Fragment1());
	}
	
	/**
	 * replace swaps out any fragment already in the container, and commit schedules the change
	 * rather than applying it at once.
	 */
	private void iniFragment(Fragment f){
		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fragmentcont, f);
		ft.commit();
	}
}
