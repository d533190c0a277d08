package com.renmebex.trikaal_sandhya_demo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.renmebex.trikaal_sandhya_demo.musicplayer.MusicPlayerService;

/**
 * Pauses the player for a call: when a call rings, goes off-hook or an outgoing call is placed, it
 * starts MusicPlayerService with "calledFrom" = "PhoneStateReceiver" and "pauseAudio" = true.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())
                || TelephonyManager.EXTRA_STATE_RINGING.equals(state)
                || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            Intent pause = new Intent(context, MusicPlayerService.class);
            pause.putExtra("calledFrom", "PhoneStateReceiver");
            pause.putExtra("pauseAudio", true);
            context.startService(pause);
        }
    }
}
