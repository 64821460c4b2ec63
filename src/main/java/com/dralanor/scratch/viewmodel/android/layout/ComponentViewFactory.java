/*
 * Turns a tree of components into Android views and keeps each view in step with its component's
 * fields. createView tries the application's registrations, newest first, and then the built-in
 * ones, and uses the first whose type matches. The chosen creator builds a widget and calls
 * bindCommonProperties. It then subscribes to its own fields through QUEUE. Container creators
 * call bindChildren, which calls createView for each child, so the whole tree is built through
 * this one entry point. The static weak maps PLAIN_BACKGROUNDS and COMPONENT_VIEWS, the
 * registration list and linkOpener are shared by every view built here. A register or
 * setLinkOpener call therefore affects later work everywhere.
 */
package com.dralanor.scratch.viewmodel.android.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;
import com.dralanor.scratch.viewmodel.FieldInterface;
import com.dralanor.scratch.viewmodel.ImageResource;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.android.layout.component.AndroidComponentView;
import com.dralanor.scratch.viewmodel.android.layout.component.ViewComponentView;
import com.dralanor.scratch.viewmodel.android.layout.helper.ComponentViewHelper;
import com.dralanor.scratch.viewmodel.android.layout.helper.ComponentViewResourceProvider;
import com.dralanor.scratch.viewmodel.android.layout.helper.ComponentViewSyncDispatchQueue;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.ImageComponent;
import com.dralanor.scratch.viewmodel.layout.component.KeyValueComponent;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;
import com.dralanor.scratch.viewmodel.layout.component.LinearComponent;
import com.dralanor.scratch.viewmodel.layout.component.ReusableListComponent;
import com.dralanor.scratch.viewmodel.layout.component.ReusableListComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.ScrollViewComponent;
import com.dralanor.scratch.viewmodel.layout.component.SwitchComponent;
import com.dralanor.scratch.viewmodel.layout.component.TextFieldComponent;
import com.dralanor.scratch.viewmodel.layout.component.animation.AnimationComponent;
import com.dralanor.scratch.viewmodel.layout.component.animation.AnimationComponentBase;
import com.dralanor.scratch.viewmodel.layout.component.animation.AnimationControl;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageComponent;
import com.dralanor.scratch.viewmodel.layout.component.swipeablepage.SwipeablePageDatasource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

/**
 * Builds the Android view of a component tree and binds each view to its component's fields
 * (fields are read by name, as templates set them): every view follows isHidden, alpha, viewId,
 * selected (then selectedBackgroundColor), backgroundColor, padding, width, height, onTap and isEnabled, and attaches its
 * component while it is in a window. Built-in views: label → TextView (text, textColor,
 * textSize), button → Button (the same, plus imageResource above the text), image → ImageView
 * (imageFile, else imageResource, else placeholder), linear → LinearLayout (orientation), scroll
 * view and reusable list → vertical scrolling list (a list pulled down at its top performs
 * onPullToRefreshAction), swipeable page → the page at currentIndex
 * (a horizontal fling moves it one page),
 * switch → Switch (text, isOn, written back), key-value → two labels (key, value), text field →
 * EditText (text, written back as typed; hint; isSecure hides it), animation → indeterminate
 * ProgressBar (stopped through its AnimationControl), any other container → ViewComponentView. The application registers the views of its own components.
 * <p>
 * A view's bindings live in the subscription manager given to createView; cancelling it releases
 * the whole tree. Field changes reach the views on the main thread.
 */
public final class ComponentViewFactory {

    /**
     * Builds the view of a component, its bindings held by the given manager.
     */
    public interface ViewCreator {
        /**
         * createView calls this for the first registration whose type matches, and then records
         * the returned view in COMPONENT_VIEWS against the component.
         */
        View create(Context context, Component component, SCRATCHSubscriptionManager subscriptionManager);
    }

    /** How far, in dp, a list is pulled down from its top to refresh. */
    private static final String PULL_TO_REFRESH_DISTANCE = "64";
    /**
     * Every key below is made by field(name) and is matched by its name. The generic type is not
     * checked at runtime (see field), so the cast happens only where a value is read into a typed
     * variable.
     */
    static final PropertyField<Boolean> IS_HIDDEN = field("isHidden");
    static final PropertyField<Object> ALPHA = field("alpha");
    static final PropertyField<Object> VIEW_ID = field("viewId");
    static final PropertyField<Boolean> SELECTED = field("selected");
    static final PropertyField<Object> BACKGROUND_COLOR = field("backgroundColor");
    static final PropertyField<Object> SELECTED_BACKGROUND_COLOR = field("selectedBackgroundColor");
    static final PropertyField<Object> PADDING = field("padding");
    static final PropertyField<Object> WIDTH = field("width");
    static final PropertyField<Object> HEIGHT = field("height");
    static final PropertyField<Object> ON_TAP = field("onTap");
    static final PropertyField<Boolean> IS_ENABLED = field("isEnabled");
    static final PropertyField<Object> TEXT = field("text");
    static final PropertyField<Object> TEXT_COLOR = field("textColor");
    static final PropertyField<Object> TEXT_SIZE = field("textSize");
    static final PropertyField<ImageResource> IMAGE_RESOURCE = field("imageResource");
    static final PropertyField<ImageResource> PLACEHOLDER = field("placeholder");
    static final PropertyField<SCRATCHFileDescriptor> IMAGE_FILE = field("imageFile");
    static final PropertyField<List<Component>> CHILD_COMPONENTS = field("childComponents");
    static final PropertyField<Object> ORIENTATION = field("orientation");
    static final PropertyField<SwipeablePageDatasource> DATASOURCE = field("datasource");
    static final PropertyField<Integer> CURRENT_INDEX = field("currentIndex");
    /**
     * This has the same name as PLACEHOLDER. An image component's placeholder is read as an
     * ImageResource. A swipeable page's placeholder is read as the Component to show when no page
     * is available.
     */
    static final PropertyField<Component> PAGE_PLACEHOLDER = field("placeholder");
    static final PropertyField<Boolean> IS_ON = field("isOn");
    static final PropertyField<Object> KEY = field("key");
    static final PropertyField<Object> VALUE = field("value");
    static final PropertyField<Boolean> IS_SECURE = field("isSecure");
    static final PropertyField<Object> HINT = field("hint");
    /**
     * This is not observed. A link in an HTML label reads it only at the moment the link is
     * clicked.
     */
    static final PropertyField<Object> ON_TAP_URL = field("onTapURL");

    /**
     * bindCommonProperties observes all of these together and hands each reported field to
     * applyCommonProperty by name. A field added here does nothing until that method's switch has
     * a case for its name.
     */
    private static final List<PropertyField<?>> COMMON_FIELDS = Arrays.asList(
            IS_HIDDEN, ALPHA, VIEW_ID, SELECTED, BACKGROUND_COLOR, SELECTED_BACKGROUND_COLOR, PADDING, WIDTH, HEIGHT, ON_TAP, IS_ENABLED);
    /**
     * The text binding reapplies every one of these on any change. IMAGE_RESOURCE is used only by
     * buttons, but a change to it also re-sets a label's text.
     */
    private static final List<PropertyField<?>> TEXT_FIELDS = Arrays.asList(TEXT, TEXT_COLOR, TEXT_SIZE, IMAGE_RESOURCE);
    private static final List<PropertyField<?>> IMAGE_FIELDS = Arrays.asList(IMAGE_FILE, IMAGE_RESOURCE, PLACEHOLDER);

    /**
     * All observeOn calls in this class go through this one queue, and so does
     * AnimationView.stopAnimating.
     */
    private static final ComponentViewSyncDispatchQueue QUEUE = new ComponentViewSyncDispatchQueue();
    /** What a selected view shows when its component gives no selectedBackgroundColor (dark text stays readable on it). */
    private static final int SELECTED_COLOR = Color.parseColor("#BBDEFB");
    /** The background each view had before its component's colours replaced it. */
    private static final Map<View, Drawable> PLAIN_BACKGROUNDS = Collections.synchronizedMap(new WeakHashMap<>());
    /** Views built here, so that rootComponentView can climb through plain Android containers. */
    private static final Map<View, Component> COMPONENT_VIEWS = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * The link's onClick reads this once into a local, so its null check and its call see the same
     * opener. Because the field is volatile, a value set by setLinkOpener is visible to the thread
     * that handles the click.
     */
    @Nullable
    private static volatile LinkOpener linkOpener;
    /** Newest first. */
    private static final List<Registration> REGISTERED = new CopyOnWriteArrayList<>();
    /** Most specific first. */
    private static final List<Registration> BUILT_IN = Arrays.asList(
            new Registration(SwipeablePageComponent.class, ComponentViewFactory::swipeablePage),
            new Registration(ReusableListComponent.class, ComponentViewFactory::scrollingList),
            new Registration(ScrollViewComponent.class, ComponentViewFactory::scrollingList),
            new Registration(LinearComponent.class, ComponentViewFactory::linear),
            new Registration(ButtonComponent.class, (context, component, sm) -> text(new Button(context), component, sm, false)),
            new Registration(LabelComponent.class, (context, component, sm) -> text(new TextView(context), component, sm, false)),
            new Registration(ImageComponent.class, ComponentViewFactory::image),
            new Registration(SwitchComponent.class, ComponentViewFactory::switchView),
            new Registration(KeyValueComponent.class, ComponentViewFactory::keyValue),
            new Registration(TextFieldComponent.class, ComponentViewFactory::textField),
            new Registration(AnimationComponent.class, ComponentViewFactory::animation),
            new Registration(Component.class, (context, component, sm) -> bindComponentView(new ViewComponentView(context), component, sm)));

    /**
     * The class has only static members and is never instantiated.
     */
    private ComponentViewFactory() {
    }

    /**
     * Calls the URL action an HTML label binds (onTapURL) with a tapped link's URL.
     */
    public interface LinkOpener {
        /**
         * urlAction is whatever non-null value the label's onTapURL holds at the moment of the
         * tap. url is the href of the tapped link.
         */
        void open(Object urlAction, String url);
    }

    /**
     * The application's way of calling the URL actions of its HTML labels.
     */
    public static void setLinkOpener(@Nullable LinkOpener opener) {
        // The opener is read at click time, so this also changes what links in labels already
        // built do. With null, links fall back to URLSpan's own onClick.
        linkOpener = opener;
    }

    /**
     * Components of the given type (and its subtypes) are shown by the creator's views. A later
     * registration wins over earlier ones and over the built-in views.
     */
    public static void register(Class<? extends Component> type, ViewCreator creator) {
        // Adding at index 0 keeps the list newest first. For example, if A and then B are
        // registered for types the same component matches, B's creator is used. The list is a
        // CopyOnWriteArrayList, so a createView loop running at the same time iterates a snapshot.
        // Views built before the call are not rebuilt.
        REGISTERED.add(0, new Registration(type, creator));
    }

    /**
     * All of REGISTERED is searched before BUILT_IN, so even a registration for Component.class
     * overrides every built-in view.
     */
    public static View createView(Context context, Component component, SCRATCHSubscriptionManager subscriptionManager) {
        for (List<Registration> registrations : Arrays.asList(REGISTERED, BUILT_IN)) {
            for (Registration registration : registrations) {
                // BUILT_IN ends with Component.class, which matches any non-null component. Only a
                // null component, for which isInstance returns false everywhere, reaches the
                // exception below, with the message "No view for null".
                if (registration.type.isInstance(component)) {
                    View view = registration.creator.create(context, component, subscriptionManager);
                    // The map holds weak keys, so an entry goes away once the view is collected
                    // and the map never keeps a view alive.
                    COMPONENT_VIEWS.put(view, component);
                    return view;
                }
            }
        }
        throw new IllegalStateException("No view for " + component);
    }

    /**
     * Hands the component to a view that binds it itself (an AndroidComponentView or a
     * ViewComponentView); the view's own bindings end with the given manager.
     */
    public static View bindComponentView(View view, Component component, SCRATCHSubscriptionManager subscriptionManager) {
        // Precondition: the view must be an AndroidComponentView or a ViewComponentView. Any other
        // view fails the cast in the else branch with a ClassCastException.
        if (view instanceof AndroidComponentView) {
            AndroidComponentView componentView = (AndroidComponentView) view;
            componentView.setComponent(component);
            // Cancelling the caller's manager also cancels the view's own manager, so both sets of
            // bindings end together.
            subscriptionManager.add(() -> componentView.getSubscriptionManager().cancel());
        } else {
            ViewComponentView componentView = (ViewComponentView) view;
            componentView.setComponent(component);
            subscriptionManager.add(() -> componentView.getSubscriptionManager().cancel());
        }
        return view;
    }

    public static boolean isComponentView(View view) {
        // This is true for the two self-binding view types even when they were not built here. It
        // is also true for any view recorded by createView, and for the inner list of a scrolling
        // list.
        return view instanceof AndroidComponentView || view instanceof ViewComponentView || COMPONENT_VIEWS.containsKey(view);
    }

    /**
     * The properties every component has; see the class comment.
     */
    public static void bindCommonProperties(final View view, final Component component, SCRATCHSubscriptionManager subscriptionManager) {
        // Each emission applies only the fields that getTransactionFields reports, looked up by
        // name in applyCommonProperty.
        component.observe(COMMON_FIELDS).observeOn(QUEUE).subscribe(subscriptionManager, fields -> {
            for (FieldInterface<?> field : fields.getTransactionFields()) {
                applyCommonProperty(view, component, field.getName(), fields.get(field));
            }
        });
        // The component stays attached only while its view is in a window.
        final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                component.attach();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                component.detach();
            }
        };
        view.addOnAttachStateChangeListener(attachListener);
        // Once the manager is cancelled, window changes of the view no longer attach or detach the
        // component.
        subscriptionManager.add(() -> view.removeOnAttachStateChangeListener(attachListener));
        // The listener only hears later changes. A view already in a window would otherwise leave
        // its component detached until the view is detached and attached again.
        if (view.isAttachedToWindow()) {
            component.attach();
        }
    }

    /**
     * Shows the component's childComponents in the container, rebuilt on each change.
     */
    public static void bindChildren(final ViewGroup container, Component component, SCRATCHSubscriptionManager subscriptionManager) {
        // Each emission empties the container and builds every child again. The child views are
        // bound into the manager this callback receives, not into the outer one.
        component.observeOne(CHILD_COMPONENTS).observeOn(QUEUE).subscribeWithChildSubscriptionManager(subscriptionManager, (children, childSubscriptionManager) -> {
            container.removeAllViews();
            // A null list leaves the container empty. Null entries in the list are skipped below.
            if (children == null) {
                return;
            }
            // The orientation is read when each emission arrives. The inner list of a scrolling
            // list is always vertical, so its children fill its width.
            boolean horizontal = container instanceof LinearLayout && ((LinearLayout) container).getOrientation() == LinearLayout.HORIZONTAL;
            for (Component child : children) {
                if (child == null) {
                    continue;
                }
                View view = createView(container.getContext(), child, childSubscriptionManager);
                // Sizes the child does not give: a row's children wrap, a column's fill its width; a
                // swipeable page fills the height it is given (a fling anywhere on it turns the page).
                ViewGroup.LayoutParams params = view.getLayoutParams() != null ? view.getLayoutParams()
                        : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // For example, a child without a width or height gets WRAP_CONTENT by WRAP_CONTENT
                // in a row, and MATCH_PARENT by WRAP_CONTENT in a column. When the view already
                // has layout params, that object is changed in place.
                if (child.getField(WIDTH) == null) {
                    params.width = horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (child.getField(HEIGHT) == null) {
                    // A swipeable page gets MATCH_PARENT because it fills the height it is given.
                    params.height = child instanceof SwipeablePageComponent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // In a row the default width is WRAP_CONTENT, so this case only comes from layout
                // params the view already carries. Two such children, each with weight 1 and width
                // 0, split the row in half. The new params keep only the height.
                if (horizontal && params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    // The children that fill a row share its width
                    params = new LinearLayout.LayoutParams(0, params.height, 1f);
                }
                // The params given here replace the ones the view had.
                container.addView(view, params);
            }
        });
    }

    /**
     * Values arrive as Object and are parsed through toString, so 0.5 and "0.5" give the same
     * result. A value that is not numeric where a number is parsed throws NumberFormatException.
     */
    private static void applyCommonProperty(View view, Component component, String name, @Nullable Object value) {
        switch (name) {
            case "isHidden":
                // Unhiding respects alpha. A view whose alpha is 0 comes back INVISIBLE rather
                // than VISIBLE, so it still takes no touch.
                view.setVisibility(Boolean.TRUE.equals(value) ? View.GONE : view.getAlpha() == 0 ? View.INVISIBLE : View.VISIBLE);
                break;
            case "alpha":
                // A missing alpha means fully opaque.
                setAlpha(view, value == null ? 1f : Float.parseFloat(value.toString()));
                break;
            case "viewId":
                if (value != null) {
                    // The id is parsed as a double and truncated, so "12.0" gives 12 and 3.9 gives
                    // 3. A null value leaves the current id.
                    view.setId((int) Double.parseDouble(value.toString()));
                }
                break;
            case "selected":
            case "backgroundColor":
            case "selectedBackgroundColor":
                // The background depends on all three fields, so a change to any one of them reads
                // all three from the component.
                applyBackground(view, component);
                break;
            case "padding":
                // One value pads all four sides. A null value gives 0.
                int padding = value == null ? 0 : size(view, value);
                view.setPadding(padding, padding, padding, padding);
                break;
            case "width":
            case "height":
                ViewGroup.LayoutParams params = view.getLayoutParams() != null ? view.getLayoutParams()
                        : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Both sizes are read from the component whatever changed, so each emission
                // applies both. A null size keeps the value already in the params.
                Object width = component.getField(WIDTH);
                Object height = component.getField(HEIGHT);
                if (width != null) {
                    params.width = size(view, width);
                }
                if (height != null) {
                    params.height = size(view, height);
                }
                // Setting the params asks the view to lay out again, even when the same object was
                // changed in place.
                view.setLayoutParams(params);
                break;
            case "onTap":
                // Any value that is not an Action, including null, removes the tap handler.
                if (value instanceof Action) {
                    final Action action = (Action) value;
                    view.setOnClickListener(v -> action.perform());
                } else {
                    view.setOnClickListener(null);
                    // setOnClickListener has made the view clickable, so that is undone here. A
                    // Switch stays clickable so that touch can still toggle it.
                    view.setClickable(view instanceof Switch);
                }
                break;
            case "isEnabled":
                // Only an explicit false disables the view. null or any other value leaves it
                // enabled.
                view.setEnabled(!Boolean.FALSE.equals(value));
                break;
            default:
                break;
        }
    }

    /**
     * A selected view shows its selectedBackgroundColor (else SELECTED_COLOR); any other view shows its
     * backgroundColor, else the background it was built with.
     */
    private static void applyBackground(View view, Component component) {
        // view.setSelected is called before the colour is chosen, so the view's selected state
        // matches even when its background comes from a field.
        boolean selected = Boolean.TRUE.equals(component.getField(SELECTED));
        view.setSelected(selected);
        // containsKey is used rather than get, so a null original background is recorded once and
        // is not replaced later by a colour set here.
        if (!PLAIN_BACKGROUNDS.containsKey(view)) {
            PLAIN_BACKGROUNDS.put(view, view.getBackground());
        }
        Object background = selected ? component.getField(SELECTED_BACKGROUND_COLOR) : component.getField(BACKGROUND_COLOR);
        // For example, with selected true and no selectedBackgroundColor the view gets
        // SELECTED_COLOR. With selected false and no backgroundColor it gets back the background
        // recorded at the first call.
        if (selected && background == null) {
            view.setBackgroundColor(SELECTED_COLOR);
        } else if (background != null) {
            view.setBackgroundColor(color(background));
        } else {
            view.setBackground(PLAIN_BACKGROUNDS.get(view));
        }
    }

    /**
     * A view faded out keeps its place but, like a hidden one, takes no touch (it is invisible).
     */
    public static void setAlpha(View view, float alpha) {
        // The method is public so that other views can fade in the same way.
        view.setAlpha(alpha);
        // A GONE view is left GONE, so fading never unhides a hidden view. Otherwise alpha 0 gives
        // INVISIBLE and any other alpha gives VISIBLE.
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(alpha == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * html decides whether the text is parsed as HTML with its links rewired. Each emission
     * reapplies all of TEXT_FIELDS. A textColor or textSize that becomes null keeps the value last
     * set.
     */
    private static View text(final TextView textView, final Component component, SCRATCHSubscriptionManager subscriptionManager, final boolean html) {
        bindCommonProperties(textView, component, subscriptionManager);
        component.observe(TEXT_FIELDS).observeOn(QUEUE).subscribe(subscriptionManager, fields -> {
            Object text = fields.get(TEXT);
            // HTML text goes through Html.fromHtml and then links, so each link calls the
            // component's onTapURL.
            textView.setText(text == null ? null : html ? links(Html.fromHtml(text.toString()), component) : text.toString());
            Object textColor = fields.get(TEXT_COLOR);
            if (textColor != null) {
                textView.setTextColor(color(textColor));
            }
            Object textSize = fields.get(TEXT_SIZE);
            if (textSize != null) {
                // The size is in sp, and 14 and "14" give the same result.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(textSize.toString()));
            }
            if (textView instanceof Button) {
                // A null drawable id becomes 0, which removes the drawable above the text. Only
                // buttons show an image here.
                Integer drawableId = ComponentViewResourceProvider.drawableId(fields.get(IMAGE_RESOURCE));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId == null ? 0 : drawableId, 0, 0);
            }
        });
        return textView;
    }

    /**
     * A label whose text is HTML (the application registers it for its HTML label components); its
     * links call the bound onTapURL.
     */
    public static View htmlLabel(Context context, Component component, SCRATCHSubscriptionManager subscriptionManager) {
        // This is not in BUILT_IN. The application has to register it for its HTML label type.
        final TextView textView = new TextView(context);
        // Only the links take touches: the rest of the text leaves them to the views around it
        textView.setOnTouchListener((view, event) -> {
            // linkAt is called for every touch event, not just for ACTION_DOWN.
            ClickableSpan link = linkAt(textView, event);
            // The link is clicked only on ACTION_UP, and only if that event is still over a link.
            if (link != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                link.onClick(textView);
            }
            // Returning true over a link, even on ACTION_DOWN, keeps the gesture with this label.
            // Returning false elsewhere lets the TextView and its parents handle the touch as
            // usual.
            return link != null;
        });
        return text(textView, component, subscriptionManager, true);
    }

    /**
     * The link of the label's text under the touch, or null.
     */
    @Nullable
    private static ClickableSpan linkAt(TextView textView, MotionEvent event) {
        // Before the first layout pass there is no Layout, so no link is found.
        Layout layout = textView.getLayout();
        if (layout == null || !(textView.getText() instanceof Spanned)) {
            return null;
        }
        // The touch is moved into layout coordinates by removing the padding and adding the scroll
        // offset.
        float x = event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int line = layout.getLineForVertical((int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY());
        // Past either end of the line's text there is no link. Without this check,
        // getOffsetForHorizontal would snap to the nearest character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = ((Spanned) textView.getText()).getSpans(offset, offset, ClickableSpan.class);
        // When spans overlap at the offset, the first one returned is used.
        return links.length == 0 ? null : links[0];
    }

    /**
     * The links of an HTML text call the component's onTapURL when it has one (else they open as
     * plain links).
     */
    private static CharSequence links(Spanned html, final Component component) {
        // Each URLSpan is replaced over the same range by a subclass that keeps its URL. The copy
        // is needed because fromHtml's Spanned may not be mutable.
        SpannableString text = new SpannableString(html);
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            text.removeSpan(link);
            text.setSpan(new URLSpan(link.getURL()) {
                @Override
                public void onClick(View widget) {
                    // The field and the opener are read at click time, so later changes to either
                    // apply to text that is already shown.
                    Object urlAction = component.getField(ON_TAP_URL);
                    LinkOpener opener = linkOpener;
                    if (urlAction != null && opener != null) {
                        opener.open(urlAction, getURL());
                    } else {
                        super.onClick(widget);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * The order is imageFile, then imageResource, then placeholder. The bitmap is decoded again on
     * every emission of IMAGE_FIELDS.
     */
    private static View image(Context context, final Component component, SCRATCHSubscriptionManager subscriptionManager) {
        final ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        bindCommonProperties(imageView, component, subscriptionManager);
        component.observe(IMAGE_FIELDS).observeOn(QUEUE).subscribe(subscriptionManager, fields -> {
            SCRATCHFileDescriptor file = fields.get(IMAGE_FILE);
            // decodeFile returns null for a file it cannot decode, so a bad file falls through to
            // the resources.
            Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getGeneratedFilePath());
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                return;
            }
            Integer drawableId = ComponentViewResourceProvider.drawableId(fields.get(IMAGE_RESOURCE));
            if (drawableId == null) {
                drawableId = ComponentViewResourceProvider.drawableId(fields.get(PLACEHOLDER));
            }
            // Resource 0 clears the image when none of the three fields gives one.
            imageView.setImageResource(drawableId == null ? 0 : drawableId);
        });
        return imageView;
    }

    /**
     * The orientation is read once, when the view is built. Only the exact text "horizontal" gives
     * a row, and any other value gives a column. Later changes to orientation are not applied.
     */
    private static View linear(Context context, final Component component, SCRATCHSubscriptionManager subscriptionManager) {
        LinearLayout linearLayout = new LinearLayout(context);
        Object orientation = component.getField(ORIENTATION);
        linearLayout.setOrientation("horizontal".equals(orientation) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        bindCommonProperties(linearLayout, component, subscriptionManager);
        bindChildren(linearLayout, component, subscriptionManager);
        return linearLayout;
    }

    /**
     * Only ReusableListComponentImpl gets pull to refresh. Other reusable lists and scroll views
     * get a plain ScrollView.
     */
    private static View scrollingList(Context context, Component component, SCRATCHSubscriptionManager subscriptionManager) {
        ScrollView scrollView = component instanceof ReusableListComponentImpl
                ? new PullToRefreshScrollView(context, (ReusableListComponentImpl) component) : new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // The inner list is recorded too, so isComponentView returns true for it as well as for
        // the ScrollView.
        COMPONENT_VIEWS.put(list, component);
        // The ScrollView holds this single child. It is as tall as its content, so the content can
        // scroll.
        scrollView.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Common properties apply to the outer ScrollView, and children go into the inner vertical
        // list.
        bindCommonProperties(scrollView, component, subscriptionManager);
        bindChildren(list, component, subscriptionManager);
        return scrollView;
    }

    private static View swipeablePage(Context context, final Component component, SCRATCHSubscriptionManager subscriptionManager) {
        final FrameLayout frame = new SwipeFrame(context, component);
        bindCommonProperties(frame, component, subscriptionManager);
        // Each change of datasource or currentIndex shows the page again in the manager this
        // callback receives.
        component.observe(Arrays.asList(DATASOURCE, CURRENT_INDEX)).observeOn(QUEUE).subscribeWithChildSubscriptionManager(subscriptionManager, (fields, pageSubscriptionManager) -> {
            final SwipeablePageDatasource datasource = fields.get(DATASOURCE);
            Integer currentIndex = fields.get(CURRENT_INDEX);
            // A null index means the first page.
            final int index = currentIndex == null ? 0 : currentIndex;
            SCRATCHObservable<List<String>> pageIds = datasource == null ? null : datasource.pageIds();
            // A datasource without a pageIds observable gets one showPage per emission. With one,
            // every list of ids it emits shows the page again at the same index.
            if (pageIds == null) {
                showPage(frame, component, datasource, index, pageSubscriptionManager);
            } else {
                pageIds.observeOn(QUEUE).subscribeWithChildSubscriptionManager(pageSubscriptionManager,
                        (ids, idsSubscriptionManager) -> showPage(frame, component, datasource, index, idsSubscriptionManager));
            }
            // The datasource hears which page shows whenever it or the index changes.
            if (datasource != null) {
                // The second argument is passed as 0 every time.
                datasource.didSwipeToPageAtIndex(index, 0);
            }
        });
        return frame;
    }

    private static void showPage(FrameLayout frame, Component component, @Nullable SwipeablePageDatasource datasource, int index,
                                 SCRATCHSubscriptionManager subscriptionManager) {
        // The page is chosen only while the index is within the page count. For example, with 3
        // pages, index 3 or -1 shows the placeholder. A null datasource or page count also shows
        // the placeholder. With no placeholder either, the frame stays empty.
        frame.removeAllViews();
        Integer pageCount = datasource == null ? null : datasource.pageCount();
        Component page = pageCount != null && index >= 0 && index < pageCount ? datasource.pageAtIndex(index) : null;
        if (page == null) {
            page = component.getField(PAGE_PLACEHOLDER);
        }
        if (page != null) {
            frame.addView(createView(frame.getContext(), page, subscriptionManager),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The switch writes its state back to isOn. The text and isOn are pushed into it on every
     * emission.
     */
    private static View switchView(Context context, final Component component, SCRATCHSubscriptionManager subscriptionManager) {
        final Switch switchView = new Switch(context);
        bindCommonProperties(switchView, component, subscriptionManager);
        component.observe(Arrays.asList(TEXT, IS_ON)).observeOn(QUEUE).subscribe(subscriptionManager, fields -> {
            Object text = fields.get(TEXT);
            switchView.setText(text == null ? null : text.toString());
            switchView.setChecked(Boolean.TRUE.equals(fields.get(IS_ON)));
        });
        // A setChecked call from the binding above that changes the state also fires this, writing
        // the same value back to isOn.
        switchView.setOnCheckedChangeListener((button, isChecked) -> component.updateField(IS_ON, isChecked));
        // After cancel, a released switch no longer writes to its component.
        subscriptionManager.add(() -> switchView.setOnCheckedChangeListener(null));
        return switchView;
    }

    /**
     * The text is bound both ways. Typing writes to text, and a different text from the model
     * replaces what is shown.
     */
    private static View textField(Context context, final Component component, SCRATCHSubscriptionManager subscriptionManager) {
        final EditText editText = new EditText(context);
        bindCommonProperties(editText, component, subscriptionManager);
        component.observe(Arrays.asList(IS_SECURE, HINT)).observeOn(QUEUE).subscribe(subscriptionManager, fields -> {
            // Every emission resets the input type. The password variation masks the characters,
            // and the plain class shows them.
            editText.setInputType(Boolean.TRUE.equals(fields.get(IS_SECURE))
                    ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
            editText.setHint(fields.get(HINT) == null ? null : String.valueOf(fields.get(HINT)));
        });
        component.observeOne(TEXT).observeOn(QUEUE).subscribe(subscriptionManager, text -> {
            // Only a text from elsewhere (the model) replaces what is typed.
            String shown = text == null ? "" : text.toString();
            // Without this check, the model echoing a typed value back would call setText, which
            // resets the cursor and fires the watcher again. The setText below does fire the
            // watcher once, writing back the same value.
            if (!shown.equals(editText.getText().toString())) {
                editText.setText(shown);
            }
        });
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit writes the whole text, not just the change.
                component.updateField(TEXT, s.toString());
            }
        };
        editText.addTextChangedListener(watcher);
        subscriptionManager.add(() -> editText.removeTextChangedListener(watcher));
        return editText;
    }

    /**
     * The spinner runs until its control's stopAnimating is called. A component that is not an
     * AnimationComponentBase gets no control and cannot stop it.
     */
    private static View animation(Context context, Component component, SCRATCHSubscriptionManager subscriptionManager) {
        AnimationView view = new AnimationView(context);
        bindCommonProperties(view, component, subscriptionManager);
        if (component instanceof AnimationComponentBase) {
            ((AnimationComponentBase) component).setControl(view);
        }
        return view;
    }

    /**
     * LinearLayout is horizontal by default, so the key takes the width that is left (width 0,
     * weight 1) and the value sits at the right at its own width.
     */
    private static View keyValue(Context context, Component component, SCRATCHSubscriptionManager subscriptionManager) {
        LinearLayout row = new LinearLayout(context);
        final TextView key = new TextView(context);
        final TextView value = new TextView(context);
        row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(value, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bindCommonProperties(row, component, subscriptionManager);
        component.observe(Arrays.asList(KEY, VALUE)).observeOn(QUEUE).subscribe(subscriptionManager, fields -> {
            key.setText(fields.get(KEY) == null ? null : String.valueOf(fields.get(KEY)));
            value.setText(fields.get(VALUE) == null ? null : String.valueOf(fields.get(VALUE)));
        });
        return row;
    }

    /**
     * A color given as a ComponentRGBColor or a "#RRGGBB" / "#AARRGGBB" text; null is transparent.
     */
    private static int color(@Nullable Object value) {
        // A text goes through ComponentRGBColor and then Color.parseColor on its rgb(), which
        // throws IllegalArgumentException for a colour it cannot parse.
        if (value == null) {
            return Color.TRANSPARENT;
        }
        ComponentRGBColor color = value instanceof ComponentRGBColor ? (ComponentRGBColor) value : new ComponentRGBColor(value.toString());
        return Color.parseColor(color.rgb());
    }

    /**
     * Pixels of a size given as a number of dp or as a text (see ComponentViewHelper.convertSize).
     */
    private static int size(View view, Object value) {
        // Numbers are passed to convertSize as text, so 16 and "16" give the same result.
        return ComponentViewHelper.convertSize(view, value.toString());
    }

    @SuppressWarnings("unchecked")
    private static <T> PropertyField<T> field(String name) {
        // The name is used for all three constructor arguments. The double cast only satisfies the
        // generics, and the runtime class is Object, so any value is accepted.
        return new PropertyField<>(name, name, name, (Class<? super T>) (Class<?>) Object.class);
    }

    /**
     * A reusable list's view: a drag down by more than PULL_TO_REFRESH_DISTANCE, made and released with
     * the list at its top, performs the list's onPullToRefreshAction.
     */
    private static final class PullToRefreshScrollView extends ScrollView {
        private final ReusableListComponentImpl list;
        /**
         * NaN means the gesture did not start at the top of the list. Any comparison with NaN is
         * false, so the refresh check below fails.
         */
        private float pullStart = Float.NaN;

        PullToRefreshScrollView(Context context, ReusableListComponentImpl list) {
            super(context);
            this.list = list;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The start is recorded only when the list is at its top as the finger goes down.
                pullStart = getScrollY() == 0 ? event.getY() : Float.NaN;
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                Action refresh = list.getOnPullToRefreshAction();
                // The list must still be at its top on release. For example, if 64 converts to 128
                // px, a drag from y 100 to y 300 (200 px) refreshes, and one to y 200 (100 px)
                // does not.
                if (refresh != null && getScrollY() == 0 && event.getY() - pullStart > size(this, PULL_TO_REFRESH_DISTANCE)) {
                    refresh.perform();
                }
            }
            // Every event still goes to the ScrollView, so scrolling and child touches work as
            // usual.
            return super.dispatchTouchEvent(event);
        }
    }

    /**
     * A plain spinner stands in for the named animation; stopAnimating hides it.
     */
    private static final class AnimationView extends ProgressBar implements AnimationControl {
        AnimationView(Context context) {
            super(context);
            // An indeterminate spinner has no progress value to keep up to date.
            setIndeterminate(true);
        }

        @Override
        public void stopAnimating() {
            // The hide goes through QUEUE, the same path as the field bindings, instead of
            // touching the view on the caller's thread.
            QUEUE.add(() -> setVisibility(View.GONE));
        }
    }

    /**
     * A swipeable page's frame: a horizontal fling moves one page within the page count by setting
     * currentIndex, so the binding shows the page and tells the datasource. The innermost swipeable
     * page takes the fling. Once a horizontal move passes the touch slop, the innermost frame under
     * the finger takes the gesture from the views in it (they get ACTION_CANCEL and don't click).
     */
    private static final class SwipeFrame extends FrameLayout {
        private final GestureDetector swipes;
        private final int touchSlop;
        /** A swipeable page inside this one took the fling of the present gesture. */
        private boolean flingTaken;
        /** A swipeable page inside this one got the present gesture's first touch. */
        private boolean innerFrameTouched;
        private float downX;
        private float downY;

        SwipeFrame(Context context, final Component component) {
            super(context);
            // The slop is in pixels for this device's density. onInterceptTouchEvent compares
            // moves against it.
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            swipes = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent event) {
                    // Claiming the down lets the detector follow the gesture, so it can report a
                    // fling.
                    return true;
                }

                @Override
                public boolean onFling(@Nullable MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                    SwipeablePageDatasource datasource = component.getField(DATASOURCE);
                    Integer pageCount = datasource == null ? null : datasource.pageCount();
                    Integer currentIndex = component.getField(CURRENT_INDEX);
                    // A fling to the left (negative velocityX) asks for the next page, and any
                    // other asks for the previous one. For example, at index 2 of 5, a left fling
                    // gives 3. At index 0, a right fling gives -1 and is rejected below.
                    int index = (currentIndex == null ? 0 : currentIndex) + (velocityX < 0 ? 1 : -1);
                    // The fling is rejected when a nested frame already used it, when it is mostly
                    // vertical, when there is no page count, or when it would leave the range.
                    if (flingTaken || Math.abs(velocityX) <= Math.abs(velocityY) || pageCount == null || index < 0 || index >= pageCount) {
                        return false;
                    }
                    // Each frame runs its children before its own detector, so the innermost frame
                    // sees the fling first. Marking every enclosing SwipeFrame makes the outer
                    // detectors reject the same gesture.
                    for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
                        if (parent instanceof SwipeFrame) {
                            ((SwipeFrame) parent).flingTaken = true;
                        }
                    }
                    component.updateField(CURRENT_INDEX, index);
                    return true;
                }
            });
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // The outer frame resets its flags here before super passes the down to inner frames,
            // which then set innerFrameTouched on it. Reversing the order would wipe that mark.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                flingTaken = false;
                innerFrameTouched = false;
                downX = event.getX();
                downY = event.getY();
                for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
                    if (parent instanceof SwipeFrame) {
                        ((SwipeFrame) parent).innerFrameTouched = true;
                    }
                }
            }
            // Children get the event before the detector, which keeps the innermost frame first in
            // line for the fling.
            boolean handled = super.dispatchTouchEvent(event);
            // The detector is fed every event, even when a child handled it.
            return swipes.onTouchEvent(event) || handled;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // Only a move can take the gesture, and never in a frame that has a swipeable page
            // under the first touch. For example, with slop 16, a move of dx 20, dy 5 takes it,
            // and dx 20, dy 25 does not.
            float dx = Math.abs(event.getX() - downX);
            return event.getActionMasked() == MotionEvent.ACTION_MOVE && !innerFrameTouched
                    && dx > touchSlop && dx > Math.abs(event.getY() - downY);
        }
    }

    /**
     * This pairs a component type, matched with isInstance, with the creator that builds its view.
     */
    private static final class Registration {
        final Class<?> type;
        final ViewCreator creator;

        Registration(Class<?> type, ViewCreator creator) {
            this.type = type;
            this.creator = creator;
        }
    }
}
