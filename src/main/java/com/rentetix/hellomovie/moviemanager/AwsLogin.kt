/*
 * Starts AWSMobileClient initialization and reports whether it has succeeded. Two flags in this
 * singleton track a pending attempt and a finished one, and both are set only from the callback.
 */
package com.rentetix.hellomovie.moviemanager

import android.content.Context
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.UserStateDetails
import com.amazonaws.mobile.config.AWSConfiguration

object AwsLogin {

    private var doingLogin : Boolean= false
    private var initAws : Boolean = false

    fun init(context : Context) {
        // Returns at once while an attempt is pending or after one has succeeded. Because onError
        // clears doingLogin, a later call can retry.
        if(initAws || doingLogin)
            return

        doingLogin = true
        val awsConfiguration = AWSConfiguration(context)
        AWSMobileClient.getInstance().initialize(context, awsConfiguration,object : Callback<UserStateDetails> {
            override fun onResult(userStateDetails: UserStateDetails) {
                MMLog.d("AWSMobileClient initialized. User State is " + userStateDetails.getUserState())
                initAws = true
                doingLogin = false
            }

            override fun onError(e: java.lang.Exception) {
                MMLog.d("Initialization error."+e)
                doingLogin = false
            }
        })
    }

    /**
     * False until onResult runs, which happens after init has returned, so a check made right
     * after init may still see false.
     */
    fun isLogin() : Boolean  = initAws
}
