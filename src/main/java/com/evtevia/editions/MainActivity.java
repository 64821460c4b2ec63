/*
 * Hosts every screen of the app in one FrameLayout, keeping a stack of presented root components
 * with only the top one's view visible. onCreate puts the strips home at the bottom, then, for the
 * onboarding blocker, watches the onboarding service to push the onboarding over it and pop it
 * again when it stops blocking, and opens any link the intent carries. As the navigation listener,
 * presentView and dismissView push and pop screens, turning each root component's emitted
 * components into views; calls from other threads are first posted to the main thread. The
 * remaining listener methods hand URLs, emails, shares, permissions and PDFs to the system.
 */
package com.evtevia.editions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;
import com.dralanor.scratch.viewmodel.android.layout.ComponentViewFactory;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.animation.ViewAnimation;
import com.evtevia.editions.android.StoredPdfProvider;
import com.evtevia.editions.service.onboarding.OnBoardingService;
import com.evtevia.editions.viewmodel.onboarding.OnBoardingViewModelFactory;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.NavigationTransition;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITCalendarEvent;
import com.evtevia.kit.service.LinkHandlerService;
import com.evtevia.kit.service.MessageService;
import com.evtevia.kit.service.MessageServiceImpl;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.viewmodel.KITViewModelFactory;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * The launcher: shows the strips home (the onboarding first while it blocks, on the Readers
 * variants) and is the navigator that presents the screens the home leads to.
 */
public class MainActivity extends Activity implements NavigationListener {
    /** The extra of an intent (a notification's tap, a link) carrying a content path to open: the link handler's url. */
    public static final String EXTRA_URL = "url";

    /**
     * The stack of presented screens: push and peek use the head, so peek() is always the top,
     * visible screen and the home is the last element.
     */
    private final Deque<Screen> screens = new ArrayDeque<>();
    /**
     * Holds the activity's own subscriptions, the onboarding watchers, and is cancelled in
     * onDestroy apart from the screens' own managers.
     */
    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * The single container every screen's view is added to; screens are stacked in it and told
     * apart by visibility, not by removal.
     */
    private FrameLayout content;

    /** A presented root component and what shows it. */
    private static class Screen {
        /**
         * A root component is compared by identity elsewhere (the onboarding check), so each
         * screen keeps the exact object it presented.
         */
        final RootComponent rootComponent;
        /**
         * Owns everything tied to this screen, its component subscription and what the built views
         * subscribe, so close() can cancel them in one call.
         */
        final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
        /**
         * Null until the first non-null component arrives; replaced whenever the root component
         * emits a new one.
         */
        View view;

        Screen(RootComponent rootComponent) {
            this.rootComponent = rootComponent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this activity as the message service's navigator when that service is the
        // kit's concrete implementation; any other implementation is left alone.
        super.onCreate(savedInstanceState);
        content = new FrameLayout(this);
        setContentView(content);
        MessageService messageService = KITCoreScope.get().get(MessageService.class);
        if (messageService instanceof MessageServiceImpl) {
            ((MessageServiceImpl) messageService).setNavigationListener(this);
        }
        // The home is presented first, so it sits at the bottom of the stack and is never popped
        // by dismissView.
        presentView((RootComponent) KITCoreScope.get().get(KITViewModelFactory.class).stripsHomeViewModel(), null);

        OnBoardingService onBoardingService = CoreScope.get().get(OnBoardingService.class);
        // The onboarding is only wired when the kit's article blocker is the onboarding blocker;
        // other variants show the home alone.
        if (KITCoreScope.get().get(com.evtevia.kit.util.ArticleNavigationBlocker.class) instanceof com.evtevia.editions.utils.ArticleNavigationOnBoardingBlocker) {
            final RootComponent onBoarding = CoreScope.get().get(OnBoardingViewModelFactory.class).onBoardingConnectionSectionViewModel();
            // first() takes only the current blocking state; if it is false nothing more happens
            // and the onboarding is never shown in this activity.
            onBoardingService.isCurrentlyBlocking().first()
                .observeOn(UiThreadDispatchQueue.newInstance())
                .subscribe(subscriptionManager, blocking -> {
                    if (blocking) {
                        presentView(onBoarding, null);
                        // A skip stops the blocking without closing the onboarding: close it then
                        onBoardingService.isCurrentlyBlocking()
                            .observeOn(UiThreadDispatchQueue.newInstance())
                            .subscribe(subscriptionManager, stillBlocking -> {
                                // The identity check keeps this from closing some other screen
                                // pushed over the onboarding, such as an article opened from a
                                // link.
                                if (!stillBlocking && screens.peek() != null && screens.peek().rootComponent == onBoarding) {
                                    dismissView();
                                }
                            });
                    }
                });
        }
        // The launch intent's link is handled after the home and the onboarding watch are set up.
        openLink(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() in step with the last link received.
        setIntent(intent);
        openLink(intent);
    }

    /** Opens the content path the intent carries, if any, as an article over the current screen. */
    private void openLink(Intent intent) {
        KITCoreScope.get().get(LinkHandlerService.class).open(intent.getStringExtra(EXTRA_URL), this);
    }

    @Override
    protected void onDestroy() {
        // The activity's subscriptions are cancelled before the screens are closed, so the
        // onboarding watcher can't dismiss anything during teardown.
        subscriptionManager.cancel();
        // Pops and closes every screen from the top down, the home included, unlike dismissView.
        while (!screens.isEmpty()) {
            close(screens.pop());
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With only the home left, back goes to the default behaviour and leaves the activity.
        if (screens.size() > 1) {
            dismissView();
        } else {
            super.onBackPressed();
        }
    }

    /** The root component on top, the one the user sees. */
    public RootComponent currentRootComponent() {
        // Null only when no screen is on the stack, before onCreate or after onDestroy.
        return screens.isEmpty() ? null : screens.peek().rootComponent;
    }

    @Override
    public void presentView(RootComponent rootComponent, List<NavigationTransition> transitions) {
        // Presentation without an explicit flag asks for an animated one.
        presentView(rootComponent, transitions, true);
    }

    @Override
    public void presentView(final RootComponent rootComponent, List<NavigationTransition> transitions, boolean animated) {
        // The services call from their threads (IOQueue): the screens change on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The same call is posted to the main thread and this one returns, so the push happens
            // later on that thread.
            UiThreadDispatchQueue.newInstance().add(() -> presentView(rootComponent, transitions, animated));
            return;
        }
        final Screen screen = new Screen(rootComponent);
        // The previous top screen is hidden, not removed, so dismissView can show it again without
        // rebuilding it.
        if (!screens.isEmpty() && screens.peek().view != null) {
            screens.peek().view.setVisibility(View.GONE);
        }
        screens.push(screen);
        rootComponent.setNavigationListener(this);
        // Each component the root component emits gets a fresh view; the subscription lives in the
        // screen's manager, so it ends when the screen is closed.
        rootComponent.observeOne(rootComponent.componentField())
            .observeOn(UiThreadDispatchQueue.newInstance())
            .subscribe(screen.subscriptionManager, component -> {
                if (component == null) {
                    return;
                }
                if (screen.view != null) {
                    content.removeView(screen.view);
                }
                screen.view = ComponentViewFactory.createView(this, component, screen.subscriptionManager);
                // The component may arrive after another screen has been pushed, so the new view
                // is visible only if this screen is still on top. Example: home emits after
                // onboarding is pushed, so home's view is added as GONE.
                screen.view.setVisibility(screens.peek() == screen ? View.VISIBLE : View.GONE);
                content.addView(screen.view);
            });
        // The view subscription is made before attach and load.
        rootComponent.attach();
        rootComponent.load();
    }

    @Override
    public void dismissView() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UiThreadDispatchQueue.newInstance().add(this::dismissView);
            return;
        }
        // The home stays: a screen may be dismissed twice (e.g. a login closes the onboarding that no longer blocks)
        if (screens.size() <= 1) {
            return;
        }
        close(screens.pop());
        // The new top screen's view is made visible again; if its component hasn't arrived yet
        // there is no view to show.
        if (!screens.isEmpty() && screens.peek().view != null) {
            screens.peek().view.setVisibility(View.VISIBLE);
        }
    }

    private void close(Screen screen) {
        // Subscriptions are cancelled first, so no late component can build a view for a screen
        // already removed.
        screen.subscriptionManager.cancel();
        screen.rootComponent.detach();
        if (screen.view != null) {
            content.removeView(screen.view);
        }
    }

    @Override
    public void animateViews(List<ViewAnimation> animations) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UiThreadDispatchQueue.newInstance().add(() -> animateViews(animations));
            return;
        }
        // Views are looked up by id in the whole container, so a match may be in any screen's
        // view; ids not found are skipped.
        for (ViewAnimation animation : animations) {
            for (Integer viewId : animation.getViewIds()) {
                View view = content.findViewById(viewId);
                if (view != null) {
                    float alpha = (float) animation.getToValue();
                    // Only INVISIBLE views are made visible for a fade-in above zero; GONE views
                    // keep their visibility. Example: to-value 0.5 on an INVISIBLE view shows it,
                    // then fades it to half opacity.
                    if (alpha > 0 && view.getVisibility() == View.INVISIBLE) {
                        view.setVisibility(View.VISIBLE);
                    }
                    // When the animation ends, the final alpha is set again through
                    // ComponentViewFactory.
                    view.animate().alpha(alpha).setDuration(animation.getDurationInMs()).withEndAction(() -> ComponentViewFactory.setAlpha(view, alpha)).start();
                }
            }
        }
    }

    @Override
    public void openURL(String url, ComponentRGBColor color) {
        // The URL goes to whichever app handles ACTION_VIEW; the colour is not used here.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void openEmailClient(String emailAddress) {
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress)));
    }

    @Override
    public void shareURL(String url) {
        share(url);
    }

    @Override
    public void shareEvent(KITCalendarEvent event) {
        String language = getResources().getConfiguration().getLocales().get(0).getLanguage();
        // Uses the title in the device's first locale language if present, else the map's first
        // value. Example: language "fr" with titles for fr and en picks fr; with only en, picks
        // en.
        String title = event.title().containsKey(language) ? event.title().get(language) : event.title().values().iterator().next();
        share(title);
    }

    private void share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is shown with no title.
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public void presentLocationPermissions() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
    }

    @Override
    public void presentPdf(String pdfUrl) {
        // The URL is treated as a local file path.
        viewPdf(new File(pdfUrl));
    }

    @Override
    public void openMiLibrisEdition(FileDescriptor editionFile) {
        viewPdf(new File(editionFile.getGeneratedFilePath()));
    }

    /** Hands the stored PDF to a viewer, which may read it through the app's provider. */
    private void viewPdf(File pdf) {
        // The read-permission flag lets the chosen viewer open the provider's URI for the app's
        // stored file.
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(StoredPdfProvider.uriFor(this, pdf), "application/pdf")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
