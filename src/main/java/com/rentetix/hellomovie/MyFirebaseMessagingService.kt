/*
 * Receives Firebase Cloud Messaging pushes and token refreshes and forwards both to
 * TopApplication.pinpointManager. For each message it picks a target activity from the ordinals of
 * TopApplication.foregroundState and TopApplication.currentScreen, wraps it in an immutable
 * PendingIntent and posts a notification on channel "1000" whose expanded view lists the body
 * lines. Campaign ids in the data are then written to SecurePrefs whether or not a notification
 * was posted. The service keeps no state of its own.
 */
package com.rentetix.hellomovie

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import com.rentetix.hellomovie.moviemanager.MMLog
import com.google.firebase.messaging.FirebaseMessagingService
import app.dradezo.SecurePrefs
import context.AppContext
import java.util.ArrayList
import com.google.firebase.messaging.RemoteMessage as PushMessage
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: PushMessage) {
        MMLog.d("push received")

        // The Pinpoint manager gets the message before any local handling, so it sees every push,
        // including those for which no notification is posted.
        TopApplication.pinpointManager.FCMMessageReceived(message)

        val data: Map<String, String> = message.data

        // Channels exist only from Android O; the id "1000" must match the id given to the builder
        // below, or the notification is not shown on those versions. Creating an existing channel
        // again does not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("1000", getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT)

            val notificationManager =
                AppContext.get()
                    .getSystemService(
                        Context.NOTIFICATION_SERVICE
                    ) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // Pick the screen to open by the ordinals of the app state and the current screen
        var intent: Intent? = null
        // Ordinal 0 always opens SplashActivity, and ordinal 1 defers to the screen ordinal. Any
        // other value leaves intent null, so nothing is posted. Example: foregroundState ordinal 1
        // with currentScreen ordinal 9 gives an Intent for MicSettingActivity.
        when (TopApplication.foregroundState.ordinal) {
            0 -> {
                intent = Intent(AppContext.get(), SplashActivity::class.java)
            }

            1 -> {
                // Screen ordinals 2 and 3 both go to MainActivity. Ordinals 0, 4, 5, 6 and
                // anything above 14 fall to else and suppress the notification.
                when (TopApplication.currentScreen.ordinal) {
                    1 -> {
                        intent = Intent(AppContext.get(), SplashActivity::class.java)
                    }

                    2 -> {
                        intent = Intent(AppContext.get(), MainActivity::class.java)
                    }

                    3 -> {
                        intent = Intent(AppContext.get(), MainActivity::class.java)
                    }

                    7 -> {
                        intent = Intent(AppContext.get(), HelpActivity::class.java)
                    }

                    8 -> {
                        intent = Intent(AppContext.get(), LanguageSettingActivity::class.java)
                    }

                    9 -> {
                        intent = Intent(AppContext.get(), MicSettingActivity::class.java)
                    }

                    10 -> {
                        intent = Intent(AppContext.get(), TestTopActivity::class.java)
                    }

                    11 -> {
                        intent = Intent(AppContext.get(), TestEarphoneActivity::class.java)
                    }

                    12 -> {
                        intent = Intent(AppContext.get(), TestMicActivity::class.java)
                    }

                    13 -> {
                        intent = Intent(AppContext.get(), TestMicExplainActivity::class.java)
                    }

                    14 -> {
                        intent = Intent(AppContext.get(), PasscodeActivity::class.java)
                    }

                    else -> {
                        intent = null
                    }
                }
            }

            else -> {
                intent = null
            }
        }

        // Without a target the notification is skipped, but the campaign ids below are still
        // saved.
        if (intent != null) {
            // If an instance of the target is already in the task, the activities above it are
            // closed instead of stacking a new instance on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // FLAG_IMMUTABLE is required from Android 12 on; request code 0 is shared by every
            // push.
            val pendingIntent = PendingIntent.getActivity(
                AppContext.get(),
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )

            val str_body = data["pinpoint.notification.body"]
            // The body is split on newlines, one inbox line each; a missing body gives an inbox
            // with no lines. Example: "A\nB" yields the lines A and B.
            val pp_body = str_body?.split("\n") ?: emptyList()
            val soundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationBuilder(AppContext.get(), "1000")
            notificationBuilder.setSmallIcon(2131689504)
            notificationBuilder.color = 0
            // The title is fixed. The Pinpoint title field becomes the content text, which stays
            // unset when the key is absent.
            notificationBuilder.setContentTitle("HELLO! MOVIE")
            notificationBuilder.setContentText(data["pinpoint.notification.title"])
            notificationBuilder.priority = 0
            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setSound(soundUri)
            notificationBuilder.setContentIntent(pendingIntent)
            val inboxStyle = NotificationCompat.InboxStyle()
            // Every piece is added, including empty ones that come from consecutive or trailing
            // newlines.
            for (pp_text in pp_body) {
                if (pp_text != null) {
                    inboxStyle.addLine(pp_text)
                }
            }
            notificationBuilder.setStyle(inboxStyle)

            (this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel("1000", getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
                    createNotificationChannel(channel)
                }
                notify(0, notificationBuilder.build())
            }
        }

        // Each key is checked on its own, and a missing key leaves the earlier stored value
        // untouched. The campaign id goes to pendingPushTitle and the activity id to
        // pendingPushBody.
        var value: String? = null
        value = data.get("pinpoint.campaign.campaign_id")
        if (value != null) {
            MMLog.d("campaign_id: " + value)
            SecurePrefs.pendingPushTitle = value
        }
        value = data.get("pinpoint.campaign.campaign_activity_id")
        if (value != null) {
            MMLog.d("campaign_activity_id: " + value)
            SecurePrefs.pendingPushBody = value
        }
    }

    /**
     * Each refreshed token is passed straight to the Pinpoint manager for registration.
     */
    override fun onNewToken(token: String) {
        MMLog.d("device token refreshed")
        TopApplication.pinpointManager.registerDeviceToken(token)
    }
}
