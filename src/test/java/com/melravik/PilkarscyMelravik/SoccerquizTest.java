package com.melravik.PilkarscyMelravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoccerquizTest {

    @Test
    public void launcherStartsWithMenuBannerAndMusic() {
        MyPlayService music = TestSupport.musicService();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melravik.PilkarscyMelravik");
        Soccerquiz menu = Robolectric.buildActivity(Soccerquiz.class, launch).setup().get();

        assertEquals("New game", ((Button) menu.findViewById(R.id.bstart)).getText().toString());
        assertTrue(menu.findViewById(R.id.adView).isShown());
        assertTrue(TestSupport.playing(music));
    }
}
