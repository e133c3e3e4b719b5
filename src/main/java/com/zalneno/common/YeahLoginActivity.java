/*
 * Activity that shows the yeah_test layout and, when started with the extra CLOSE_HJ equal to "1",
 * finishes the activity returned by garvivik.getGarvivikActivity().
 */
package com.zalneno.common;

import android.app.Activity;
import android.os.Bundle;

import com.android.garvivik.garvivik;
import com.android.garvivik.hl.dj.R;

public class YeahLoginActivity extends Activity{

	private String uid = "";
	private String fromId = "250";

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		System.out.println("GameActivity onCreate");

		setContentView(R.layout.yeah_test);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String CLOSE_HJ = extras.getString("CLOSE_HJ");
			// Calling equals on the constant returns false when the extra is missing, so no
			// separate null check is needed.
			if ("1".equals(CLOSE_HJ)) {
				Activity gameActivity = garvivik.getGarvivikActivity();
				if(gameActivity != null){
					gameActivity.finish(); //关闭进入shell的activity
				}
			} 
		}

	}	
 
	public void onBackPressed(){
		super.onBackPressed();
	}
}
