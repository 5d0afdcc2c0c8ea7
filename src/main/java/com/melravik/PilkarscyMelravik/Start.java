/*
 * Runs one twelve-level quiz game on a single screen. The first question arrives in the launching
 * Intent's extras, its options are shuffled onto four buttons, and a 31-second countdown starts;
 * onClick then handles taps on the four answer buttons and the three lifeline buttons. A correct
 * answer below level 12 opens LevelWonDialog, which adds points and, when its button is pressed,
 * draws the next question id, loads it from QuizDatabase, reshuffles and restarts the countdown. A
 * wrong answer or an expired timer opens GameOverDialog, and a correct twelfth answer opens
 * WinMillionDialog; both store date, nick, prize and points and then finish the activity. All of
 * these share state through fields: levelResults records which levels have been reached,
 * usedQuestions marks ids already drawn, and points holds the running score.
 */
package com.melravik.PilkarscyMelravik;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Random;

public class Start extends Activity implements View.OnClickListener {

	Button answerButtonB;
	Button answerButtonA;
	Button answerButtonC;
	Button answerButtonD;
	Button lifelineButton25;
	Button lifelineButton50;
	Button lifelineButton100;
	TextView questionText;
	TextView answerLabelA;
	TextView answerLabelB;
	TextView answerLabelC;
	TextView answerLabelD;
	private static int questionLimit;
	/**
	 * The question text, the four options in their stored order and the correct answer's text. The
	 * first level fills them from the Intent extras, and every later level fills them from
	 * QuizDatabase.loadQuestion.
	 */
	String questionString;
	String optionA;
	String optionB;
	String optionC;
	String optionD;
	String correctAnswer;
	/**
	 * The text each button actually shows once shuffleAnswers has run. Every correctness check
	 * compares these strings with correctAnswer by text, so it does not matter which stored option
	 * a button received.
	 */
	String answerTextA;
	String answerTextB;
	String answerTextC;
	String answerTextD;
	/**
	 * One-based option index (1 to 4) that shuffleAnswers placed on each button. They are drawn so
	 * that they differ from each other, which makes the four buttons a reordering of optionA to
	 * optionD.
	 */
	int slotA;
	int slotB;
	int slotC;
	int slotD;
	/**
	 * Running score. Each lifeline subtracts its cost and each level won adds a time bonus plus
	 * the level's value. Because it starts at 0, a 25 lifeline used on the first question leaves
	 * it at -25000.
	 */
	long points;
	/**
	 * Per-button tags set by hideWrongAnswers: "0" for the button showing the correct answer,
	 * otherwise that button's lower-case letter.
	 */
	String markerA;
	String markerB;
	String markerC;
	String markerD;
	/**
	 * Milliseconds remaining at the latest countdown tick. The dialogs read it after the countdown
	 * has been cancelled to compute the time bonus.
	 */
	long timeLeft;
	/**
	 * Whole seconds shown on the timer. The value "0" means the final second or expiry, and
	 * onBackPressed refuses to leave once it is reached.
	 */
	String timerText;
	String playerId = "";
	/**
	 * Set when the matching answer button is tapped and cleared by LevelWonDialog. onBackPressed
	 * only leaves the screen while all four are false.
	 */
	boolean answeredA;
	boolean answeredB;
	boolean answeredC;
	boolean answeredD;
	int questionId8;
	int questionId9;
	int questionId10;
	int questionId11;
	/**
	 * Time bonus for the twelfth level, computed by WinMillionDialog as timeLeft minus 1000.
	 */
	long finalBonus;
	boolean initialized = true;
	boolean gameOver = false;
	String nickname;
	/**
	 * Prize value stored with the score. GameOverDialog sets it from the last level won,
	 * WinMillionDialog sets it to 1000000, and it stays 0 when the first question is failed.
	 */
	int prize;
	TextView prizeLabel;
	TextView nickLabel;
	TextView levelLabel;
	TextView titleLabel;
	TextView timerView;
	TextView pointsLabel;
	ImageView questionImage;
	Animation highlightAnim;
	Animation correctAnim;
	/**
	 * Repeat count of the blink shown on the picked answer, chosen in onCreate from answerDelay.
	 * Five is used when the delay matches none of the known values.
	 */
	int repeatCount = 5;
	/**
	 * Results of the pickLevelN methods. Each holds its last draw, which is the returned id.
	 */
	int candidate5;
	int candidate1;
	int candidate2;
	int candidate6;
	int candidate7;
	int candidate3;
	int candidate4;
	/**
	 * Question ids drawn for the following levels. LevelWonDialog.onClick copies them into
	 * levelResults[1] to levelResults[11], and any that are still unset copy as 0.
	 */
	int questionId1;
	int questionId2;
	int questionId3;
	int questionId4;
	int questionId5;
	int questionId6;
	int questionId7;
	/**
	 * Two indexes into hideWrongAnswers' marker array. They name the buttons that the 50:50
	 * lifeline dims.
	 */
	int hintIndex1;
	int hintIndex2;
	Handler handler;
	int questionNumber;
	/**
	 * Preference "ustawienie", read in onStart. It gates every sound this screen starts and the
	 * service's music.
	 */
	boolean musicEnabled;
	MediaPlayer musicPlayer;
	/**
	 * Background thread, built at the end of onCreate, that creates and starts the closing music.
	 * Each path that ends the game starts it.
	 */
	Thread musicThread;
	/**
	 * Preference "odpowiedz". When it is true, the correct answer blinks green one second into the
	 * losing sequence and the game-over dialog follows at four seconds; when it is false, the
	 * dialog opens at once.
	 */
	boolean showAnswerFirst;
	CountDownTimer countdown;
	Typeface digitFont;
	Typeface legendFont;
	Typeface bromineFont;
	Typeface idealFont;
	Typeface teenFont;
	String language;
	Typeface mufferFont;
	String gameDate;
	/**
	 * True from bindService in onStart until onStop unbinds or the service disconnects.
	 */
	boolean serviceBound;
	MyPlayService playService;
	/**
	 * Per-button flags for the 25 and 100 lifelines. Index 0 to 3 is set to 1 for each of buttons
	 * A to D whose text equals correctAnswer.
	 */
	int[] lifeline25Hits;
	int[] lifeline100Hits;
	private InterstitialAd interstitial;
	int candidate8;
	int candidate9;
	int candidate10;
	int candidate11;
	/**
	 * randomSlot and randomHint drive hideWrongAnswers and the question draws.
	 */
	Random randomSlot = new Random();
	Random randomHint = new Random();
	Random randomSpare1 = new Random();
	Random randomSpare2 = new Random();	
	/**
	 * One flag per question id, at index id minus 1, covering ids 1 to 1300. The draw methods
	 * retry while a drawn id's flag is set, and then set it.
	 */
	boolean[] usedQuestions = new boolean[1300];
	/**
	 * Four flags used by shuffleAnswers to reject a slot already given to another button.
	 */
	boolean[] usedSlots = new boolean[4];
	/**
	 * Index 0 holds the first question's id, and index k holds the id asked at level k+1; 0 means
	 * that level has not been reached. The dialogs find the current level as the first k with
	 * levelResults[k] != 0 and levelResults[k+1] == 0. For example, {q0, q1, 0, ...} means the
	 * level-2 question is in play.
	 */
	int[] levelResults = new int[12];
	/**
	 * Score table helper. It is opened and closed around each read in onStart and each insert in
	 * the end dialogs.
	 */
	QuizDatabase scoreStore = new QuizDatabase(this);	
	/**
	 * Lifeline usage as the strings "0" (available) or "1" (used). They are set in onClick and
	 * read when LevelWonDialog re-enables the lifeline buttons.
	 */
	String lifeline25Used;
	String lifeline50Used;
	String lifeline100Used;
	long levelBonus1;
	long levelBonus2;
	long levelBonus3;
	long levelBonus4;
	long levelBonus5;
	long levelBonus6;
	long levelBonus7;
	long levelBonus8;
	long levelBonus9;
	long levelBonus10;
	long levelBonus11;
	Vibrator vibrator;
	boolean vibrationEnabled;
	SharedPreferences prefs;
	Thread dialogThread;
	MediaPlayer dialogPlayer;
	/**
	 * Milliseconds between picking an answer and its verdict, taken from the "jczas" extra. The
	 * blink count is matched to it.
	 */
	int answerDelay;
	Thread winThread;
	MediaPlayer winPlayer;
	GameOverDialog resultDialog;
	boolean inForeground;
	
	/**
	 * Images for the 45 picture questions of level 1 and level 2, indexed by id minus 501 (ids 501
	 * to 545) or id minus 1151 (ids 1151 to 1195). For example, id 503 maps to index 2.
	 */
	int[] questionImagesA = {R.drawable.h1, R.drawable.h2, R.drawable.h3, R.drawable.h4, R.drawable.h5, R.drawable.h6, R.drawable.h7, R.drawable.h8, R.drawable.h9, R.drawable.h10, 
								R.drawable.h11, R.drawable.h12, R.drawable.h13, R.drawable.h14, R.drawable.h15, R.drawable.h16, R.drawable.h17, R.drawable.h18, R.drawable.h19, R.drawable.h20,
								R.drawable.h21, R.drawable.h22, R.drawable.h23, R.drawable.h24, R.drawable.h25, R.drawable.h26, R.drawable.h27, R.drawable.h28, R.drawable.h29, R.drawable.h30,
								R.drawable.h31, R.drawable.h32, R.drawable.h33, R.drawable.h34, R.drawable.h35, R.drawable.h36, R.drawable.h37, R.drawable.h38, R.drawable.h39, R.drawable.h40,
								R.drawable.h41, R.drawable.h42, R.drawable.h43, R.drawable.h44, R.drawable.h45};

	/**
	 * Images for the 45 picture questions of levels 3 to 5, indexed by id minus 546 (ids 546 to
	 * 590) or id minus 1196 (ids 1196 to 1240).
	 */
	int[] questionImagesB = {R.drawable.h46, R.drawable.h47, R.drawable.h48, R.drawable.h49, R.drawable.h50, R.drawable.h51, R.drawable.h52, R.drawable.h53, R.drawable.h54, R.drawable.h55, 
								R.drawable.h56, R.drawable.h57, R.drawable.h58, R.drawable.h59, R.drawable.h60, R.drawable.h61, R.drawable.h62, R.drawable.h63, R.drawable.h64, R.drawable.h65, 
								R.drawable.h66, R.drawable.h67, R.drawable.h68, R.drawable.h69, R.drawable.h70, R.drawable.h71, R.drawable.h72, R.drawable.h73, R.drawable.h74, R.drawable.h75,
								R.drawable.h76, R.drawable.h77, R.drawable.h78, R.drawable.h79, R.drawable.h80, R.drawable.h81, R.drawable.h82, R.drawable.h83, R.drawable.h84, R.drawable.h85,
								R.drawable.h86, R.drawable.h87, R.drawable.h88, R.drawable.h89, R.drawable.h90};

	/**
	 * Images for the 60 picture questions of the higher levels, indexed by id minus 591 (ids 591
	 * to 650) or id minus 1241 (ids 1241 to 1300).
	 */
	int[] questionImagesC = {R.drawable.h91, R.drawable.h92, R.drawable.h93, R.drawable.h94, R.drawable.h95, R.drawable.h96, R.drawable.h97, R.drawable.h98, R.drawable.h99, R.drawable.h100, 
								R.drawable.h101, R.drawable.h102, R.drawable.h103, R.drawable.h104, R.drawable.h105, R.drawable.h106, R.drawable.h107, R.drawable.h108, R.drawable.h109, R.drawable.h110, 
								R.drawable.h111, R.drawable.h112, R.drawable.h113, R.drawable.h114, R.drawable.h115, R.drawable.h116, R.drawable.h117, R.drawable.h118, R.drawable.h119, R.drawable.h120,
								R.drawable.h121, R.drawable.h122, R.drawable.h123, R.drawable.h124, R.drawable.h125, R.drawable.h126, R.drawable.h127, R.drawable.h128, R.drawable.h129, R.drawable.h130,
								R.drawable.h131, R.drawable.h132, R.drawable.h133, R.drawable.h134, R.drawable.h135, R.drawable.h136, R.drawable.h137, R.drawable.h138, R.drawable.h139, R.drawable.h140,
								R.drawable.h141, R.drawable.h142, R.drawable.h143, R.drawable.h144, R.drawable.h145, R.drawable.h146, R.drawable.h147, R.drawable.h148, R.drawable.h149, R.drawable.h150};
	
	/**
	 * Six entries, four 1s and two 0s. A uniform index into this array makes each draw choose the
	 * text-question range with chance 4/6 and the picture-question range with chance 2/6.
	 */
	int[] categoryPattern = {1,0,1,0,1,1};
	int categoryIndex;
	Random randomCategory = new Random();
	
	/**
	 * Sets up the screen for the first question: it binds views and fonts, reads the question and
	 * settings from the extras, shuffles the options, builds both blink animations, starts the
	 * countdown, and records the first question as level 1 in levelResults and usedQuestions.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView adds content, so this order
		// must be kept.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.start);
		answerButtonA = findViewById(R.id.buttonA);
		answerButtonB = findViewById(R.id.buttonB);
		answerButtonC = findViewById(R.id.buttonC);
		answerButtonD = findViewById(R.id.buttonD);
		lifelineButton25 = findViewById(R.id.b501);
		lifelineButton50 = findViewById(R.id.b502);
		lifelineButton100 = findViewById(R.id.b503);
		nickLabel = findViewById(R.id.textView1);
		timerView = findViewById(R.id.tvczas1);
		prizeLabel = findViewById(R.id.tvnick1);
		levelLabel=findViewById(R.id.textView2);
		titleLabel = findViewById(R.id.textView5);
		questionText = findViewById(R.id.tvpytanie);
		answerLabelA = findViewById(R.id.tvA);
		answerLabelB = findViewById(R.id.tvB);
		answerLabelC = findViewById(R.id.tvC);
		answerLabelD = findViewById(R.id.tvD);
		pointsLabel = findViewById(R.id.textView4);
		questionImage = findViewById(R.id.imageView1);
		
		pointsLabel.setTextColor(Color.YELLOW);
		levelLabel.setTextColor(Color.WHITE);
		timerView.setTextColor(Color.YELLOW);
		
		//TYPEFACE
		digitFont = Typeface.createFromAsset(getAssets(), "fonts/DS-DIGII.TTF");
		idealFont = Typeface.createFromAsset(getAssets(), "fonts/Ideal.ttf");
		bromineFont = Typeface.createFromAsset(getAssets(), "fonts/Bromine.ttf");
		legendFont = Typeface.createFromAsset(getAssets(), "fonts/Legendum.ttf");
		teenFont = Typeface.createFromAsset(getAssets(), "fonts/teen.ttf");
		mufferFont = Typeface.createFromAsset(getAssets(), "fonts/muffer.ttf");
		timerView.setTypeface(digitFont);
		questionText.setTypeface(legendFont);
		levelLabel.setTypeface(idealFont);
		answerLabelA.setTypeface(idealFont);
		answerLabelB.setTypeface(idealFont);
		answerLabelC.setTypeface(idealFont);
		answerLabelD.setTypeface(idealFont);
		
		pointsLabel.setTypeface(bromineFont);
		prizeLabel.setTypeface(bromineFont);
		nickLabel.setTypeface(bromineFont);
		answerButtonA.setTypeface(bromineFont);
		answerButtonC.setTypeface(bromineFont);
		answerButtonB.setTypeface(bromineFont);
		answerButtonD.setTypeface(bromineFont);
		
		// Starts a fresh game: no answer picked, all three lifelines available, prize 0.
		answeredA = false;
		answeredB = false;
		answeredC = false;
		answeredD = false;
		lifeline25Used = "0";
		lifeline50Used = "0";
		lifeline100Used = "0";
		prize = 0;

		timerView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DS-DIGII.TTF"));
		prizeLabel.setTextColor(Color.YELLOW);
		
		answerButtonA.setOnClickListener(this);
		answerButtonB.setOnClickListener(this);
		answerButtonC.setOnClickListener(this);
		answerButtonD.setOnClickListener(this);
		lifelineButton25.setOnClickListener(this);
		lifelineButton50.setOnClickListener(this);
		lifelineButton100.setOnClickListener(this);
		
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// The launching screen must supply these extras. The first question's id comes as "Numer",
		// its texts as "question", "A" to "D" and "GOOD", and the answer delay in milliseconds as
		// "jczas".
		Bundle extra = getIntent().getExtras();
		questionString = extra.getString("question");
		optionA = extra.getString("A");
		optionB = extra.getString("B");
		optionC = extra.getString("C");
		optionD = extra.getString("D");
		correctAnswer = extra.getString("GOOD");
		nickname = extra.getString("nickkar");
		questionNumber = extra.getInt("Numer");
		gameDate = extra.getString("czas");
		answerDelay = extra.getInt("jczas");
		language = extra.getString("jezyk");

		nickLabel.setText(getString(R.string.nickang)+" "+nickname);
		// Both lifeline flag arrays start all zero, meaning no button is yet known to be correct.
		lifeline25Hits = new int[]{0, 0, 0, 0};
		lifeline100Hits = new int[]{0, 0, 0, 0};
		
		
		
		// The shuffle must run before any click, because it fills answerTextA to answerTextD,
		// which the answer and lifeline handlers compare.
		shuffleAnswers();
		// Only first questions from the level-1 picture ranges get an image, and both ranges use
		// questionImagesA. Id 1153, for example, shows index 2.
		if (questionNumber > 500 && questionNumber < 546) {
			questionImage.setImageResource(questionImagesA[questionNumber-501]);
		} else if (questionNumber > 1150 && questionNumber < 1196) {
			questionImage.setImageResource(questionImagesA[questionNumber-1151]);
		}
		questionText.setText(questionString);
		prizeLabel.setTextColor(Color.YELLOW);
		
		lifelineButton25.setTextColor(Color.rgb(110,40,17));
		lifelineButton50.setTextColor(Color.rgb(110,40,17));
		lifelineButton100.setTextColor(Color.rgb(110,40,17));
		
		// Each blink pass takes 750 ms and repeats reverse it, so repeatCount + 1 passes fill the
		// delay. For 3000 ms, 3 repeats give 4 × 750 = 3000 ms, which makes the blink end when the
		// verdict appears.
		if (answerDelay == 1500) {
			repeatCount = 1;
		} else if (answerDelay == 3000) {
			repeatCount = 3;
		} else if (answerDelay == 4500) {
			repeatCount = 5;
		} else if (answerDelay == 6000) {
			repeatCount = 7;
		}
		System.out.println("czas");
		
		highlightAnim = new AlphaAnimation(0.0f, 1.0f);
		highlightAnim.setDuration(750);
		highlightAnim.setStartOffset(20);
		highlightAnim.setRepeatMode(AlphaAnimation.REVERSE);
		highlightAnim.setRepeatCount(repeatCount);
		
		// The green blink runs 3 passes of 750 ms. Starting one second into the losing sequence,
		// it ends before the game-over dialog at four seconds.
		correctAnim = new AlphaAnimation(0.0f, 1.0f); //green parts
		correctAnim.setDuration(750);
		correctAnim.setStartOffset(20);
		correctAnim.setRepeatMode(AlphaAnimation.REVERSE);
		correctAnim.setRepeatCount(2);
		
		
		handler = new Handler();
		
		// Counts 31 seconds with ticks requested every millisecond. Integer division shows 30 at
		// 30999 ms and "0" for the last 999 ms, during which all seven buttons are made
		// unclickable so no answer can arrive after the display reads zero.
		countdown = new CountDownTimer(31000, 1) {
				public void onTick(long millisUntilFinished) {
					timeLeft = millisUntilFinished;
					timerView.setText("" + millisUntilFinished / 1000);
					timerText = timerView.getText().toString();
					
					if (timerText.equals("0")) {
						answerButtonA.setClickable(false);
						answerButtonB.setClickable(false);
						answerButtonC.setClickable(false);
						answerButtonD.setClickable(false);
						lifelineButton25.setClickable(false);
						lifelineButton50.setClickable(false);
						lifelineButton100.setClickable(false);
					}
				}

				// Expiry follows the same ending as a wrong answer. musicThread is assigned
				// further down in onCreate, long before this can run 31 seconds later.
				public void onFinish() {
					if (showAnswerFirst == true) {
						
						musicThread.start();
						
			
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						highlightCorrectAnswer();
					}
				}, 1000);
				
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						GameOverDialog resultDialog = new GameOverDialog(Start.this);
						resultDialog.show();
					}
				}, 4000);
				
			} else {
				musicThread.start();
				GameOverDialog resultDialog = new GameOverDialog(Start.this);
				resultDialog.show();
			}
			
				}
			};
			// Started here for level 1; LevelWonDialog.onClick restarts the same timer from 31
			// seconds for each later level.
			countdown.start();
			
			// tablica do losowania
			for (int q = 0; q < 1300; q++) {
				usedQuestions[q] = false;
			}

			// tablica przechowujaca numery pytan kazdego poziomu
			for (int q = 0; q < 12; q++) {
				levelResults[q] = 0;
			}

			// Marks level 1 as reached, which is the state LevelWonDialog and GameOverDialog test
			// first.
			levelResults[0] = questionNumber;

			// pytanie z poziomu 0 oznaczone jako uzyte
			usedQuestions[questionNumber - 1] = true;
			
			// The closing music's player is created off the UI thread. With music off it is
			// created and only paused, so it still exists for onDestroy to release.
			musicThread = new Thread() {
			    public void run() {
			    	
			    	musicPlayer = MediaPlayer.create(Start.this, R.raw.asdf);
			         if (musicEnabled) {
			        	 musicPlayer.start();
			 		} else {
				 		musicPlayer.pause();
			 		}
			    }
			};
			
		}

	/**
	 * Dispatches taps by view id. The answer cases lock every button, cancel the timer and
	 * vibration, blink the picked answer yellow, and post the verdict after answerDelay ms. The
	 * lifeline cases charge points, lock the other lifelines for this question and dim wrong
	 * answers.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		// Cases B, C and D below repeat this same flow for their own button and label.
		case R.id.buttonA:
			vibrator.cancel();
			countdown.cancel();
			// All seven buttons are locked at once, so a second answer or a lifeline cannot be
			// used while the verdict is pending.
			answerButtonA.setClickable(false);
			answerButtonB.setClickable(false);
			answerButtonC.setClickable(false);
			answerButtonD.setClickable(false);
			lifelineButton25.setClickable(false);
			lifelineButton50.setClickable(false);
			lifelineButton100.setClickable(false);
			answeredA = true;
			answerButtonA.setTextColor(Color.YELLOW);
			answerLabelA.setTextColor(Color.YELLOW);
			answerButtonA.startAnimation(highlightAnim);
			answerLabelA.startAnimation(highlightAnim);

			// A non-zero levelResults[11] means the twelfth question is on screen, so a correct
			// answer here wins the game instead of advancing.
			if (levelResults[11] != 0 && answerTextA.equals(correctAnswer)) {// dla poziomu 12/12 czyli $1000000 i dobrego pytania
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						answerButtonA.setTextColor(Color.GREEN);
						answerLabelA.setTextColor(Color.GREEN);
						pointsLabel.setText(timeLeft+"");
						WinMillionDialog winDialog = new WinMillionDialog(Start.this);
						winDialog.show();
					}
				}, answerDelay);
			} else if (levelResults[11] == 0 && answerTextA.equals(correctAnswer)) {//dla poziomów innych niż 1000000 i dobrego pytania
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						answerButtonA.setTextColor(Color.GREEN);
						answerLabelA.setTextColor(Color.GREEN);
						LevelWonDialog okDialog = new LevelWonDialog(Start.this);
						okDialog.show();
					}
				}, answerDelay);
			} else { //dla złego pytania
				// The picked answer turns red when the verdict arrives, then the game ends through
				// the same two orderings as timer expiry.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						answerButtonA.setTextColor(Color.RED);
						answerLabelA.setTextColor(Color.RED);
						
						// Music starts now, the correct answer blinks after 1 s, and the dialog
						// opens after 4 s, so the player sees the right answer before the dialog
						// covers it.
						if (showAnswerFirst == true) {
							
							musicThread.start();
							
				
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							highlightCorrectAnswer();
						}
					}, 1000);
					
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							resultDialog = new GameOverDialog(Start.this);
							resultDialog.show();
							
						}
					}, 4000);
					
		} else {
			musicThread.start();
			resultDialog = new GameOverDialog(Start.this);
			resultDialog.show();
		}
						
					
					}
				}, answerDelay);
			}
			break;

		case R.id.buttonB:
			vibrator.cancel();
			countdown.cancel();
			answerButtonA.setClickable(false);
			answerButtonB.setClickable(false);
			answerButtonC.setClickable(false);
			answerButtonD.setClickable(false);
			lifelineButton25.setClickable(false);
			lifelineButton50.setClickable(false);
			lifelineButton100.setClickable(false);
			answeredB = true;
			answerButtonB.setTextColor(Color.YELLOW);
			answerLabelB.setTextColor(Color.YELLOW);
			
			answerButtonB.startAnimation(highlightAnim);
			answerLabelB.startAnimation(highlightAnim);

			if (levelResults[11] != 0 && answerTextB.equals(correctAnswer)) {// dla poziomu 12/12 czyli $1000000 i dobrego pytania
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						answerButtonB.setTextColor(Color.GREEN);
						answerLabelB.setTextColor(Color.GREEN);
						WinMillionDialog winDialog = new WinMillionDialog(Start.this);
						winDialog.show();
					}
				}, answerDelay);
			} else if (levelResults[11] == 0 && answerTextB.equals(correctAnswer)) {//dla poziomów innych niż 1000000 i dobrego pytania
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						answerButtonB.setTextColor(Color.GREEN);
						answerLabelB.setTextColor(Color.GREEN);
						LevelWonDialog okDialog = new LevelWonDialog(Start.this);
						okDialog.show();
					}
				}, answerDelay);
			} else { //dla złego pytania
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						answerButtonB.setTextColor(Color.RED);
						answerLabelB.setTextColor(Color.RED);
						
						if (showAnswerFirst == true) {
							
							musicThread.start();
							
				
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							highlightCorrectAnswer();
						}
					}, 1000);
					
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							resultDialog = new GameOverDialog(Start.this);
							resultDialog.show();
							
						}
					}, 4000);
					
		} else {
			musicThread.start();
			resultDialog = new GameOverDialog(Start.this);
			resultDialog.show();
		}
						
					}
				}, answerDelay);
			}
			break;

		case R.id.buttonC:
			vibrator.cancel();
			countdown.cancel();
			answerButtonA.setClickable(false);
			answerButtonB.setClickable(false);
			answerButtonC.setClickable(false);
			answerButtonD.setClickable(false);
			lifelineButton25.setClickable(false);
			lifelineButton50.setClickable(false);
			lifelineButton100.setClickable(false);
			answeredC = true;
			answerButtonC.setTextColor(Color.YELLOW);
			answerLabelC.setTextColor(Color.YELLOW);

			answerButtonC.startAnimation(highlightAnim);
			answerLabelC.startAnimation(highlightAnim);
			
			if (levelResults[11] != 0 && answerTextC.equals(correctAnswer)) {// dla poziomu 12/12 czyli $1000000 i dobrego pytania
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						answerButtonC.setTextColor(Color.GREEN);
						answerLabelC.setTextColor(Color.GREEN);
						WinMillionDialog winDialog = new WinMillionDialog(Start.this);
						winDialog.show();
					}
				}, answerDelay);
			} else if (levelResults[11] == 0 && answerTextC.equals(correctAnswer)) {//dla poziomów innych niż 1000000 i dobrego pytania
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						answerButtonC.setTextColor(Color.GREEN);
						answerLabelC.setTextColor(Color.GREEN);
						LevelWonDialog okDialog = new LevelWonDialog(Start.this);
						okDialog.show();
					}
				}, answerDelay);
			} else { //dla złego pytania
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						answerButtonC.setTextColor(Color.RED);
						answerLabelC.setTextColor(Color.RED);
						
						if (showAnswerFirst == true) {
							
							musicThread.start();
							
				
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							highlightCorrectAnswer();
						}
					}, 1000);
					
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							resultDialog = new GameOverDialog(Start.this);
							resultDialog.show();
							
						}
					}, 4000);
					
		} else {
			musicThread.start();
			resultDialog = new GameOverDialog(Start.this);
			resultDialog.show();
		}
						
					}
				}, answerDelay);
			}
			break;

		case R.id.buttonD:
			vibrator.cancel();
			countdown.cancel();
			answerButtonA.setClickable(false);
			answerButtonB.setClickable(false);
			answerButtonC.setClickable(false);
			answerButtonD.setClickable(false);
			lifelineButton25.setClickable(false);
			lifelineButton50.setClickable(false);
			lifelineButton100.setClickable(false);
			answeredD = true;
			answerButtonD.setTextColor(Color.YELLOW);
			answerLabelD.setTextColor(Color.YELLOW);
			
			answerButtonD.startAnimation(highlightAnim);
			answerLabelD.startAnimation(highlightAnim);
			
			if (levelResults[11] != 0 && answerTextD.equals(correctAnswer)) {// dla poziomu 12/12 czyli $1000000 i dobrego pytania
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						answerButtonD.setTextColor(Color.GREEN);
						answerLabelD.setTextColor(Color.GREEN);
						WinMillionDialog winDialog = new WinMillionDialog(Start.this);
						winDialog.show();
					}
				}, answerDelay);
			} else if (levelResults[11] == 0 && answerTextD.equals(correctAnswer)) {//dla poziomów innych niż 1000000 i dobrego pytania
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						answerButtonD.setTextColor(Color.GREEN);
						answerLabelD.setTextColor(Color.GREEN);
						LevelWonDialog okDialog = new LevelWonDialog(Start.this);
						okDialog.show();
					}
				}, answerDelay);
			} else { //dla złego pytania
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						answerButtonD.setTextColor(Color.RED);
						answerLabelD.setTextColor(Color.RED);
						
						if (showAnswerFirst == true) {
							
							musicThread.start();
							
				
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							highlightCorrectAnswer();
						}
					}, 1000);
					
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							resultDialog = new GameOverDialog(Start.this);
							resultDialog.show();
							
						}
					}, 4000);
					
		} else {
			musicThread.start();
			resultDialog = new GameOverDialog(Start.this);
			resultDialog.show();
		}
					}
				}, answerDelay);
			}
			break;

		// 25 lifeline. It costs 25000 points, locks the other two lifelines for this question, and
		// dims one randomly chosen wrong answer.
		case R.id.b501:
			if (vibrationEnabled == true) {
				vibrator.vibrate(100);
			}
			lifelineButton25.setBackgroundResource(R.drawable.kolo25przez);
			lifelineButton25.setClickable(false);
			lifeline25Used = "1";
			lifelineButton50.setClickable(false);
			lifelineButton100.setClickable(false);
			// The subtraction is not bounded, so for example 12000 points become -13000.
			points = points - 25000;
			pointsLabel.setText(points + " p");

			// Flags the correct button so that the random loop below skips it.
			if (answerTextA.equals(correctAnswer)) { lifeline25Hits[0] = 1; }
			if (answerTextB.equals(correctAnswer)) { lifeline25Hits[1] = 1; }
			if (answerTextC.equals(correctAnswer)) { lifeline25Hits[2] = 1; }
			if (answerTextD.equals(correctAnswer)) { lifeline25Hits[3] = 1; }
			
			// Up to 100 uniform draws among the four buttons. The first draw that lands on an
			// unflagged button dims it and stops the loop; for example, with C correct, a draw of
			// 2 retries and a draw of 0 dims A.
			for (int i = 0; i < 100; i++) {
				int lifeline25Slot = new Random().nextInt(4);
				
				if (lifeline25Slot == 0 && lifeline25Hits[lifeline25Slot] != 1) {
					// Dimmed look shared by every lifeline: background alpha 145, button text
					// alpha 115, label alpha 80, and the button made unclickable.
					answerButtonA.getBackground().setAlpha(145);
					answerButtonA.setTextColor(Color.argb(115, 0, 0, 0));
					answerButtonA.setClickable(false);
					// A
					answerLabelA.setTextColor(Color.argb(80, 0, 0, 0));
					break;
				} else if (lifeline25Slot == 1 && lifeline25Hits[lifeline25Slot] != 1) {
					answerButtonB.getBackground().setAlpha(145);
					answerButtonB.setTextColor(Color.argb(115, 0, 0, 0));
					answerButtonB.setClickable(false);
					// B
					answerLabelB.setTextColor(Color.argb(80, 0, 0, 0));
					break;
				} else if (lifeline25Slot == 2 && lifeline25Hits[lifeline25Slot] != 1) {
					answerButtonC.getBackground().setAlpha(145);
					answerButtonC.setTextColor(Color.argb(115, 0, 0, 0));
					answerButtonC.setClickable(false);
					// C
					answerLabelC.setTextColor(Color.argb(80, 0, 0, 0));
					break;
				} else if (lifeline25Slot == 3 && lifeline25Hits[lifeline25Slot] != 1) {
					answerButtonD.getBackground().setAlpha(145);
					answerButtonD.setTextColor(Color.argb(115, 0, 0, 0));
					answerButtonD.setClickable(false);
					// D
					answerLabelD.setTextColor(Color.argb(80, 0, 0, 0));
					break;
				}
			}
			break;

		// 50:50 lifeline. It costs 50000 points, locks the other two lifelines, and lets
		// hideWrongAnswers dim answers.
		case R.id.b502:
			if (vibrationEnabled == true) {
				vibrator.vibrate(100);
			}
			lifelineButton50.setBackgroundResource(R.drawable.kolo50przez);
			lifelineButton50.setClickable(false);
			lifeline50Used = "1";
			lifelineButton25.setClickable(false);
			lifelineButton100.setClickable(false);
			points = points - 50000;
			pointsLabel.setText(points + " p");
			
			hideWrongAnswers();
			break;

		// 100 lifeline. It costs 100000 points, locks the other two lifelines, and dims the three
		// buttons other than the first one flagged as correct, leaving a single usable answer.
		case R.id.b503:
			if (vibrationEnabled == true) {
				vibrator.vibrate(100);
			}
			lifelineButton100.setBackgroundResource(R.drawable.kolo100przez);
			lifelineButton100.setClickable(false);
			lifeline100Used = "1";
			lifelineButton25.setClickable(false);
			lifelineButton50.setClickable(false);
			points = points - 100000;
			pointsLabel.setText(points + " p");

			if (answerTextA.equals(correctAnswer)) { lifeline100Hits[0] = 1; }
			if (answerTextB.equals(correctAnswer)) { lifeline100Hits[1] = 1; }
			if (answerTextC.equals(correctAnswer)) { lifeline100Hits[2] = 1; }
			if (answerTextD.equals(correctAnswer)) { lifeline100Hits[3] = 1; }
			
			// Checked in A to D order; only the first flagged button is kept, and the other three
			// are dimmed.
			if (lifeline100Hits[0] == 1) {
				answerButtonB.getBackground().setAlpha(145);
				answerButtonB.setTextColor(Color.argb(115, 0, 0, 0));
				answerButtonB.setClickable(false);
				// B
				answerLabelB.setTextColor(Color.argb(80, 0, 0, 0));

				answerButtonC.getBackground().setAlpha(145);
				answerButtonC.setTextColor(Color.argb(115, 0, 0, 0));
				answerButtonC.setClickable(false);
				// C
				answerLabelC.setTextColor(Color.argb(80, 0, 0, 0));

				answerButtonD.getBackground().setAlpha(145);
				answerButtonD.setTextColor(Color.argb(115, 0, 0, 0));
				answerButtonD.setClickable(false);
				// D
				answerLabelD.setTextColor(Color.argb(80, 0, 0, 0));
			} else if (lifeline100Hits[1] == 1) {
				answerButtonA.getBackground().setAlpha(145);
				answerButtonA.setTextColor(Color.argb(115, 0, 0, 0));
				answerButtonA.setClickable(false);
				// A
				answerLabelA.setTextColor(Color.argb(80, 0, 0, 0));

				answerButtonC.getBackground().setAlpha(145);
				answerButtonC.setTextColor(Color.argb(115, 0, 0, 0));
				answerButtonC.setClickable(false);
				// C
				answerLabelC.setTextColor(Color.argb(80, 0, 0, 0));

				answerButtonD.getBackground().setAlpha(145);
				answerButtonD.setTextColor(Color.argb(115, 0, 0, 0));
				answerButtonD.setClickable(false);
				// D
				answerLabelD.setTextColor(Color.argb(80, 0, 0, 0));
			} else if (lifeline100Hits[2] == 1) {
				answerButtonA.getBackground().setAlpha(145);
				answerButtonA.setTextColor(Color.argb(115, 0, 0, 0));
				answerButtonA.setClickable(false);
				// A
				answerLabelA.setTextColor(Color.argb(80, 0, 0, 0));

				answerButtonB.getBackground().setAlpha(145);
				answerButtonB.setTextColor(Color.argb(115, 0, 0, 0));
				answerButtonB.setClickable(false);
				// B
				answerLabelB.setTextColor(Color.argb(80, 0, 0, 0));

				answerButtonD.getBackground().setAlpha(145);
				answerButtonD.setTextColor(Color.argb(115, 0, 0, 0));
				answerButtonD.setClickable(false);
				// D
				answerLabelD.setTextColor(Color.argb(80, 0, 0, 0));
			} else if (lifeline100Hits[3] == 1) {
				answerButtonA.getBackground().setAlpha(145);
				answerButtonA.setTextColor(Color.argb(115, 0, 0, 0));
				answerButtonA.setClickable(false);
				// A
				answerLabelA.setTextColor(Color.argb(80, 0, 0, 0));

				answerButtonB.getBackground().setAlpha(145);
				answerButtonB.setTextColor(Color.argb(115, 0, 0, 0));
				answerButtonB.setClickable(false);
				// B
				answerLabelB.setTextColor(Color.argb(80, 0, 0, 0));

				answerButtonC.getBackground().setAlpha(145);
				answerButtonC.setTextColor(Color.argb(115, 0, 0, 0));
				answerButtonC.setClickable(false);
				// C
				answerLabelC.setTextColor(Color.argb(80, 0, 0, 0));
			}
			break;
		}
	}

	/**
	 * Tags each button "0" if it shows the correct answer or with its own letter otherwise,
	 * chooses two indexes into those tags according to which button is correct, and dims the
	 * buttons whose letters the indexes name. A tag of "0" matches none of the letter tests, so an
	 * index that falls on the correct button dims nothing.
	 */
	public void hideWrongAnswers() {
		
		if (answerTextA.equals(correctAnswer)) {
			markerA = "0";
		} else {
			markerA = "a";
		}
		if (answerTextB.equals(correctAnswer)) {
			markerB = "0";
		} else {
			markerB = "b";
		}
		if (answerTextC.equals(correctAnswer)) {
			markerC = "0";
		} else {
			markerC = "c";
		}
		if (answerTextD.equals(correctAnswer)) {
			markerD = "0";
		} else {
			markerD = "d";
		}

		// Index order is A, B, C, D, the same order used by both index checks below.
		String[] lifeline50Array = new String[] { markerA, markerB, markerC, markerD };
		
		if (lifeline50Array[0].equals("0")) {
			hintIndex1 = randomSlot.nextInt(2) + 1;
			if (hintIndex1 == 1) {
				hintIndex2 = randomHint.nextInt(1) + 2;
			} else if (hintIndex1 == 2) {
				hintIndex2 = 1;
			} else if (hintIndex1 == 3) {
				hintIndex2 = randomHint.nextInt(1) + 1;
			}
		}
		if (lifeline50Array[1].equals("0")) {
			hintIndex1 = randomSlot.nextInt(1) + 2;
			if (hintIndex1 == 2) {
				hintIndex2 = 3;
			} else if (hintIndex1 == 3) {
				hintIndex2 = 2;
			}
		}
		if (lifeline50Array[2].equals("0")) {
			hintIndex1 = randomSlot.nextInt(1);
			if (hintIndex1 == 0) {
				hintIndex2 = 3;
			} else if (hintIndex1 == 1) {
				hintIndex2 = 3;
			}
		}
		if (lifeline50Array[3].equals("0")) {
			hintIndex1 = randomSlot.nextInt(2);
			if (hintIndex1 == 0) {
				hintIndex2 = randomHint.nextInt(1) + 1;
			} else if (hintIndex1 == 1) {
				hintIndex2 = 2;
			} else if (hintIndex1 == 2) {
				hintIndex2 = randomHint.nextInt(1);
			}
		}
		
		// Each index is tested against all four letters, and the buttons are dimmed in the same
		// way as by the other lifelines.
		if (lifeline50Array[hintIndex1].equals("a")) {
			answerButtonA.getBackground().setAlpha(145);
			answerButtonA.setTextColor(Color.argb(115, 0, 0, 0));
			answerButtonA.setClickable(false);
			// A
			answerLabelA.setTextColor(Color.argb(80, 0, 0, 0));
		} else if (lifeline50Array[hintIndex1].equals("b")) {
			answerButtonB.getBackground().setAlpha(145);
			answerButtonB.setTextColor(Color.argb(115, 0, 0, 0));
			answerButtonB.setClickable(false);
			// B
			answerLabelB.setTextColor(Color.argb(80, 0, 0, 0));
		} else if (lifeline50Array[hintIndex1].equals("c")) {
			answerButtonC.getBackground().setAlpha(145);
			answerButtonC.setTextColor(Color.argb(115, 0, 0, 0));
			answerButtonC.setClickable(false);
			// C
			answerLabelC.setTextColor(Color.argb(80, 0, 0, 0));
		} else if (lifeline50Array[hintIndex1].equals("d")) {
			answerButtonD.getBackground().setAlpha(145);
			answerButtonD.setTextColor(Color.argb(115, 0, 0, 0));
			answerButtonD.setClickable(false);
			// D
			answerLabelD.setTextColor(Color.argb(80, 0, 0, 0));
		}
		if (lifeline50Array[hintIndex2].equals("a")) {
			answerButtonA.getBackground().setAlpha(145);
			answerButtonA.setTextColor(Color.argb(115, 0, 0, 0));
			answerButtonA.setClickable(false);
			// A
			answerLabelA.setTextColor(Color.argb(80, 0, 0, 0));
		} else if (lifeline50Array[hintIndex2].equals("b")) {
			answerButtonB.getBackground().setAlpha(145);
			answerButtonB.setTextColor(Color.argb(115, 0, 0, 0));
			answerButtonB.setClickable(false);
			// B
			answerLabelB.setTextColor(Color.argb(80, 0, 0, 0));
		} else if (lifeline50Array[hintIndex2].equals("c")) {
			answerButtonC.getBackground().setAlpha(145);
			answerButtonC.setTextColor(Color.argb(115, 0, 0, 0));
			answerButtonC.setClickable(false);
			// C
			answerLabelC.setTextColor(Color.argb(80, 0, 0, 0));
		} else if (lifeline50Array[hintIndex2].equals("d")) {
			answerButtonD.getBackground().setAlpha(145);
			answerButtonD.setTextColor(Color.argb(115, 0, 0, 0));
			answerButtonD.setClickable(false);
			// D
			answerLabelD.setTextColor(Color.argb(80, 0, 0, 0));
		}
	}

	/**
	 * Draws the id of the level-2 question; the pickLevelN method supplies the question for level
	 * N+1. The device locale replaces the "jezyk" extra in language: for "pl" the text range is 1
	 * to 135 and the picture range 501 to 545, and for every other language 651 to 789 and 1151 to
	 * 1195.
	 */
	public int pickLevel1Question() {
		// The category is drawn once before the loop, so every retry stays in the same range.
		categoryIndex = randomCategory.nextInt(6);
		language = getResources().getConfiguration().locale
				.getLanguage();
		
		// Up to 1000 tries to find an id not yet flagged in usedQuestions. If all of them hit used
		// ids, the last draw is marked and returned anyway.
		for (int i = 0; i < 1000; i++) {
			
			if (language.equals("pl")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate1 = randomHint.nextInt(135) + 1;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate1 = randomHint.nextInt(45) + 501;
				}
			} else if (language.equals("en")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate1 = randomHint.nextInt(139) + 651;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate1 = randomHint.nextInt(45) + 1151;
				}
			} else {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate1 = randomHint.nextInt(139) + 651;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate1 = randomHint.nextInt(45) + 1151;
				}
			}
			
			if (usedQuestions[candidate1 - 1] == false) {
				break;
			}
			
		}
		
		usedQuestions[candidate1 - 1] = true;
		return candidate1;
	}

	/**
	 * Draws the level-3 question in the same way. For "pl" the ranges are 136 to 270 (text) and
	 * 546 to 590 (picture); otherwise they are 790 to 922 and 1196 to 1240.
	 */
	public int pickLevel2Question() {
		categoryIndex = randomCategory.nextInt(6);
		language = getResources().getConfiguration().locale
				.getLanguage();
		
		for (int i = 0; i < 1000; i++) {
			
			if (language.equals("pl")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate2 = randomHint.nextInt(135) + 136;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate2 = randomHint.nextInt(45) + 546;
				}
			} else if (language.equals("en")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate2 = randomHint.nextInt(133) + 790;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate2 = randomHint.nextInt(45) + 1196;
				}
			} else {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate2 = randomHint.nextInt(133) + 790;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate2 = randomHint.nextInt(45) + 1196;
				}
			}

			if (usedQuestions[candidate2 - 1] == false) {
				break;
			}
			
		}
		
		usedQuestions[candidate2 - 1] = true;
		return candidate2;
	}

	/**
	 * Draws the level-4 question from the same ranges as pickLevel2Question, so usedQuestions is
	 * what keeps it from repeating level 3.
	 */
	public int pickLevel3Question() {
		categoryIndex = randomCategory.nextInt(6);
		language = getResources().getConfiguration().locale
				.getLanguage();
		
		for (int i = 0; i < 1000; i++) {
			
			if (language.equals("pl")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate3 = randomHint.nextInt(135) + 136;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate3 = randomHint.nextInt(45) + 546;
				}
			} else if (language.equals("en")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate3 = randomHint.nextInt(133) + 790;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate3 = randomHint.nextInt(45) + 1196;
				}
			} else {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate3 = randomHint.nextInt(133) + 790;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate3 = randomHint.nextInt(45) + 1196;
				}
			}

			if (usedQuestions[candidate3 - 1] == false) {
				System.out.println(candidate3);
				break;
			}
			
		}
		
		usedQuestions[candidate3 - 1] = true;
		return candidate3;
	}
	
	/**
	 * Draws the level-5 question, again from the pickLevel2Question ranges.
	 */
	public int pickLevel4Question() {
		categoryIndex = randomCategory.nextInt(6);
		language = getResources().getConfiguration().locale
				.getLanguage();
		
		for (int i = 0; i < 1000; i++) {
			
			if (language.equals("pl")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate4 = randomHint.nextInt(135) + 136;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate4 = randomHint.nextInt(45) + 546;
				}
			} else if (language.equals("en")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate4 = randomHint.nextInt(133) + 790;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate4 = randomHint.nextInt(45) + 1196;
				}
			} else {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate4 = randomHint.nextInt(133) + 790;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate4 = randomHint.nextInt(45) + 1196;
				}
			}

			if (usedQuestions[candidate4 - 1] == false) {
				System.out.println(candidate4);
				break;
			}
			
		}
		
		usedQuestions[candidate4 - 1] = true;
		return candidate4;
	}

	/**
	 * Draws the level-6 question. For "pl" the ranges are 271 to 500 (text) and 591 to 650
	 * (picture); otherwise they are 923 to 1150 and 1241 to 1300.
	 */
	public int pickLevel5Question() {
		categoryIndex = randomCategory.nextInt(6);
		language = getResources().getConfiguration().locale
				.getLanguage();
		
		for (int i = 0; i < 1000; i++) {
			
			if (language.equals("pl")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate5 = randomHint.nextInt(230) + 271;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate5 = randomHint.nextInt(60) + 591;
				}
			} else if (language.equals("en")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate5 = randomHint.nextInt(228) + 923;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate5 = randomHint.nextInt(60) + 1241;
				}
			} else {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate5 = randomHint.nextInt(228) + 923;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate5 = randomHint.nextInt(60) + 1241;
				}
			}

			if (usedQuestions[candidate5 - 1] == false) {
				System.out.println(candidate5);
				break;
			}
			
		}
		
		usedQuestions[candidate5 - 1] = true;
		return candidate5;
	}

	/**
	 * Draws the level-7 question from the same ranges as pickLevel5Question.
	 */
	public int pickLevel6Question() {
		categoryIndex = randomCategory.nextInt(6);
		language = getResources().getConfiguration().locale
				.getLanguage();
		
		for (int i = 0; i < 1000; i++) {
			
			if (language.equals("pl")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate6 = randomHint.nextInt(230) + 271;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate6 = randomHint.nextInt(60) + 591;
				}
			} else if (language.equals("en")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate6 = randomHint.nextInt(228) + 923;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate6 = randomHint.nextInt(60) + 1241;
				}
			} else {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate6 = randomHint.nextInt(228) + 923;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate6 = randomHint.nextInt(60) + 1241;
				}
			}

			if (usedQuestions[candidate6 - 1] == false) {
				System.out.println(candidate6);
				break;
			}
			
		}
		
		usedQuestions[candidate6 - 1] = true;
		return candidate6;
	}

	/**
	 * Draws the level-8 question from the pickLevel5Question ranges.
	 */
	public int pickLevel7Question() {
		categoryIndex = randomCategory.nextInt(6);
		language = getResources().getConfiguration().locale
				.getLanguage();
		
		for (int i = 0; i < 1000; i++) {
			
			if (language.equals("pl")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate7 = randomHint.nextInt(230) + 271;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate7 = randomHint.nextInt(60) + 591;
				}
			}  else if (language.equals("en")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate7 = randomHint.nextInt(228) + 923;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate7 = randomHint.nextInt(60) + 1241;
				}
			} else {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate7 = randomHint.nextInt(228) + 923;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate7 = randomHint.nextInt(60) + 1241;
				}
			}

			if (usedQuestions[candidate7 - 1] == false) {
				System.out.println(candidate7);
				break;
			}
			
		}
		
		usedQuestions[candidate7 - 1] = true;
		return candidate7;
	}
	
	/**
	 * Draws the level-9 question from the pickLevel5Question ranges.
	 */
	public int pickLevel8Question() {
		categoryIndex = randomCategory.nextInt(6);
		language = getResources().getConfiguration().locale
				.getLanguage();
		
		for (int i = 0; i < 1000; i++) {
			
			if (language.equals("pl")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate8 = randomHint.nextInt(230) + 271;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate8 = randomHint.nextInt(60) + 591;
				}
			} else if (language.equals("en")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate8 = randomHint.nextInt(228) + 923;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate8 = randomHint.nextInt(60) + 1241;
				}
			} else {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate8 = randomHint.nextInt(228) + 923;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate8 = randomHint.nextInt(60) + 1241;
				}
			}

			if (usedQuestions[candidate8 - 1] == false) {
				System.out.println(candidate8);
				break;
			}
			
		}
		
		usedQuestions[candidate8 - 1] = true;
		return candidate8;
	}

	/**
	 * Draws the level-10 question from the pickLevel5Question ranges.
	 */
	public int pickLevel9Question() {
		categoryIndex = randomCategory.nextInt(6);
		language = getResources().getConfiguration().locale
				.getLanguage();
		
		for (int i = 0; i < 1000; i++) {
			
			if (language.equals("pl")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate9 = randomHint.nextInt(230) + 271;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate9 = randomHint.nextInt(60) + 591;
				}
			} else if (language.equals("en")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate9 = randomHint.nextInt(228) + 923;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate9 = randomHint.nextInt(60) + 1241;
				}
			} else {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate9 = randomHint.nextInt(228) + 923;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate9 = randomHint.nextInt(60) + 1241;
				}
			}

			if (usedQuestions[candidate9 - 1] == false) {
				System.out.println(candidate9);
				break;
			}
			
		}
		
		usedQuestions[candidate9 - 1] = true;
		return candidate9;
	}

	/**
	 * Draws the level-11 question from the pickLevel5Question ranges.
	 */
	public int pickLevel10Question() {
		categoryIndex = randomCategory.nextInt(6);
		language = getResources().getConfiguration().locale
				.getLanguage();
		
		for (int i = 0; i < 1000; i++) {
			
			if (language.equals("pl")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate10 = randomHint.nextInt(230) + 271;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate10 = randomHint.nextInt(60) + 591;
				}
			} else if (language.equals("en")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate10 = randomHint.nextInt(228) + 923;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate10 = randomHint.nextInt(60) + 1241;
				}
			} else {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate10 = randomHint.nextInt(228) + 923;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate10 = randomHint.nextInt(60) + 1241;
				}
			}

			if (usedQuestions[candidate10 - 1] == false) {
				System.out.println(candidate10);
				break;
			}
			
		}
		
		usedQuestions[candidate10 - 1] = true;
		return candidate10;
	}

	/**
	 * Draws the level-12 question from the pickLevel5Question ranges. The id it returns is what
	 * makes levelResults[11] non-zero.
	 */
	public int pickLevel11Question() {
		categoryIndex = randomCategory.nextInt(6);
		language = getResources().getConfiguration().locale
				.getLanguage();
		
		for (int i = 0; i < 1000; i++) {
			
			if (language.equals("pl")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate11 = randomHint.nextInt(230) + 271;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate11 = randomHint.nextInt(60) + 591;
				}
			} else if (language.equals("en")) {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate11 = randomHint.nextInt(228) + 923;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate11 = randomHint.nextInt(60) + 1241;
				}
			} else {
				if (categoryPattern[categoryIndex] == 1 ) { 
					candidate11 = randomHint.nextInt(228) + 923;
				} else if (categoryPattern[categoryIndex] == 0 ) {
					candidate11 = randomHint.nextInt(60) + 1241;
				}
			}

			if (usedQuestions[candidate11 - 1] == false) {
				System.out.println(candidate11);
				break;
			}
			
		}
		
		usedQuestions[candidate11 - 1] = true;
		return candidate11;
	}

	/**
	 * Leaves the game only before an answer is picked and while the timer shows more than zero;
	 * otherwise Back is ignored so that a pending verdict still arrives. The countdown is
	 * cancelled first so onFinish cannot open a dialog after finish.
	 */
	@Override
	public void onBackPressed() {

		if (answeredA == false && answeredB == false && answeredC == false
				&& answeredD == false && timerText.equals("0") == false) {
			countdown.cancel();
			finish();
		}
	}

	/**
	 * Undoes the bind made in onStart, so each start/stop pair binds and unbinds once.
	 */
	protected void onStop() {
		super.onStop();
		inForeground = false;
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The game's sound players are released with its screen.
		if (musicPlayer != null) {
			musicPlayer.release();
		}
		if (dialogPlayer != null) {
			dialogPlayer.release();
		}
		if (winPlayer != null) {
			winPlayer.release();
		}
	}

	/**
	 * Assigns the four stored options to the buttons in random order, then reads the shown texts
	 * back into answerTextA to answerTextD for the correctness checks.
	 */
	public void shuffleAnswers() {
		Random random = new Random();

		usedSlots[0] = false;
		usedSlots[1] = false;
		usedSlots[2] = false;
		usedSlots[3] = false;

		// Rejection sampling: each button draws slots 1 to 4 until it finds one not taken, trying
		// up to 1000 times. By slotD only one slot is left, so each draw succeeds with chance 1/4.
		for (int i = 0; i < 1000; i++) {
			slotA = random.nextInt(4) + 1;
			if (usedSlots[slotA - 1] == false) {
				break;
			}
		}
		usedSlots[slotA - 1] = true;

		for (int i = 0; i < 1000; i++) {
			slotB = random.nextInt(4) + 1;
			if (usedSlots[slotB - 1] == false) {
				break;
			}
		}
		usedSlots[slotB - 1] = true;

		for (int i = 0; i < 1000; i++) {
			slotC = random.nextInt(4) + 1;
			if (usedSlots[slotC - 1] == false) {
				break;
			}
		}
		usedSlots[slotC - 1] = true;

		for (int i = 0; i < 1000; i++) {
			slotD = random.nextInt(4) + 1;
			if (usedSlots[slotD - 1] == false) {
				break;
			}
		}
		usedSlots[slotD - 1] = true;

		// A slot value of k puts the k-th option on the button. For example, slots 3, 1, 4, 2 show
		// C, A, D, B on buttons A to D.
		if (slotA == 1) {
			answerButtonA.setText(optionA);
		} else if (slotA == 2) {
			answerButtonA.setText(optionB);
		} else if (slotA == 3) {
			answerButtonA.setText(optionC);
		} else if (slotA == 4) {
			answerButtonA.setText(optionD);
		}

		if (slotB == 1) {
			answerButtonB.setText(optionA);
		} else if (slotB == 2) {
			answerButtonB.setText(optionB);
		} else if (slotB == 3) {
			answerButtonB.setText(optionC);
		} else if (slotB == 4) {
			answerButtonB.setText(optionD);
		}

		if (slotC == 1) {
			answerButtonC.setText(optionA);
		} else if (slotC == 2) {
			answerButtonC.setText(optionB);
		} else if (slotC == 3) {
			answerButtonC.setText(optionC);
		} else if (slotC == 4) {
			answerButtonC.setText(optionD);
		}

		if (slotD == 1) {
			answerButtonD.setText(optionA);
		} else if (slotD == 2) {
			answerButtonD.setText(optionB);
		} else if (slotD == 3) {
			answerButtonD.setText(optionC);
		} else if (slotD == 4) {
			answerButtonD.setText(optionD);
		}

		answerTextA = answerButtonA.getText().toString();
		answerTextB = answerButtonB.getText().toString();
		answerTextC = answerButtonC.getText().toString();
		answerTextD = answerButtonD.getText().toString();
	}

	/**
	 * Dialog shown after a correct answer below level 12. Its onCreate credits the level just won,
	 * and its button loads and starts the next level.
	 */
	public class LevelWonDialog extends Dialog implements View.OnClickListener {
		public Activity activity;
		public Button okButton;
		public TextView resultText;
		public TextView pointsText;

		Start gameInstance = new Start();

		public LevelWonDialog(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setCanceledOnTouchOutside(false);
			setContentView(R.layout.dialog_name);
			okButton = findViewById(R.id.btn_yes);
			resultText = findViewById(R.id.wygrana);
			resultText.setTextColor(Color.YELLOW);
			pointsText = findViewById(R.id.textView189);
			pointsText.setTextColor(Color.YELLOW);
			okButton.setOnClickListener(this);
			okButton.setTypeface(bromineFont);
			resultText.setTypeface(mufferFont);
			pointsText.setTypeface(mufferFont);
			
			// Lifelines are re-enabled and the answer flags cleared here; onClick later locks
			// again the lifelines already used.
			Start.this.lifelineButton25.setClickable(true); 
			Start.this.lifelineButton50.setClickable(true);
			Start.this.lifelineButton100.setClickable(true);
			Start.this.answeredA = false;
			Start.this.answeredB = false;
			Start.this.answeredC = false;
			Start.this.answeredD = false;
			
			// The level jingle is created off the UI thread, and the player from the previous
			// level is released first so players do not accumulate.
			dialogThread = new Thread() {
			    public void run() {
			    	
			    	// The previous level's player is released before the next one is made.
			    	if (dialogPlayer != null) {
			    		dialogPlayer.release();
			    	}
			    	dialogPlayer = MediaPlayer.create(Start.this, R.raw.brama);
			         if (musicEnabled) {
			        	 dialogPlayer.start();
			 		}
			    }
			};
			dialogThread.start();
			
			if (vibrationEnabled == true) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						vibrator.vibrate(600);
					}
				}, 100);
			}
			
			// The level just won is the first k with levelResults[k] set and levelResults[k+1]
			// unset. Its bonus is timeLeft minus 1000 plus the level value (100, 200, 500, up to
			// 500000 at level 11). For example, 20500 ms left at level 1 adds 19500 + 100 = 19600
			// points.
			if (levelResults[0] != 0 && levelResults[1] == 0) {
				resultText.setText(R.string.wygrales100);
				levelBonus1 = timeLeft - 1000;
				points = points + levelBonus1 + 100;
				pointsLabel.setText(points + " p");
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			} else if (levelResults[1] != 0 && levelResults[2] == 0) {
				resultText.setText(R.string.wygrales200);
				levelBonus2 = timeLeft - 1000;
				points = points + levelBonus2 + 200;
				pointsLabel.setText(points + " p");
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			} else if (levelResults[2] != 0 && levelResults[3] == 0) {
				resultText.setText(R.string.wygrales500);
				levelBonus3 = timeLeft - 1000;
				points = points + levelBonus3 + 500;
				pointsLabel.setText(points + " p");
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			} else if (levelResults[3] != 0 && levelResults[4] == 0) {
				resultText.setText(R.string.wygrales1000);
				levelBonus4 = timeLeft - 1000;
				points = points + levelBonus4 + 1000;
				pointsLabel.setText(points + " p");
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			} else if (levelResults[4] != 0 && levelResults[5] == 0) {
				resultText.setText(R.string.wygrales5000);
				levelBonus5 = timeLeft - 1000;
				points = points + levelBonus5 + 5000;
				pointsLabel.setText(points + " p");
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			} else if (levelResults[5] != 0 && levelResults[6] == 0) {
				resultText.setText(R.string.wygrales10000);
				levelBonus6 = timeLeft - 1000;
				points = points + levelBonus6 + 10000;
				pointsLabel.setText(points + " p");
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			} else if (levelResults[6] != 0 && levelResults[7] == 0) {
				resultText.setText(R.string.wygrales25000);
				levelBonus7 = timeLeft - 1000;
				points = points + levelBonus7 + 25000;
				pointsLabel.setText(points + " p");
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			} else if (levelResults[7] != 0 && levelResults[8] == 0) {
				resultText.setText(R.string.wygrales50000);
				levelBonus8 = timeLeft - 1000;
				points = points + levelBonus8 + 50000;
				pointsLabel.setText(points + " p");
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			} else if (levelResults[8] != 0 && levelResults[9] == 0) {
				resultText.setText(R.string.wygrales100000);
				levelBonus9 = timeLeft - 1000;
				points = points + levelBonus9 + 100000;
				pointsLabel.setText(points + " p");
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			} else if (levelResults[9] != 0 && levelResults[10] == 0) {
				resultText.setText(R.string.wygrales250000);
				levelBonus10 = timeLeft - 1000;
				points = points + levelBonus10 + 250000;
				pointsLabel.setText(points + " p");
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			} else if (levelResults[10] != 0 && levelResults[11] == 0) {
				resultText.setText(R.string.wygrales500000);
				levelBonus11 = timeLeft - 1000;
				points = points + levelBonus11 + 500000;
				pointsLabel.setText(points + " p");
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			}

		}

		/**
		 * Uses the same level test to draw the next id, load its texts, set the prize and level
		 * labels and set an optional image, then records the id in levelResults, reshuffles,
		 * restores all four answer buttons and restarts the countdown.
		 */
		public void onClick(View v) {
			if (v.getId() == R.id.btn_yes) {
				this.dismiss();
				timerView.setTextColor(Color.YELLOW);
				QuizDatabase questionDb = new QuizDatabase(Start.this);
				questionDb.open();
				HashMap<String, String> questionData = new HashMap<String, String>();

				// Only one of these blocks runs, because every one of them tests levelResults
				// before the copy below writes the new id.
				if (levelResults[0] != 0 && levelResults[1] == 0) {
					// Resource 0 clears the previous picture, so a text question shows none.
					questionImage.setImageResource(0);
					questionId1 = pickLevel1Question();
					questionData = questionDb.loadQuestion(questionId1);
					prizeLabel.setText(R.string.za200);
					levelLabel.setText("2 / 12");
					if (questionId1 > 500 && questionId1 < 546) {
						questionImage.setImageResource(questionImagesA[questionId1-501]);
					} else if (questionId1 > 1150 && questionId1 < 1196) {
						questionImage.setImageResource(questionImagesA[questionId1-1151]);
					}
				}
				if (levelResults[1] != 0 && levelResults[2] == 0) {
					questionImage.setImageResource(0);
					questionId2 = pickLevel2Question();
					questionData = questionDb.loadQuestion(questionId2);
					prizeLabel.setText(R.string.za500);
					levelLabel.setText("3 / 12");
					if (questionId2 > 545 && questionId2 < 591) {
						questionImage.setImageResource(questionImagesB[questionId2-546]);
					} else if (questionId2 > 1195 && questionId2 < 1241) {
						questionImage.setImageResource(questionImagesB[questionId2-1196]);
					}
				}

				if (levelResults[2] != 0 && levelResults[3] == 0) {
					questionImage.setImageResource(0);
					questionId3 = pickLevel3Question();
					questionData = questionDb.loadQuestion(questionId3);
					prizeLabel.setText(R.string.za1000);
					levelLabel.setText("4 / 12");
					if (questionId3 > 545 && questionId3 < 591) {
						questionImage.setImageResource(questionImagesB[questionId3-546]);
					} else if (questionId3 > 1195 && questionId3 < 1241) {
						questionImage.setImageResource(questionImagesB[questionId3-1196]);
					}
				}

				if (levelResults[3] != 0 && levelResults[4] == 0) {
					questionImage.setImageResource(0);
					questionId4 = pickLevel4Question();
					questionData = questionDb.loadQuestion(questionId4);
					prizeLabel.setText(R.string.za5000);
					levelLabel.setText("5 / 12");
					if (questionId4 > 545 && questionId4 < 591) {
						questionImage.setImageResource(questionImagesB[questionId4-546]);
					} else if (questionId4 > 1195 && questionId4 < 1241) {
						questionImage.setImageResource(questionImagesB[questionId4-1196]);
					}
				}

				if (levelResults[4] != 0 && levelResults[5] == 0) {
					questionImage.setImageResource(0);
					questionId5 = pickLevel5Question();
					questionData = questionDb.loadQuestion(questionId5);
					prizeLabel.setText(R.string.za10000);
					levelLabel.setText("6 / 12");
					if (questionId5 > 590 && questionId5 < 651) {
						questionImage.setImageResource(questionImagesC[questionId5-591]);
					} else if (questionId5 > 1240 && questionId5 < 1301) {
						questionImage.setImageResource(questionImagesC[questionId5-1241]);
					}
				}

				if (levelResults[5] != 0 && levelResults[6] == 0) {
					questionImage.setImageResource(0);
					questionId6 = pickLevel6Question();
					questionData = questionDb.loadQuestion(questionId6);
					prizeLabel.setText(R.string.za25000);
					levelLabel.setText("7 / 12");
					if (questionId6 > 590 && questionId6 < 651) {
						questionImage.setImageResource(questionImagesC[questionId6-591]);
					} else if (questionId6 > 1240 && questionId6 < 1301) {
						questionImage.setImageResource(questionImagesC[questionId6-1241]);
					}
				}

				if (levelResults[6] != 0 && levelResults[7] == 0) {
					questionImage.setImageResource(0);
					questionId7 = pickLevel7Question();
					questionData = questionDb.loadQuestion(questionId7);
					prizeLabel.setText(R.string.za50000);
					levelLabel.setText("8 / 12");
					if (questionId7 > 590 && questionId7 < 651) {
						questionImage.setImageResource(questionImagesC[questionId7-591]);
					} else if (questionId7 > 1240 && questionId7 < 1301) {
						questionImage.setImageResource(questionImagesC[questionId7-1241]);
					}
				}

				if (levelResults[7] != 0 && levelResults[8] == 0) {
					questionImage.setImageResource(0);
					questionId8 = pickLevel8Question();
					questionData = questionDb.loadQuestion(questionId8);
					prizeLabel.setText(R.string.za100000);
					levelLabel.setText("9 / 12");
					if (questionId8 > 590 && questionId8 < 651) {
						questionImage.setImageResource(questionImagesC[questionId8-591]);
					} else if (questionId8 > 1240 && questionId8 < 1301) {
						questionImage.setImageResource(questionImagesC[questionId8-1241]);
					}
				}

				if (levelResults[8] != 0 && levelResults[9] == 0) {
					questionImage.setImageResource(0);
					questionId9 = pickLevel9Question();
					questionData = questionDb.loadQuestion(questionId9);
					prizeLabel.setText(R.string.za250000);
					levelLabel.setText("10 / 12");
					if (questionId9 > 590 && questionId9 < 651) {
						questionImage.setImageResource(questionImagesC[questionId9-591]);
					} else if (questionId9 > 1240 && questionId9 < 1301) {
						questionImage.setImageResource(questionImagesC[questionId9-1241]);
					}
				}

				if (levelResults[9] != 0 && levelResults[10] == 0) {
					questionImage.setImageResource(0);
					questionId10 = pickLevel10Question();
					questionData = questionDb.loadQuestion(questionId10);
					prizeLabel.setText(R.string.za500000);
					levelLabel.setText("11 / 12");
					if (questionId10 > 590 && questionId10 < 651) {
						questionImage.setImageResource(questionImagesC[questionId10-591]);
					} else if (questionId10 > 1240 && questionId10 < 1301) {
						questionImage.setImageResource(questionImagesC[questionId10-1241]);
					}
				}

				if (levelResults[10] != 0 && levelResults[11] == 0) {
					questionImage.setImageResource(0);
					questionId11 = pickLevel11Question();
					questionData = questionDb.loadQuestion(questionId11);
					prizeLabel.setText(R.string.za1000000);
					levelLabel.setText("12 / 12");
					if (questionId11 > 590 && questionId11 < 651) {
						questionImage.setImageResource(questionImagesC[questionId11-591]);
					} else if (questionId11 > 1240 && questionId11 < 1301) {
						questionImage.setImageResource(questionImagesC[questionId11-1241]);
					}
				}

				// Copying the ids advances the level state. After level 1 is won, questionId1
				// fills index 1 while the unset ids still copy as 0, so the next test matches
				// level 2.
				levelResults[1] = questionId1;
				levelResults[2] = questionId2;
				levelResults[3] = questionId3;
				levelResults[4] = questionId4;
				levelResults[5] = questionId5;
				levelResults[6] = questionId6;
				levelResults[7] = questionId7;
				levelResults[8] = questionId8;
				levelResults[9] = questionId9;
				levelResults[10] = questionId10;
				levelResults[11] = questionId11;

				// QuizDatabase.loadQuestion returns these keys; they replace the previous
				// question's texts before shuffleAnswers places them.
				questionString = questionData.get("que");
				optionA = questionData.get("keyA");
				optionB = questionData.get("keyB");
				optionC = questionData.get("keyC");
				optionD = questionData.get("keyD");
				correctAnswer = questionData.get("keyGOOD");

				questionText.setText(questionString);
				
				shuffleAnswers();
				questionDb.close();
				// Restores full colour, full background alpha and clickability, undoing any
				// lifeline dimming and verdict colours from the previous question.
				answerButtonA.setTextColor(Color.WHITE);
				answerLabelA.setTextColor(Color.WHITE);
				answerButtonA.setClickable(true);
				answerButtonB.setTextColor(Color.WHITE);
				answerLabelB.setTextColor(Color.WHITE);
				answerButtonB.setClickable(true);
				answerButtonC.setTextColor(Color.WHITE);
				answerLabelC.setTextColor(Color.WHITE);
				answerButtonC.setClickable(true);
				answerButtonD.setTextColor(Color.WHITE);
				answerLabelD.setTextColor(Color.WHITE);
				answerButtonD.setClickable(true);
				answerButtonA.getBackground().setAlpha(255);
				answerButtonB.getBackground().setAlpha(255);
				answerButtonC.getBackground().setAlpha(255);
				answerButtonD.getBackground().setAlpha(255);
				
				// poprawne wlaczenie kol ratunkowych, 8 kombinacji:
				if (lifeline25Used == "0" && lifeline50Used == "0" && lifeline100Used == "0") {
					System.out.println("asdasd");
					} else if (lifeline25Used == "1" && lifeline50Used == "0" && lifeline100Used == "0") {
						lifelineButton25.setClickable(false);
						lifelineButton50.setClickable(true);
						lifelineButton100.setClickable(true);
					} else if (lifeline25Used == "0" && lifeline50Used == "1" && lifeline100Used == "0") {
						lifelineButton25.setClickable(true);
						lifelineButton50.setClickable(false);
						lifelineButton100.setClickable(true);
					} else if (lifeline25Used == "0" && lifeline50Used == "0" && lifeline100Used == "1") {
						lifelineButton25.setClickable(true);
						lifelineButton50.setClickable(true);
						lifelineButton100.setClickable(false);
					} else if (lifeline25Used == "1" && lifeline50Used == "1" && lifeline100Used == "0") {
						lifelineButton25.setClickable(false);
						lifelineButton50.setClickable(false);
						lifelineButton100.setClickable(true);
					} else if (lifeline25Used == "1" && lifeline50Used == "0" && lifeline100Used == "1") {
						lifelineButton25.setClickable(false);
						lifelineButton50.setClickable(true);
						lifelineButton100.setClickable(false);
					} else if (lifeline25Used == "0" && lifeline50Used == "1" && lifeline100Used == "1") {
						lifelineButton25.setClickable(true);
						lifelineButton50.setClickable(false);
						lifelineButton100.setClickable(false);
					} else if (lifeline25Used == "1" && lifeline50Used == "1" && lifeline100Used == "1") {
						lifelineButton25.setClickable(false);
						lifelineButton50.setClickable(false);
						lifelineButton100.setClickable(false);
					}	
				
				gameInstance.onClick(v);

				// Restarts the shared CountDownTimer from its full 31 seconds.
				countdown.start();

			}
		}

		/**
		 * Empty, so the Back key cannot dismiss the dialog and skip the next level's setup.
		 */
		@Override
		public void onBackPressed() {
		}
	}

	/**
	 * Dialog shown on a wrong answer or when time runs out. It displays the prize of the last
	 * level won and the points, loads an interstitial ad, vibrates, and saves the result when
	 * closed.
	 */
	public class GameOverDialog extends Dialog implements View.OnClickListener {
		public Activity activity;
		Button closeButton;
		TextView titleText;
		TextView pointsText;
		TextView prizeText; 

		public GameOverDialog(Activity activity) {
			super(activity);
			this.activity = activity;
		}
		
		/**
		 * Called from the ad listener once loading completes; it shows the ad only if it reports
		 * being loaded.
		 */
		public void showAd() {
			if (interstitial.isLoaded()) {
				interstitial.show();
				}
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setCanceledOnTouchOutside(false);
			
			// The ad request carries the network extra max_ad_content_rating "G", and the listener
			// shows the ad over this dialog as soon as it loads.
			interstitial = new InterstitialAd(Start.this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			Bundle extras = new Bundle();
			extras.putString("max_ad_content_rating", "G");
			AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
			interstitial.loadAd(adRequest);
			
			interstitial.setAdListener(new AdListener() {
	            @Override
	            public void onAdLoaded() {
	                showAd();
	            }
	        });
			
			setContentView(R.layout.porazka);
			closeButton = findViewById(R.id.bpor);
			closeButton.setOnClickListener(this);
			titleText = findViewById(R.id.wtopa);
			prizeText = findViewById(R.id.wygrana);
			pointsText = findViewById(R.id.textView111);
			pointsText.setTextColor(Color.YELLOW);
			prizeText.setTextColor(Color.YELLOW);
			closeButton.setTypeface(bromineFont);
			titleText.setTypeface(bromineFont);
			prizeText.setTypeface(mufferFont);
			pointsText.setTypeface(mufferFont);
			

			// Failing at level k+1 (levelResults[k] set, levelResults[k+1] unset) pays the value
			// of level k. For example, failing at level 2 gives 100 and failing at level 12 gives
			// 500000. Failing at level 1 matches no block, so prize stays 0.
			if (levelResults[1] != 0 && levelResults[2] == 0) {
				prize = 100;
				prizeText.setText(R.string.wygrana100);
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			} 
			if (levelResults[2] != 0 && levelResults[3] == 0) {
				prize = 200;
				prizeText.setText(R.string.wygrana200);
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			}
			if (levelResults[3] != 0 && levelResults[4] == 0) {
				prize = 500;
				prizeText.setText(R.string.wygrana500);
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			}
			if (levelResults[4] != 0 && levelResults[5] == 0) {
				prize = 1000;
				prizeText.setText(R.string.wygrana1000);
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			}
			if (levelResults[5] != 0 && levelResults[6] == 0) {
				prize = 5000;
				prizeText.setText(R.string.wygrana5000);
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			}
			if (levelResults[6] != 0 && levelResults[7] == 0) {
				prize = 10000;
				prizeText.setText(R.string.wygrana10000);
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			}
			if (levelResults[7] != 0 && levelResults[8] == 0) {
				prize = 25000;
				prizeText.setText(R.string.wygrana25000);
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			}
			if (levelResults[8] != 0 && levelResults[9] == 0) {
				prize = 50000;
				prizeText.setText(R.string.wygrana50000);
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			}
			if (levelResults[9] != 0 && levelResults[10] == 0) {
				prize = 100000;
				prizeText.setText(R.string.wygrana100000);
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			}
			if (levelResults[10] != 0 && levelResults[11] == 0) {
				prize = 250000;
				prizeText.setText(R.string.wygrana250000);
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			} 
			if (levelResults[11] != 0) {
				prize = 500000;
				prizeText.setText(R.string.wygrana500000);
				pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			}
			
			
			// Two 300 ms vibrations, the second starting 500 ms after the first.
			if (vibrationEnabled == true) {
				vibrator.vibrate(300);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						vibrator.vibrate(300);
					}
				}, 500);
			}

		}

		/**
		 * The result is stored before dismissing and finishing, so it is saved exactly when the
		 * player confirms.
		 */
		public void onClick(View v) {
			if (v.getId() == R.id.bpor) {
				scoreStore.open();
				scoreStore.insertResult(gameDate, nickname, prize, points);
				scoreStore.close();
				this.dismiss();
				finish();
			}
		}

		@Override
		public void onBackPressed() {
		}
	}
	
	/**
	 * Dialog shown for a correct twelfth answer. It sets the prize to 1000000, adds the final time
	 * bonus, plays the win sounds and saves the result when its button is pressed.
	 */
	public class WinMillionDialog extends Dialog implements View.OnClickListener {
		public Activity activity;
		TextView congratsText;
		Button continueButton;
		TextView winText;
		TextView milionText;
		TextView pointsText;
		
		public WinMillionDialog(Activity activity) {
			super(activity);
			this.activity = activity;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setCanceledOnTouchOutside(false);
			setContentView(R.layout.dialogszlak);
			continueButton = findViewById(R.id.btn_yess);
			congratsText = findViewById(R.id.grat);
			winText = findViewById(R.id.wygranaaa);
			milionText = findViewById(R.id.milion);
			pointsText = findViewById(R.id.textView1991);
			
			prize = 1000000;
			
			winText.setTypeface(idealFont);
			congratsText.setTypeface(idealFont);
			milionText.setTypeface(legendFont);
			continueButton.setTypeface(bromineFont);
			pointsText.setTypeface(mufferFont);
			
			congratsText.setTextColor(Color.GREEN);
			winText.setTextColor(Color.GREEN);
			milionText.setTextColor(Color.GREEN);
			
			// For example, 12000 ms left adds 11000 + 1000000 points.
			finalBonus = timeLeft - 1000;
			points = points + finalBonus + 1000000;
			pointsLabel.setText(points + " p");
			
			pointsText.setTextColor(Color.YELLOW);
			pointsText.setText(getString(R.string.zdobytepunkty)+" "+points);
			
			continueButton.setOnClickListener(this);
			
			// Creates two players off the UI thread: the level jingle in musicPlayer and the win
			// sound in winPlayer. onDestroy releases both.
			winThread = new Thread() {
			    public void run() {
			    	
			    	musicPlayer = MediaPlayer.create(Start.this, R.raw.brama);
			         if (musicEnabled) {
			        	 musicPlayer.start();
			 		} else {
				 		musicPlayer.pause();
			 		}
			    	
			    	winPlayer = MediaPlayer.create(Start.this, R.raw.ccc);
				         if (musicEnabled) {
				        	 winPlayer.start();
				 		} else {
					 		winPlayer.pause();
				 		}
			    }
			};
			winThread.start();
			
			if (vibrationEnabled == true) {
				vibrator.vibrate(1500);
			}
		}
		
		/**
		 * As in GameOverDialog, the score row is stored before the activity finishes.
		 */
		public void onClick(View v) {
			if (v.getId() == R.id.btn_yess) {
				scoreStore.open();
				scoreStore.insertResult(gameDate, nickname, prize, points);
				scoreStore.close();
				this.dismiss();
				finish();
			}
		}

		@Override
		public void onBackPressed() {
		}
	
	}

	/**
	 * Reads the three preferences again on every start, so changes made elsewhere take effect when
	 * the player returns. It then looks up the player's key by nick and binds the music service.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		inForeground = true;

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		showAnswerFirst = prefs.getBoolean("odpowiedz", true);
		musicEnabled = prefs.getBoolean("ustawienie", true);
		vibrationEnabled = prefs.getBoolean("wibra", true);
		
		scoreStore.open();
		playerId = scoreStore.getKeyByNick(nickname);
		scoreStore.close();
		
		// Binding on start is matched by the unbind in onStop. The serviceBound flag is set at
		// once, so onStop also unbinds a connection that has not come up yet.
		bindService(new Intent(Start.this, MyPlayService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
		serviceBound = true;
	}
	
	/**
	 * The cast to MyPlayService.LocalBinder holds only for that service's in-process binder. Once
	 * connected, music starts if the preference allows it.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName name) {
			serviceBound = false;
			playService = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			serviceBound = true;
			MyPlayService.LocalBinder binder = (MyPlayService.LocalBinder) service;
			playService = binder.getService();
			
			if (playService != null) {
				if (musicEnabled) {
					playService.startMusic();
				}
			}
		}
	};
	
	/**
	 * Turns the first button whose text equals correctAnswer green and blinks it with correctAnim.
	 * It is used in the losing sequence to reveal the answer.
	 */
	private void highlightCorrectAnswer() {
		if (answerTextA.equals(correctAnswer)) {
			answerLabelA.setTextColor(Color.GREEN);
			answerButtonA.setTextColor(Color.GREEN);
			
			answerButtonA.startAnimation(correctAnim);
			answerLabelA.startAnimation(correctAnim);
		} else if (answerTextB.equals(correctAnswer)) {
			answerLabelB.setTextColor(Color.GREEN);
			answerButtonB.setTextColor(Color.GREEN);
			
			answerButtonB.startAnimation(correctAnim);
			answerLabelB.startAnimation(correctAnim);
		} else if (answerTextC.equals(correctAnswer)) {
			answerLabelC.setTextColor(Color.GREEN);
			answerButtonC.setTextColor(Color.GREEN);
			
			answerButtonC.startAnimation(correctAnim);
			answerLabelC.startAnimation(correctAnim);
			
		} else if (answerTextD.equals(correctAnswer)) {
			answerLabelD.setTextColor(Color.GREEN);
			answerButtonD.setTextColor(Color.GREEN);
			
			answerButtonD.startAnimation(correctAnim);
			answerLabelD.startAnimation(correctAnim);
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		inForeground = false;
	}
	
	
	
}
