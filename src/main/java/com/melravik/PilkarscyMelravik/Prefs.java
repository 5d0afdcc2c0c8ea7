/*
 * Settings screen built from an XML preference resource whose checkbox, under key "ustawienie",
 * switches the music. On start it binds to the music service and starts music on connection when
 * the stored value is on, which is the default. A checkbox change starts or stops the player at
 * once when the service is connected. It unbinds on stop.
 */
package com.melravik.PilkarscyMelravik;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class Prefs extends PreferenceActivity {
	CheckBoxPreference musicCheckbox;
	boolean musicEnabled;
	boolean bound;
	SharedPreferences preferences;

	MyPlayService musicService;
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			bound = false;
			musicService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			bound = true;
			MyPlayService.LocalBinder binder = (MyPlayService.LocalBinder) service;
			musicService = binder.getService();
			// Read again at connect time, so a value saved between onStart and this callback is
			// honoured.
			musicEnabled = preferences.getBoolean("ustawienie", true);
			if (musicService != null) {
				if(musicEnabled)
				musicService.startMusic();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs); //add the options

		//obsługa ustawień muzyki
		musicCheckbox = (CheckBoxPreference) getPreferenceManager().findPreference("ustawienie");
		musicCheckbox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference pref, Object newValue) {

	    		// A checkbox passes a Boolean, and comparing its text with "true" turns it into
	    		// the flag.
	    		if(newValue.toString().equals("true"))
	    				musicEnabled = true;
	    			else
	    				musicEnabled = false;

	    		// Before the connection arrives, only the flag changes; the saved value is what
	    		// onServiceConnected reads later.
	    		if (musicService != null) {
	    			if(musicEnabled)
	    			musicService.startMusic();
	    			else musicService.stopMusic();
	    		}
	    		// Returning true lets the framework save the new value, which the other screens
	    		// read when they bind.
	    		return true;
	    		}


		});


	}

	 //Przy wciśnięciu przycisku BACK zamykamy ekran ustawień
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
	protected void onStart() {
		super.onStart();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		musicEnabled = preferences.getBoolean("ustawienie", true);
		bindService(new Intent(this, MyPlayService.class), connection,
				Context.BIND_AUTO_CREATE);
		bound = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// bound is set as soon as bindService is called, so a connection that has not completed
		// yet is unbound too.
		if (bound) {
			unbindService(connection);
			bound = false;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}


}
