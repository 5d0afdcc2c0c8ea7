/*
 * Checks the screens reached from the menu: the high-score table rendered into a web view, the
 * rules tabs per language, the settings screen and its music switch, how each screen binds and
 * plays the music service over its lifecycle, and the in-app web page. fromMenu clicks a real menu
 * button and starts whichever activity the manifest resolves for that intent, so routing is
 * checked too. setUp registers the music service every screen binds, and music is the instance
 * whose player is inspected.
 */
package com.melravik.PilkarscyMelravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The one service instance every screen's bind gets in a test, so its player shows what any
     * screen started.
     */
    private MyPlayService music;

    @Before
    public void setUp() {
        music = TestSupport.musicService();
    }

    /** Starts the screen that the menu's button sends its intent to, as Android resolves it. */
    private <T extends Activity> ActivityController<T> fromMenu(Class<T> screen, int button) {
        Soccerquiz menu = Robolectric.buildActivity(Soccerquiz.class).setup().get();
        menu.findViewById(button).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Fails unless the manifest maps the menu's intent to the expected class.
        assertEquals(screen.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static String html(WebView view) {
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Saves four results and sets the "list" limit to 3, so the lowest, Dan with prize 0, must be
     * cut; Ann's nick carries tags to check that the table escapes them.
     */
    private String highScores() {
        QuizDatabase db = new QuizDatabase(app).open();
        db.insertResult("01-02-2026", "<b>Ann</b>", 200, 5000);
        db.insertResult("02-02-2026", "Bob", 200, 9000);
        db.insertResult("03-02-2026", "Cid", 1000000, 1);
        db.insertResult("04-02-2026", "Dan", 0, 0);
        db.close();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("list", "3").commit();
        return html(fromMenu(wyniki.class, R.id.bbest).get().webView);
    }

    @Test
    public void highScoresListTheSavedResultsByPrizeThenPointsUpToTheLimit() {
        String table = highScores();
        // Expected order: Cid first by prize, then Bob above Ann, since both won 200 and Bob has
        // more points; rows are numbered from 1 and prizes carry a leading £ and a trailing space.
        int cid = table.indexOf("<td>1</td><td>Cid</td><td>£1000000 </td><td>1</td>");
        int bob = table.indexOf("<td>2</td><td>Bob</td><td>£200 </td><td>9000</td>");
        int ann = table.indexOf("<td>3</td><td>&lt;b&gt;Ann&lt;/b&gt;</td><td>£200 </td><td>5000</td>");
        // Passing the whole table as the message shows it on failure; requiring cid above 0 also
        // requires some markup before the first row.
        assertTrue(table, cid > 0 && cid < bob && bob < ann);
        assertFalse(table.contains("Dan"));
    }

    @Test
    @Config(qualifiers = "pl")
    public void polishHighScoresAreInZloty() {
        // Polish resources switch the prize to the zł suffix form.
        assertTrue(highScores().contains("<td>Cid</td><td>1000000 zł</td>"));
    }

    private String[] rules() {
        Informacje info = fromMenu(Informacje.class, R.id.binfo).get();
        TabHost tabs = (TabHost) info.findViewById(R.id.tabhost);
        // The second tab, tag2, must become visible before both views' loaded HTML is read.
        tabs.setCurrentTab(1);
        assertEquals("tag2", tabs.getCurrentTabTag());
        assertEquals(View.VISIBLE, info.findViewById(R.id.lay2WV).getVisibility());
        return new String[] {html(info.rulesView), html(info.scoresView)};
    }

    @Test
    public void rulesAndScoringTabsByLanguage() {
        String[] en = rules();
        assertTrue(en[0].contains("25% - that will eliminate one incorrect answer"));
        assertTrue(en[1].contains("Using 100% hint - deduction of 100.000 points"));
    }

    @Test
    @Config(qualifiers = "pl")
    public void polishRules() {
        String[] pl = rules();
        assertTrue(pl[0].contains("Piłkarscy Melravik to gra"));
        assertTrue(pl[1].contains("Zasady punktacji"));
    }

    @Test
    @Config(qualifiers = "de")
    public void otherLanguagesGetTheShortEnglishRules() {
        String[] other = rules();
        // Other languages get shorter English rules but the same scoring text.
        assertTrue(other[0].contains("3 hints, 25%, 50% and 100%, that will eliminate one, two and three incorrect answers"));
        assertTrue(other[1].contains("Using 100% hint - deduction of 100.000 points"));
    }

    @Test
    public void settingsScreenTurnsTheMusicOffAndOnAtOnce() {
        Prefs prefs = fromMenu(Prefs.class, R.id.button1).get();
        for (String key : new String[] {"odpowiedz", "wibra", "list", "list1", "nick"}) {
            assertNotNull(key, prefs.findPreference(key));
        }
        assertTrue(TestSupport.playing(music));
        // Invoked by reflection as a tap would be; turning it off stops playback at once and
        // stores ustawienie false, and turning it on restarts a looping player.
        ReflectionHelpers.callInstanceMethod(prefs.musicCheckbox, "onClick");
        assertFalse(TestSupport.playing(music));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("ustawienie", true));
        ReflectionHelpers.callInstanceMethod(prefs.musicCheckbox, "onClick");
        assertTrue(TestSupport.playing(music));
        assertTrue(music.mediaPlayer.isLooping());
    }

    @Test
    public void everyScreenBindsTheMusicOnStartUnbindsOnStopAndPlaysItOnlyWhenOn() {
        Class<?>[] screens = {Soccerquiz.class, wyniki.class, Informacje.class, Prefs.class};
        // For music off and on, every screen must add one service binding when set up, play
        // exactly when on, and drop the binding again on stop.
        for (boolean on : new boolean[] {false, true}) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ustawienie", on).commit();
            for (Class<?> screen : screens) {
                // Stopped first so the playing check reflects only what this screen did.
                music.stopMusic();
                int bound = shadowOf(app).getBoundServiceConnections().size();
                ActivityController<? extends Activity> controller =
                        Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
                assertEquals(bound + 1, shadowOf(app).getBoundServiceConnections().size());
                assertEquals(screen.getName(), on, TestSupport.playing(music));
                controller.stop();
                assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
            }
        }
    }

    @Test
    public void musicIsOnByDefaultAlsoForAScreenStartedButNotYetResumed() {
        // No ustawienie value is written here, so the default applies; the screens are only
        // created and started, and idling runs what they posted to the main looper.
        for (Class<?> screen : new Class<?>[] {wyniki.class, Informacje.class}) {
            music.stopMusic();
            Robolectric.buildActivity(screen.asSubclass(Activity.class)).create().start();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.getName(), TestSupport.playing(music));
        }
    }

    /**
     * czyface selects the page: 0 loads the link as given, 1 loads it after the Facebook address
     * prefix.
     */
    private InfoKluby web(int czyface) {
        Intent intent = new Intent("com.melravik.PilkarscyMelravik.InfoKluby")
                .putExtra("link", "https://example.org/club").putExtra("czyface", czyface);
        return Robolectric.buildActivity(InfoKluby.class, intent).setup().get();
    }

    @Test
    public void webScreenLoadsTheLinkKeepsLinksInsideAndWalksBack() {
        InfoKluby page = web(0);
        ShadowWebView view = shadowOf(page.webView);
        assertEquals("https://example.org/club", view.getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        // The progress bar shows until the client reports the page finished.
        view.getWebViewClient().onPageFinished(page.webView, "https://example.org/club");
        assertEquals(View.GONE, page.progressBar.getVisibility());
        // The client keeps followed links in this view: it returns true and loads them itself.
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://example.org/next"));
        assertEquals("https://example.org/next", view.getLastLoadedUrl());

        view.pushEntryToHistory("https://example.org/club");
        view.pushEntryToHistory("https://example.org/next");
        // With history to go back through, back steps the web view instead of finishing; only
        // button1 closes the screen.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, view.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.button1).performClick();
        assertTrue(page.isFinishing());

        assertEquals("https://www.facebook.com/https://example.org/club", shadowOf(web(1).webView).getLastLoadedUrl());
    }
}
