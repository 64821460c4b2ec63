package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.core.event.SCRATCHObservables;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentMeta;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITPageMapper;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.model.KITSectionExcerptMapper;
import com.evtevia.kit.subscription.EditionAccessLevel;
import com.evtevia.kit.subscription.EditionAccessLevelImpl;
import com.evtevia.kit.subscription.EditionAccessLevelProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The screens of the view-model factory as the app's scope binds it (run under Robolectric with
 * AppRig's apps), on models whose urls the stand-in server's sample publication serves, with a
 * navigator that records the calls it gets.
 */
public class AppScreens {
    /** The sample edition's news section. */
    public static final KITSectionExcerpt NEWS = section("{\"id\":\"news\",\"key\":\"news\",\"url\":\"app/mobile/2024-05-03/sections/news.json\",\"color\":\"#A31F34\",\"name\":{\"en\":\"News\"}}");
    public static final PropertyField<Action> ON_TAP = new PropertyField<>("onTap", "getOnTap", "setOnTap", Action.class);
    public final List<List<Object>> navigation = new ArrayList<>();
    public final NavigationListener navigator = (NavigationListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{NavigationListener.class}, (proxy, method, args) -> {
                List<Object> call = new ArrayList<>(Arrays.asList(method.getName()));
                call.addAll(args == null ? List.of() : Arrays.asList(args));
                navigation.add(call);
                return null;
            });

    public static KITViewModelFactory factory() {
        return KITCoreScope.get().get(KITViewModelFactory.class);
    }

    public static KITPage page(String json) {
        return new KITPageMapper().mapObject(new MinimalJsonRootNode(json));
    }

    /** A page excerpt of the sample publication: {@code path} is its file under demo/. */
    public static KITPage page(String id, String type, String path, String extra) {
        return page("{\"id\":\"" + id + "\",\"url\":\"demo/" + path + "\",\"type\":\"" + type + "\",\"templateName\":\"" + type + "\"" + extra + "}");
    }

    public static KITSectionExcerpt section(String json) {
        return new KITSectionExcerptMapper().mapObject(new MinimalJsonRootNode(json));
    }

    public static EditionAccessLevelProvider access(EditionAccessLevel.Scope scope) {
        EditionAccessLevel level = EditionAccessLevelImpl.builder().scope(scope).build();
        return () -> SCRATCHObservables.just(level);
    }

    /** The screen, loaded with the recording navigator as its listener, and its root component. */
    public Component load(Object screen) {
        RootComponent rootComponent = (RootComponent) screen;
        rootComponent.setNavigationListener(navigator);
        rootComponent.load();
        return rootComponent.getField(rootComponent.componentField());
    }

    /** The tap actions of the components under {@code component}, in tree order. */
    public static List<Action> taps(Component component) {
        List<Action> taps = new ArrayList<>();
        Action tap = component.getField(ON_TAP);
        if (tap != null) {
            taps.add(tap);
        }
        List<Component> children = component.getField(ViewComponentMeta.childComponents);
        for (Component child : children == null ? List.<Component>of() : children) {
            taps.addAll(taps(child));
        }
        return taps;
    }

    public List<Object> lastNavigation() {
        return navigation.isEmpty() ? null : navigation.get(navigation.size() - 1);
    }
}
