/*
 * Android activity reached from the questionnaire's credits button; its only work is setting the
 * credits layout as content.
 */
package com.mivozo.bcx_braden;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only shows the credits layout; keeps no state.
 */
public class CreditsActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.credits);
	}
}
