/*
 * Declares HTTP fetches of edition content, each taking a URL and returning a SCRATCHOperation for
 * the resulting model: an edition, calendar, breaking news, section or page.
 */
package com.evtevia.kit.api;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.evtevia.kit.model.KITBreakingNews;
import com.evtevia.kit.model.KITCalendar;
import com.evtevia.kit.model.KITEdition;
import com.evtevia.kit.model.KITPage;
import com.evtevia.kit.model.KITSection;

public interface EditionHttpService
{
        SCRATCHOperation<KITEdition> getEdition(String editionUrl);
        SCRATCHOperation<KITCalendar> getCalendar(String url);
        SCRATCHOperation<KITBreakingNews> getBreakingNews(String url);
        SCRATCHOperation<KITSection> getSection(String url);
        SCRATCHOperation<KITPage> getPage(String url);
}
