/*
 * Two-tab information screen showing game rules and scoring rules as HTML. The text is chosen by
 * the device language and rendered into transparent WebViews. While the screen is visible it binds
 * to the music service, and the connection callback starts music when the stored preference allows
 * it. onStart binds and onStop unbinds, and the one connection object pairs the two calls.
 */
package com.melravik.PilkarscyMelravik;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TabHost;

public class Informacje extends Activity {
    WebView rulesView, scoresView;
    String gameRulesHtml, scoresHtml, language;
    /**
     * Cached copy of preference "ustawienie", written in onStart and onResume and read only by
     * onServiceConnected.
     */
    boolean musicEnabled;
    /**
     * Set true right after bindService rather than when the connection arrives, so onStop also
     * unbinds a connection that is still pending.
     */
    boolean bound;
    /**
     * Assigned in onStart; onResume can read it because onStart always runs before onResume.
     */
    SharedPreferences preferences;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected.
     */
    MyPlayService musicService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tabs);
        // A TabHost found by id outside a TabActivity needs setup() before any addTab call.
        TabHost tabs = findViewById(R.id.tabhost);
        tabs.setup();
        // tab opis gry:
        TabHost.TabSpec rulesSpec = tabs.newTabSpec("tag1");
        // The content is a view that already exists in the layout, so switching tabs only changes
        // which view is visible; both WebViews stay loaded.
        rulesSpec.setContent(R.id.lay1WV);
        // The label comes from string resources, which Android picks by locale, while the tab body
        // is chosen by the language check below.
        rulesSpec.setIndicator(getString(R.string.grainfo));
        tabs.addTab(rulesSpec);

        // sprawdzenie języka urządzenia
        language = getResources().getConfiguration().locale.getLanguage();
        // Only "en" and "pl" get dedicated text. Every other language falls through to the final
        // English branch, a shorter text of the same rules.
        if (language.equals("en")){
            // Every paragraph is styled with white text because the WebView background is made
            // transparent before loading.
            gameRulesHtml = "<div><p style=\"text-align:justify; color:white; font-size:23;\">The Football Millionaires game is designed for all fans of football." +
                    "<p style=\"text-align:justify; color:white; font-size:23;\">To win a virtual million you have to answer correctly 12 football related questions at a varied difficulty level: easy, medium and difficult. " +
                    "<p style=\"text-align:justify; color:white; font-size:23;\">The database contains over 500 questions and over 150 club crests, new questions are constantly added. To each question there are 4 answers, only one is correct. You have 30 seconds to answer each question. You can use a maximum of 3 hints: " +
                    "<br/><ul style=\"color:white; font-size:23\"><li>25% - that will eliminate one incorrect answer</li><li>50% - that will eliminate two incorrect answers</li><li>100% - that will eliminate three incorrect answers</li></ul> </p> <p style=\"text-align:justify; color:white; font-size:23;\">The game ends when you answer correctly 12 questions, give wrong answer or fail to provide an answer withing 30 seconds. 'Your scores' tab contains top scores on current device. Points are awarded in addition to virtual money.</p></div>";

            // Explains the ranking (money first, points as tie-breaker) and the point rules: 1 per
            // unit of money, 1 per remaining millisecond, and fixed deductions per hint.
            scoresHtml = "<div><p style=\"text-align:justify; color:white; font-size:23\">Top scores are sorted via virtual money won and points awarded. If two players won the exact amount, points scored decide of the position in a table." +
                    "<p style=\"color:white; font-size:23\">Points are awarded for: " +
                    "<br/><ul style=\"color:white; font-size:23\"><li>Each £ won - 1 point </li><li>Each millisecond remaining after answering correctly - 1 point </li>" +
                    "<li>Using 25% hint - deduction of 25.000 points</li><li>Using 50% hint - deduction of 50.000 points</li><li>Using 100% hint - deduction of 100.000 points</li></ul> <p style=\"text-align:justify; color:white; font-size:23\">Your scores at the end of game can be submitted to <a href=\"http://scores.example/pm\" style=\"color:#3399FF; text-decoration: none;\">http://scores.example/pm</a> Simply press 'submit your score' button at the end of game. <p/></p></div>";
        }
        else if(language.equals("pl")){
            // Polish rules text, ending with a pointer to the scoring tab next to it.
            gameRulesHtml = "<div><p style=\"text-align:justify; color:white; font-size:23;\">Piłkarscy Melravik to gra przeznaczona dla wszystkich fanów piłki nożnej. " +
                    "Zadaniem gracza jest prawidłowe udzielanie odpowiedzi na kolejne pytania związane tylko i wyłącznie z football'em." +
                    "<p style=\"text-align:justify; color:white; font-size:23;\">Droga do wygrania, a więc zdobycia wirtualnego miliona złotych prowadzi przez 12 pytań, o 3 poziomach trudności: łatwym, średnim i trudnym."+
                    " W bazie danych znajduje się 500 pytań i 150 herbów klubów piłkarskich, a liczba ta stale rośnie dzięki regularnemu udostępnianiu kolejnych nowych." +
                    " Czas przysługujący graczowi na udzielenie odpowiedzi na pytanie to 30 sekund.</p> " +
                    "<p style=\"text-align:justify; color:white; font-size:23;\">Za każdym razem gracz ma do wyboru 4 odpowiedzi i tylko jedna jest prawidłowa. " +
                    "Dla ułatwienia dostępne są 3 koła ratunkowe: " +
                    "<br/><ul style=\"color:white; font-size:23\"><li>25% - odrzucana jest jedna nieprawidłowa odpowiedź</li>" +
                    "<li>50% - odrzucane są dwie nieprawidłowe odpowiedzi</li>" +
                    "<li>100% - odrzucane są trzy nieprawidłowe odpowiedzi</li></ul><p/> " +
                    "<p style=\"text-align:justify; color:white; font-size:23;\">Gra kończy się w momencie udzielenia błędnej odpowiedzi, nie udzielenia odpowiedzi w ciągu 30 sekund lub wygrania miliona złotych.<p/> " +
                    "<p style=\"text-align:justify; color:white; font-size:23;\">Dla każdego gracza oprócz wirtualnych pieniędzy przypisywane są także punkty. " +
                    "Punktacja zależy od: etapu gry, szybkości odpowiedzi i wykorzystania kół ratunkowych. " +
                    "Szczegółowe zasady punktacji w zakładce obok.</p></div>";

            // The entity &nbsp; keeps values such as 25 000 and their units from breaking across
            // lines.
            scoresHtml = "<div><p style=\"text-align:justify; color:white; font-size:23\">Wyniki graczy sortowane są przez dwie wartości: wygrane wirtualne pieniądze i zdobyte punkty. " +
                    "Jeżeli dwie osoby wygrały taką samą kwotę o wyższości jednego nad drugim decyduje punktacja. Zależy ona od: " +
                    "liczby wygranych złotówek, czasu udzielonej odpowiedzi na poszczególne pytania oraz wykorzystania kół ratunkowych. " +
                    "<p style=\"color:white; font-size:23\">Zasady punktacji: " +
                    "<br/><ul style=\"color:white; font-size:23\"><li>Każda wygrana złotówka&nbsp;= dodanie 1 pkt </li>" +
                    "<li>Każda milisekunda która została graczowi w momencie udzielenia odpowiedzi&nbsp;= dodanie 1 pkt </li>" +
                    "<li>Wykorzystanie koła ratunkowego25%&nbsp;= odjęcie 25&nbsp;000 pkt</li>" +
                    "<li>Wykorzystanie koła ratunkowego 50%&nbsp;= odjęcie 50&nbsp;000 pkt</li>" +
                    "<li>Wykorzystanie koła ratunkowego 100%&nbsp;= odjęcie 100&nbsp;000 pkt</li></ul> " +
                    "<p style=\"text-align:justify; color:white; font-size:23\">Po zakończeniu gry każdy gracz ma możliwość wysłania swojego wyniku na serwer i odnalezienie go w tabeli wyników wszystkich graczy " +
                    "na stronie <a href=\"http://scores.example/pm\" style=\"color:#3399FF; text-decoration: none;\">http://scores.example/pm</a> Wystarczy mieć dostęp do internetu i kliknąc przycisk WYŚLIJ SWÓJ WYNIK znajdujący się w dialogu odrazu po zakończeniu gry.<p/></p></div>";

        }
        else{
            // Compared with the "en" text, the hints are listed in one sentence and the crest
            // count is left out.
            gameRulesHtml = "<div><p style=\"text-align:justify; color:white; font-size:23;\">The Football Millionaires game is designed for all fans of football." +
                    "<p style=\"text-align:justify; color:white; font-size:23;\">To win a virtual million you have to answer correctly 12 football related questions at a varied difficulty level: easy, medium and difficult. " +
                    "The database contains over 500 questions, and new questions are constantly added. To each question there are 4 answers, only one is correct. You have 30 seconds to answer each question. You can use a maximum of 3 hints, 25%, 50% and 100%, that will eliminate one, two and three incorrect answers." +
                    "</p> <p style=\"text-align:justify; color:white; font-size:23;\">The game ends when you answer correctly 12 questions, give wrong answer or fail to provide an answer withing 30 seconds. 'Your scores' tab contains top scores on current device. Points are awarded in addition to virtual money for prompt answers and not using the hints.</p></div>";

            // Identical to the "en" scores text; a change to one has to be copied into the other.
            scoresHtml = "<div><p style=\"text-align:justify; color:white; font-size:23\">Top scores are sorted via virtual money won and points awarded. If two players won the exact amount, points scored decide of the position in a table." +
                    "<p style=\"color:white; font-size:23\">Points are awarded for: " +
                    "<br/><ul style=\"color:white; font-size:23\"><li>Each £ won - 1 point </li><li>Each millisecond remaining after answering correctly - 1 point </li>" +
                    "<li>Using 25% hint - deduction of 25.000 points</li><li>Using 50% hint - deduction of 50.000 points</li><li>Using 100% hint - deduction of 100.000 points</li></ul> <p style=\"text-align:justify; color:white; font-size:23\">Your scores at the end of game can be submitted to <a href=\"http://scores.example/pm\" style=\"color:#3399FF; text-decoration: none;\">http://scores.example/pm</a> Simply press 'submit your score' button at the end of game. <p/></p></div>";
        }
        rulesView = findViewById(R.id.tv1WebView);
        rulesView.getSettings().setJavaScriptEnabled(true);
		// The transparent background lets the layout's backdrop show behind the white text.
		rulesView.setBackgroundColor(Color.TRANSPARENT);
        // With a null base URL the HTML is rendered as a standalone document; text/html in UTF-8
        // keeps the Polish characters intact.
        rulesView.loadDataWithBaseURL(null, gameRulesHtml, "text/html", "UTF-8", null);


        // tab zasady punktacji:
        TabHost.TabSpec scoresSpec = tabs.newTabSpec("tag2");
        // Second tab, set up like the first, with its own container and WebView.
        scoresSpec.setContent(R.id.lay2WV);
        scoresSpec.setIndicator(getString(R.string.punktyinfo));
        tabs.addTab(scoresSpec);
        scoresView = findViewById(R.id.tv2WebView);
        scoresView.getSettings().setJavaScriptEnabled(true);
		scoresView.setBackgroundColor(Color.TRANSPARENT);
        // No WebViewClient is set on either view, so tapping the link in the scores text is handed
        // to the system instead of loading inside the tab.
        scoresView.loadDataWithBaseURL(null, scoresHtml, "text/html", "UTF-8", null);


    }

    /**
     * The same instance has to go to both bindService and unbindService, so it is kept as a field.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the service's process ends unexpectedly, not after unbindService,
            // so it just clears the cached reference.
            bound = false;
            musicService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Music starts only if the preference read in onStart or onResume was on when the
            // connection arrives. Both reads default to on, as the settings screen does.
            bound = true;
            // The cast holds because the service runs in this process and onBind returns its
            // LocalBinder.
            MyPlayService.LocalBinder binder = (MyPlayService.LocalBinder) service;
            musicService = binder.getService();
            // startMusic does nothing when a player already exists, so rebinding each time the
            // screen returns does not restart the track.
            if (musicService != null) {
                if(musicEnabled)
                musicService.startMusic();
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        if (bound) {
            // This screen never starts the service explicitly, so once no client remains bound the
            // service is destroyed and its onDestroy stops the music.
            unbindService(connection);
            // Cleared so a later onStop without a new bind skips unbindService, which throws for a
            // connection that is not registered.
            bound = false;
        }

    }

    @Override
    protected void onRestart() {
        // onStart runs after this and binds again.
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetched here so the preference is available to both this method and onResume.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // sprawdzenie czy muzyka ma być włączona
        musicEnabled = preferences.getBoolean("ustawienie", true);
        // Binding is asynchronous; onServiceConnected fires later on the main thread and reads
        // musicEnabled as it stands then.
        bindService(new Intent(this, MyPlayService.class), connection,
                Context.BIND_AUTO_CREATE);
        bound = true;
    }

    @Override
    protected void onResume() {
        // The value read here matters only if the connection callback has not yet fired.
        super.onResume();
        // sprawdzenie czy muzyka ma być włączona
        musicEnabled = preferences.getBoolean("ustawienie", true);
    }

}
