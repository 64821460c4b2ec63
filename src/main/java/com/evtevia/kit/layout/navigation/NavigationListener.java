/*
 * Declares the requests a screen can make: present or dismiss a RootComponent, run view
 * animations, open a URL, email client, PDF or edition file, share a URL or calendar event, and
 * ask for location permission. NavigationDelegate forwards every one of them to another
 * implementation.
 */
package com.evtevia.kit.layout.navigation;

import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.animation.ViewAnimation;
import com.evtevia.kit.model.KITCalendarEvent;
import com.evtevia.kit.storage.FileDescriptor;

import java.util.List;

/**
 * What screens ask of the navigator (the Activity showing them).
 */
public interface NavigationListener {
    void presentView(RootComponent rootComponent, List<NavigationTransition> transitions);

    void presentView(RootComponent rootComponent, List<NavigationTransition> transitions, boolean animated);

    /**
     * Closes the screen on top.
     */
    void dismissView();

    void animateViews(List<ViewAnimation> animations);

    void openURL(String url, ComponentRGBColor color);

    void openEmailClient(String emailAddress);

    void shareURL(String url);

    void shareEvent(KITCalendarEvent event);

    void presentLocationPermissions();

    void presentPdf(String pdfUrl);

    void openMiLibrisEdition(FileDescriptor editionFile);
}
