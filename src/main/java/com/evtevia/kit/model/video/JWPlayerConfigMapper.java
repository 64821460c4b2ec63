/*
 * Converts the video player settings to and from JSON. toObject reads each key as a nullable value
 * into a JWPlayerConfigImpl and applies no defaults. fromObject writes all three keys into a given
 * node or a fresh one. Null input gives null output in both directions, and mapObject and
 * objectToString delegate to these methods.
 */
package com.evtevia.kit.model.video;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * JSON mapping of the "jwPlayerConfig" object of the runtime config:
 * {"androidLicenseKey":"...","vmapUrl":"https://...","vmapIma":true}. Each key is the getter name.
 */
public class JWPlayerConfigMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<JWPlayerConfig> {

    @Override
    public JWPlayerConfig mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(JWPlayerConfig object) {
        return fromObject(object).toString();
    }

    @Nullable
    public static JWPlayerConfig toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }

        JWPlayerConfigImpl config = new JWPlayerConfigImpl();
        config.setAndroidLicenseKey(node.getNullableString("androidLicenseKey"));
        config.setVmapUrl(node.getNullableString("vmapUrl"));
        // Read as a nullable Boolean, so null stays distinct from false.
        config.setVmapIma(node.getNullableBoolean("vmapIma"));
        return config;
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable JWPlayerConfig object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable JWPlayerConfig object, @Nonnull SCRATCHMutableJsonNode node) {
        // The node is checked first, so a null node throws even for a null object.
        Validate.notNull(node);
        if (object == null) {
            return null;
        }

        node.setString("androidLicenseKey", object.androidLicenseKey());
        node.setString("vmapUrl", object.vmapUrl());
        // setBoolean gets the boxed value, which is null when the config has no flag.
        node.setBoolean("vmapIma", object.vmapIma());
        return node;
    }
}
