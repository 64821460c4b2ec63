@file:JvmName("ComponentViewHelper")

package com.dralanor.scratch.viewmodel.android.layout.helper

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.dralanor.scratch.viewmodel.android.layout.ComponentViewFactory
import com.dralanor.scratch.viewmodel.android.layout.component.AndroidComponentView
import com.dralanor.scratch.viewmodel.android.layout.component.ViewComponentView
import com.dralanor.scratch.viewmodel.android.layout.computation.ComputationRegistry
import com.dralanor.scratch.viewmodel.layout.component.Component
import com.dralanor.scratch.viewmodel.layout.component.properties.ChildAlignment
import kotlin.math.roundToInt

/**
 * Binds the properties every component has (hidden, alpha, view id, background, size, tap...) to
 * the view, in the view's subscription manager. The view binds its own specific fields.
 */
fun setComponent(view: View, component: Component?) {
    val subscriptionManager = when (view) {
        is AndroidComponentView -> view.subscriptionManager
        is ViewComponentView -> view.subscriptionManager
        else -> return
    }
    if (component != null) {
        ComponentViewFactory.bindCommonProperties(view, component, subscriptionManager)
    }
}

fun AndroidComponentView.setComponent(component: Component?) {
    setComponent(this as View, component)
}

/**
 * The outermost component view holding this view (itself when no component view holds it), or
 * null when the view is not part of a component view tree.
 */
fun View.rootComponentView(): View? {
    var root: View? = if (ComponentViewFactory.isComponentView(this)) this else null
    var parent = parent
    while (parent is View && ComponentViewFactory.isComponentView(parent)) {
        root = parent
        parent = parent.parent
    }
    return root
}

fun dpToPx(view: View, dp: Float): Float = dp * view.resources.displayMetrics.density

/**
 * A layout size in pixels: "parent" fills the parent, "wrap" or "" wraps the content, a number is
 * in dp, and "#:name(params)" is computed (ComputationRegistry). Anything else wraps.
 */
fun convertSize(view: View, size: String): Int {
    val value = size.trim()
    return when {
        value == "parent" || value == "match_parent" -> ViewGroup.LayoutParams.MATCH_PARENT
        value.startsWith("#:") -> ComputationRegistry.compute(view, value)?.roundToInt() ?: ViewGroup.LayoutParams.WRAP_CONTENT
        else -> value.toFloatOrNull()?.let { dpToPx(view, it).roundToInt() } ?: ViewGroup.LayoutParams.WRAP_CONTENT
    }
}

fun gravityFromChildAlignment(childAlignment: ChildAlignment): Int = when (childAlignment) {
    ChildAlignment.CENTER -> Gravity.CENTER
    ChildAlignment.TOP -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
    ChildAlignment.BOTTOM -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    ChildAlignment.LEFT -> Gravity.LEFT or Gravity.CENTER_VERTICAL
    ChildAlignment.RIGHT -> Gravity.RIGHT or Gravity.CENTER_VERTICAL
}
