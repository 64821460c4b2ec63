package com.evtevia.kit.viewmodel.question.impl;

import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.json.minimal.MinimalJsonRootNode;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponentMeta;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponentMeta;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.api.QuestionService;
import com.evtevia.kit.model.KITQuestionAnswerVote;
import com.evtevia.kit.model.KITQuestionMapper;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.viewmodel.ViewModelRig;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class QuestionPageTest {
    private static final KITSectionExcerpt SECTION = ViewModelRig.section("{\"id\":\"s\",\"key\":\"s\",\"url\":\"s.json\",\"color\":\"#112233\"}");
    private final List<String> votes = new ArrayList<>();
    private boolean voteFails;

    private static <T> SCRATCHOperation<T> operation(T value, boolean fails) {
        return new SCRATCHBaseOperation<T>(null, null) {
            @Override
            protected void internalRun() {
                if (fails) {
                    dispatchOperationResultWithError(new SCRATCHError(500, "down"));
                } else {
                    dispatchSuccess(value);
                }
            }
        };
    }

    private QuestionPageViewModelImpl open(ViewModelRig rig, String endsAt) {
        rig.services.put(QuestionService.class, ViewModelRig.fake(QuestionService.class, (name, args) -> {
            if (name.equals("vote")) {
                votes.add(((KITQuestionAnswerVote) args[1]).choiceUuid());
                return operation(null, voteFails);
            }
            return operation(new KITQuestionMapper().mapObject(new MinimalJsonRootNode("{\"answers\":[{\"id\":\"yes\",\"count\":1},{\"id\":\"no\",\"count\":2}]}")), false);
        }));
        QuestionPageViewModelImpl question = (QuestionPageViewModelImpl) rig.factory.pageViewModel(SECTION, ViewModelRig.page(
                "{\"id\":\"q1\",\"url\":\"q1.json\",\"type\":\"question\",\"templateName\":\"question\",\"endsAt\":\"" + endsAt + "\",\"title\":{\"fr\":\"Irez-vous?\"},"
                        + "\"answerChoices\":[{\"id\":\"yes\",\"available\":true,\"title\":{\"fr\":\"Oui\"}},{\"id\":\"no\",\"available\":true,\"title\":{\"fr\":\"Non\"}},"
                        + "{\"id\":\"maybe\",\"available\":false,\"title\":{\"fr\":\"Peut-être\"}}]}"), "question");
        rig.load(question);
        return question;
    }

    private static boolean enabled(ButtonComponent button) {
        return !Boolean.FALSE.equals(button.getField(ButtonComponentMeta.isEnabled));
    }

    @Test
    public void afterTheEndDateTheResultsShowWithTheReadersVote() {
        ViewModelRig rig = new ViewModelRig();
        rig.storage.putString("question.chosenAnswer.no", "q1");
        QuestionPageViewModelImpl question = open(rig, "2000-01-01T00:00:00.000Z");

        assertEquals(0.0, question.getButtonContainerAlpha(), 0);
        assertEquals(1.0, question.getAnswerContainerAlpha(), 0);
        assertEquals(2, question.getAnswersHolder().getField(ViewComponentMeta.childComponents).size());
        assertEquals("67 %", question.getAnswers().get(1).getField(QuestionAnswerViewModelImpl.percentage));
        assertEquals(Boolean.TRUE, question.getAnswers().get(1).getField(QuestionAnswerViewModelImpl.isUserAnswer));
    }

    @Test
    public void aVoteShowsItsStatusDisablesTheOtherChoicesAndIsKeptAFailedOneCanBeRetried() {
        ViewModelRig rig = new ViewModelRig();
        QuestionPageViewModelImpl question = open(rig, "2099-01-01T00:00:00.000Z");
        List<ButtonComponent> choices = question.getAnswerChoices();
        assertEquals(2, choices.size());

        voteFails = true;
        choices.get(1).getOnTap().perform();
        assertEquals(rig.stringService.source().get(LocalizedString.QUESTION_VOTE_ERROR), question.getStatusLabel().getField(LabelComponentMeta.text));
        rig.timers.get(0).onTimeCompletion();

        voteFails = false;
        choices.get(0).getOnTap().perform();
        assertEquals(List.of("no", "yes"), votes);
        assertEquals(rig.stringService.source().get(LocalizedString.QUESTION_VOTE_SUCCESS), question.getStatusLabel().getField(LabelComponentMeta.text));
        assertTrue(enabled(choices.get(0)));
        assertFalse(enabled(choices.get(1)));
        assertEquals("animateViews", rig.lastNavigation().get(0));

        // Reopened: answered, and a tap votes no more.
        QuestionPageViewModelImpl reopened = open(rig, "2099-01-01T00:00:00.000Z");
        assertEquals(1.0, reopened.getStatusLabelAlpha(), 0);
        assertFalse(enabled(reopened.getAnswerChoices().get(1)));
        reopened.getAnswerChoices().get(1).getOnTap().perform();
        assertEquals(List.of("no", "yes"), votes);
    }
}
