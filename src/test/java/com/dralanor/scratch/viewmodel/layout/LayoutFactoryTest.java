/*
 * Builds component trees from the application's JSON layout templates through the layout factory
 * and checks how models reach them. A view model's fields stay bound, so later updates show in the
 * tree. A plain map fills fields by key, while a null model leaves them empty. A list template
 * builds one child per reusable entry. Constants, const providers and override styles reach
 * template values. Helpers walk the resulting tree depth first to pick components by type.
 */
package com.dralanor.scratch.viewmodel.layout;

import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.SimpleViewModel;
import com.dralanor.scratch.viewmodel.ViewModel;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentBase;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponentBase;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ReusableListComponent;
import com.dralanor.scratch.viewmodel.layout.component.ReusableViewModelImpl;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentMeta;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LayoutFactoryTest {

    /** Reads the application's layout files from the class path. */
    public static final LayoutResourceProvider CLASSPATH = path -> {
        try (InputStream stream = LayoutFactoryTest.class.getResourceAsStream(path)) {
            // Layout text is decoded as UTF-8; a read or close failure is rethrown as an unchecked
            // IllegalStateException.
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    };

    /**
     * Each call gives a fresh factory with the template configuration registered. Const providers
     * and override styles added in one test therefore never reach another.
     */
    private static LayoutFactory layoutFactory() {
        LayoutFactory layoutFactory = new LayoutFactory(CLASSPATH);
        layoutFactory.registerTemplateConfigs("/templates/templateConfigs.json");
        return layoutFactory;
    }

    /**
     * A SimpleViewModel that also implements ViewModel, with a null meta, so the factory is handed
     * a view model rather than a map.
     */
    private static class TestViewModel extends SimpleViewModel implements ViewModel {
        @Override
        public Object meta() {
            return null;
        }
    }

    /**
     * Fields are matched by name, so one name serves as field, getter and setter name, typed
     * Object.
     */
    private static PropertyField<Object> field(String name) {
        return new PropertyField<>(name, name, name, Object.class);
    }

    /** Every component of the tree, depth first. */
    private static List<Component> all(Component component) {
        List<Component> components = new ArrayList<>(Collections.singletonList(component));
        // A component without children may return null here, which ends that branch of the walk.
        List<Component> children = component.getField(ViewComponentMeta.childComponents);
        if (children != null) {
            for (Component child : children) {
                components.addAll(all(child));
            }
        }
        return components;
    }

    /**
     * Returns the first component of the type in depth-first order, the root included; finding
     * none fails the test.
     */
    private static <T> T first(Component root, Class<T> type) {
        for (Component component : all(root)) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void viewModelFieldsBoundIntoATemplateFollowUpdates() {
        TestViewModel viewModel = new TestViewModel();
        Action more = () -> { };
        // Fields set before the row is built must already show in its label and button.
        viewModel.updateField(field("title"), "Breaking");
        viewModel.updateField(field("moreAction"), more);

        Component row = layoutFactory().createRootComponent("strips_home_regular_row", viewModel);
        LabelComponentBase title = first(row, LabelComponentBase.class);
        ButtonComponentBase moreButton = first(row, ButtonComponentBase.class);
        assertEquals("Breaking", title.getField(LabelComponentMeta.text));
        // The button's tap handler must be the very Action instance stored in the model.
        assertSame(more, moreButton.getOnTap());

        ViewComponentImpl cell = new ViewComponentImpl();
        // Updates after creation must flow into the existing components. The label text changes,
        // the button's isHidden follows shouldHideMoreButton, and the cell put in cellsContainer
        // joins the tree.
        viewModel.updateField(field("title"), "Popular");
        viewModel.updateField(field("shouldHideMoreButton"), true);
        viewModel.updateField(field("cellsContainer"), cell);
        assertEquals("Popular", title.getField(LabelComponentMeta.text));
        assertEquals(true, moreButton.getField(field("isHidden")));
        assertTrue(all(row).contains(cell));
    }

    @Test
    public void mapAndNullModels() {
        // With a map model, template values come by key, and the image resource must arrive as the
        // same object.
        ImageResource logo = new ImageResource() { };
        Map<String, Object> model = new HashMap<>();
        model.put("imageResource", logo);
        model.put("title", "Loading");
        Component placeholder = layoutFactory().createRootComponent("ad_placeholder", model);
        assertSame(logo, first(placeholder, ImageComponentImpl.class).getField(ImageComponentMeta.imageResource));
        assertEquals("Loading", first(placeholder, LabelComponentBase.class).getField(LabelComponentMeta.text));

        // With a null model the template still builds and the label's text is left null.
        assertNull(first(layoutFactory().createRootComponent("ad_placeholder", null), LabelComponentBase.class).getField(LabelComponentMeta.text));

        // The list's cells are built at once, each from its own template and model.
        Map<String, Object> listModel = new HashMap<>();
        // The second entry has no view model, yet the error page still builds, so the list counts
        // both as children.
        listModel.put("reusableViewModels", List.of(
                ReusableViewModelImpl.builder().templateName("ad_placeholder").viewModel(model).build(),
                ReusableViewModelImpl.builder().templateName("error_page").build()));
        ReusableListComponent list = (ReusableListComponent) layoutFactory().createRootComponent("content_list", listModel);
        assertEquals(2, list.childComponents().size());
        assertEquals("Loading", first(list.childComponents().get(0), LabelComponentBase.class).getField(LabelComponentMeta.text));
    }

    @Test
    public void constProviderAndStyleValuesReachTemplates() {
        LayoutFactory layoutFactory = layoutFactory();
        PropertyField<Object> backgroundColor = field("backgroundColor");
        PropertyField<Object> textColor = field("textColor");
        // Without overrides, the error page's label gets "#222222" for textColor.
        assertEquals("#222222", first(layoutFactory.createRootComponent("error_page", null), LabelComponentBase.class).getField(textColor));

        // The "media" provider answers "color" with a style reference rather than a colour, and
        // null for any other name.
        layoutFactory.addConstProvider("media", new ConstProvider() {
            @Override
            public Object valueForConstName(String name) {
                return name.equals("color") ? "@{style.textColor}" : null;
            }

            @Override
            public Map<String, Object> getConsts() {
                return Collections.emptyMap();
            }
        });
        layoutFactory.addOverrideStyles(Collections.singletonMap("textColor", "#000000"));
        // The expected "#000000" shows the background colour resolving through the provider's
        // style reference to the overridden textColor.
        assertEquals("#000000", layoutFactory.createRootComponent("frontpage_placeholder", new HashMap<>()).getField(backgroundColor));
    }
}
