/*
 * Forwards navigation requests to a listener that can be attached, replaced or removed at any
 * time, so screens keep one fixed NavigationListener reference while the real navigator changes.
 * Every overridden method follows the same pattern: read the volatile field once into a local, and
 * forward the unchanged arguments only if that copy is non-null. A request made while no listener
 * is set is not queued or replayed to a later listener.
 */
package com.evtevia.kit.layout.navigation;

import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.animation.ViewAnimation;
import com.evtevia.kit.model.KITCalendarEvent;
import com.evtevia.kit.storage.FileDescriptor;

import java.util.List;

import javax.annotation.Nullable;

/**
 * A screen's navigation listener, set before or after the screen hands the delegate to its
 * actions. Every call goes to the current listener; with none set, calls are dropped.
 */
public class NavigationDelegate implements NavigationListener {
    /**
     * volatile so that a listener set on one thread is seen by the next call on any other thread
     * without extra locking.
     */
    @Nullable
    private volatile NavigationListener navigationListener;

    /**
     * null is accepted and detaches the current listener; requests made after that are dropped
     * until a new one is set.
     */
    public void setNavigationListener(@Nullable NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    @Override
    public void presentView(RootComponent rootComponent, List<NavigationTransition> transitions) {
        // Reading the field once means the null check and the call use the same object, even if
        // setNavigationListener(null) runs between them; reading the field twice could pass the
        // check and then call on null.
        NavigationListener listener = navigationListener;
        if (listener != null) {
            listener.presentView(rootComponent, transitions);
        }
    }

    @Override
    public void presentView(RootComponent rootComponent, List<NavigationTransition> transitions, boolean animated) {
        // The animated flag is passed on as given; the two-argument overload is not routed through
        // this one.
        NavigationListener listener = navigationListener;
        if (listener != null) {
            listener.presentView(rootComponent, transitions, animated);
        }
    }

    @Override
    public void dismissView() {
        NavigationListener listener = navigationListener;
        if (listener != null) {
            listener.dismissView();
        }
    }

    @Override
    public void animateViews(List<ViewAnimation> animations) {
        NavigationListener listener = navigationListener;
        if (listener != null) {
            listener.animateViews(animations);
        }
    }

    @Override
    public void openURL(String url, ComponentRGBColor color) {
        NavigationListener listener = navigationListener;
        if (listener != null) {
            listener.openURL(url, color);
        }
    }

    @Override
    public void openEmailClient(String emailAddress) {
        NavigationListener listener = navigationListener;
        if (listener != null) {
            listener.openEmailClient(emailAddress);
        }
    }

    @Override
    public void shareURL(String url) {
        NavigationListener listener = navigationListener;
        if (listener != null) {
            listener.shareURL(url);
        }
    }

    @Override
    public void shareEvent(KITCalendarEvent event) {
        NavigationListener listener = navigationListener;
        if (listener != null) {
            listener.shareEvent(event);
        }
    }

    @Override
    public void presentLocationPermissions() {
        NavigationListener listener = navigationListener;
        if (listener != null) {
            listener.presentLocationPermissions();
        }
    }

    @Override
    public void presentPdf(String pdfUrl) {
        NavigationListener listener = navigationListener;
        if (listener != null) {
            listener.presentPdf(pdfUrl);
        }
    }

    @Override
    public void openMiLibrisEdition(FileDescriptor editionFile) {
        NavigationListener listener = navigationListener;
        if (listener != null) {
            listener.openMiLibrisEdition(editionFile);
        }
    }
}
