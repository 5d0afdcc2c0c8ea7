/*
 * Bound service that owns at most one looping MediaPlayer. startMusic creates and starts the
 * player when none exists, and stopMusic stops it, releases it and clears the field. Destroying
 * the service runs stopMusic, and clients get the instance through LocalBinder.
 */
package com.melravik.PilkarscyMelravik;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

public class MyPlayService extends Service {
	MediaPlayer mediaPlayer=null;

	IBinder binder = new LocalBinder();
	public class LocalBinder extends Binder {
		public MyPlayService getService() {
			return MyPlayService.this;
		}
	}


	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mediaPlayer.start();

		return super.onStartCommand(intent, flags, startId);
	}

	public void startMusic() 
	{
			// The null check turns repeated calls into no-ops, so several bound screens share one
			// player.
			if (mediaPlayer == null)
			{
				mediaPlayer=MediaPlayer.create(this, R.raw.kibb);
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
			}
	}
	
	public void stopMusic() 
	{
		if(mediaPlayer!=null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}
   	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopMusic();
	}
}
