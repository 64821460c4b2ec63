/*
 * Cancels by detaching the holder frame from the root view, which must be a ViewGroup or the cast
 * in cancel throws.
 */
package com.evtevia.kit.service

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.dralanor.scratch.core.event.SCRATCHCancelable

class ComponentViewRemover internal constructor(private val rootView: View, private val holder: FrameLayout) : SCRATCHCancelable {
    override fun cancel() {
        (rootView as ViewGroup).removeView(holder)
    }
}
