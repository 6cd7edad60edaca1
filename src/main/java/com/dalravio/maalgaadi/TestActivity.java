/*
 * Activity on the support library's ActionBarActivity base whose onCreate only inflates the
 * testing_file layout.
 */
package com.dalravio.maalgaadi;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import com.dalravio.maalgaadi.database.DataBaseHelper;
import com.dalravio.maalgaadi.utils.FusedLocationService;

public class TestActivity extends ActionBarActivity {

	TextView currentlatlong;
	TextView lastlatlong;
	TextView fromonlocation;
	
	/*---FUSED LOCATION ---*/
	FusedLocationService fusedLocationService;
	public static TestActivity  testActivity=null;
	
	
	DataBaseHelper db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testing_file);
	}
}
