/*
 * Builds component views through ComponentViewFactory inside one Robolectric activity and checks
 * their visibility after running the main looper by hand. setUp calls
 * EditionsComponentViews.register() before any view is made. The ad tests make the component from
 * the strips_home_ad_row template, with the ad in its model. They then find views either by class
 * or by the placeholder component a child holds. The menu test times its slide on the paused
 * looper, and the image test walks every enum value.
 */
package com.quatador.android.component;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.android.layout.ComponentViewFactory;
import com.dralanor.scratch.viewmodel.android.layout.component.ViewComponentView;
import com.dralanor.scratch.viewmodel.android.layout.helper.ComponentViewResourceProvider;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponentBase;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentImpl;
import com.evtevia.editions.android.ClasspathLayoutResourceProvider;
import com.evtevia.editions.android.EditionsComponentViews;
import com.evtevia.kit.layout.ImageResources;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.evtevia.AdComponentImpl;
import com.evtevia.kit.model.KITAdTemplateImpl;
import com.evtevia.kit.model.KITSize;
import com.evtevia.kit.viewmodel.home.strips.impl.StripsHomeMenuComponent;
import com.evtevia.kit.viewmodel.home.strips.impl.StripsHomeMenuComponentMeta;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Android views of components: ads from a template, the strips home menu, image resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentViewsTest {
    /**
     * A new activity for each test; show() calls setContentView, so only the last component shown
     * is on screen.
     */
    private Activity activity;

    @Before
    public void setUp() {
        EditionsComponentViews.register();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void adInTemplateShowsLoadingPlaceholderUntilTheAdLoadsAndNoContentPlaceholderOnFailure() {
        AdComponentImpl loaded = ad();
        // Nothing has run on the main looper yet, so this is the first state: loading placeholder
        // shown, ad view hidden.
        AdComponentView loadedView = find(show(template(loaded)), AdComponentView.class);
        assertEquals(View.VISIBLE, placeholder(loadedView, loaded.getLoadingPlaceholder()).getVisibility());
        assertEquals(View.GONE, find(loadedView, PublisherAdView.class).getVisibility());
        // Runs the queued main-thread work, which the test expects to include the ad load
        // finishing.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, placeholder(loadedView, loaded.getLoadingPlaceholder()).getVisibility());
        assertEquals(View.VISIBLE, find(loadedView, PublisherAdView.class).getVisibility());
        assertEquals(View.GONE, placeholder(loadedView, loaded.getNoContentPlaceholder()).getVisibility());

        AdComponentImpl failed = ad();
        AdComponentView failedView = find(show(template(failed)), AdComponentView.class);
        // The failure is fed straight to the ad's listener instead of coming from a load, so the
        // failure path runs at once.
        find(failedView, PublisherAdView.class).getAdListener().onAdFailedToLoad(3);
        assertEquals(View.VISIBLE, placeholder(failedView, failed.getNoContentPlaceholder()).getVisibility());
        assertEquals(View.GONE, placeholder(failedView, failed.getLoadingPlaceholder()).getVisibility());
    }

    @Test
    public void anAdViewBoundAgainKeepsOneOfEachChildAndShowsTheAd() {
        AdComponentImpl ad = ad();
        AdComponentView adView = find(show(template(ad)), AdComponentView.class);
        ShadowLooper.idleMainLooper();
        // Binding the same component again must not add children: the 3 below is one loading
        // placeholder, one no-content placeholder and one ad view.
        adView.setComponent(ad);
        ShadowLooper.idleMainLooper();
        assertEquals(3, adView.getChildCount());
        assertEquals(View.VISIBLE, find(adView, PublisherAdView.class).getVisibility());
    }

    @Test
    public void stripsHomeMenuSlidesWithShouldExpandAndThenWritesIsExpanded() {
        // The same 42 is passed to the menu's constructor and then used to look up the content
        // view.
        ViewComponentImpl content = ViewComponentImpl.builder().viewId(42).build();
        // The height is set as a field update with a string value, giving the content a height
        // greater than 0 for the slide distance.
        content.updateField(new PropertyField<>("height", "height", "setHeight", Object.class), "100");
        StripsHomeMenuComponent menu = new StripsHomeMenuComponent(42, false);
        menu.setChildComponents(Collections.singletonList(content));
        View contentView = show(menu).findViewById(42);
        // Layout happens on the looper; before this idle, getHeight would still return 0.
        ShadowLooper.idleMainLooper();
        float height = contentView.getHeight();
        assertTrue(height > 0);
        // Collapsed at first: the content sits one full height above its place, so for a height of
        // 100 the translation is -100.
        assertEquals(-height, contentView.getTranslationY(), 0.1);

        menu.setShouldExpand(true);
        // The test assumes the slide ends within 300 ms of looper time, and only after the slide
        // does it expect isExpanded to be written.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(Boolean.TRUE, menu.getField(StripsHomeMenuComponentMeta.isExpanded));
        assertEquals(0, contentView.getTranslationY(), 0.1);

        menu.setShouldExpand(false);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(Boolean.FALSE, menu.getField(StripsHomeMenuComponentMeta.isExpanded));
        assertEquals(-height, contentView.getTranslationY(), 0.1);
    }

    @Test
    public void everyImageResourceHasADrawable() {
        // Walks every enum value, so any ImageResources constant without a drawable fails here,
        // with its name as the message.
        for (ImageResources imageResource : ImageResources.values()) {
            Integer drawableId = ComponentViewResourceProvider.drawableId(imageResource);
            assertNotNull(imageResource.name(), drawableId);
            // Resources.getDrawable throws NotFoundException for an unknown id rather than
            // returning null.
            assertNotNull(imageResource.name(), activity.getResources().getDrawable(drawableId, null));
        }
    }

    /**
     * Each call makes new placeholder components, so placeholder() can tell them apart by
     * identity.
     */
    private static AdComponentImpl ad() {
        KITAdTemplateImpl adTemplate = new KITAdTemplateImpl();
        adTemplate.setTemplateName("halfpage");
        adTemplate.setAdUnitId("/1234/test");
        return AdComponentImpl.builder()
                .adTemplate(adTemplate)
                .sizes(Collections.singletonList(new KITSize(300, 250)))
                .loadingPlaceholder(label("loading"))
                .noContentPlaceholder(label("no ad"))
                .build();
    }

    private static Component label(String text) {
        LabelComponentBase label = new LabelComponentBase();
        label.setText(text);
        return label;
    }

    /**
     * A new factory for each call reads the template configs from the classpath; the ad goes into
     * the model under adComponent.
     */
    private static Component template(AdComponentImpl ad) {
        KITLayoutFactory layoutFactory = new KITLayoutFactory(new ClasspathLayoutResourceProvider());
        layoutFactory.registerTemplateConfigs("/templates/templateConfigs.json");
        Map<String, Object> model = new HashMap<>();
        model.put("adComponent", ad);
        return layoutFactory.createRootComponent("strips_home_ad_row", model);
    }

    /**
     * Setting the view as content attaches it to the activity's window before the looper-driven
     * steps.
     */
    private View show(Component component) {
        View view = ComponentViewFactory.createView(activity, component, new SCRATCHSubscriptionManager());
        activity.setContentView(view);
        return view;
    }

    /**
     * Matches by component identity, and only among the ad view's direct children. A missing
     * placeholder throws with a message rather than returning null.
     */
    private static View placeholder(AdComponentView adView, Component placeholder) {
        for (int i = 0; i < adView.getChildCount(); i++) {
            View child = adView.getChildAt(i);
            if (child instanceof ViewComponentView && ((ViewComponentView) child).getComponent() == placeholder) {
                return child;
            }
        }
        throw new AssertionError("no placeholder view");
    }

    /**
     * A depth-first search in which the view itself is checked before its children, returning the
     * first match. It returns null when nothing matches, so a test using the result fails with
     * NullPointerException.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
