package com.mivozo.bcx_braden;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class PantallaCarga extends Activity {
	/** Duracion en milisegundos que se mostrara el splash */
    private final int SPLASH_DISPLAY_LENGTH = 3000; 

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pantallacarga);
		
        	
        //Nuevo Handler para lanzar el proximo Intent			
		new Handler().postDelayed(new Runnable(){
        	public void run() {
                /* Crea un Intent para iniciar la actividad */
                Intent mainIntent = new Intent(PantallaCarga.this,CuestionarioActivity.class);
                // finish() removes the splash so Back does not return to it. The delay is 3000 ms,
                // i.e. 3 seconds.
                PantallaCarga.this.startActivity(mainIntent);
                PantallaCarga.this.finish();
            }
            }, SPLASH_DISPLAY_LENGTH);


    }

}
