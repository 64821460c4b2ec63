/*
 * Converts chapters between JSON nodes and KITChapterImpl objects, field by field, using JSON keys
 * equal to the model's property names. The five localized text maps go through one shared static
 * KITLocalizedMapSerializer. The two enums are written as their constant names, and photos and
 * contents are passed to KITVisualMapper and KITPageExcerptMapper. The instance methods adapt the
 * static toObject/fromObject pair to the HTTP mapper base class, and ListMapper does the same for
 * a top-level JSON array of chapters.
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

public class KITChapterMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<KITChapter> {

    private static KITLocalizedMapSerializer serializer = new KITLocalizedMapSerializer();

    @Override
    public KITChapter mapObject(SCRATCHJsonRootNode rootNode) {
        return toObject(rootNode.getObject());
    }

    @Override
    public String objectToString(KITChapter object) {
        return fromObject(object).toString();
    }

    public static KITChapter toObject(SCRATCHJsonNode rootNode) {
        if (rootNode == null) {
            return null;
        }

        // A fresh impl is built for each node, so no chapter object is shared between calls or
        // with the node.
        KITChapterImpl chapter = new KITChapterImpl();
        chapter.setId(rootNode.getNullableString("id"));
        chapter.setAuthor(serializer.deserialize(rootNode, "author"));
        chapter.setCaption(serializer.deserialize(rootNode, "caption"));
        chapter.setCredits(serializer.deserialize(rootNode, "credits"));
        chapter.setText(serializer.deserialize(rootNode, "text"));
        chapter.setHtml(serializer.deserialize(rootNode, "html"));
        chapter.setTextClass(rootNode.getNullableString("textClass"));
        // Enums are read from their string form by SCRATCHEnumUtils.getEnum over the enum's
        // values. fromObject writes them with name(), so a round trip goes through the constant
        // name.
        chapter.setContentType(SCRATCHEnumUtils.getEnum(com.evtevia.kit.model.VideoType.values(), rootNode.getString("contentType")));
        chapter.setType(SCRATCHEnumUtils.getEnum(com.evtevia.kit.model.ContentType.values(), rootNode.getString("type")));
        chapter.setThumbnailUrl(rootNode.getNullableString("thumbnailUrl"));
        chapter.setUrl(rootNode.getNullableString("url"));
        chapter.setMonetizationEnabled(rootNode.getBoolean("monetizationEnabled"));
        chapter.setPhotos(KITVisualMapper.toList(rootNode.getJsonArray("photos")));
        chapter.setContents(KITPageExcerptMapper.toList(rootNode.getJsonArray("contents")));

        chapter.applyDefaults();
        return chapter;
    }

    public static List<KITChapter> toList(SCRATCHJsonArray array) {
        if (array == null) {
            return null;
        }

        // Keeps the array's index order and wraps the result as unmodifiable, so callers cannot
        // add or remove chapters. The chapter objects inside stay mutable.
        final List<KITChapter> objects = new ArrayList<KITChapter>();
        for (int index = 0; index < array.size(); index++) {
            objects.add(toObject(array.getNode(index)));
        }
        return Collections.unmodifiableList(objects);
    }

    public static SCRATCHJsonNode fromObject(KITChapter object) {
        return fromObject(object, SCRATCHConfiguration.jsonFactory().newMutableJsonNode());
    }

    public static SCRATCHJsonNode fromObject(KITChapter object, SCRATCHMutableJsonNode jsonNode) {
        // The target node is checked before the null check on object, so a null node is rejected
        // even when there is nothing to write.
        Validate.notNull(jsonNode);

        if (object == null) {
            return null;
        }

        jsonNode.setString("id", object.id());
        serializer.serialize(jsonNode, "author", object.author());
        serializer.serialize(jsonNode, "caption", object.caption());
        serializer.serialize(jsonNode, "credits", object.credits());
        serializer.serialize(jsonNode, "text", object.text());
        serializer.serialize(jsonNode, "html", object.html());
        jsonNode.setString("textClass", object.textClass());
        // A null enum becomes a null string instead of calling name() on null.
        jsonNode.setString("contentType", object.contentType() != null ? object.contentType().name() : null);
        jsonNode.setString("type", object.type() != null ? object.type().name() : null);
        jsonNode.setString("thumbnailUrl", object.thumbnailUrl());
        jsonNode.setString("url", object.url());
        jsonNode.setBoolean("monetizationEnabled", object.monetizationEnabled());
        jsonNode.setJsonArray("photos", KITVisualMapper.fromList(object.photos()));
        jsonNode.setJsonArray("contents", KITPageExcerptMapper.fromList(object.contents()));

        return jsonNode;
    }

    /**
     * Converts each chapter in list order through the one-argument fromObject, so every element
     * gets its own new mutable node.
     */
    public static SCRATCHJsonArray fromList(List<KITChapter> objects) {
        if (objects == null) {
            return null;
        }

        final SCRATCHMutableJsonArray array = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
        for (KITChapter object : objects) {
            array.addNode(fromObject(object));
        }

        return array;
    }

    /**
     * Maps a JSON root that is an array rather than an object; parsing yields the unmodifiable
     * list from toList.
     */
    public static class ListMapper extends SCRATCHHttpJsonBidirectionalMapperImpl<List<KITChapter>> {

        @Override
        public List<KITChapter> mapObject(SCRATCHJsonRootNode rootNode) {
            return toList(rootNode.getArray());
        }

        @Override
        public String objectToString(List<KITChapter> list) {
            return fromList(list).toString();
        }

    }
}
