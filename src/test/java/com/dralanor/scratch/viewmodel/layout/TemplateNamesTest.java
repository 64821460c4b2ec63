/*
 * Collects every template name the app can ask for and checks that the layout factory registers
 * each one. Names come from four sources. The first is literals in the main sources that match
 * known call shapes. The second is a fixed list of names the code picks otherwise. The third is
 * each content type's list-item names for four variants, with the flag both true and false. The
 * last is templateName values in the sample data that AdFormat does not recognize. The test fails
 * listing whichever names are unregistered.
 */
package com.dralanor.scratch.viewmodel.layout;

import com.evtevia.kit.model.ContentType;
import com.evtevia.kit.viewmodel.ad.AdFormat;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TemplateNamesTest {
    /**
     * createRootComponent("x", …), getTemplateNameWithAds("x", …), templateName("x"), put(templateName, "x"), X_TEMPLATE = "x",
     * and constructor arguments: (…, layoutFactory, "x", …), (editionsService, "x", …).
     */
    private static final Pattern CODE_NAME = Pattern.compile("(?:createRootComponent\\(|getTemplateNameWithAds\\(|templateName\\(|put\\(templateName, "
            + "|_TEMPLATE = |layoutFactory, |[sS]ervice(?:\\(\\))?, )\"([a-z0-9_/]+)\"");
    /**
     * Matches a JSON "templateName" key, with optional whitespace around the colon, and captures
     * its string value.
     */
    private static final Pattern DATA_NAME = Pattern.compile("\"templateName\"\\s*:\\s*\"([^\"]+)\"");
    /** Names the code picks otherwise: chapter templates chosen by a condition, the headline and calendar item switches. */
    private static final List<String> OTHER_NAMES = Arrays.asList("chapters/chapter_content_block", "chapters/chapter_content_block_single",
            "chapters/chapter_product_compare", "chapters/chapter_product_compare_preview", "calendar_event_list_item",
            "calendar_movie_list_item", "headline", "headline_sponsored", "headline_impact1", "headline_impact2", "headline_main", "headline_dmag",
            "headline_special", "headline_plaisirs");

    @Test
    public void everyTemplateTheCodeAndTheSampleDataNameIsRegistered() throws IOException {
        // The TreeSet drops duplicates and sorts, so each missing name is reported once and in
        // order.
        Set<String> names = new TreeSet<>(matches(CODE_NAME, "src/main/java"));
        // Guards the scan itself: a wrong folder or a pattern that stopped matching would leave
        // the set near empty and the test passing. So more than 60 names and one known name are
        // required.
        assertTrue("the scan finds the view models' names: " + names, names.size() > 60 && names.contains("integral_editions_archives"));
        names.addAll(OTHER_NAMES);
        for (ContentType type : ContentType.values()) {
            // null stands for the plain item. Both values of the flag are tried, and a null result
            // means that type has no such item.
            for (String variant : Arrays.asList(null, "article_product", "article_no_header", "article_product_compare")) {
                for (String name : Arrays.asList(type.listItemTemplateName(variant, true), type.listItemTemplateName(variant, false))) {
                    if (name != null) {
                        names.add(name);
                    }
                }
            }
        }
        for (String name : matches(DATA_NAME, "stubs/standin-data/files")) {
            // Names that AdFormat recognizes are skipped; only the rest must be registered
            // templates.
            if (AdFormat.fromValue(name) == null) {
                names.add(name);
            }
        }

        LayoutFactory layoutFactory = new LayoutFactory(LayoutFactoryTest.CLASSPATH);
        layoutFactory.registerTemplateConfigs("/templates/templateConfigs.json");
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (!layoutFactory.isTemplateRegistered(name)) {
                missing.add(name);
            }
        }
        // Comparing with an empty list makes a failure print every missing name at once.
        assertEquals(new ArrayList<String>(), missing);
    }

    /**
     * Walks every regular file under the folder, relative to the working directory, and collects
     * group 1 of each match. ISO-8859-1 maps every byte to a char, so any file decodes.
     */
    private static List<String> matches(Pattern pattern, String folder) throws IOException {
        List<String> names = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Paths.get(folder))) {
            for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Matcher matcher = pattern.matcher(new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1));
                while (matcher.find()) {
                    names.add(matcher.group(1));
                }
            }
        }
        return names;
    }
}
