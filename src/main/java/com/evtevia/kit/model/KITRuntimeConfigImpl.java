/*
 * Mutable implementation of the runtime settings, filled by setters, by copying another
 * implementation, or by the nested Builder. Only features is required: validateNonnull collects
 * the names of null required fields and throws one exception listing them, and the mapper calls it
 * after reading JSON. copyFrom rebuilds the map and both nested settings objects as new instances,
 * while the plain setters store whatever reference they receive. equals, hashCode and toString all
 * cover the same four fields in the same order.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHBuilderCheck;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;
import com.evtevia.kit.model.strips.StripsHomeConfig;
import com.evtevia.kit.model.strips.StripsHomeConfigImpl;
import com.evtevia.kit.model.video.JWPlayerConfig;
import com.evtevia.kit.model.video.JWPlayerConfigImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class KITRuntimeConfigImpl implements KITRuntimeConfig, SCRATCHMutableCopyable<KITRuntimeConfig> {

    @Nonnull
    Map<String, Boolean> features;
    @Nullable
    String previewModePassword;
    @Nullable
    StripsHomeConfig stripsHomeConfig;
    @Nullable
    JWPlayerConfig jwPlayerConfig;

    public KITRuntimeConfigImpl(KITRuntimeConfig source) {
        this();
        copyFrom(source);
    }

    /**
     * Package-private, so code in other packages creates instances through the builder or the copy
     * constructor; every field stays null until set.
     */
    KITRuntimeConfigImpl() {

    }

    @Nonnull
    @Override
    public Map<String, Boolean> features() {
        return features;
    }

    @Nullable
    @Override
    public String previewModePassword() {
        return previewModePassword;
    }

    @Nullable
    @Override
    public StripsHomeConfig stripsHomeConfig() {
        return stripsHomeConfig;
    }

    @Nullable
    @Override
    public JWPlayerConfig jwPlayerConfig() {
        return jwPlayerConfig;
    }

    /**
     * Keeps the caller's map itself, unlike copyFrom, so later changes to that map show through
     * features().
     */
    public void setFeatures(@Nonnull Map<String, Boolean> features) {
        this.features = features;
    }

    public void setPreviewModePassword(@Nullable String previewModePassword) {
        this.previewModePassword = previewModePassword;
    }

    public void setStripsHomeConfig(@Nullable StripsHomeConfig stripsHomeConfig) {
        this.stripsHomeConfig = stripsHomeConfig;
    }

    public void setJwPlayerConfig(@Nullable JWPlayerConfig jwPlayerConfig) {
        this.jwPlayerConfig = jwPlayerConfig;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, then compares each field with null-aware equals, where
        // two nulls count as equal.
        if (o == null || getClass() != o.getClass()) return false;

        KITRuntimeConfig that = (KITRuntimeConfig) o;

        if (features() != null ? !features().equals(that.features()) : that.features() != null) return false;
        if (previewModePassword() != null ? !previewModePassword().equals(that.previewModePassword()) : that.previewModePassword() != null) return false;
        if (stripsHomeConfig() != null ? !stripsHomeConfig().equals(that.stripsHomeConfig()) : that.stripsHomeConfig() != null) return false;
        if (jwPlayerConfig() != null ? !jwPlayerConfig().equals(that.jwPlayerConfig()) : that.jwPlayerConfig() != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Each step multiplies the running value by 31 before adding the next field's hash, using
        // 0 for null. With every field null the result is 0, and swapping the field order would
        // change the value.
        result = 31 * result + (features() != null ? features().hashCode() : 0);
        result = 31 * result + (previewModePassword() != null ? previewModePassword().hashCode() : 0);
        result = 31 * result + (stripsHomeConfig() != null ? stripsHomeConfig().hashCode() : 0);
        result = 31 * result + (jwPlayerConfig() != null ? jwPlayerConfig().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "KITRuntimeConfig{" + "features=" + this.features + ", previewModePassword=" + this.previewModePassword + ", stripsHomeConfig=" + this.stripsHomeConfig + ", jwPlayerConfig=" + this.jwPlayerConfig + '}';
    }

    @Nonnull
    public KITRuntimeConfig validateNonnull() {
        List<String> nullFields = new ArrayList<String>();

        // Only features is checked; the three nullable fields may stay null.
        if (features() == null) {
            nullFields.add("features");
        }

        if (!nullFields.isEmpty()) {
            // Names are joined with ", ", so with only features missing the message reads "Null
            // nonnull fields: features".
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }

        return this;
    }

    @Nonnull
    @Override
    public KITRuntimeConfigImpl newCopy() {
        return new KITRuntimeConfigImpl(this);
    }

    /**
     * Returns null for null input, otherwise a new HashMap holding the same key-value pairs, so
     * adding, removing or replacing entries in either map leaves the other alone.
     */
    private Map<String, Boolean> deepCopyFeatures(Map<String, Boolean> original) {
        if (original == null) {
            return null;
        }

        Map<String, Boolean> result = new HashMap<String, Boolean>();
        for (Map.Entry<String, Boolean> entry : original.entrySet()) {
            result.put(entry.getKey(), entry.getValue());
        }

        return result;
    }

    @Override
    public void copyFrom(@Nonnull KITRuntimeConfig source) {

        this.features = deepCopyFeatures(source.features());
        this.previewModePassword = source.previewModePassword();
        // Both nested settings are rebuilt through their implementations' copy constructors when
        // present and left null when absent; the password string is shared as it is.
        this.stripsHomeConfig = source.stripsHomeConfig() == null ? null : new StripsHomeConfigImpl(source.stripsHomeConfig());
        this.jwPlayerConfig = source.jwPlayerConfig() != null ? new JWPlayerConfigImpl(source.jwPlayerConfig()) : null;
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITRuntimeConfig source) {
        return new Builder(source);
    }

    /**
     * Sets nothing and returns the same object, so build and the mapper's parse path both hand
     * back the instance they already hold.
     */
    public KITRuntimeConfigImpl applyDefaults() {
        return this;
    }

    /**
     * The annotation lists features, the same single field that validateNonnull requires.
     */
    @SCRATCHBuilderCheck(value = {
            "features"
    })
    public static class Builder {
        // One instance per builder: build returns it directly, so setter calls made on the builder
        // after build change the object already returned.
        private final KITRuntimeConfigImpl instance;

        public Builder() {
            instance = new KITRuntimeConfigImpl();
        }

        // Starts from a copy of the source made by copyFrom, so setting fields through this
        // builder leaves the source untouched.
        public Builder(@Nonnull KITRuntimeConfig source) {
            instance = new KITRuntimeConfigImpl(source);
        }

        public Builder features(@Nonnull Map<String, Boolean> features) {
            instance.setFeatures(features);
            return this;
        }

        public Builder previewModePassword(@Nullable String previewModePassword) {
            instance.setPreviewModePassword(previewModePassword);
            return this;
        }

        public Builder stripsHomeConfig(@Nullable StripsHomeConfig stripsHomeConfig) {
            instance.setStripsHomeConfig(stripsHomeConfig);
            return this;
        }

        public Builder jwPlayerConfig(@Nullable JWPlayerConfig jwPlayerConfig) {
            instance.setJwPlayerConfig(jwPlayerConfig);
            return this;
        }

        @Nonnull
        public KITRuntimeConfigImpl build() {
            return instance.applyDefaults();
        }

    }

}
