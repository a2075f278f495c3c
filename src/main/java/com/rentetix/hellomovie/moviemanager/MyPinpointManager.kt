/*
 * Wraps one Pinpoint manager for the app. init builds it once. The other methods then use it to
 * tag the device endpoint with viewing attributes, record and send analytics events, pass FCM
 * campaign pushes and device tokens to the notification client, and start or stop sessions. The
 * manager is a lateinit field, so init must run before any other method, or the call throws
 * UninitializedPropertyAccessException. Each event recorded here is submitted right after it is
 * recorded.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager
import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent
import com.amazonaws.mobileconnectors.pinpoint.targeting.notification.NotificationDetails
import com.google.firebase.messaging.RemoteMessage
import java.util.logging.Level
import java.util.logging.Logger

class MyPinpointManager {
    /**
     * Guards initConfig, so a second init keeps the existing manager instead of building another.
     */
    private var bInit = false
    private lateinit var pinpointManager : PinpointManager ;private set
    private var EVENT_KEY = "hellomovie"
    private var SEGMENT_KEY = "movie_genre"
    private var SEGMENT_TITLEID = "movie_titleid"
    private var SEGMENT_VOICEGUIDE = "movie_voiceguide"
    private var SEGMENT_SUBTITLE = "movie_subtitle"
    private var initAwsTimeCount = 100
    private var mAwsLogin = AwsLogin
    private var theaterName = ""
    private var theaterId = 0

    /**
     * These numeric codes are sent as the eventType metric by setEvent; Recognition, for example,
     * goes out as 2.0.
     */
    enum class EventType(val type : Int) {
        FirstBoot(1),
        Recognition(2),
        WatchedDatetime(3),
        ContactedDatetime(4),
        DownloadedData(5),
        CurrentOffset(6),
        AndroidAudioTestSuccess(7),
        AndroidAudioTestFailed(8),
        IOSAudioTestSuccess(9),
        IOSAudioTestFailed(10),
        ShowVoiceguide(11),
        ShowClosedCaption(12),
        ShowBeforeScreening(13),
        ShowTesting(14),
        TappedNotification(20)
    }

    /**
     * Turns an FCM message into Pinpoint notification details from its sender and data map, and
     * lets the notification client handle it as a campaign push.
     */
    fun FCMMessageReceived(remoteMessage: RemoteMessage) {
        val notificationDetails: NotificationDetails? = NotificationDetails.builder()
            .from(remoteMessage.from)
            .mapData(remoteMessage.data)
            .build()
        pinpointManager.notificationClient.handleCampaignPush(notificationDetails)
    }
    fun init(context: Context) {
        initConfig(context)
        MMLog.d("endpointid: " + pinpointManager.targetingClient.currentEndpoint().endpointId)
    }

    /**
     * Merges genres and the title id into the endpoint's list attributes, flags subtitle or
     * voice-guide use, then sends the whole profile in one update.
     */
    fun setSegment(genres: List<String>, titleId: Int, contentType: ContentType) {
        val endpointProfile = pinpointManager.targetingClient.currentEndpoint()
        // Genres
        var mGenre = endpointProfile.getAttribute(SEGMENT_KEY)
        // A profile without genres starts with "all", which stays at index 0 because later genres
        // are inserted at index 1.
        if (mGenre == null) {
            mGenre = mutableListOf()
            mGenre.add("all")
        }

        // Each genre goes in at index 1, so later ones end up first: with nothing stored, genres
        // [action, drama] give [all, drama, action].
        for(g in genres) {
            mGenre.add(1, g)
        }
        // toSet keeps the first occurrence of each value in order, so a repeated genre keeps its
        // earlier position.
        val genreList = mGenre.toSet().toList()
        pinpointManager.targetingClient.addAttribute(SEGMENT_KEY, genreList)

        // TitleID
        var mTitle = endpointProfile.getAttribute(SEGMENT_TITLEID)
        if (mTitle == null) {
            mTitle = mutableListOf()
        }
        // Title ids accumulate: stored ["12"] plus titleId 12 gives ["12", "12"], which the next
        // line reduces to ["12"].
        mTitle.add(titleId.toString())
        val titleList = mTitle.toSet().toList()
        pinpointManager.targetingClient.addAttribute(SEGMENT_TITLEID, titleList)

        // Subtitle / Voiceguide
        if (contentType == ContentType.SUBTITLE) {
            pinpointManager.targetingClient.addAttribute(SEGMENT_SUBTITLE, arrayListOf("1"))
        } else if (contentType == ContentType.VOICE) {
            pinpointManager.targetingClient.addAttribute(SEGMENT_VOICEGUIDE, arrayListOf("1"))
        }
        // update endpoint profile
        pinpointManager.targetingClient.updateEndpointProfile()
    }

    private fun initConfig(context: Context) {
        if (!this.bInit) {
            // disable logging from the AWS libraries
            Logger.getLogger("com.amazonaws").level = Level.OFF
            mAwsLogin.init(context)
            // Using AWSConfiguration
            val awsConfiguration = AWSConfiguration(context)
            // Initialize the AWS Pinpoint Configuration
            val pinpointConfig = PinpointConfiguration(
                context,
                AWSMobileClient.getInstance(),
                awsConfiguration
            )
            pinpointManager = PinpointManager(pinpointConfig)
            this.bInit = true
        }
    }

    /**
     * Stops the session before submitting, so events recorded up to that point go out in the same
     * submit.
     */
    fun endSession() {
        pinpointManager.sessionClient.stopSession()
        pinpointManager.analyticsClient.submitEvents()
    }


    /**
     * Records a campaign-opened event with the tapped campaign and activity ids and fixed source,
     * state and treatment values, then submits it at once.
     */
    fun opendPushNotification(pushNotificationTappedCampaignId: String, pushNotificationTappedActivityId: String) {
        val notificationEvent: AnalyticsEvent =
            pinpointManager.analyticsClient.createEvent("_campaign.opened_notification")
        notificationEvent.addAttribute("source", "push_notification")
        notificationEvent.addAttribute(
            "campaign_id",
            pushNotificationTappedCampaignId
        )
        notificationEvent.addAttribute(
            "campaign_activity_id",
            pushNotificationTappedActivityId
        )
        notificationEvent.addAttribute(
            "applicationState",
            "UIApplicationStateInactive"
        )
        notificationEvent.addAttribute("treatment_id", "0")
        pinpointManager.analyticsClient.recordEvent(notificationEvent)
        pinpointManager.analyticsClient.submitEvents()
    }

    fun registerDeviceToken(token: String) {
        pinpointManager.notificationClient.registerDeviceToken(token)
    }
    /**
     * Records one event under EVENT_KEY, with the type sent as a numeric metric and commentary
     * sent as 1.0 or 0.0.
     */
    fun setEvent(titleId : Int, eventType : EventType, eventContent: String, flagCommentary: Boolean) {
        val event: AnalyticsEvent =
            pinpointManager.getAnalyticsClient().createEvent(EVENT_KEY)
        event.addMetric("eventType", eventType.type.toDouble())
        event.addMetric("commentary_flag", if(flagCommentary) 1.0 else 0.0)
        event.addAttribute("eventContent", eventContent)
        // A titleId of 0 means no title, so the attribute is left out.
        if (titleId != 0) {event.addAttribute("eventTitleId", titleId.toString())}
        // debugFlag 0.0 and applicationType production are the same on every event.
        event.addMetric("debugFlag", 0.0)

        event.addAttribute("applicationType", "production")
        pinpointManager.analyticsClient.recordEvent(event)
        pinpointManager.analyticsClient.submitEvents()
    }

    fun setTheaterName(name: String, id: Int) {
        this.theaterName = name
        this.theaterId = id
    }

    fun startSession() {
        pinpointManager.sessionClient.startSession()
    }
}
