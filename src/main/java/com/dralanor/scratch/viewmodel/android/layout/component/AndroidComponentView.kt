package com.dralanor.scratch.viewmodel.android.layout.component

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager
import com.dralanor.scratch.viewmodel.layout.component.Component

/**
 * A View that shows a component and binds its fields itself. Its subscriptions live in
 * subscriptionManager, which the view cancels when it lets the component go.
 *
 * ViewComponentView (Java) does not implement it: Kotlin subclasses override that class's
 * getComponent/setComponent as functions, which Kotlin refuses once they implement this property.
 */
interface AndroidComponentView {
    var component: Component?

    var subscriptionManager: SCRATCHSubscriptionManager
}
