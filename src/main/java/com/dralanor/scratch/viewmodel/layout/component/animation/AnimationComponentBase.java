/*
 * Animation component holding its autoplay flag, animation resource name and repeat count under
 * keys declared in this class. It also holds a reference to the control of the view playing it.
 * The builder opens one transaction on a new instance, puts the view id and animation values, and
 * build() applies it. The control is not a field: the view sets it directly, and callers read it
 * through getControl.
 */
package com.dralanor.scratch.viewmodel.layout.component.animation;

import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.dralanor.scratch.viewmodel.FieldsTransaction;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.BaseComponent;
import com.dralanor.scratch.viewmodel.layout.component.ComponentMeta;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AnimationComponentBase extends BaseComponent implements AnimationComponent {
    public static final PropertyField<Boolean> autoplay = new PropertyField<>("autoplay", "autoplay", "setAutoplay", Boolean.class);
    /** Name of the animation file, e.g. "home_edition_loading". */
    public static final PropertyField<String> animationResource = new PropertyField<>("animationResource", "animationResource", "setAnimationResource", String.class);
    /** How many times it plays again; -1 repeats forever. */
    public static final PropertyField<Integer> repeatCount = new PropertyField<>("repeatCount", "repeatCount", "setRepeatCount", Integer.class);

    /**
     * Kept as a plain Java field, outside the field store that the keys above use.
     */
    @Nullable
    private SCRATCHWeakReference<AnimationControl> control;

    /**
     * The control of the view now playing this animation, set by that view; null before.
     */
    @Nullable
    public SCRATCHWeakReference<AnimationControl> getControl() {
        return control;
    }

    public void setControl(@Nullable AnimationControl control) {
        // Wraps even a null control, so after any setControl call getControl returns a non-null
        // reference whose target may be null.
        this.control = new SCRATCHWeakReference<>(control);
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final AnimationComponentBase instance = new AnimationComponentBase();
        private final FieldsTransaction transaction = instance.updateFields();

        public Builder viewId(Integer value) {
            transaction.put(ComponentMeta.viewId, value);
            return this;
        }

        public Builder autoplay(Boolean value) {
            transaction.put(AnimationComponentBase.autoplay, value);
            return this;
        }

        public Builder animationResource(String value) {
            transaction.put(AnimationComponentBase.animationResource, value);
            return this;
        }

        public Builder repeatCount(Integer value) {
            transaction.put(AnimationComponentBase.repeatCount, value);
            return this;
        }

        @Nonnull
        public AnimationComponentBase build() {
            // Applies the view id and animation values put so far; a second build() reapplies the
            // same transaction on the same instance.
            transaction.apply();
            return instance;
        }
    }
}
