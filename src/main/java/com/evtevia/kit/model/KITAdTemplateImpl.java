/*
 * Mutable implementation of the ad template view, filled field by field through the setters, the
 * Builder or copyFrom. The copy constructor, newCopy and Builder(source) all reach copyFrom, which
 * gives the copy its own targeting map. equals and hashCode read the same five values through the
 * accessors, so two instances with equal fields hash alike. applyDefaults and validateNonnull
 * return the instance unchanged, since no defaults or required fields are defined here.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class KITAdTemplateImpl extends KITAdTemplate implements SCRATCHMutableCopyable<KITAdTemplate> {

    /**
     * The fields are package-private, so code in this package can set them directly and bypass the
     * setters.
     */
    String templateName;
    DeviceType device;
    String provider;
    String adUnitId;
    Map<String, String> targetingParameters;

    public KITAdTemplateImpl() {
    }

    /**
     * Copies every field of model; the targeting map is duplicated, while the other values are
     * shared references.
     */
    public KITAdTemplateImpl(KITAdTemplate model) {
        this();
        copyFrom(model);
    }

    @Override
    public String templateName() {
        return templateName;
    }

    @Override
    public DeviceType device() {
        return device;
    }

    @Override
    public String provider() {
        return provider;
    }

    @Override
    public String adUnitId() {
        return adUnitId;
    }

    @Override
    public Map<String, String> targetingParameters() {
        return targetingParameters;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setDevice(DeviceType device) {
        this.device = device;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Stores the given map itself, not a copy, so later changes made by the caller show through
     * this instance.
     */
    public void setTargetingParameters(Map<String, String> targetingParameters) {
        this.targetingParameters = targetingParameters;
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a
     * KITAdTemplateImpl even with matching fields. Each field counts as equal when both values are
     * null or when equals holds.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        else if (o == null || getClass() != o.getClass()) {
            return false;
        }
        else {
            KITAdTemplate that = (KITAdTemplate)o;
            if (this.templateName() != null ? !this.templateName().equals(that.templateName()) : that.templateName() != null) {
                return false;
            } else if (this.device() != null ? !this.device().equals(that.device()) : that.device() != null) {
                return false;
            } else if (this.provider() != null ? !this.provider().equals(that.provider()) : that.provider() != null) {
                return false;
            } else if (this.adUnitId() != null ? !this.adUnitId().equals(that.adUnitId()) : that.adUnitId() != null) {
                return false;
            } else {
                if (this.targetingParameters() != null ? !this.targetingParameters().equals(that.targetingParameters()) : that.targetingParameters() != null) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over the same fields equals compares, with a null field
        // contributing 0; an instance whose five fields are all null hashes to 0.
        int result = 0;
        result = 31 * result + (this.templateName() != null ? this.templateName().hashCode() : 0);
        result = 31 * result + (this.device() != null ? this.device().hashCode() : 0);
        result = 31 * result + (this.provider() != null ? this.provider().hashCode() : 0);
        result = 31 * result + (this.adUnitId() != null ? this.adUnitId().hashCode() : 0);
        result = 31 * result + (this.targetingParameters() != null ? this.targetingParameters().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "KITAdTemplate{" +
                "templateName=" + templateName +
                ", device=" + device +
                ", provider=" + provider +
                ", adUnitId=" + adUnitId +
                ", targetingParameters=" + targetingParameters +
                "}";
    }

    @Nonnull
    public KITAdTemplate validateNonnull() {
        List<String> fieldsWithNullValue = new ArrayList<String>();
        if (!fieldsWithNullValue.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(fieldsWithNullValue, ", "));
        }
        else {
            return this;
        }
    }

    @Nonnull
    @Override
    public KITAdTemplateImpl newCopy() {
        return new KITAdTemplateImpl(this);
    }

    /**
     * Returns null for a null source; otherwise a new HashMap with the same entries, so the copy's
     * iteration order follows HashMap rather than the source map.
     */
    private Map<String, String> deepCopyStringMap(Map<String, String> source) {
        if (source == null) {
            return null;
        }
        Map<String, String> copy = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : source.entrySet()) {
            copy.put(entry.getKey(), entry.getValue());
        }
        return copy;
    }

    @Override
    public void copyFrom(@Nonnull KITAdTemplate source) {
        this.templateName = source.templateName();
        this.device = source.device();
        this.provider = source.provider();
        this.adUnitId = source.adUnitId();
        this.targetingParameters = deepCopyStringMap(source.targetingParameters());
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull KITAdTemplate source) {
        return new Builder(source);
    }

    /**
     * Wraps one instance created up front; every setter call on the builder mutates that instance
     * directly.
     */
    public static class Builder {

        private final KITAdTemplateImpl instance;

        public Builder() {
            this.instance = new KITAdTemplateImpl();
        }

        public Builder(@Nonnull KITAdTemplate source) {
            this.instance = new KITAdTemplateImpl(source);
        }

        public Builder templateName(String templateName) {
            this.instance.setTemplateName(templateName);
            return this;
        }

        public Builder device(DeviceType device) {
            this.instance.setDevice(device);
            return this;
        }

        public Builder provider(String provider) {
            this.instance.setProvider(provider);
            return this;
        }

        public Builder adUnitId(String adUnitId) {
            this.instance.setAdUnitId(adUnitId);
            return this;
        }

        public Builder targetingParameters(Map<String, String> targetingParameters) {
            this.instance.setTargetingParameters(targetingParameters);
            return this;
        }

        @Nonnull
        public KITAdTemplateImpl build() {
            return this.instance.applyDefaults();
        }

    }

    /**
     * Hook for filling defaults; here it changes nothing and returns this so callers can chain on
     * it.
     */
    public KITAdTemplateImpl applyDefaults() {
        return this;
    }
}
