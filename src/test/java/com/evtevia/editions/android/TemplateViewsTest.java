/*
 * Builds template components, turns them into Android views with ComponentViewFactory inside a
 * plain Robolectric activity, and checks the wiring in both directions. setUp must run before each
 * test. It registers the app's component views, then loads the template configs that
 * createRootComponent and the login dialog lay out from. show creates a view and makes it the
 * activity's content. collect then finds the views of one type in the tree it returns.
 */
package com.evtevia.editions.android;

import android.app.Activity;
import android.app.Application;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.android.layout.ComponentViewFactory;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.evtevia.HtmlPageComponentImpl;
import com.evtevia.kit.viewmodel.account.AccountLoginDialogViewModelImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Template screens as Android views: text typed into a dialog reaches its view model; web pages show in a WebView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateViewsTest {
    private Activity activity;
    private KITLayoutFactory layoutFactory;

    @Before
    public void setUp() {
        // Registered before any view is created, so the factory can map the app's components to
        // views.
        EditionsComponentViews.register();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layoutFactory = new KITLayoutFactory(new ClasspathLayoutResourceProvider());
        // The template configurations are read from this classpath resource.
        layoutFactory.registerTemplateConfigs("/templates/templateConfigs.json");
    }

    @Test
    public void loginDialogFieldsWriteWhatIsTypedToTheModelAndShowItsValues() {
        // Only the layout factory is used until an action runs.
        AccountLoginDialogViewModelImpl dialog = new AccountLoginDialogViewModelImpl(null, null, null, layoutFactory, null, null, null, null);
        // load builds the dialog's root component from the templates.
        dialog.load();
        List<EditText> fields = new ArrayList<>();
        collect(show(dialog.getRootComponent()), EditText.class, fields);
        // Exactly two fields, email first and password second, in tree order.
        assertEquals(2, fields.size());
        fields.get(0).setText("reader@example.com");
        fields.get(1).setText("secret");
        // Typing alone updates the model; no further call is needed.
        assertEquals("reader@example.com", dialog.getField(AccountLoginDialogViewModelImpl.email));
        assertEquals("secret", dialog.getField(AccountLoginDialogViewModelImpl.password));
        // The password field carries the password-variation bit in its input type.
        assertTrue((fields.get(1).getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
        // The other direction: a value set on the model appears in the field.
        dialog.updateField(AccountLoginDialogViewModelImpl.email, "other@example.com");
        assertEquals("other@example.com", fields.get(0).getText().toString());
    }

    @Test
    public void htmlPageLoadsItsUrlOrItsHtmlInAWebView() {
        WebView page = (WebView) show(HtmlPageComponentImpl.builder().url("https://example.com/page").width("parent").height("parent").build());
        // The Robolectric shadow records the last URL the WebView loaded.
        assertEquals("https://example.com/page", shadowOf(page).getLastLoadedUrl());

        List<WebView> fullScreen = new ArrayList<>();
        // The fullscreen_html template receives its html parameter, and its WebView loads that
        // markup as data with a base URL.
        collect(show(layoutFactory.createRootComponent("fullscreen_html", Collections.singletonMap("html", "<table></table>"))), WebView.class, fullScreen);
        assertEquals("<table></table>", shadowOf(fullScreen.get(0)).getLastLoadDataWithBaseURL().data);
    }

    private View show(Component component) {
        // Each call builds a new view with a fresh subscription manager, and setContentView
        // attaches it to the activity.
        View view = ComponentViewFactory.createView(activity, component, new SCRATCHSubscriptionManager());
        activity.setContentView(view);
        return view;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // A matching view is added and its children are not searched, so matches nested inside it
        // are skipped. Otherwise the search goes depth-first in child order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
