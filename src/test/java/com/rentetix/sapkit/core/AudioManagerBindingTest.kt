package com.rentetix.sapkit.core

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AudioManagerBindingTest {
    companion object {
        init { System.loadLibrary("sapkit") }
    }

    /** Records the heard positions, as AudioRecognizer overrides recognizedFP. */
    class Listener : EVXAudioManagerCPPObserver() {
        val heard = LinkedBlockingQueue<Double>()
        override fun recognizedFP(text: String?, seconds: Double) { heard.add(seconds) }
    }

    @After fun clear() { System.clearProperty("sapkit.heardPosition") }

    @Test fun recognizingReportsTheHeardPosition() {
        val listener = Listener()
        val manager = EVXAudioManagerCPP().apply { setObserver(listener) }
        System.setProperty("sapkit.heardPosition", "42.5")
        manager.changeState(EVX_APP_STATE.recognizing)
        assertEquals(EVX_APP_STATE.recognizing, manager.state)
        val position = listener.heard.poll(5, TimeUnit.SECONDS)!!
        assertEquals(42.5, position, 0.5)
        manager.changeState(EVX_APP_STATE.stop)
        manager.delete()
    }
}
