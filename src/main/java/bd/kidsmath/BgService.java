/*
 * Plays looping background music as a started service: the player is made once when the service is
 * created, started on each start command, and stopped and released on destroy.
 */
package bd.kidsmath;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Background music: plays the music in a loop while the service is started.
 */
public class BgService extends Service {
    MediaPlayer mp_music;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mp_music = MediaPlayer.create(this, R.raw.music);
        mp_music.setLooping(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mp_music.start();
        // START_STICKY asks the system to recreate the service if it is killed while still
        // started.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mp_music.stop();
        mp_music.release();
        super.onDestroy();
    }
}
