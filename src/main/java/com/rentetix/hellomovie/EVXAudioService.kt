package com.rentetix.hellomovie

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import android.app.NotificationChannel

import android.content.pm.ServiceInfo

import util.AppContext

/**
 * Foreground-only service. Binding is not supported, so onBind returns null.
 */
class EVXAudioService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    @SuppressLint("ForegroundServiceType")
    override fun onStartCommand(intent: Intent?, flags: Int, id: Int): Int {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val channelName = resources.getString(R.string.notification_channel_name)
        // Adding the package name keeps the channel id distinct per app.
        val channelId = "evx_audio_service_foreground_no_sound_$packageName"
        // Channels exist only on API 26+. The channel is created once, and later starts reuse it,
        // so any user changes to it are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(channelId) == null) {
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
            channel.setSound(null, null)
            channel.enableVibration(false)
            notificationManager.createNotificationChannel(channel)
        }
        val notification = NotificationCompat.Builder(AppContext.get(), channelId)
            .setSmallIcon(R.drawable.bar)
            .setContentTitle(resources.getString(R.string.notification_title))
            .setContentText(resources.getString(R.string.notification_subtitle))
            .build()

        // API 30+ starts as a microphone service. Older versions post the notification directly
        // with id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 (API 30) 이상
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)
        } else {
            // Android 10 이하
            startForeground(1, notification)
        }
        // START_STICKY lets the system recreate the service after it is killed. The intent may
        // then be null, and this method does not read it.
        return START_STICKY
    }
}
