/*
 * Shows the static activity_objetivos layout and does nothing else.
 */
package com.mivozo.bcx_braden;

import android.app.Activity;
import android.os.Bundle;

public class ObjetivosActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_objetivos);
	}
}
