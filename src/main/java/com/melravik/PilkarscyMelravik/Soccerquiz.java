/*
 * Shows the quiz's full-screen main menu with custom fonts and a banner ad, and sends each button
 * tap to another screen, a store page or a social link. The Start button opens NickDialog, which
 * checks the typed nick, picks a random question number for the device language, loads that
 * question from QuizDatabase and launches Start with it. Fields set by the activity are read later
 * by the dialog: language from onCreate, savedNick from onStart and todayDate from the Start tap.
 * MyPlayService is bound in onStart, starts music once connected if the "ustawienie" preference
 * allows it, and is unbound in onStop.
 */
package com.melravik.PilkarscyMelravik;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

/**
 * The activity is the click listener for all nine menu buttons, and onClick dispatches on the view
 * id.
 */
public class Soccerquiz extends Activity implements View.OnClickListener{

	Button startButton,bestButton,infoButton,prefsButton, exitButton, facebookButton, rateButton, publisherButton, instagramButton;	
	SharedPreferences prefs;
	String nickInput,savedNick,todayDate,dateString, answerDelayText,defaultNick,language;
	boolean nickValid, soundEnabled;
	TextView hintText, pilText, titleText;
	int questionNumber,answerDelay;
	
	MyPlayService playService;
	boolean serviceBound;
	
	Typeface teenFont, bromineFont, varelaFont, inputFont, stentigaFont;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences are fetched here and fetched again in onStart.
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Android requires window features to be requested before setContentView adds content, so
		// these two calls must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.soccerquiz);
		
		// The two-letter locale code stored here also decides which question ranges the nick
		// dialog draws from.
		language = getResources().getConfiguration().locale.getLanguage();
		// The "en" branch and the fallback both give "Player1", so only a Polish locale gets
		// "Gracz1".
		if (language.equals("pl")){
			defaultNick="Gracz1";
		}else{
			if (language.equals("en")){
				defaultNick="Player1";
			}else{
				defaultNick="Player1";
			}
		}
		
		startButton = findViewById(R.id.bstart);
		bestButton = findViewById(R.id.bbest);
		infoButton = findViewById(R.id.binfo);
		exitButton = findViewById(R.id.bexit);
		prefsButton = findViewById(R.id.button1);
		facebookButton = findViewById(R.id.button3);
		rateButton = findViewById(R.id.button2);
		publisherButton = findViewById(R.id.button4);
		instagramButton = findViewById(R.id.button5);
		hintText = findViewById(R.id.textView4);
		pilText = findViewById(R.id.tvpil);
		titleText = findViewById(R.id.textView1);
		
		teenFont = Typeface.createFromAsset(getAssets(), "fonts/teen.ttf");
		bromineFont = Typeface.createFromAsset(getAssets(), "fonts/Bromine.ttf");
		varelaFont = Typeface.createFromAsset(getAssets(), "fonts/Varela.ttf");
		stentigaFont = Typeface.createFromAsset(getAssets(), "fonts/stentiga.ttf");
		
		startButton.setOnClickListener(this);
		bestButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		prefsButton.setOnClickListener(this);
		instagramButton.setOnClickListener(this);
		rateButton.setOnClickListener(this);
		publisherButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);
		
		nickValid = true;
		
		pilText.setTypeface(stentigaFont);
		titleText.setTypeface(stentigaFont);
		startButton.setTypeface(bromineFont);
		bestButton.setTypeface(bromineFont);
		infoButton.setTypeface(bromineFont);
		prefsButton.setTypeface(bromineFont);
		exitButton.setTypeface(bromineFont);
		
       // Implementacja reklam.
       AdView mAdView = findViewById(R.id.adView);
       
       // The "G" max_ad_content_rating extra goes to the AdMob adapter and limits the banner to
       // ads rated G.
       Bundle extras = new Bundle();
       extras.putString("max_ad_content_rating", "G");
       
       AdRequest adRequest = new AdRequest.Builder()
       .addNetworkExtrasBundle(AdMobAdapter.class, extras)
       .build();
       mAdView.loadAd(adRequest);
		
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.bstart:
			
			// The date is taken when Start is tapped, not when the game begins, and is later
			// passed to Start as "czas".
			todayDate=getTodayDate();
			
			NickDialog dialog = new NickDialog(Soccerquiz.this);
			dialog.show();
			
			break;

		case R.id.bbest:
			// These screens are started by action string alone, so an activity must declare a
			// matching intent filter, or startActivity throws ActivityNotFoundException.
			Intent iBest = new Intent("com.melravik.PilkarscyMelravik.wyniki");
			startActivity(iBest);
			break;
			
		case R.id.binfo:
			Intent iInf = new Intent("com.melravik.PilkarscyMelravik.Informacje");
			startActivity(iInf);
			break;
			
		case R.id.bexit:
			finish();
			break;
		case R.id.button1:
			Intent iStng = new Intent("com.melravik.PilkarscyMelravik.Prefs");
			startActivity(iStng);
			
			break;
			
		case R.id.button2:
			
			openMarketApp();
			
			break;
		
		case R.id.button3:
			boolean network1;
			// When offline, only the toast is shown and no link is opened.
			network1=isNetworkAvailable();
			if (network1 == false)
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.sprawdznet), Toast.LENGTH_LONG).show();
			if (network1 == true){
			try {
				// getPackageInfo throws when the Facebook app is not installed, which jumps to the
				// fallback below. The broad catch also covers a failing startActivity.
				getPackageManager().getPackageInfo("com.facebook.katana", 0);
				Intent facebook = new Intent(Intent.ACTION_VIEW,
						Uri.parse("fb://page/"+ 100000000000000L));
				startActivity(facebook);}
				
				catch(Exception e) {
				// Fallback for when the native app is missing: the link is handed to InfoKluby
				// by its action string, with "czyface" set to 0.
				Intent linkIntent = new Intent("com.melravik.PilkarscyMelravik.InfoKluby");
				linkIntent.putExtra("link", "https://www.facebook.com/100000000000000");
				linkIntent.putExtra("czyface", 0);
				startActivity(linkIntent);
			}}
			break;
			
		case R.id.button4:
			
			searchPublisher();
			
			break;	
		
		case R.id.button5:
			boolean network;
			network=isNetworkAvailable();
			if (network == false)
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.sprawdznet), Toast.LENGTH_LONG).show();
			if (network == true){
			
		       try {
		    	    
		           Uri uri = Uri.parse("http://instagram.com/_u/example_studio");
		           Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

		           // Pinning the package makes startActivity throw when Instagram is not
		           // installed, and the catch then opens the profile through InfoKluby instead.
		           likeIng.setPackage("com.instagram.android");

		           startActivity(likeIng);   

		         } catch (Exception e) {
		        	 
		        	 Intent linkIntent = new Intent("com.melravik.PilkarscyMelravik.InfoKluby");
		 			linkIntent.putExtra("link", "https://instagram.com/example_studio/");
		 			linkIntent.putExtra("czyface", 0);
		 			startActivity(linkIntent);
		         }
		}
			
			break;
		}
	}
	
	
	/**
	 * As an inner class, the dialog reads the activity's prefs, savedNick, language and fonts, and
	 * writes nickInput, answerDelay and questionNumber back into it.
	 */
	public class NickDialog extends Dialog implements android.view.View.OnClickListener{
		
		public Button okButton;
		public EditText nickField;
		public TextView titleLabel;
		public Activity hostActivity;

		public NickDialog(Activity activity) {
			super(activity);
			this.hostActivity=activity;
		}
		
		@Override
		protected void onCreate(android.os.Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			// As in the activity, this comes before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.playernick);
			okButton = findViewById(R.id.btn_yes);
			okButton.setOnClickListener(this);
			nickField = findViewById(R.id.nickplayer);
			titleLabel = findViewById(R.id.textView1);
			// Prefilled with the nick read in onStart, which defaults to "Gracz1" on a Polish device
			// and to "Player1" otherwise.
			nickField.setText(savedNick);
			
			// These typefaces were loaded in the activity's onCreate, which has always run before
			// a dialog can be shown.
			okButton.setTypeface(bromineFont);
			titleLabel.setTypeface(teenFont);
			nickField.setTypeface(inputFont);
		}

		@Override
		public void onClick(View v) {
			
			switch (v.getId()){
		    case R.id.btn_yes:
				// The answer delay is stored as a string preference; the default "3000" parses to
				// 3000. A value that is not an integer makes parseInt throw.
				answerDelayText = prefs.getString("list1", "3000");
				answerDelay = Integer.parseInt(answerDelayText);
				System.out.println(answerDelay);
				//--------- wstawiam walidacje nicku ------------------
				nickValid=true;
				nickInput=nickField.getText().toString();
				char space=' ';
				// For an empty nick only the pustynick toast shows, and the space checks are
				// skipped.
				if (nickInput.isEmpty()){
					
					nickValid=false;
					Toast.makeText(getApplicationContext(), R.string.pustynick, Toast.LENGTH_LONG).show();
					
				}else
					if (nickInput.length()>=1){
				// Each check below matches one exact length from 1 to 10 and rejects the nick if
				// any of its characters is a space. Only one length can match, so at most one
				// spacje toast appears. For example, "Jan K" has length 5 and a space at index 3,
				// so it is rejected.
				if ((nickInput.length()==1)&&(nickInput.charAt(0)==space)){
					nickValid = false;
					Toast.makeText(getApplicationContext(), R.string.spacje, Toast.LENGTH_LONG).show();
				}
				if ((nickInput.length()==2)&&((nickInput.charAt(0)==space)||(nickInput.charAt(1)==space))){
					nickValid = false;
					Toast.makeText(getApplicationContext(), R.string.spacje, Toast.LENGTH_LONG).show();
				}
				if ((nickInput.length()==3)&&((nickInput.charAt(0)==space)||(nickInput.charAt(1)==space)||(nickInput.charAt(2)==space))){
					nickValid = false;
					Toast.makeText(getApplicationContext(), R.string.spacje, Toast.LENGTH_LONG).show();
				}
				if ((nickInput.length()==4)&&((nickInput.charAt(0)==space)||(nickInput.charAt(1)==space)||(nickInput.charAt(2)==space)||(nickInput.charAt(3)==space))){
					nickValid = false;
					Toast.makeText(getApplicationContext(), R.string.spacje, Toast.LENGTH_LONG).show();
				}
				if ((nickInput.length()==5)&&((nickInput.charAt(0)==space)||(nickInput.charAt(1)==space)||(nickInput.charAt(2)==space)||(nickInput.charAt(3)==space)||(nickInput.charAt(4)==space))){
					nickValid = false;
					Toast.makeText(getApplicationContext(), R.string.spacje, Toast.LENGTH_LONG).show();
				}
				if ((nickInput.length()==6)&&((nickInput.charAt(0)==space)||(nickInput.charAt(1)==space)||(nickInput.charAt(2)==space)||(nickInput.charAt(3)==space)||(nickInput.charAt(4)==space)||(nickInput.charAt(5)==space))){
					nickValid = false;
					Toast.makeText(getApplicationContext(), R.string.spacje, Toast.LENGTH_LONG).show();
				}
				if ((nickInput.length()==7)&&((nickInput.charAt(0)==space)||(nickInput.charAt(1)==space)||(nickInput.charAt(2)==space)||(nickInput.charAt(3)==space)||(nickInput.charAt(4)==space)||(nickInput.charAt(5)==space)||(nickInput.charAt(6)==space))){
					nickValid = false;
					Toast.makeText(getApplicationContext(), R.string.spacje, Toast.LENGTH_LONG).show();
				}
				if ((nickInput.length()==8)&&((nickInput.charAt(0)==space)||(nickInput.charAt(1)==space)||(nickInput.charAt(2)==space)||(nickInput.charAt(3)==space)||(nickInput.charAt(4)==space)||(nickInput.charAt(5)==space)||(nickInput.charAt(6)==space)||(nickInput.charAt(7)==space))){
					nickValid = false;
					Toast.makeText(getApplicationContext(), R.string.spacje, Toast.LENGTH_LONG).show();
				}
				if ((nickInput.length()==9)&&((nickInput.charAt(0)==space)||(nickInput.charAt(1)==space)||(nickInput.charAt(2)==space)||(nickInput.charAt(3)==space)||(nickInput.charAt(4)==space)||(nickInput.charAt(5)==space)||(nickInput.charAt(6)==space)||(nickInput.charAt(7)==space)||(nickInput.charAt(8)==space))){
					nickValid = false;
					Toast.makeText(getApplicationContext(), R.string.spacje, Toast.LENGTH_LONG).show();
				}
				if ((nickInput.length()==10)&&((nickInput.charAt(0)==space)||(nickInput.charAt(1)==space)||(nickInput.charAt(2)==space)||(nickInput.charAt(3)==space)||(nickInput.charAt(4)==space)||(nickInput.charAt(5)==space)||(nickInput.charAt(6)==space)||(nickInput.charAt(7)==space)||(nickInput.charAt(8)==space)||(nickInput.charAt(9)==space))){
					nickValid = false;
					Toast.makeText(getApplicationContext(), R.string.spacje, Toast.LENGTH_LONG).show();
				}
				
					}
				//---------- koniec walidacji nicku -------------------
				if (nickValid){//jezeli nick jest poprawny
					//wybieram pytanie
					Random randomGenerator = new Random();
					// Four of the six slots hold 1, so the first range of the chosen language is
					// picked with probability 4/6 and the second with 2/6.
					int categoryPattern[] = {1,0,1,0,1,1};
					int categoryIndex = randomGenerator.nextInt(6);
					
					// Polish draws from 1–135 (nextInt(135)+1) or 501–545 (nextInt(45)+501). Every
					// other language draws from 651–789 (nextInt(139)+651) or 1151–1195
					// (nextInt(45)+1151).
					if (language.equals("pl")){
					if (categoryPattern[categoryIndex]==1){
						questionNumber = randomGenerator.nextInt(135)+1;
					}else
					if (categoryPattern[categoryIndex]==0){
						questionNumber = randomGenerator.nextInt(45)+501;
					}}
					
					else if (language.equals("en")){
						if (categoryPattern[categoryIndex]==1){
							questionNumber = randomGenerator.nextInt(139)+651;
						}else
						if (categoryPattern[categoryIndex]==0){
							questionNumber = randomGenerator.nextInt(45)+1151;
						}
						
						} else{
							if (categoryPattern[categoryIndex]==1){
								questionNumber = randomGenerator.nextInt(139)+651;
							}else
							if (categoryPattern[categoryIndex]==0){
								questionNumber = randomGenerator.nextInt(45)+1151;
							}
							
						}
					
					//wyciagam dane o pytaniu z bazy danych
					
					QuizDatabase myDb = new QuizDatabase(Soccerquiz.this);
					// The database is opened just before the lookup and closed once all six values
					// have been copied into local strings.
					myDb.open();
					// The returned map holds the question under "que", the answers under "keyA" to
					// "keyD" and the correct one under "keyGOOD".
					HashMap<String, String> queryValue = myDb.loadQuestion(questionNumber);
					String qText = queryValue.get("que");
					String kA = queryValue.get("keyA");
					String kB = queryValue.get("keyB");
					String kC = queryValue.get("keyC");
					String kD = queryValue.get("keyD");
					String kGood = queryValue.get("keyGOOD");
					myDb.close();
					
					// Start receives the question, the four answers, the correct key, the question
					// number, the nick, the date string, the answer delay and the language under
					// these keys.
					Bundle gameExtras = new Bundle();
					gameExtras.putString("question", qText);
					gameExtras.putString("A", kA);
					gameExtras.putString("B", kB);
					gameExtras.putString("C", kC);
					gameExtras.putString("D", kD);
					gameExtras.putString("GOOD", kGood);
					gameExtras.putInt("Numer", questionNumber);
					gameExtras.putString("nickkar", nickInput);
					gameExtras.putString("czas", todayDate);
					gameExtras.putInt("jczas", answerDelay);
					gameExtras.putString("jezyk", language);
					//uruchamiam main activity
					Intent gameIntent = new Intent(Soccerquiz.this, Start.class);
					gameIntent.putExtras(gameExtras);
					// The dialog is dismissed before Start is launched, so it is not left open
					// over the menu.
					dismiss();
					startActivity(gameIntent);
					
				}
				
		default:
		    break;
		}
		
		}
		
	}

	/**
	 * Opens this app's store page through the market: scheme. On a device where no app handles
	 * that scheme, startActivity throws and the tap does nothing.
	 */
	public void openMarketApp(){
		
		// The store's market: URL is built from this package name.
		final String appPackageName = "com.melravik.PilkarscyMelravik";
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException e) {
		}
	}
	
	/**
	 * Opens a store search for the publisher's apps. As in openMarketApp, a missing handler is
	 * swallowed and the tap does nothing.
	 */
	public void searchPublisher(){
		
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, 
					Uri.parse("market://search?q=pub:ExampleStudio")));
		} catch (ActivityNotFoundException e) {
		}
		
	}

	/**
	 * Back closes the menu activity directly.
	 */
	@Override
	public void onBackPressed(){
		finish();
	}
	@Override
	protected void onPause(){
	    super.onPause();
	}
	@Override
	protected void onRestart(){
		super.onRestart();
	}
	@Override
	protected void onResume (){
		super.onResume();
		// Re-reading the flag on each resume picks up changes made in the Prefs screen. Music,
		// however, is only started in onServiceConnected.
		soundEnabled = prefs.getBoolean("ustawienie", true);
		
	}
	
	/**
	 * Builds a day-month-year string, padding day and month to two digits. Calendar.MONTH is
	 * zero-based, hence the +1 below.
	 */
	public String getTodayDate(){
		Calendar cal = Calendar.getInstance();
    	int year = cal.get(Calendar.YEAR);
    	int month = cal.get(Calendar.MONTH);
    	int day = cal.get(Calendar.DAY_OF_MONTH);
    	month=month+1;
    	// The four branches cover padding both, the day only, the month only, or neither. For
    	// example, day 5 with MONTH 2 becomes month 3 and gives "05-03-" followed by the year.
    	if (day<10&&day>0&&month<10&&month>0){
    		dateString= "0"+day+"-0"+month+"-"+year;
    	}else
    		if (day<10&&day>0){
    			dateString=  "0"+day+"-"+month+"-"+year;
    		}else
    			if(month<10&&month>0){
    				dateString= day+"-0"+month+"-"+year;
    			}else
    				dateString= day+"-"+month+"-"+year;
		return dateString;
	}

	
	/**
	 * Callbacks for the MyPlayService binding made in onStart. They keep playService and
	 * serviceBound in step with the connection.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection(){

		@Override
		public void onServiceDisconnected(ComponentName name) {

			// When the connection is lost, both fields are cleared so no stale service reference
			// is used.
			serviceBound = false;
			playService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			// serviceBound is already set in onStart, so onStop also unbinds a connection that has
			// not arrived yet.
			serviceBound = true;
			// The cast to LocalBinder relies on the service running in this process and returning
			// its LocalBinder from onBind.
			MyPlayService.LocalBinder myBinder = (MyPlayService.LocalBinder) service;
			playService = myBinder.getService();

			// The flag is read here because this is where music is started, once the binding has
			// completed.
			soundEnabled = prefs.getBoolean("ustawienie", true);
			if (playService != null) {
				if (soundEnabled) {
					playService.startMusic();
				}
			}
		}
	};
	
	/**
	 * Returns true only when an active network exists and is connected or connecting. With no
	 * active network, getActiveNetworkInfo returns null and the result is false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
		
	@Override
	protected void onStart() {
		super.onStart();
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The nick is read on every start, so the dialog shows the latest value saved in the
		// preferences, or the locale default when none is saved.
		savedNick = prefs.getString("nick", defaultNick);

		// BIND_AUTO_CREATE creates the service if it is not already running. The connection
		// arrives later through serviceConnection.
		bindService(new Intent(this, MyPlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		serviceBound = true;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();

		// Unbinding only while the flag is set, then clearing it, pairs each onStart bind with one
		// unbind.
		if (serviceBound == true) {
			unbindService(serviceConnection);
			serviceBound = false;
		}

	}
	
}
