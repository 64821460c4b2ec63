/*
 * Mutable holder for the video player settings, filled by JWPlayerConfigMapper.toObject, the
 * Builder or the copy constructor. No field gets a default, so every getter can return null, and a
 * null vmapIma is distinct from false. Equality and hash cover all three fields, the licence key
 * included, even though toString leaves the key out.
 */
package com.evtevia.kit.model.video;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class JWPlayerConfigImpl implements JWPlayerConfig {

    String androidLicenseKey;
    String vmapUrl;
    Boolean vmapIma;

    public JWPlayerConfigImpl() {
    }

    /**
     * Copies the three values from any JWPlayerConfig implementation. String and Boolean are
     * immutable, so the copy shares nothing that can change.
     */
    public JWPlayerConfigImpl(JWPlayerConfig source) {
        this.androidLicenseKey = source.androidLicenseKey();
        this.vmapUrl = source.vmapUrl();
        this.vmapIma = source.vmapIma();
    }

    @Nullable
    @Override
    public String androidLicenseKey() {
        return androidLicenseKey;
    }

    @Nullable
    @Override
    public String vmapUrl() {
        return vmapUrl;
    }

    @Nullable
    @Override
    public Boolean vmapIma() {
        return vmapIma;
    }

    public void setAndroidLicenseKey(@Nullable String androidLicenseKey) {
        this.androidLicenseKey = androidLicenseKey;
    }

    public void setVmapUrl(@Nullable String vmapUrl) {
        this.vmapUrl = vmapUrl;
    }

    public void setVmapIma(@Nullable Boolean vmapIma) {
        this.vmapIma = vmapIma;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // With getClass, a JWPlayerConfigImpl never equals another JWPlayerConfig implementation,
        // even when all the values match.
        if (o == null || getClass() != o.getClass()) return false;
        JWPlayerConfigImpl that = (JWPlayerConfigImpl) o;
        return Objects.equals(androidLicenseKey, that.androidLicenseKey) && Objects.equals(vmapUrl, that.vmapUrl)
                && Objects.equals(vmapIma, that.vmapIma);
    }

    @Override
    public int hashCode() {
        // The hash includes the licence key, as equals does.
        return Objects.hash(androidLicenseKey, vmapUrl, vmapIma);
    }

    @Override
    public String toString() {
        // The licence key is left out so it does not end up in logs.
        return "JWPlayerConfig{vmapUrl=" + vmapUrl + ", vmapIma=" + vmapIma + '}';
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * build returns this instance without a copy, so builder calls made after build also
         * change the returned config.
         */
        private final JWPlayerConfigImpl instance = new JWPlayerConfigImpl();

        public Builder androidLicenseKey(@Nullable String androidLicenseKey) {
            instance.setAndroidLicenseKey(androidLicenseKey);
            return this;
        }

        public Builder vmapUrl(@Nullable String vmapUrl) {
            instance.setVmapUrl(vmapUrl);
            return this;
        }

        public Builder vmapIma(@Nullable Boolean vmapIma) {
            instance.setVmapIma(vmapIma);
            return this;
        }

        @Nonnull
        public JWPlayerConfigImpl build() {
            return instance;
        }
    }
}
