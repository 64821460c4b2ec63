/*
 * Parses a nested JSON object and checks key order, typed getters, nulls, missing keys and date
 * reading. It then rebuilds part of the object through the mutable node API and checks the written
 * text and a parse-and-write round trip.
 */
package com.dralanor.scratch.core.json.minimal;

import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MinimalJsonRootNodeTest {

    @Test
    public void parsesAndWritesBackNestedDocument() {
        String json = "{\"name\":\"été\",\"count\":3,\"ratio\":1.5,\"on\":true,\"none\":null,"
                + "\"when\":\"2024-03-01T10:30:00.000Z\",\"child\":{\"tags\":[\"a\",null,{\"k\":false}]}}";
        SCRATCHJsonNode node = new MinimalJsonRootNode(json).getObject();

        // keySet keeps the document's key order.
        assertEquals(Arrays.asList("name", "count", "ratio", "on", "none", "when", "child"), Arrays.asList(node.keySet().toArray()));
        assertEquals("été", node.getString("name"));
        assertEquals(3, node.getInt("count"));
        assertEquals(SCRATCHJsonNode.Type.NUMBER, node.getType("ratio"));
        assertTrue(node.getBoolean("on"));
        assertEquals(SCRATCHJsonNode.Type.NULL, node.getType("none"));
        assertNull(node.getNullableString("none"));
        // A missing key gives null from the nullable getter but "" from getString.
        assertNull(node.getNullableInt("missing"));
        assertEquals("", node.getString("missing"));
        // The timestamp with a trailing Z is read as UTC epoch milliseconds.
        assertEquals(1709289000000L, node.getDate("when").getTime());
        SCRATCHJsonArray tags = node.getJsonNode("child").getJsonArray("tags");
        assertEquals(3, tags.size());
        // A JSON null inside an array comes back as a null String.
        assertNull(tags.getString(1));
        assertFalse(tags.getNode(2).getNullableBoolean("k"));

        // Written back through the mutable API, then parsed again: same values.
        SCRATCHMutableJsonNode copy = new MinimalJsonFactory().newMutableJsonNode();
        copy.setString("name", node.getString("name"));
        copy.setInt("count", node.getInt("count"));
        // Setting a null Boolean leaves the key out; the expected text below has no "on".
        copy.setBoolean("on", null);
        copy.setDate("when", new Date(1709289000000L));
        copy.setJsonNode("child", node.getJsonNode("child"));
        // Keys are written in insertion order, and the date comes back in the same ISO form with
        // milliseconds and Z.
        assertEquals("{\"name\":\"été\",\"count\":3,\"when\":\"2024-03-01T10:30:00.000Z\",\"child\":{\"tags\":[\"a\",null,{\"k\":false}]}}",
                copy.toString());
        // Parsing the written text and writing it again gives identical text.
        assertEquals(copy.toString(), new MinimalJsonRootNode(copy.toString()).getObject().toString());
        // Whitespace around the root is ignored, and an array root is written without spaces.
        assertEquals("[1,[true]]", new MinimalJsonRootNode(" [1,[true]] ").getArray().toString());
        // getObject on an array root returns null.
        assertNull(new MinimalJsonRootNode("[]").getObject());
    }
}
