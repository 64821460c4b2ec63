/*
 * Converts the strips home config between JSON and StripsHomeConfig. toObject reads the rows array
 * through RowMapper.toList, which maps each element with RowMapper.toObject and applies row
 * defaults; the config then applies its own default, so the returned config has a rows list.
 * fromObject walks the rows with RowMapper.fromList and writes each type by its key. Null input
 * gives null output at every level.
 */
package com.evtevia.kit.model.strips;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.entity.SCRATCHKeyTypeMapper;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * JSON mapping of the strips home config, the "stripsHomeConfig" object of the runtime config:
 * {"rows":[{"type":"EDITIONS","maxNumberOfCells":8,"adUnit":"/1234/home"}]}. type is a
 * StripsHomeConfigRow.Type name; an unknown one reads as NONE.
 */
public class StripsHomeConfigMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<StripsHomeConfig> {

    @Override
    public StripsHomeConfig mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(StripsHomeConfig object) {
        return fromObject(object).toString();
    }

    @Nullable
    public static StripsHomeConfig toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }

        StripsHomeConfigImpl config = new StripsHomeConfigImpl();
        // If getJsonArray gives null, toList returns null and applyDefaults turns that into an
        // empty list, not the rows of StripsHomeDefaultConfig.
        config.setRows(RowMapper.toList(node.getJsonArray("rows")));
        return config.applyDefaults();
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable StripsHomeConfig object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable StripsHomeConfig object, @Nonnull SCRATCHMutableJsonNode node) {
        // This check runs before the null-object test, so a null node throws whatever object is.
        Validate.notNull(node);
        if (object == null) {
            return null;
        }

        node.setJsonArray("rows", RowMapper.fromList(object.rows()));
        return node;
    }

    public static class RowMapper {
        @Nullable
        public static StripsHomeConfigRow toObject(@Nullable SCRATCHJsonNode node) {
            if (node == null) {
                return null;
            }

            StripsHomeConfigRowImpl row = new StripsHomeConfigRowImpl();
            // The fallback passed to fromKey is null, and applyDefaults below turns a null type
            // into NONE. For example, a row read with no type and a null from getNullableInt ends
            // as NONE with 8 cells and no ad unit.
            row.setType(SCRATCHKeyTypeMapper.fromKey(node.getNullableString("type"), StripsHomeConfigRow.Type.values(), null));
            row.setMaxNumberOfCells(node.getNullableInt("maxNumberOfCells"));
            row.setAdUnit(node.getNullableString("adUnit"));
            return row.applyDefaults();
        }

        @Nullable
        public static List<StripsHomeConfigRow> toList(@Nullable SCRATCHJsonArray array) {
            if (array == null) {
                return null;
            }

            List<StripsHomeConfigRow> rows = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                // A null element node becomes a null row, which fromList later writes back as a
                // null node.
                rows.add(toObject(array.getNode(i)));
            }
            // The returned list is read-only; the StripsHomeConfigImpl copy constructor gives a
            // mutable copy.
            return Collections.unmodifiableList(rows);
        }

        @Nullable
        public static SCRATCHJsonNode fromObject(@Nullable StripsHomeConfigRow object) {
            if (object == null) {
                return null;
            }

            SCRATCHMutableJsonNode node = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
            // Writes type.getKey(), the string that toObject hands back to fromKey on read, so a
            // known type survives a round trip. A null type is written as null.
            node.setString("type", object.type() != null ? object.type().getKey() : null);
            node.setInt("maxNumberOfCells", object.maxNumberOfCells());
            node.setString("adUnit", object.adUnit());
            return node;
        }

        @Nullable
        public static SCRATCHJsonArray fromList(@Nullable List<StripsHomeConfigRow> rows) {
            if (rows == null) {
                return null;
            }

            SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (StripsHomeConfigRow row : rows) {
                // Keeps the order and any null entries, writing one node per row.
                array.addNode(fromObject(row));
            }
            return array;
        }
    }
}
