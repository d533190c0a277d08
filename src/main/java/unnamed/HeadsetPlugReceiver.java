package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerService;

/**
 * Registered by MusicPlayerService for ACTION_HEADSET_PLUG. When the headset is unplugged it
 * starts the service with "calledFrom" = "HeadPhoneIntentReceive" and "pauseAudio" = true, and
 * the service pauses playback. The sticky broadcast replayed on registration is not an unplug.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())
                && intent.getIntExtra("state", -1) == 0
                && !isInitialStickyBroadcast()) {
            Intent pause = new Intent(context, MusicPlayerService.class);
            pause.putExtra("calledFrom", "HeadPhoneIntentReceive");
            pause.putExtra("pauseAudio", true);
            context.startService(pause);
        }
    }
}
