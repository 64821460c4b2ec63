/*
 * Converts ad templates to and from the SCRATCH JSON node model, one object or a list at a time.
 * toObject reads each JSON key into a fresh KITAdTemplateImpl, and fromObject writes the same keys
 * back. The device is stored by enum constant name, and the targeting map goes through a shared
 * KITLocalizedMapSerializer. The outer class and its ListMapper plug these static conversions into
 * the bidirectional HTTP mapper base for single objects and for arrays.
 */
package com.evtevia.kit.model;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHEnumUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.evtevia.kit.model.deserializer.KITLocalizedMapSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class KITAdTemplateMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITAdTemplate> {

    /**
     * One serializer instance is shared by every static call of this class.
     */
    private static KITLocalizedMapSerializer localizedMapSerializer = new KITLocalizedMapSerializer();

    @Override
    public KITAdTemplate mapObject(SCRATCHJsonRootNode node) {
        return toObject(node.getObject());
    }

    @Override
    public String objectToString(KITAdTemplate model) {
        // A null model makes fromObject return null, so toString here throws NullPointerException.
        return fromObject(model).toString();
    }

    @Nullable
    public static KITAdTemplate toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }
        else {
            KITAdTemplateImpl instance = new KITAdTemplateImpl();
            instance.setTemplateName(node.getNullableString("templateName"));
            // Device is read with getString, unlike the nullable reads around it, and matched
            // against the DeviceType constants by name, the same names fromObject writes.
            instance.setDevice(SCRATCHEnumUtils.getEnum(KITAdTemplate.DeviceType.values(), node.getString("device")));
            instance.setProvider(node.getNullableString("provider"));
            instance.setAdUnitId(node.getNullableString("adUnitId"));
            instance.setTargetingParameters(localizedMapSerializer.deserialize(node, "targetingParameters"));
            return instance.applyDefaults();
        }
    }

    /**
     * Elements are converted in array order, and the returned list cannot be modified.
     */
    @Nullable
    public static List<KITAdTemplate> toList(@Nullable SCRATCHJsonArray node) {
        if (node == null) {
            return null;
        }
        else {
            List<KITAdTemplate> list = new ArrayList<KITAdTemplate>();
            for (int i = 0; i < node.size(); i++) {
                list.add(toObject(node.getNode(i)));
            }
            return Collections.unmodifiableList(list);
        }
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITAdTemplate from) {
        return fromObject(from, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable KITAdTemplate from, @Nonnull SCRATCHMutableJsonNode to) {
        // The target is checked before the null source test, so a null target is rejected even
        // when from is null.
        Validate.notNull(to);
        if (from == null) {
            return null;
        }
        else {
            to.setString("templateName", from.templateName());
            // A null device passes null to setString instead of calling name() on it.
            to.setString("device", from.device() != null ? from.device().name() : null);
            to.setString("provider", from.provider());
            to.setString("adUnitId", from.adUnitId());
            localizedMapSerializer.serialize(to, "targetingParameters", from.targetingParameters());
            return to;
        }
    }

    @Nullable
    public static SCRATCHJsonArray fromList(@Nullable List<KITAdTemplate> from) {
        if (from == null) {
            return null;
        }
        else {
            SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (KITAdTemplate object : from) {
                // Each element is written into its own new node from the factory.
                array.addNode(fromObject(object));
            }
            return array;
        }
    }

    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITAdTemplate>> {

        @Override
        public List<KITAdTemplate> mapObject(SCRATCHJsonRootNode node) {
            return KITAdTemplateMapper.toList(node.getArray());
        }

        @Override
        public String objectToString(List<KITAdTemplate> model) {
            // A null model makes fromList return null, so toString throws NullPointerException;
            // callers must pass a list.
            return KITAdTemplateMapper.fromList(model).toString();
        }

    }

}
