package com.dralanor.scratch.viewmodel.android.layout.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.android.layout.ComponentViewFactory;
import com.dralanor.scratch.viewmodel.android.layout.helper.ComponentViewHelper;
import com.dralanor.scratch.viewmodel.layout.component.Component;

import javax.annotation.Nullable;

/**
 * Shows a component and its child components stacked in a frame. Setting another component (or
 * null) cancels the bindings of the previous one and removes its views.
 * <p>
 * It is not an AndroidComponentView: Kotlin subclasses override getComponent/setComponent as
 * functions (StripsHomeMenuComponentView), which Kotlin forbids on accessors of a Kotlin property.
 */
public class ViewComponentView extends FrameLayout {
    @Nullable
    private Component component;
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public ViewComponentView(Context context) {
        this(context, null);
    }

    public ViewComponentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewComponentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    public Component getComponent() {
        return component;
    }

    public void setComponent(@Nullable Component component) {
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        removeAllViews();
        this.component = component;
        if (component != null) {
            ComponentViewHelper.setComponent(this, component);
            ComponentViewFactory.bindChildren(this, component, subscriptionManager);
        }
    }

    public SCRATCHSubscriptionManager getSubscriptionManager() {
        return subscriptionManager;
    }
}
