package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Mutable event implementation. Dates are copied on every get and set. Maps and visual are stored
 * by reference in setters but copied in copyFrom.
 */
public class KITCalendarEventImpl extends KITCalendarEvent implements SCRATCHMutableCopyable<KITCalendarEvent> {

    public KITCalendarEventImpl(KITCalendarEvent copy) {
        this();
        copyFrom(copy);
    }

    public KITCalendarEventImpl() {
    }

    /**
     * The setter stores the map by reference, so later changes by the caller show through this
     * instance.
     */
    Map<String, String> title;
    @Override
    public Map<String, String> title() {
        return title;
    }

    public void setTitle(Map<String, String> title) {
        this.title = title;
    }

    Map<String, String> location;
    @Override
    public Map<String, String> location() {
        return location;
    }

    public void setLocation(Map<String, String> location) {
        this.location = location;
    }

    Map<String, String> description;
    @Override
    public Map<String, String> description() {
        return description;
    }

    public void setDescription(Map<String, String> description) {
        this.description = description;
    }

    Date eventStart;
    @Override
    public Date eventStart() {
        // A fresh Date is returned because Date is mutable. Changing it cannot alter this event.
        return eventStart == null ? null : new Date(eventStart.getTime());
    }

    public void setEventStart(Date eventStart) {
        // The incoming Date is copied, so the caller can keep changing its own Date without effect
        // here.
        this.eventStart = eventStart == null ? null : new Date(eventStart.getTime());
    }

    Date eventEnd;
    @Override
    public Date eventEnd() {
        return eventEnd == null ? null : new Date(eventEnd.getTime());
    }

    public void setEventEnd(Date eventEnd) {
        this.eventEnd = eventEnd == null ? null : new Date(eventEnd.getTime());
    }

    Type eventType;
    @Override
    public Type eventType() {
        return eventType;
    }

    public void setEventType(Type eventType) {
        this.eventType = eventType;
    }

    KITVisual visual;
    @Override
    public KITVisual visual() {
        return visual;
    }

    public void setVisual(KITVisual visual) {
        this.visual = visual;
    }

    Integer calendar;
    @Override
    public Integer calendar() {
        return calendar;
    }

    public void setCalendar(Integer calendar) {
        this.calendar = calendar;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means another KITCalendarEvent subclass is never equal, even with
        // equal fields.
        if (o == null || getClass() != o.getClass()) return false;

        KITCalendarEvent that = (KITCalendarEvent) o;
        if (title() != null ? !title().equals(that.title()) : that.title() != null) return false;
        if (location() != null ? !location().equals(that.location()) : that.location() != null) return false;
        if (description() != null ? !description().equals(that.description()) : that.description() != null) return false;
        // Date equality compares millisecond time. Each accessor call here allocates a new Date.
        if (eventStart() != null ? !eventStart().equals(that.eventStart()) : that.eventStart() != null) return false;
        if (eventEnd() != null ? !eventEnd().equals(that.eventEnd()) : that.eventEnd() != null) return false;
        if (eventType() != null ? !eventType().equals(that.eventType()) : that.eventType() != null) return false;
        if (visual() != null ? !visual().equals(that.visual()) : that.visual() != null) return false;
        if (calendar() != null ? !calendar().equals(that.calendar()) : that.calendar() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Fields are combined in the same order as equals checks them. A null field adds 0 before
        // the next multiply by 31.
        int result = 0;
        result = 31 * result + (title() != null ? title().hashCode() : 0);
        result = 31 * result + (location() != null ? location().hashCode() : 0);
        result = 31 * result + (description() != null ? description().hashCode() : 0);
        result = 31 * result + (eventStart() != null ? eventStart().hashCode() : 0);
        result = 31 * result + (eventEnd() != null ? eventEnd().hashCode() : 0);
        result = 31 * result + (eventType() != null ? eventType().hashCode() : 0);
        result = 31 * result + (visual() != null ? visual().hashCode() : 0);
        result = 31 * result + (calendar() != null ? calendar().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Fields are read directly, which avoids the Date copies the accessors make.
        return "KITCalendarEvent{title=" + title +
                ", location=" + location +
                ", description=" + description +
                ", eventStart=" + eventStart +
                ", eventEnd=" + eventEnd +
                ", eventType=" + eventType +
                ", visual=" + visual +
                ", calendar=" + calendar +  '}';
    }

    /**
     * Validates the model attributes for nonnull attributes.
     * @return <code>this</code> if all nonnull attributes are present.
     * @throws com.dralanor.scratch.model.SCRATCHModelNullFieldException if a nonnull attribute is null.
     */
    public @Nonnull KITCalendarEvent validateNonnull() {
        // No field is checked here, so the list stays empty and this always returns this.
        List<String> nullNonNullFields = new ArrayList();

        if (!nullNonNullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullNonNullFields, ", "));
        }

        return this;
    }

    /**
     * Create a new instance with the same values as this instance.
     *
     * @return A new instance with the same values as this instance.
     */
    @Override
    public @Nonnull KITCalendarEventImpl newCopy() {
        return new KITCalendarEventImpl(this);
    }

    private Map<String, String> deepCopyMap(Map<String, String> original) {
        if (original == null) {
            return null;
        }

        // Strings are immutable, so copying the entries into a new HashMap is enough to separate
        // the maps. The source map's iteration order is not kept.
        Map<String, String> clone = new HashMap<>();
        for (Map.Entry<String, String> entry : original.entrySet()) {
            clone.put(entry.getKey(), entry.getValue());
        }

        return clone;
    }

    /**
     * Copy the mutable inner values (ie. array, maps, dates, etc.) from the copyable argument to this instance.
     *
     * @param copyable The copyable instance to use to fill this instance.
     */
    @Override
    public void copyFrom(@Nonnull KITCalendarEvent copyable) {
        title = deepCopyMap(copyable.title());
        location = deepCopyMap(copyable.location());
        description = deepCopyMap(copyable.description());
        // eventStart() already returns a new Date, so no further copy is needed here.
        eventStart = copyable.eventStart();
        eventEnd = copyable.eventEnd();
        // The enum and Integer values are immutable and can be shared.
        eventType = copyable.eventType();
        // newCopy keeps edits to this event's visual from reaching the source, and the reverse.
        visual = copyable.visual() == null ? null : copyable.visual().newCopy();
        calendar = copyable.calendar();
    }

    /**
     * Create a new builder for a new instance of this kind.
     *
     * @return The new model builder.
     */
    public static @Nonnull Builder builder() {
        return new Builder();
    }

    /**
     * Create a new builder for a new instance that will reuse the values of an existing model instance.
     *
     * @param copyable The model to use to fill this builder.
     * @return The new model builder.
     */
    public static @Nonnull Builder builder(@Nonnull KITCalendarEvent copyable) {
        return new Builder(copyable);
    }

    /**
     * Apply defaults to this model. This is useful after building the model in a builder, if the creator needs to have the defaults applied.
     * @return This model instance with defaults applied.
     */
    public KITCalendarEventImpl applyDefaults() {

        return this;
    }

    /**
     * Builder class for model instances. Using a builder class instead of setters bypass the null check for nonnull elements for working copies.
     */
    public static class Builder {
        private final KITCalendarEventImpl instance;

        public Builder() {
            instance = new KITCalendarEventImpl();
        }

        public Builder(@Nonnull KITCalendarEvent copy) {
            instance = new KITCalendarEventImpl(copy);
        }

        public Builder title(Map<String, String> title) {
            instance.setTitle(title);
            return this;
        }
        public Builder location(Map<String, String> location) {
            instance.setLocation(location);
            return this;
        }
        public Builder description(Map<String, String> description) {
            instance.setDescription(description);
            return this;
        }
        public Builder eventStart(Date eventStart) {
            instance.setEventStart(eventStart);
            return this;
        }
        public Builder eventEnd(Date eventEnd) {
            instance.setEventEnd(eventEnd);
            return this;
        }
        public Builder eventType(Type eventType) {
            instance.setEventType(eventType);
            return this;
        }
        public Builder visual(KITVisual visual) {
            instance.setVisual(visual);
            return this;
        }
        public Builder calendar(Integer calendar) {
            instance.setCalendar(calendar);
            return this;
        }

        public @Nonnull KITCalendarEventImpl build() {
            return instance.applyDefaults();
        }
    }
}
