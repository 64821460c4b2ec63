/*
 * Declares a startable, refreshable source of runtime configuration, each part exposed as a
 * non-null observable: feature flags keyed by name, an optional debug view password, optional
 * player configuration and home strip rows.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHOptional;
import com.evtevia.kit.model.strips.StripsHomeConfigRow;
import com.evtevia.kit.model.video.JWPlayerConfig;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public interface RuntimeConfigService extends Startable {

    void refresh();

    @Nonnull
    SCRATCHObservable<Map<String, Boolean>> features();

    @Nonnull
    SCRATCHObservable<SCRATCHOptional<String>> debugViewPassword();

    @Nonnull
    SCRATCHObservable<SCRATCHOptional<JWPlayerConfig>> jwPlayerConfig();

    @Nonnull
    SCRATCHObservable<List<StripsHomeConfigRow>> stripsHomeRows();
}
