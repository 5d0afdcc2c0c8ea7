/*
 * Tests the menu screen: launching from the launcher, where each button's intent leads, and how
 * the two social buttons depend on network state, activity availability and an installed app. Each
 * menu is built after the music service is registered, and click returns the intent a button
 * started, or null when it started none.
 */
package com.melravik.PilkarscyMelravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoccerquizTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers the music service first so the menu's bind is answered.
     */
    private Soccerquiz menu() {
        TestSupport.musicService();
        return Robolectric.buildActivity(Soccerquiz.class).setup().get();
    }

    private Intent click(Soccerquiz menu, int button) {
        menu.findViewById(button).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    /**
     * Resolves the intent through the package manager, as Android would route it.
     */
    private String screen(Intent intent) {
        return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void launcherStartsWithMenuBannerAndMusic() {
        MyPlayService music = TestSupport.musicService();
        // The launcher intent for the package, so this checks that the manifest's main entry opens
        // the menu.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.melravik.PilkarscyMelravik");
        Soccerquiz menu = Robolectric.buildActivity(Soccerquiz.class, launch).setup().get();

        assertEquals("New game", ((Button) menu.findViewById(R.id.bstart)).getText().toString());
        assertTrue(menu.findViewById(R.id.adView).isShown());
        assertTrue(TestSupport.playing(music));
    }

    @Test
    public void menuButtonsLeadWhereTheCodeSendsThem() {
        Soccerquiz menu = menu();
        assertEquals(wyniki.class.getName(), screen(click(menu, R.id.bbest)));
        assertEquals(Informacje.class.getName(), screen(click(menu, R.id.binfo)));
        assertEquals(Prefs.class.getName(), screen(click(menu, R.id.button1)));
        // The store buttons send market URIs rather than starting a screen of the app.
        assertEquals("market://details?id=com.melravik.PilkarscyMelravik", click(menu, R.id.button2).getDataString());
        assertEquals("market://search?q=pub:ExampleStudio", click(menu, R.id.button4).getDataString());
        click(menu, R.id.bexit);
        assertTrue(menu.isFinishing());

        Soccerquiz other = menu();
        // Back on the menu also finishes it.
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void socialLinksNeedANetworkAndFallBackToInfoKluby() {
        Soccerquiz menu = menu();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Without an active network both social buttons start nothing and show the sprawdznet
        // toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int button : new int[] {R.id.button3, R.id.button5}) {
            ShadowToast.reset();
            assertNull(click(menu, button));
            assertEquals(app.getString(R.string.sprawdznet), ShadowToast.getTextOfLatestToast());
        }

        shadowOf(cm).setActiveNetworkInfo(online);
        // With checkActivities on, Robolectric throws for intents no activity resolves, so the
        // external links fail and the menu falls back to InfoKluby with the link and czyface 0.
        shadowOf(app).checkActivities(true);
        String[] links = {"https://www.facebook.com/100000000000000", "https://instagram.com/example_studio/"};
        int[] buttons = {R.id.button3, R.id.button5};
        for (int i = 0; i < 2; i++) {
            Intent fallback = click(menu, buttons[i]);
            assertEquals(InfoKluby.class.getName(), screen(fallback));
            assertEquals(links[i], fallback.getStringExtra("link"));
            assertEquals(0, fallback.getIntExtra("czyface", -1));
        }

        shadowOf(app).checkActivities(false);
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        assertEquals("fb://page/100000000000000", click(menu, R.id.button3).getDataString());
    }
}
