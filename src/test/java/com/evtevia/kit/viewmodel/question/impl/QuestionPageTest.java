/*
 * Tests a question page built from inline JSON for sample q1: its end date decides whether results
 * or voting buttons show, and votes go to the rig's server. open builds the page with four answer
 * choices, one marked unavailable, and loads it; enabled and status read a button's enabled flag
 * and the status label's text. A key-value entry under "question.chosenAnswer.<choice>" marks the
 * reader's stored vote, and server vote counts carry over between opens within a test, which the
 * reopen check depends on.
 */
package com.evtevia.kit.viewmodel.question.impl;

import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentMeta;
import com.evtevia.editions.AppRig;
import com.evtevia.kit.KITCoreScope;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.AppScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppRig.ReadersApp.class)
public class QuestionPageTest {
    private final AppScreens screens = new AppScreens();

    /** The sample question q1 ending at {@code endsAt}, with a third choice the server does not count (its vote fails). */
    private QuestionPageViewModelImpl open(String endsAt) {
        // Only the three available choices become buttons, so q1-never, unavailable and without a
        // title, is left out.
        QuestionPageViewModelImpl question = (QuestionPageViewModelImpl) AppScreens.factory().pageViewModel(AppScreens.NEWS, AppScreens.page(
                "{\"id\":\"q1\",\"url\":\"global/questions/q1.json\",\"type\":\"question\",\"templateName\":\"question\",\"endsAt\":\"" + endsAt + "\","
                        + "\"answerChoices\":[{\"id\":\"q1-yes\",\"available\":true,\"title\":{\"fr\":\"Oui\"}},{\"id\":\"q1-no\",\"available\":true,\"title\":{\"fr\":\"Non\"}},"
                        + "{\"id\":\"q1-maybe\",\"available\":true,\"title\":{\"fr\":\"Peut-être\"}},{\"id\":\"q1-never\",\"available\":false}]}"), "question");
        screens.load(question);
        return question;
    }

    private static boolean enabled(ButtonComponent button) {
        // A missing isEnabled value counts as enabled; only an explicit FALSE disables.
        return !Boolean.FALSE.equals(button.getField(ButtonComponentMeta.isEnabled));
    }

    private static String status(QuestionPageViewModelImpl question) {
        return question.getStatusLabel().getField(LabelComponentMeta.text);
    }

    @Test
    public void afterTheEndDateTheResultsShowWithTheReadersVote() {
        // Storing this entry before opening makes the page show q1-no as the reader's answer.
        KITCoreScope.get().get(SCRATCHKeyValueStorage.class).putString("question.chosenAnswer.q1-no", "q1");
        // An end date in 2000 is past, so the page opens in results mode; the other test uses 2099
        // to keep voting open.
        QuestionPageViewModelImpl question = open("2000-01-01T00:00:00.000Z");
        AppRig.waitFor(() -> question.getAnswers() != null && question.getAnswers().get(1).getField(QuestionAnswerViewModelImpl.percentage) != null);

        // In results mode the button container is fully transparent and the answer container
        // opaque, holding only the two counted answers.
        assertEquals(0.0, question.getButtonContainerAlpha(), 0);
        assertEquals(1.0, question.getAnswerContainerAlpha(), 0);
        assertEquals(2, question.getAnswersHolder().getField(ViewComponentMeta.childComponents).size());
        // Worked example: with no server votes, yes is 12 and no is 7, so 100 * 7 / 19 is about
        // 36.84, rounded to "37 %".
        int yes = 12 + AppRig.server().voteCount("q1", "q1-yes");
        int no = 7 + AppRig.server().voteCount("q1", "q1-no");
        assertEquals(Math.round(100f * no / (yes + no)) + " %", question.getAnswers().get(1).getField(QuestionAnswerViewModelImpl.percentage));
        assertEquals(Boolean.TRUE, question.getAnswers().get(1).getField(QuestionAnswerViewModelImpl.isUserAnswer));
    }

    @Test
    public void aVoteShowsItsStatusDisablesTheOtherChoicesAndIsKeptAFailedOneCanBeRetried() {
        StringService strings = KITCoreScope.get().get(StringService.class);
        int yesVotes = AppRig.server().voteCount("q1", "q1-yes");
        QuestionPageViewModelImpl question = open("2099-01-01T00:00:00.000Z");
        List<ButtonComponent> choices = question.getAnswerChoices();
        assertEquals(3, choices.size());

        // Voting for q1-maybe fails on the server and shows the error status, and the next tap on
        // q1-yes still goes through, which shows a failed vote can be retried.
        choices.get(2).getOnTap().perform();
        AppRig.waitFor(() -> strings.source().get(LocalizedString.QUESTION_VOTE_ERROR).equals(status(question)));

        choices.get(0).getOnTap().perform();
        AppRig.waitFor(() -> strings.source().get(LocalizedString.QUESTION_VOTE_SUCCESS).equals(status(question)));
        // The success adds exactly one vote to q1-yes, keeps that button enabled, disables the
        // others and records an "animateViews" navigation.
        assertEquals(yesVotes + 1, AppRig.server().voteCount("q1", "q1-yes"));
        assertTrue(enabled(choices.get(0)));
        assertFalse(enabled(choices.get(1)));
        assertEquals("animateViews", screens.lastNavigation().get(0));

        // Reopened: answered, and a tap votes no more.
        QuestionPageViewModelImpl reopened = open("2099-01-01T00:00:00.000Z");
        // The reopened page shows its status label at full opacity with the no choice disabled,
        // and tapping it leaves the q1-no count at zero.
        assertEquals(1.0, reopened.getStatusLabelAlpha(), 0);
        assertFalse(enabled(reopened.getAnswerChoices().get(1)));
        reopened.getAnswerChoices().get(1).getOnTap().perform();
        assertEquals(0, AppRig.server().voteCount("q1", "q1-no"));
    }
}
