package com.melravik.PilkarscyMelravik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.media.MediaPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What Android does around the screens: the bound music service and the playable raw sounds. */
final class TestSupport {
    private TestSupport() {
    }

    /** Creates the real MyPlayService and hands its binder to every screen that binds it. */
    static MyPlayService musicService() {
        Application app = RuntimeEnvironment.getApplication();
        // Each raw sound gets media info (600000 ms long, no preparation delay), so the shadow
        // player can prepare and play it.
        for (int raw : new int[] {R.raw.kibb, R.raw.asdf, R.raw.brama, R.raw.ccc}) {
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        // The service is only created here. Binding goes through the binder registered below.
        ServiceController<MyPlayService> controller = Robolectric.buildService(MyPlayService.class).create();
        MyPlayService service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyPlayService.class), service.onBind(null));
        return service;
    }

    /**
     * A service that never made a player counts as not playing.
     */
    static boolean playing(MyPlayService service) {
        MediaPlayer player = service.mediaPlayer;
        return player != null && player.isPlaying();
    }
}
