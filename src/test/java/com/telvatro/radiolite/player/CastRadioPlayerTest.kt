/*
 * Tests the Cast player against the shared session's media client. Calls on the client play the
 * receiver's events, and a proxy listener records each callback by name, so a test checks the
 * exact order of reports as well as the positions the client ends at.
 */
package com.telvatro.radiolite.player

import android.os.Looper.getMainLooper
import com.google.android.gms.cast.framework.CastContext
import com.telvatro.radiolite.activities.MainActivity
import com.telvatro.radiolite.managers.PodcastManager
import com.telvatro.radiolite.models.Podcast
import com.telvatro.radiolite.models.Station
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CastRadioPlayerTest {
    private val calls = mutableListOf<String>()
    private val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RadioPlayerListener::class.java)) { _, method, args ->
        calls += method.name + (args?.firstOrNull() as? String ?: "")
        null
    } as RadioPlayerListener
    private val player = CastRadioPlayer(getApplication(), listener)
    private val client = CastContext.getSharedInstance(getApplication()).sessionManager.currentCastSession.remoteMediaClient
    private val podcast = Podcast("Episode", "https://example.org/episode.mp3", "", "")

    private fun idle() = shadowOf(getMainLooper()).idle()

    @Test
    fun eachChangeIsReportedOnce() {
        player.onPlayInitialize(Station("A", "https://a", ""))
        idle()
        player.onPause()
        idle()
        player.onPlay()
        idle()
        // A duration change while playing must not report playing a second time.
        client.receiverDuration(1000)
        idle()
        assertEquals(listOf("onRadioPlayerBuffering", "onRadioPlayerOnPlaying", "onRadioPlayerOnPaused", "onRadioPlayerOnPlaying"), calls)
    }

    @Test
    fun podcastEndResetsPositionAndAsksForNext() {
        player.onPlayInitialize(podcast)
        idle()
        podcast.resumePositionInSec = 30
        client.receiverEnded()
        idle()
        assertEquals(0, podcast.resumePositionInSec)
        // drop(2) skips the buffering and playing reports from the load. The end report saves a
        // zero position, then reports stopped, then asks for the next podcast.
        assertEquals(listOf("onRadioPlayerPodcastTimeChanged", "onRadioPlayerOnStopped", "onPlayNextPodcast"), calls.drop(2))
    }

    @Test
    fun receiverErrorIsReported() {
        player.onPlayInitialize(podcast)
        idle()
        client.receiverError()
        idle()
        // The error code is appended to the method name by the recording proxy.
        assertEquals("onRadioPlayerOnTimeoutOrErrorPLAYER_ERROR_CAST", calls.last())
    }

    @Test
    fun seekByPercentageAndBySeconds() {
        player.onPlayInitialize(podcast)
        client.receiverDuration(600_000)
        // The long overload takes a percentage: 25% of 600_000 ms is 150_000 ms.
        player.seekTo(25L)
        assertEquals(150_000, client.approximateStreamPosition)
        // The int overload moves by seconds from the current position: 150_000 ms minus 15 s is
        // 135_000 ms.
        player.seekTo(-15)
        assertEquals(135_000, client.approximateStreamPosition)
    }

    @Test
    fun podcastResumesAtStoredPositionAndPauseStoresTheNew() {
        val app = buildActivity(MainActivity::class.java).setup().get()
        PodcastManager.getInstance().saveResumePosition(app, podcast.apply { resumePositionInSec = 90 })
        val appPlayer = CastRadioPlayer(app, app)
        // A fresh Podcast with the same URL starts with a position of 0, so the 90 s must come
        // from preferences and becomes 90_000 ms.
        appPlayer.onPlayInitialize(Podcast("Episode", podcast.streamURL, "", ""))
        assertEquals(90_000, client.approximateStreamPosition)
        // Advancing the clock 5 s while playing makes the position saved on pause 95 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5))
        appPlayer.onPause()
        idle()
        assertEquals(95, PodcastManager.getInstance().getResumePosition(app, podcast))
    }
}
