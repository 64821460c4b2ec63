/*
 * Builds the view model for an HTML chapter. It reads the chapter's localized HTML through the
 * string service and hands it to the "chapters/chapter_html" template in a single transaction.
 * When the connectivity service reports no internet, the HTML first has its URLs rewritten to
 * point at local media descriptors; otherwise the text passes through unchanged.
 */
package com.evtevia.kit.viewmodel.html;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.java.annotation.FieldsAndParametersAreNonnullByDefault;
import com.evtevia.kit.model.KITChapter;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.storage.FileDescriptor;
import com.evtevia.kit.storage.FileDescriptorBuilder;
import com.evtevia.kit.util.HtmlOfflineHelper;
import com.evtevia.kit.viewmodel.ChapterViewModelBase;

import java.util.Set;

@FieldsAndParametersAreNonnullByDefault
public class HtmlOfflineChapterViewModel extends ChapterViewModelBase {
    public HtmlOfflineChapterViewModel(
            KITChapter chapter,
            StringService stringService,
            FileDescriptorBuilder fileDescriptorBuilder,
            SCRATCHConnectivityService scratchConnectivityService) {

        String originalHtml = stringService.stringFromLocalizedEntry(chapter.html());
        String htmlToRender;

        // Only the NO_INTERNET connection type takes the local-file path; every other connection
        // type renders the HTML as fetched.
        if (scratchConnectivityService.getConnectionType() == SCRATCHConnectivityService.ConnectionType.NO_INTERNET) {
            htmlToRender = prepareLocalHtml(originalHtml, fileDescriptorBuilder);
        } else {
            htmlToRender = originalHtml;
        }

        // The HTML and the template name are applied together in one transaction once the choice
        // above is settled.
        startTransaction()
                .html(htmlToRender)
                .templateName("chapters/chapter_html")
                .apply();
    }

    private String prepareLocalHtml(String originalHtml, FileDescriptorBuilder fileDescriptorBuilder) {
        Set<String> allUrls = HtmlOfflineHelper.findAllUrlsInHtmlString(originalHtml);
        // With no URLs found in the HTML, it is returned unchanged and no descriptors are built.
        if (SCRATCHCollectionUtils.isNullOrEmpty(allUrls)) {
            setHtml(originalHtml);
            return originalHtml;
        }

        String parsedHtml = originalHtml;
        // Each pass feeds the already-rewritten string back in, so the replacements accumulate. A
        // URL for which the builder returns no descriptor is left as it was in the HTML.
        for (String url : allUrls) {
            FileDescriptor localFileDescriptor = fileDescriptorBuilder.buildMediaDescriptor(url);
            if (localFileDescriptor != null) {
                parsedHtml = HtmlOfflineHelper.replaceRemoteUrlsByLocalUrlsInHtmlString(parsedHtml, localFileDescriptor);
            }
        }

        return parsedHtml;
    }
}
