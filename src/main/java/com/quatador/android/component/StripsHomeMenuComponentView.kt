/*
 * Slides a menu's content view down into place or back up above the view, driven by a
 * StripsHomeMenuComponent. Once the component is set and its child components are observed,
 * setupView waits for the first layout in which the content has a height and parks it above the
 * view. Each shouldExpand value then reaches animate on the UI thread. isReadyToAnimate is the
 * shared gate: it stays false until that first parking and is false again while an animation runs,
 * so values arriving at those times are dropped. When an animation ends, the component's
 * isExpanded field is set to the value that was animated.
 */
package com.quatador.android.component

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import com.dralanor.scratch.core.event.SCRATCHCancelable
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue
import com.dralanor.scratch.viewmodel.android.layout.component.ViewComponentView
import com.dralanor.scratch.viewmodel.layout.component.Component
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentMeta
import com.evtevia.kit.viewmodel.home.strips.impl.StripsHomeMenuComponent
import com.evtevia.kit.viewmodel.home.strips.impl.StripsHomeMenuComponentMeta

class StripsHomeMenuComponentView : ViewComponentView {
    private var menuComponent: StripsHomeMenuComponent? = null
    private var menuContentView: View? = null
    /**
     * Gate for animate. The layout listener sets it once the content is parked, animate clears it
     * when a slide starts, and the end listener sets it again.
     */
    private var isReadyToAnimate: Boolean = false

    companion object {
        private const val ANIMATION_DURATION = 200L
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun setComponent(value: Component?) {
        super.setComponent(value)
        // A component of any other type leaves menuComponent null, so nothing is observed and no
        // layout listener is added.
        val menuComponent = getComponent() as? StripsHomeMenuComponent
        this.menuComponent = menuComponent
        if (menuComponent != null) {
            menuComponent.observeOne(ViewComponentMeta.childComponents)
                .observeOn(UiThreadDispatchQueue.newInstance())
                .subscribeWithChildSubscriptionManager(getSubscriptionManager()) { _, childSubscriptionManager: SCRATCHSubscriptionManager ->
                    setupView(
                        childSubscriptionManager
                    )
                    // This subscription is made inside the child-components callback and tied to
                    // that callback's child subscription manager, so the shouldExpand observer
                    // lives only as long as that child subscription. Values are delivered on the
                    // UI thread because animate touches views.
                    menuComponent.observeOne(StripsHomeMenuComponentMeta.shouldExpand)
                        .observeOn(UiThreadDispatchQueue.newInstance())
                        .subscribe(
                            childSubscriptionManager
                        ) { expand ->
                            animate(
                                expand
                            )
                        }
                }
        }
    }

    override fun getComponent(): Component? {
        return super.getComponent()
    }

    private fun setupView(subscriptionManager: SCRATCHSubscriptionManager) {
        // Waits until the menu content has a height, then hides it above the view once.
        val onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val menuComponent = menuComponent
                    if (menuComponent != null) {
                        // The content view is looked up again on every layout pass until it has a
                        // height, since it may not exist or be measured at the first pass.
                        menuContentView = findViewById(menuComponent.contentViewId())
                        if (menuContentView != null) {
                            val height = menuContentView!!.height
                            // A height of zero means the content is not laid out yet, so the
                            // listener stays registered and tries again on the next pass.
                            if (height > 0) {
                                if (menuComponent.showButtonWhenExpanded()) {
                                    // A z of -1 draws the content beneath sibling views at z 0, so
                                    // anything drawn over it stays visible while the content
                                    // slides.
                                    menuContentView!!.z = -1f
                                }

                                // in order to stay consistent we also offset the menu
                                // otherwise there will be a small moment in which the menu will be seen
                                menuContentView!!.y = -height.toFloat()
                                // Only from here on can animate run; a shouldExpand value
                                // delivered earlier is ignored, not queued.
                                isReadyToAnimate = true
                                viewTreeObserver
                                    .removeOnGlobalLayoutListener(this)
                            }
                        }
                    }
                }
            }
        viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)

        // Removes the listener if the child subscription is cancelled before the content ever got
        // a height, so a leftover listener cannot act on a later layout.
        subscriptionManager.add(object : SCRATCHCancelable {
            override fun cancel() {
                viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
            }
        })
    }

    private fun animate(expand: Boolean) {
        // A value that arrives before the first parking or while a slide is running is dropped. If
        // true and then false arrive quickly, only the first is animated.
        if (!isReadyToAnimate) {
            return
        }

        if (menuContentView != null) {
            isReadyToAnimate = false
            // Expanding slides to translationY 0, the content's layout position. Collapsing slides
            // to minus its current height, so a 300 px tall menu goes to -300 and ends just above
            // its layout top.
            val contentTranslation = if (expand) 0f else -menuContentView!!.height.toFloat()
            val objectAnimator =
                ObjectAnimator.ofFloat(menuContentView, View.TRANSLATION_Y, contentTranslation)
            objectAnimator.interpolator = AccelerateDecelerateInterpolator()
            objectAnimator.duration = ANIMATION_DURATION

            objectAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // isExpanded is written only when the slide ends, so it reports where the menu
                    // actually is rather than the requested state.
                    menuComponent?.updateField(StripsHomeMenuComponentMeta.isExpanded, expand)
                    isReadyToAnimate = true
                }
            })

            objectAnimator.start()
        }
    }
}
