/*
 * Plays one video URL in a JW Player fragment, with optional VMAP ads. The intent helper packs the
 * URL, the monetization flag, the content id and the section key as extras. onCreate reads them
 * back and hands them to createPlayer. createPlayer waits for the first runtime JW Player config
 * on the UI thread, then sets the license, builds the player config and attaches the fragment. The
 * activity listens for play, pause, complete and error so the screen stays on only while playback
 * runs, and the one config subscription is cancelled in onDestroy.
 */
package com.quatador.android.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.longtailvideo.jwplayer.JWPlayerSupportFragment
import com.longtailvideo.jwplayer.JWPlayerView
import com.longtailvideo.jwplayer.configuration.PlayerConfig
import com.longtailvideo.jwplayer.events.CompleteEvent
import com.longtailvideo.jwplayer.events.ErrorEvent
import com.longtailvideo.jwplayer.events.PauseEvent
import com.longtailvideo.jwplayer.events.PlayEvent
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents
import com.longtailvideo.jwplayer.license.LicenseUtil
import com.longtailvideo.jwplayer.media.ads.AdSource
import com.longtailvideo.jwplayer.media.ads.ImaVMAPAdvertising
import com.longtailvideo.jwplayer.media.ads.VMAPAdvertising
import com.dralanor.scratch.core.event.SCRATCHConsumer
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue
import com.evtevia.kit.KITCoreScope
import com.evtevia.kit.service.RuntimeConfigService
import com.evtevia.kit.viewmodel.impl.VmapUrlBuilder

class JWPlayerActivity : AppCompatActivity(), VideoPlayerEvents.OnPlayListener, VideoPlayerEvents.OnPauseListener, VideoPlayerEvents.OnCompleteListener, VideoPlayerEvents.OnErrorListener {

    companion object {
        const val VIDEO_URL_EXTRA = "VIDEO_URL_EXTRA"
        const val MONETIZATION_ENABLED_EXTRA = "MONETIZATION_ENABLED_EXTRA"
        const val CONTENT_ID_EXTRA = "CONTENT_ID_EXTRA"
        const val SECTION_KEY_EXTRA = "SECTION_KEY_EXTRA"

        /**
         * Extras are read back with these same keys; sectionKey may be null and is then read back
         * as null.
         */
        fun intent(context: Context, videoUrl: String, monetizationEnabled: Boolean, contentId: String, sectionKey: String?): Intent {
            val intent = Intent(context, JWPlayerActivity::class.java)
            intent.putExtra(VIDEO_URL_EXTRA, videoUrl)
            intent.putExtra(MONETIZATION_ENABLED_EXTRA, monetizationEnabled)
            intent.putExtra(CONTENT_ID_EXTRA, contentId)
            intent.putExtra(SECTION_KEY_EXTRA, sectionKey)
            return intent
        }
    }

    private var playerView: JWPlayerView? = null
    /**
     * Resolved from KITCoreScope when the activity instance is constructed, before onCreate;
     * createPlayer reads only its first emission, an optional JW Player config.
     */
    private val runtimeConfig = KITCoreScope.get().get(RuntimeConfigService::class.java).jwPlayerConfig()
    private val subscriptionManager = SCRATCHSubscriptionManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createPlayer(
            intent.getStringExtra(VIDEO_URL_EXTRA),
            intent.getBooleanExtra(MONETIZATION_ENABLED_EXTRA, false),
            intent.getStringExtra(CONTENT_ID_EXTRA),
            intent.getStringExtra(SECTION_KEY_EXTRA)
        )
    }

    override fun onDestroy() {
        subscriptionManager.cancel()
        super.onDestroy()
    }

    /**
     * Back first leaves fullscreen, but super still runs afterwards, so one press both exits
     * fullscreen and closes the activity.
     */
    override fun onBackPressed() {
        playerView?.run {
            if (fullscreen) {
                setFullscreen(false, true)
            }
        }
        super.onBackPressed()
    }

    private fun createPlayer(videoUrl: String?, monetizationEnabled: Boolean, contentId: String?, sectionKey: String?) {
        // first() takes only the first config emission, so the license, the fragment and the
        // listeners are set up once per createPlayer call. A late config arrives on IOQueue: the
        // fragment transaction runs on the main thread.
        runtimeConfig.first().observeOn(UiThreadDispatchQueue.newInstance()).subscribe(subscriptionManager, SCRATCHConsumer { jwPlayerConfigOptional ->
            val licenseKey = jwPlayerConfigOptional.map { it.androidLicenseKey() }.orElse(null)
            // With no config present, the license key passed here is null.
            LicenseUtil.setLicenseKey(this, licenseKey)
            // Autostart is on, so playback needs no tap to begin; videoUrl is null if the extra
            // was missing.
            val config = PlayerConfig.Builder().file(videoUrl).autostart(true).build()
            // Advertising is set only when a config exists and VmapUrlBuilder yields a URL.
            // vmapIma selects IMA-based VMAP; otherwise plain VMAP with a VAST source is used, and
            // a missing config counts as false.
            jwPlayerConfigOptional
                .map { it.vmapUrl() }
                .map { VmapUrlBuilder.build(it, monetizationEnabled, contentId, sectionKey) }
                .orElse(null)?.also { vmapUrl ->
                    config.setAdvertising(jwPlayerConfigOptional.map { it.vmapIma() }.orElse(false)!!.let {
                        if (it) ImaVMAPAdvertising(vmapUrl)
                        else VMAPAdvertising(AdSource.VAST, vmapUrl)
                    })
                }
            // A fragment already in the content container, for example after the activity is
            // recreated, is reused as is, so the config built above only takes effect for a newly
            // created fragment.
            val existing = supportFragmentManager.findFragmentById(android.R.id.content) as? JWPlayerSupportFragment
            val fragment = existing ?: JWPlayerSupportFragment.newInstance(config)
            supportFragmentManager.also {
                if (existing == null) it.beginTransaction().add(android.R.id.content, fragment).commit()
                // Runs the add synchronously so the fragment is attached before its player is read
                // below.
                it.executePendingTransactions()
            }
            // If the fragment has no player, playerView stays null, no listeners are added and
            // onBackPressed skips the fullscreen step.
            playerView = fragment.player?.also { player ->
                player.addOnPlayListener(this@JWPlayerActivity)
                player.addOnPauseListener(this@JWPlayerActivity)
                player.addOnCompleteListener(this@JWPlayerActivity)
                player.addOnErrorListener(this@JWPlayerActivity)
            }
        })
    }

    /**
     * FLAG_KEEP_SCREEN_ON is tied to this window; play sets it, and pause, complete and error
     * clear it.
     */
    private fun updateScreenWakeLock(enable: Boolean) {
        if (enable) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onPause(event: PauseEvent?) {
        updateScreenWakeLock(false)
    }

    override fun onPlay(event: PlayEvent?) {
        updateScreenWakeLock(true)
    }

    override fun onComplete(event: CompleteEvent?) {
        updateScreenWakeLock(false)
    }

    override fun onError(event: ErrorEvent?) {
        updateScreenWakeLock(false)
    }
}
