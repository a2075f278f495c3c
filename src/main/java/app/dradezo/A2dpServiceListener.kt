package app.dradezo

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothProfile

/** Keeps the recognizer's A2DP proxy and sets its output route to "bluetooth" while a device is connected. */
class A2dpServiceListener(private val recognizer: AudioRecognizer) : BluetoothProfile.ServiceListener {
    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        recognizer.a2dpProxy = proxy as BluetoothA2dp
        // Without the Bluetooth permission the devices can't be listed: no device is taken as connected.
        val connected = try { proxy.connectedDevices.isNotEmpty() } catch (e: SecurityException) { false }
        recognizer.dst = if (connected) "bluetooth" else "internal"
        AudioRecognizer.resetRecognizer(recognizer)
    }

    override fun onServiceDisconnected(profile: Int) {
        recognizer.a2dpProxy = null
        recognizer.dst = "internal"
        AudioRecognizer.resetRecognizer(recognizer)
    }
}
