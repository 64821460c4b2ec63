/*
 * Read-only view of runtime settings: a required map of feature flags keyed by string, plus an
 * optional preview password, strips home settings and player settings.
 */
package com.evtevia.kit.model;

import com.evtevia.kit.model.strips.StripsHomeConfig;
import com.evtevia.kit.model.video.JWPlayerConfig;

import java.io.Serializable;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface KITRuntimeConfig extends Serializable {

    @Nonnull
    Map<String, Boolean> features();

    @Nullable
    String previewModePassword();

    @Nullable
    StripsHomeConfig stripsHomeConfig();

    @Nullable
    JWPlayerConfig jwPlayerConfig();

}
