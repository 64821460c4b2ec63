package com.dralanor.scratch.viewmodel.layout;

import com.dralanor.scratch.core.event.SCRATCHCancellableAtomicReference;
import com.dralanor.scratch.core.event.SCRATCHConsumer2;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.ViewModel;
import com.dralanor.scratch.viewmodel.layout.component.BaseComponent;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponentBase;
import com.dralanor.scratch.viewmodel.layout.component.LinearComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.ReusableListComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.ReusableViewModel;
import com.dralanor.scratch.viewmodel.layout.component.TextFieldComponent;
import com.dralanor.scratch.viewmodel.layout.component.TextFieldComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.animation.AnimationComponentBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Builds component trees from JSON templates and binds them to a model.
 * <p>
 * The template config (see {@link #registerTemplateConfigs}) names the templates, gives the
 * styles and other named constants:
 * <pre>{"templates": {"name": "file"}, "styles": {"x": 1}, "consts": {"media": {"y": "#fff"}}}</pre>
 * where each file is "file.json" in the config's folder. A template is one node:
 * <ul>
 * <li>{"type": "view|linear|label|image|button|list|animation|textField", "children": [nodes], property: value...}
 * builds a component and sets its properties; a textField's "text": "@{path}" goes both ways (what is
 * typed is written to the model field);</li>
 * <li>{"bind": "path", "template": "name"} builds a column (a row with "orientation": "horizontal")
 * whose children follow the value at the path, one after the other: a component, a list of them, a ReusableViewModel, a view model (shown with the given
 * template, or the one its templateName field names; a component with a given template is its model), or any other value (shown as a label);</li>
 * <li>{"template": "name"} includes another template with the same model.</li>
 * </ul>
 * A property value "@{path}" follows the value at the path in the model; "@{provider.name}" is a
 * constant of a registered ConstProvider ("style" holds the styles). A path names a field of a view
 * model or a key of a Map, dot-separated to go into nested view models; "this" is the model itself.
 */
public class LayoutFactory {
    private static final Pattern REFERENCE = Pattern.compile("^@\\{([^}]+)\\}$");
    private static final String STYLE_PROVIDER = "style";

    private final LayoutResourceProvider resourceProvider;
    private final Map<String, String> templateFiles = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> templates = new ConcurrentHashMap<>();
    private final Map<String, ConstProvider> constProviders = new ConcurrentHashMap<>();
    private final MapConstProvider styles = new MapConstProvider();

    public LayoutFactory(LayoutResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
        constProviders.put(STYLE_PROVIDER, styles);
    }

    /**
     * Registers the templates, styles and constants of a config file (resource path).
     */
    public void registerTemplateConfigs(String configPath) {
        JSONObject config = parse(configPath);
        String folder = configPath.substring(0, configPath.lastIndexOf('/') + 1);
        JSONObject names = config.optJSONObject("templates");
        if (names != null) {
            for (Map.Entry<String, Object> entry : toMap(names).entrySet()) {
                templateFiles.put(entry.getKey(), folder + entry.getValue() + ".json");
                templates.remove(entry.getKey());
            }
        }
        JSONObject styleValues = config.optJSONObject("styles");
        if (styleValues != null) {
            styles.values.putAll(toMap(styleValues));
        }
        JSONObject consts = config.optJSONObject("consts");
        if (consts != null) {
            for (Map.Entry<String, Object> entry : toMap(consts).entrySet()) {
                MapConstProvider provider = new MapConstProvider();
                provider.values.putAll(toMap((JSONObject) entry.getValue()));
                addConstProvider(entry.getKey(), provider);
            }
        }
    }

    public boolean isTemplateRegistered(String templateName) {
        return templateFiles.containsKey(templateName);
    }

    public void addConstProvider(String name, ConstProvider constProvider) {
        constProviders.put(name, constProvider);
    }

    /**
     * Replaces style values of the template config (so it is called after registerTemplateConfigs).
     */
    public void addOverrideStyles(Map<String, Object> overrideStyles) {
        for (Map.Entry<String, Object> entry : overrideStyles.entrySet()) {
            if (entry.getValue() != null) {
                styles.values.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * A constant of a registered provider, references to other constants resolved; null if unknown.
     */
    @Nullable
    public Object constValue(String providerName, String constName) {
        ConstProvider provider = constProviders.get(providerName);
        Object value = provider != null ? provider.valueForConstName(constName) : null;
        // A constant may refer to another one, e.g. "@{style.mainBoxTitleBoxHeight}".
        for (int depth = 0; depth < 8; depth++) {
            String[] reference = constReference(value);
            if (reference == null) {
                break;
            }
            value = constProviders.get(reference[0]).valueForConstName(reference[1]);
        }
        return value;
    }

    /**
     * Builds the named template for the model (a view model, a Map of named values, or null). An
     * unregistered name gives an empty container.
     */
    @Nonnull
    public Component createRootComponent(String templateName, @Nullable Object model) {
        JSONObject template = template(templateName);
        return template != null ? build(template, model) : new ViewComponentImpl();
    }

    /**
     * The component a template node of the given type builds.
     */
    @Nonnull
    protected BaseComponent createComponent(String type) {
        switch (type) {
            case "view":
                return new ViewComponentImpl();
            case "linear":
                return new LinearComponentImpl();
            case "label":
                return new LabelComponentBase();
            case "image":
                return new ImageComponentImpl();
            case "button":
                return new ButtonComponentImpl();
            case "list":
                return new ReusableListComponentImpl();
            case "animation":
                return new AnimationComponentBase();
            case "textField":
                return new TextFieldComponentImpl(null, false);
            default:
                throw new IllegalArgumentException("Unknown component type: " + type);
        }
    }

    @Nonnull
    private Component build(JSONObject node, @Nullable Object model) {
        if (node.has("template") && !node.has("bind")) {
            return createRootComponent(node.optString("template"), model);
        }
        if (node.has("bind")) {
            LinearComponentImpl slot = new LinearComponentImpl();
            applyProperties(slot, node, model);
            final String template = node.has("template") ? node.optString("template") : null;
            bindPath(model, node.optString("bind").split("\\."), slot,
                    (value, target) -> target.updateField(ViewComponentMeta.childComponents, toComponents(value, template)));
            return slot;
        }
        BaseComponent component = createComponent(node.optString("type", "view"));
        applyProperties(component, node, model);
        if (component instanceof TextFieldComponent) {
            bindTextBack(component, node.optString("text"), model);
        }
        JSONArray children = node.optJSONArray("children");
        if (children != null) {
            List<Component> childComponents = new ArrayList<>();
            for (int i = 0; i < children.length(); i++) {
                childComponents.add(build(children.optJSONObject(i), model));
            }
            component.updateField(ViewComponentMeta.childComponents, childComponents);
        }
        return component;
    }

    private void applyProperties(BaseComponent component, JSONObject node, @Nullable Object model) {
        for (Iterator<String> keys = node.keys(); keys.hasNext(); ) {
            final String name = keys.next();
            if (name.equals("type") || name.equals("bind") || name.equals("template") || name.equals("children")) {
                continue;
            }
            Object value = node.opt(name);
            Matcher reference = value instanceof String ? REFERENCE.matcher((String) value) : null;
            if (reference == null || !reference.matches()) {
                setProperty(component, name, value == JSONObject.NULL ? null : fixedValue(name, value));
            } else if (constReference(value) != null) {
                String[] constName = constReference(value);
                setProperty(component, name, constValue(constName[0], constName[1]));
            } else {
                bindPath(model, reference.group(1).split("\\."), component, (bound, target) -> setProperty(target, name, bound));
            }
        }
    }

    /**
     * What is typed into a text field goes to the model field its text follows ("@{path}").
     */
    private void bindTextBack(BaseComponent textField, String text, @Nullable final Object model) {
        Matcher reference = REFERENCE.matcher(text);
        if (!reference.matches() || constReference(text) != null) {
            return;
        }
        final String[] path = reference.group(1).split("\\.");
        textField.observeOne(TextFieldComponentImpl.text).subscribe(textField.subscriptionManager(), typed -> {
            Object owner = model;
            for (int i = path[0].equals("this") ? 1 : 0; i < path.length - 1 && owner instanceof ViewModel; i++) {
                owner = ((ViewModel) owner).getField(field(path[i]));
            }
            if (owner instanceof ViewModel) {
                ((ViewModel) owner).updateField(field(path[path.length - 1]), typed);
            }
        });
    }

    /**
     * The value a template gives a property as it is (no "@{...}"); subclasses may translate it.
     */
    protected Object fixedValue(String name, Object value) {
        return value;
    }

    private void setProperty(BaseComponent component, String name, @Nullable Object value) {
        if (name.equals(ViewComponentMeta.childComponents.getName())) {
            value = toComponents(value, null);
        } else if (value instanceof Number && name.equals(ComponentMeta.alpha.getName())) {
            value = ((Number) value).doubleValue();
        }
        component.updateField(field(name), value);
    }

    /**
     * Hands the value at the path to the binding, now and after each change. The subscriptions
     * belong to the target and hold it weakly, so a dropped component tree stops following.
     */
    private void bindPath(@Nullable Object source, String[] path, BaseComponent target, SCRATCHConsumer2<Object, BaseComponent> binding) {
        int start = path.length > 0 && path[0].equals("this") ? 1 : 0;
        bindPath(source, path, start, target.subscriptionManager(), target, binding);
    }

    private void bindPath(@Nullable Object source, final String[] path, final int index, SCRATCHSubscriptionManager subscriptionManager,
                          BaseComponent target, final SCRATCHConsumer2<Object, BaseComponent> binding) {
        if (index == path.length) {
            binding.accept(source, target);
        } else if (source instanceof ViewModel) {
            final SCRATCHCancellableAtomicReference<SCRATCHSubscriptionManager> child = new SCRATCHCancellableAtomicReference<>();
            subscriptionManager.add(child);
            ((ViewModel) source).observeOne(field(path[index])).subscribe(subscriptionManager, target, (value, component) -> {
                SCRATCHSubscriptionManager childSubscriptionManager = new SCRATCHSubscriptionManager();
                child.set(childSubscriptionManager);
                bindPath(value, path, index + 1, childSubscriptionManager, component, binding);
            });
        } else if (source instanceof Map) {
            bindPath(((Map<?, ?>) source).get(path[index]), path, index + 1, subscriptionManager, target, binding);
        } else {
            binding.accept(null, target);
        }
    }

    @Nonnull
    private List<Component> toComponents(@Nullable Object value, @Nullable String template) {
        List<Component> components = new ArrayList<>();
        addComponents(value, template, components);
        return components;
    }

    private void addComponents(@Nullable Object value, @Nullable String template, List<Component> components) {
        if (value == null) {
            return;
        }
        if (value instanceof Collection) {
            for (Object element : (Collection<?>) value) {
                addComponents(element, template, components);
            }
        } else if (value instanceof Component && template == null) {
            components.add((Component) value);
        } else if (value instanceof ReusableViewModel) {
            ReusableViewModel reusableViewModel = (ReusableViewModel) value;
            components.add(createRootComponent(reusableViewModel.templateName(), reusableViewModel.viewModel()));
        } else if (value instanceof ViewModel) {
            Object templateName = template != null ? template : ((ViewModel) value).getField(field("templateName"));
            if (templateName instanceof String) {
                components.add(createRootComponent((String) templateName, value));
            }
        } else {
            LabelComponentBase label = new LabelComponentBase();
            label.setText(String.valueOf(value));
            components.add(label);
        }
    }

    /**
     * {provider, name} when the value is "@{provider.name}" for a registered provider, else null.
     */
    @Nullable
    private String[] constReference(@Nullable Object value) {
        Matcher matcher = value instanceof String ? REFERENCE.matcher((String) value) : null;
        if (matcher == null || !matcher.matches()) {
            return null;
        }
        String[] parts = matcher.group(1).split("\\.", 2);
        return parts.length == 2 && constProviders.containsKey(parts[0]) ? parts : null;
    }

    private static PropertyField<Object> field(String name) {
        return new PropertyField<>(name, name, name, Object.class);
    }

    @Nullable
    private JSONObject template(String templateName) {
        JSONObject template = templates.get(templateName);
        String file = templateFiles.get(templateName);
        if (template == null && file != null) {
            template = parse(file);
            templates.put(templateName, template);
        }
        return template;
    }

    private JSONObject parse(String path) {
        try {
            return new JSONObject(resourceProvider.stringFromResourceFile(path));
        } catch (JSONException e) {
            throw new IllegalStateException("Invalid layout file " + path, e);
        }
    }

    private static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.opt(key);
            if (value != JSONObject.NULL) {
                map.put(key, value);
            }
        }
        return map;
    }

    private static class MapConstProvider implements ConstProvider {
        private final Map<String, Object> values = new ConcurrentHashMap<>();

        @Override
        public Object valueForConstName(String name) {
            return values.get(name);
        }

        @Override
        public Map<String, Object> getConsts() {
            return Collections.unmodifiableMap(values);
        }
    }
}
