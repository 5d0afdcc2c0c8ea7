package com.melravik.PilkarscyMelravik;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

public class wyniki extends Activity {
	
	
	TextView titleView;
	WebView webView;
	String html = "";

	/*
	 * Background music service state
	 */
	
	boolean serviceBound;
	MyPlayService musicService;
	boolean soundEnabled;
	
	SharedPreferences prefs;
	
	
	/*
	 * Results list size read from preferences, as text and as number
	 */
	String listSizeText;
	
	int listLimit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	
		//Hiding title bar and status bar from screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//assign layout to this activity
		setContentView(R.layout.sqlview3);
		
		titleView = findViewById(R.id.tytul);
		
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Bromine.ttf");
		titleView.setTypeface(type);

		webView = findViewById(R.id.wynikiWebView);
		webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
		
        html += "<head>";
        html += "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />";
        html += "<style>table { border-collapse:collapse; } table, th, td { border: 1px solid white; color:white; } th { background:#5e3350; }";
        html += "<style>th{border: 1px solid white; color:white; background:#5e3350;}</style>";
        html += "</head>";
		// The helper is opened just long enough to build the table and is closed right after.
		QuizDatabase resultsDb = new QuizDatabase(this);
		
		/*
		 * Reading the results list size
		 */
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The default here is "20", while QuizDatabase.onStart uses "10". Non-numeric text throws in
		// parseInt.
		listSizeText = prefs.getString("list", "20");
		listLimit = Integer.parseInt(listSizeText);
		System.out.println(listLimit);
		
		resultsDb.open();
		//calling method to construct table, and like parameter put our limit
		html += resultsDb.buildResultsTable(listLimit);
		// The page and generated table are passed with UTF-8 encoding so non-ASCII nicks and
		// labels render. The base URL is null because nothing external is loaded.
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		//closing database
		resultsDb.close();
	}
	
	/**
	 * Unbinds from the music service
	 */
	
	@Override
    protected void onStop () {
        super.onStop();
		if(serviceBound){
			// This pairs with bindService in onStart, so every visible period binds exactly once
			// and unbinds when hidden.
			unbindService(connection);
			serviceBound = false;
        }
	}
	
	@Override
	protected void onRestart () {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The default is true here and in onStart, as in the settings screen.
		soundEnabled = prefs.getBoolean("ustawienie", true);
	}
	
	private ServiceConnection connection = new ServiceConnection(){
		
		@Override
		public void onServiceDisconnected(ComponentName name){
			serviceBound = false;
			musicService = null;
        }
 
        @Override
        public void onServiceConnected(ComponentName name, IBinder service){
        	serviceBound = true;
        	// The cast assumes MyPlayService returns its LocalBinder from onBind.
        	MyPlayService.LocalBinder binder = (MyPlayService.LocalBinder)service;

        	musicService = binder.getService();
 
            if(musicService != null)
            {
	            // Music starts only if sound was enabled when the connection arrived. soundEnabled
	            // is set in onStart before binding.
	            if(soundEnabled)
	            	musicService.startMusic();
            }
        }
	};
	
	
	/**
	 * BindService connects this Activity with the music Service
	 */
	
	@Override
	protected void onStart() {
		super.onStart();
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// This is read before bindService so that onServiceConnected already has the value.
		soundEnabled = prefs.getBoolean("ustawienie", true);

		bindService(new Intent(this, MyPlayService.class), connection, Context.BIND_AUTO_CREATE);
		serviceBound = true;
	}
}
