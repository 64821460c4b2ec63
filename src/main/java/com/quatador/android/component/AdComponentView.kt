/*
 * Shows a DFP ad described by an AdComponent, with a loading placeholder until the ad loads and a
 * no-content placeholder if loading fails. Setting component drops the previous subscriptions and
 * content-layout listener, then observes the ad template and sizes; each usable emission
 * configures and loads publisherAdView through createDFPAdView. Impressions are manual:
 * waitForInScreen polls until the ad is visible and overlaps the window, then records one. A
 * touch-down asks parents not to intercept, except near the edges of a full-page ad. Detaching
 * cancels subscriptions and destroys the ad view.
 */
package com.quatador.android.component

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.dralanor.scratch.core.SCRATCHCollectionUtils
import com.dralanor.scratch.core.event.SCRATCHObservableCallback
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager
import com.dralanor.scratch.viewmodel.Fields
import com.dralanor.scratch.viewmodel.android.layout.component.AndroidComponentView
import com.dralanor.scratch.viewmodel.android.layout.component.ViewComponentView
import com.dralanor.scratch.viewmodel.android.layout.computation.ScreenHeightPercentageComputation
import com.dralanor.scratch.viewmodel.android.layout.helper.convertSize
import com.dralanor.scratch.viewmodel.android.layout.helper.dpToPx
import com.dralanor.scratch.viewmodel.android.layout.helper.gravityFromChildAlignment
import com.dralanor.scratch.viewmodel.android.layout.helper.rootComponentView
import com.dralanor.scratch.viewmodel.android.layout.helper.setComponent
import com.dralanor.scratch.viewmodel.android.layout.helper.ComponentViewSyncDispatchQueue
import com.dralanor.scratch.viewmodel.layout.component.Component
import com.dralanor.scratch.viewmodel.layout.component.properties.ChildAlignment
import com.evtevia.kit.bootstrap.KITConst
import com.evtevia.kit.layout.evtevia.AdComponent
import com.evtevia.kit.layout.evtevia.AdComponentMeta
import com.evtevia.kit.model.KITAdTemplate
import com.evtevia.kit.model.KITSize
import com.evtevia.kit.viewmodel.ad.AdFormat
import com.quatador.android.factory.AdRequestFactory

/**
 * Ad component view - using DFP Advertising.
 *
 *
 * To get details on how to set it up, please read [AdComponent]
 * which is the associated component
 *
 * @see AdComponent
 */
open class AdComponentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AndroidComponentView {

    /**
     * Null until the first usable template arrives; for a FULL_PAGE value, onInterceptTouchEvent
     * lets parents keep presses near the edges.
     */
    private var adFormat: AdFormat? = null
    internal val publisherAdView: PublisherAdView = PublisherAdView(context.applicationContext)
    private val adRequestFactory: AdRequestFactory

    private val adViewPlaceholder: ViewComponentView

    private val noContentPlaceholder: ViewComponentView

    /**
     * Old subscriptions are cancelled and a fresh manager is made before subscribing, so a
     * previous component's emissions stop. A value that is not an AdComponent only clears this
     * state.
     */
    override var component: Component? = null
        set(value) {
            subscriptionManager.cancel()
            subscriptionManager = SCRATCHSubscriptionManager()
            removeContentLayoutListener()
            if (value is AdComponent) {
                setComponent(this, value)
                value.observe(listOf(AdComponentMeta.adTemplate, AdComponentMeta.sizes)).observeOn(ComponentViewSyncDispatchQueue())?.subscribe(
                    object : SCRATCHObservableCallback<Fields>(subscriptionManager) {
                        override fun onEvent(eventData: Fields?) {
                            eventData?.let {
                                val adTemplate = it[AdComponentMeta.adTemplate] as KITAdTemplate?
                                val sizes = it[AdComponentMeta.sizes] as List<KITSize>?
                                if (adTemplate == null || !SCRATCHCollectionUtils.isNotEmpty(sizes)) {
                                    return@let
                                }
                                adFormat = AdFormat.fromValue(adTemplate.templateName())
                                createDFPAdView(value, adTemplate, sizes!!)
                            }
                        }
                    })
                // The view starts hidden and is shown only after a content-view layout reports a
                // height of at least requiredHeight, which is computed once here. Without a root
                // component view or content view, nothing is hidden.
                if (value.hideWhenContentTooSmall()) {
                    rootComponentView()?.findViewById<View>(KITConst.CONTENT_VIEW_ID)?.also { contentView ->
                        visibility = View.GONE
                        val requiredHeight = ScreenHeightPercentageComputation().compute(this@AdComponentView, "150")
                        // Runs after every layout of the content view; for example, with
                        // requiredHeight at 600 px, a content height of 550 hides the ad and 600
                        // shows it.
                        val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                            visibility = if (contentView.height < requiredHeight) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        }
                        contentView.addOnLayoutChangeListener(listener)
                        layoutChangeListener = listener
                        observedContentView = contentView
                    }
                }
                // The placeholders are added only once because this setter can run many times;
                // each call rebinds their components and hides the no-content one again.
                if (adViewPlaceholder.parent == null) addView(adViewPlaceholder)
                adViewPlaceholder.component = value.loadingPlaceholder
                if (noContentPlaceholder.parent == null) addView(noContentPlaceholder)
                noContentPlaceholder.component = value.noContentPlaceholder
                noContentPlaceholder.visibility = View.GONE
            }
        }

    override var subscriptionManager = SCRATCHSubscriptionManager()

    private var layoutChangeListener: View.OnLayoutChangeListener? = null
    private var observedContentView: View? = null

    /**
     * Also clears the references, unlike onDetachedFromWindow, so a later attach does not
     * re-register the old listener.
     */
    private fun removeContentLayoutListener() {
        layoutChangeListener?.let { observedContentView?.removeOnLayoutChangeListener(it) }
        layoutChangeListener = null
        observedContentView = null
    }

    /**
     * Restores the content-view listener that onDetachedFromWindow removed; its references are
     * kept for this purpose.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        layoutChangeListener?.let { observedContentView?.addOnLayoutChangeListener(it) }
    }

    init {
        this.adViewPlaceholder = ViewComponentView(context)
        this.noContentPlaceholder = ViewComponentView(context)
        this.adRequestFactory = AdRequestFactory()
    }

    /**
     * The content listener is removed but remembered for reattach, while the ad view is removed,
     * unhooked and destroyed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscriptionManager.cancel()
        layoutChangeListener?.let { observedContentView?.removeOnLayoutChangeListener(it) }
        removeView(publisherAdView)
        publisherAdView.adListener = null
        publisherAdView.destroy()
    }

    private fun createDFPAdView(adComponent: AdComponent, adTemplate: KITAdTemplate, sizes: List<KITSize>) {
        // Hidden until onAdLoaded, so the loading placeholder stays in view and waitForInScreen
        // records no impression early.
        publisherAdView.visibility = View.GONE

        val adSizes = sizes.map { AdSize(it.width, it.height) }.toTypedArray()
        publisherAdView.setAdSizes(*adSizes)
        // With manual impressions enabled, an impression counts only when waitForInScreen calls
        // recordManualImpression.
        publisherAdView.isManualImpressionsEnabled = true
        publisherAdView.adUnitId = adTemplate.adUnitId()
        val publisherAdRequest: PublisherAdRequest = if (adTemplate.targetingParameters() != null) {
            adRequestFactory.makeAdRequest(adTemplate.targetingParameters()!!)
        } else {
            adRequestFactory.makeAdRequest()
        }
        publisherAdView.loadAd(publisherAdRequest)
        publisherAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                adViewPlaceholder.visibility = View.GONE
                publisherAdView.visibility = View.VISIBLE
                // The ad's reported height and width go through convertSize and become its exact
                // layout size; gravity follows childAlignment, and CENTER is used when that is
                // null.
                val adHeight = convertSize(publisherAdView, publisherAdView.adSize.height.toString())
                val adWidth = convertSize(publisherAdView, publisherAdView.adSize.width.toString())
                val params = publisherAdView.layoutParams as FrameLayout.LayoutParams
                params.height = adHeight
                params.width = adWidth
                adComponent.childAlignment.also { params.gravity = gravityFromChildAlignment(it ?: ChildAlignment.CENTER) }
                publisherAdView.layoutParams = params
                // Each load registers another global layout listener, given the converted width
                // and height.
                viewTreeObserver.addOnGlobalLayoutListener(AdComponentViewOnGlobalLayoutListener(this@AdComponentView, adWidth, adHeight))
            }

            // On failure, the loading placeholder is swapped for the no-content placeholder and
            // publisherAdView stays hidden.
            override fun onAdFailedToLoad(error: Int) {
                noContentPlaceholder.visibility = View.VISIBLE
                adViewPlaceholder.visibility = View.GONE
            }
        }
        if (publisherAdView.parent == null) addView(publisherAdView)

        // Polling starts right after the request, but nothing is recorded until onAdLoaded makes
        // the ad view visible.
        waitForInScreen(publisherAdView)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked. For ads that are not full-page, every press stops parents
        // intercepting; for full-page ads, only presses inside the swipe zone do, so gestures
        // starting near the edges stay available to parents.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN && (adFormat != AdFormat.FULL_PAGE || isInsideTheSwipeZone(ev))) {
            requestDisallowInterceptTouchEvent(true)
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * The zone is the measured area inset by 48dp on each side. On a 1080 by 1920 px view at
     * density 3, the inset is 144 px, giving a zone from 144,144 to 936,1776, so a press at x 50
     * falls outside.
     */
    private fun isInsideTheSwipeZone(ev: MotionEvent): Boolean {
        val swipeZoneRect = Rect().apply { set(0, 0, measuredWidth, measuredHeight) }
        val swipeZoneInset = dpToPx(this, 48f).toInt()
        swipeZoneRect.inset(swipeZoneInset, swipeZoneInset)
        return swipeZoneRect.contains(ev.x.toInt(), ev.y.toInt())
    }

    /**
     * Rechecks every 300 ms while attached and records a single impression, then stops; detaching
     * ends the loop at the next check.
     */
    private fun waitForInScreen(adView: PublisherAdView) {
        if (!isAttachedToWindow) return
        if (adView.visibility == View.VISIBLE && adIsVisible()) {
            adView.recordManualImpression()
        } else {
            postDelayed({ waitForInScreen(adView) }, 300)
        }
    }

    /**
     * Compares this view's window position, not the ad view's, with the decor view bounds, and any
     * overlap counts. A zero-sized view, or a context that is not an Activity, counts as not
     * visible.
     */
    private fun adIsVisible(): Boolean {
        val activity = context as? Activity ?: return false
        var rect: Rect
        if (width > 0 && height > 0) {
            val location = IntArray(2)
            getLocationInWindow(location)
            val x = location[0]
            val y = location[1]
            rect = Rect(x, y, x + width, y + height)
        } else {
            return false
        }
        val windowDisplayFrame = Rect()
        windowDisplayFrame.set(0, 0, activity.window.decorView.width, activity.window.decorView.height)
        return windowDisplayFrame.intersect(rect)
    }

}
