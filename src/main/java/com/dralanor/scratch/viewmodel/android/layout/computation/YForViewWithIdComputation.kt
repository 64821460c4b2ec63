/*
 * Finds the view whose id is the first comma-separated parameter and returns its vertical offset
 * from the root component view, in the units of View.top. If no root or no match is found, it
 * returns the optional second parameter, or 0.0.
 */
package com.dralanor.scratch.viewmodel.android.layout.computation

import android.view.View
import com.dralanor.scratch.viewmodel.android.layout.component.AndroidComponentView
import com.dralanor.scratch.viewmodel.android.layout.helper.rootComponentView

class YForViewWithIdComputation : Computation {
    override fun compute(view: View, params: String): Double {
        // The expected format is "id" or "id,fallback", for example "42,16.5".
        val paramParts = params.split(",")
        val rootView = view.rootComponentView()

        if (rootView != null) {
            var y = 0
            var startNodeView: View? = null
            var searchView: View? = view

            // Look for the view with the given id, moving up through the enclosing component views
            while (startNodeView == null && searchView != null) {
                startNodeView = searchView.findViewById<View>(paramParts[0].toInt())
                // The search widens one level at a time, and it stops once a parent is not an
                // AndroidComponentView.
                searchView = searchView.parent as? AndroidComponentView as View?
            }

            if (startNodeView != null) {
                var currentNodeView: View = startNodeView
                // The offset is built by adding each view's top as the walk climbs to the root.
                // For example, tops of 10 and 30 give 40.
                while (currentNodeView != rootView) {
                    y += currentNodeView.top
                    currentNodeView = currentNodeView.parent as View
                }

                return y.toDouble()
            }
        }

        // This fallback is reached when there is no root component view or the id matched nothing.
        if (paramParts.size > 1) {
            return paramParts[1].toDouble()
        } else {
            return 0.0
        }
    }
}
