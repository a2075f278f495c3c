/*
 * Broadcast receiver that keeps an AudioRecognizer's input in step with audio device changes. Type
 * 0 re-initialises the Bluetooth profile, while any other type picks the headset or internal input
 * from the intent. Both paths then reset the recognizer.
 */
package app.dradezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final public class HeadsetReceiver extends BroadcastReceiver {
    final public int type;
    final public AudioRecognizer owner;

    public HeadsetReceiver(AudioRecognizer audioRecognizer, int i) {
        this.type = i;
        this.owner = audioRecognizer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AudioRecognizer audioRecognizer;
        switch (type) {
            case 0:
                audioRecognizer = owner;
                audioRecognizer.initBluetoothProfile();
                AudioRecognizer.resetRecognizer(audioRecognizer);
                break;
            default:
                String str = null;
                // A null intent yields null and picks "headset". A "state" of 0, or a missing
                // extra (which defaults to 0), picks "internal". For example, state 1 gives
                // "headset".
                Integer valueOf = intent != null ? Integer.valueOf(intent.getIntExtra("state", 0)) : null;
                if (valueOf == null || valueOf.intValue() != 0) {
                    str = "headset";
                }
                if (str == null) {
                    str = "internal";
                }
                audioRecognizer = owner;
                audioRecognizer.setInputSource(str);
                AudioRecognizer.resetRecognizer(audioRecognizer);
                break;
        }
    }
}
