/*
 * Converts between miLibris catalog JSON and MiLibrisCatalog objects. mapObject reads the root
 * object through toObject, which builds the issue list with IssueMapper.toList and then applies
 * the catalog defaults. objectToString goes the other way through fromObject, IssueMapper.fromList
 * and IssueMapper.fromObject for each issue. Every static method returns null for null input, so
 * an absent node, array or object stays absent instead of failing.
 */
package com.evtevia.kit.model.milibris;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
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
 * JSON mapping of the miLibris catalog answer (also the stored catalog file):
 * {"issues":[{"mid":"8b1f...","date":"2024-05-01T00:00:00.000Z"}]}. date is ISO-8601 or epoch
 * milliseconds.
 */
public class MiLibrisCatalogMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<MiLibrisCatalog> {

    @Override
    public MiLibrisCatalog mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(MiLibrisCatalog object) {
        return fromObject(object).toString();
    }

    @Nullable
    public static MiLibrisCatalog toObject(@Nullable SCRATCHJsonNode node) {
        if (node == null) {
            return null;
        }

        // Defaults are applied after setIssues, so a null array from getJsonArray (for example,
        // JSON with no "issues" key) ends as an empty list rather than null.
        MiLibrisCatalogImpl catalog = new MiLibrisCatalogImpl();
        catalog.setIssues(IssueMapper.toList(node.getJsonArray("issues")));
        return catalog.applyDefaults();
    }

    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable MiLibrisCatalog object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    /**
     * Writes into the given node and returns it. Validate.notNull runs before the null-object
     * check, so a null node throws even when object is null.
     */
    @Nullable
    public static SCRATCHJsonNode fromObject(@Nullable MiLibrisCatalog object, @Nonnull SCRATCHMutableJsonNode node) {
        Validate.notNull(node);
        if (object == null) {
            return null;
        }

        // A null issues list makes fromList return null, and that null is handed to setJsonArray
        // as is.
        node.setJsonArray("issues", IssueMapper.fromList(object.issues()));
        return node;
    }

    /**
     * Maps single issues and the "issues" array; the catalog mapper uses toList on read and
     * fromList on write.
     */
    public static class IssueMapper {
        @Nullable
        public static MiLibrisIssue toObject(@Nullable SCRATCHJsonNode node) {
            if (node == null) {
                return null;
            }

            MiLibrisIssueImpl issue = new MiLibrisIssueImpl();
            // Both values are read without defaults, so a built issue can have a null mid or a
            // null date.
            issue.setMid(node.getNullableString("mid"));
            issue.setDate(node.getDate("date"));
            return issue;
        }

        @Nullable
        public static List<MiLibrisIssue> toList(@Nullable SCRATCHJsonArray array) {
            if (array == null) {
                return null;
            }

            List<MiLibrisIssue> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                // Each element keeps its index. If getNode gives null, toObject returns null, so
                // the list can hold null entries.
                list.add(toObject(array.getNode(i)));
            }
            // Callers get a read-only list; adding or removing issues needs a copy.
            return Collections.unmodifiableList(list);
        }

        @Nullable
        public static SCRATCHJsonNode fromObject(@Nullable MiLibrisIssue object) {
            if (object == null) {
                return null;
            }

            SCRATCHMutableJsonNode node = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
            node.setString("mid", object.mid());
            node.setDate("date", object.date());
            return node;
        }

        @Nullable
        public static SCRATCHJsonArray fromList(@Nullable List<MiLibrisIssue> list) {
            if (list == null) {
                return null;
            }

            SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
            for (MiLibrisIssue issue : list) {
                // A null issue gives a null node to addNode, which keeps positions aligned with
                // the list.
                array.addNode(fromObject(issue));
            }
            return array;
        }
    }
}
