package com.evtevia.editions;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.service.IOQueue;
import com.evtevia.standin.StandInServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the real app under Robolectric against the stand-in server and its sample publication:
 * a test picks the publication variant with @Config(application = AppRig.ReadersApp.class) (or
 * LeDevoirApp, ProtegezVousApp), and the Application's Bootstrap.init binds everything in the scopes.
 */
public final class AppRig {

    private static StandInServer server;

    private AppRig() {
    }

    /** The stand-in server, started once; the app's settings point at it. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = new StandInServer(new File("stubs/standin-data"));
                System.setProperty("editions.serverBaseUrl", server.start());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return server;
    }

    /** The app of one publication; its background work ends when Robolectric tears it down. */
    public static class PublicationApp extends EditionsApplication {
        private final String publicationKey;

        protected PublicationApp(String publicationKey) {
            this.publicationKey = publicationKey;
        }

        @Override
        public void onCreate() {
            server();
            System.setProperty("editions.publicationKey", publicationKey);
            super.onCreate();
        }

        @Override
        public void onTerminate() {
            stopWork();
            super.onTerminate();
        }
    }

    /** The app of the Readers variant ("demo" publication). */
    public static class ReadersApp extends PublicationApp {
        public ReadersApp() {
            super("demo");
        }
    }

    public static class LeDevoirApp extends PublicationApp {
        public LeDevoirApp() {
            super("ledevoir");
        }
    }

    public static class ProtegezVousApp extends PublicationApp {
        public ProtegezVousApp() {
            super("protegezvous");
        }
    }

    /**
     * Ends the background work of the app that Robolectric tears down (it calls onTerminate), so that
     * none of it posts to the main looper while the next test sets up with no app in place; what the
     * app's timers still ask of it later is dropped.
     */
    private static void stopWork() {
        List<ExecutorService> executors = new ArrayList<>();
        try {
            for (Object queue : new Object[]{KITCoreScope.get().get(SCRATCHOperationQueue.class),
                    KITCoreScope.get().get(SCRATCHNetworkQueue.class), KITCoreScope.get().get(IOQueue.class)}) {
                Field executor = queue.getClass().getDeclaredField("executor");
                executor.setAccessible(true);
                executors.add((ExecutorService) executor.get(queue));
                executor.set(queue, (Executor) task -> {
                });
            }
            for (ExecutorService executor : executors) {
                if (executor instanceof ThreadPoolExecutor) {
                    ((ThreadPoolExecutor) executor).setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
                }
                executor.shutdownNow();
            }
            for (ExecutorService executor : executors) {
                executor.awaitTermination(5, TimeUnit.SECONDS);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (what the server sends has arrived). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the first value of {@code observable} that {@code accepted} takes. */
    public static <T> T waitForValue(SCRATCHObservable<T> observable, Predicate<T> accepted) {
        AtomicReference<T> value = new AtomicReference<>();
        SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
        observable.subscribe(subscriptionManager, v -> {
            if (v != null && accepted.test(v)) {
                value.set(v);
            }
        });
        waitFor(() -> value.get() != null);
        subscriptionManager.cancel();
        return value.get();
    }

    /** The first view under {@code view} (itself included) that {@code matches} takes, or null. */
    public static View find(View view, Predicate<View> matches) {
        if (matches.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), matches);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first label under {@code view} that is on screen and shows {@code text}, or null. */
    public static View find(View view, String text) {
        return find(view, v -> v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The texts of the visible views under {@code view}. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
