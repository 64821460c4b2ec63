/*
 * View model for a question page: it turns the page excerpt's available answer choices into vote
 * buttons and, once the answers end date has passed, loads the result counts from the question
 * service and shows them as percentages instead. The constructor decides whether results are shown
 * and publishes a minimal state. load() then builds the buttons, publishes the full state through
 * a transaction and creates the root component from the template. A tap goes through
 * OnTapAnswerAction, handleAnswer and doVote to the service. The voting and hasVoted flags, plus
 * the answer saved in key-value storage when voting is limited, decide whether further taps send
 * votes. The status label and containers are faded by id through the navigation delegate, and
 * timers reset the page after the status text has been shown.
 */
package com.evtevia.kit.viewmodel.question.impl;

import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallbackWithWeakParent;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.LayoutHelper;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentBase;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.dralanor.scratch.viewmodel.layout.component.LinearComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.animation.Animations;
import com.dralanor.scratch.viewmodel.layout.component.animation.ViewAnimation;
import com.evtevia.kit.LocalizedString;
import com.evtevia.kit.api.QuestionService;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.layout.evtevia.EvteviaLabelComponentImpl;
import com.evtevia.kit.model.KITAnswer;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITQuestion;
import com.evtevia.kit.model.KITQuestionAnswer;
import com.evtevia.kit.model.KITQuestionAnswerVoteImpl;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.tomovetoscratch.ActionWithWeakParent;
import com.evtevia.kit.util.ApiUrlHelper;
import com.evtevia.kit.viewmodel.question.QuestionAnswerViewModel;
import com.evtevia.kit.viewmodel.question.QuestionPageViewModelBase;
import com.evtevia.kit.viewmodel.question.QuestionPageViewModelHelper;
import com.evtevia.kit.viewmodel.question.QuestionPageViewModelMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class QuestionPageViewModelImpl extends QuestionPageViewModelBase implements RootComponent {
    /**
     * Equals 7000 ms; after a vote error, or a success in unlimited mode, a timer waits this long
     * before it hides the status label and re-enables every button.
     */
    private static final long STATUS_TEXT_DISPLAY_DURATION_IN_MS = TimeUnit.SECONDS.toMillis(7);
    private static final int CROSS_FADE_ANIMATION_DURATION_IN_MS = 500;
    /**
     * Caps both the vote buttons and the result rows to the first 10 choices.
     */
    private static final int MAX_NUMBER_OF_ANSWERS_TO_DISPLAY = 10;

    /**
     * Ids are generated per instance and passed into the layout state, so the alpha animations can
     * address these containers by id later.
     */
    private final int buttonContainerId = LayoutHelper.getUniqueViewId();
    private final int statusLabelId = LayoutHelper.getUniqueViewId();
    private final int answerContainerId = LayoutHelper.getUniqueViewId();
    /**
     * One label is reused for the vote success, vote error and result loading error texts; only
     * its text changes.
     */
    private final EvteviaLabelComponentImpl statusLabel = new EvteviaLabelComponentImpl();
    private final NavigationDelegate navigationDelegate = new NavigationDelegate();
    /**
     * Filled by createButtons and shared with disableOtherAnswerChoices and
     * enableAllAnswerChoices, which toggle the same button instances.
     */
    private final List<ButtonComponent> buttonViewModelList = new ArrayList<>();

    private final KITLayoutFactory layoutFactory;
    private final KITSectionExcerpt section;
    private final KITPageExcerpt pageExcerpt;
    private final String templateName;
    private final StringService stringService;
    private final QuestionService questionService;
    private final SCRATCHKeyValueStorage keyValueStorage;
    private final SCRATCHTimer.Factory timerFactory;
    private final String questionId;
    private final String questionUrl;
    private final String voteUrl;
    private final boolean displayResults;
    private final boolean canVoteToQuestionsWithoutLimit;

    /**
     * voting is true while a vote request is in flight and is cleared by both result handlers.
     * hasVoted is set on success, and only the unlimited mode timer resets it.
     */
    private boolean voting = false;
    private boolean hasVoted = false;

    public QuestionPageViewModelImpl(final KITLayoutFactory layoutFactory,
                                     final KITSectionExcerpt section,
                                     final KITPageExcerpt pageExcerpt,
                                     final String templateName,
                                     final StringService stringService,
                                     final QuestionService questionService,
                                     final ItchPropertyResolver propertyResolver,
                                     final SCRATCHKeyValueStorage keyValueStorage,
                                     final SCRATCHTimer.Factory timerFactory,
                                     final ApiUrlHelper apiUrlHelper) {
        super();

        this.layoutFactory = layoutFactory;
        this.section = section;
        this.pageExcerpt = pageExcerpt;
        this.templateName = templateName;
        this.stringService = stringService;
        this.questionService = questionService;
        this.keyValueStorage = keyValueStorage;
        this.timerFactory = timerFactory;

        final Date currentDate = Calendar.getInstance().getTime();
        // With no end date the end equals the current time, and after() on equal dates is false,
        // so results stay hidden and voting stays open.
        final Date answersEndDate = pageExcerpt.answersEndDate() != null ? pageExcerpt.answersEndDate() : currentDate;
        displayResults = currentDate.after(answersEndDate);
        questionId = pageExcerpt.id();
        questionUrl = apiUrlHelper.contentUrl(pageExcerpt);
        voteUrl = apiUrlHelper.questionVoteUrl(pageExcerpt);

        // The property is read only when present; when it is absent, voting is limited to one
        // stored answer per question.
        canVoteToQuestionsWithoutLimit = propertyResolver.contains("questionVoteNoLimit") && (Boolean) propertyResolver.get("questionVoteNoLimit");

        // Publishes only id, type and the results flag here; the full state waits for load().
        startTransaction()
                .id(pageExcerpt.id())
                .contentType(pageExcerpt.type())
                .displayAnswers(displayResults)
                .apply();
    }

    @Override
    public PropertyField<Component> componentField() {
        return QuestionPageViewModelMeta.rootComponent;
    }

    @Override
    public void setNavigationListener(NavigationListener listener) {
        navigationDelegate.setNavigationListener(listener);
    }

    @Override
    public void load() {
        // Fills the view model fields first, then builds the root component from the template with
        // this view model as its source.
        setPageExcerpt(pageExcerpt);

        setRootComponent(layoutFactory.createRootComponent(templateName, this));
    }

    private void setPageExcerpt(final KITPageExcerpt pageExcerpt) {
        // Checks the stored excerpt's template name; when either check fails, only the
        // constructor's minimal state is ever published.
        if (pageExcerpt == null || this.pageExcerpt.templateName() == null) {
            return;
        }

        final LinearComponentImpl answerHolder = LinearComponentImpl.builder().build();
        // The answer id saved for this question, if any, which marks the one button left enabled.
        final String userAnswerId = QuestionPageViewModelHelper.getUserAnswerId(keyValueStorage, questionId);

        createButtons();

        // Default: buttons visible, results and status hidden. During the results period the
        // buttons hide and the results show. When voting is limited and this question is already
        // answered, the status label shows instead and all other buttons are disabled.
        double buttonContainerAlpha = 1;
        double answerContainerAlpha = 0;
        double statusLabelAlpha = 0;

        if (displayResults) {
            buttonContainerAlpha = 0;
            answerContainerAlpha = 1;
        } else if (!canVoteToQuestionsWithoutLimit && QuestionPageViewModelHelper.isQuestionAlreadyAnswered(keyValueStorage, questionId)) {
            statusLabelAlpha = 1;

            disableOtherAnswerChoices(userAnswerId);

            statusLabel.setText(stringService.source().get(LocalizedString.QUESTION_VOTE_SUCCESS));
        }

        startTransaction()
                .id(pageExcerpt.id())
                .title(stringService.source().get(LocalizedString.QUESTION_TITLE))
                .lead(stringService.stringFromLocalizedEntry(pageExcerpt.lead()))
                .questionTitle(stringService.stringFromLocalizedEntry(pageExcerpt.title()))
                .channel(stringService.stringFromLocalizedEntry(pageExcerpt.channel()))
                .sectionColor(new ComponentRGBColor(section.color()))
                .contentType(pageExcerpt.type())
                .answerChoices(buttonViewModelList)
                .buttonContainerId(buttonContainerId)
                .statusLabelId(statusLabelId)
                .answerContainerId(answerContainerId)
                .buttonContainerAlpha(buttonContainerAlpha)
                .statusLabelAlpha(statusLabelAlpha)
                .statusLabel(statusLabel)
                .answerContainerAlpha(answerContainerAlpha)
                .answersHolder(answerHolder)
                .displayAnswers(displayResults)
                .apply();

        // Results load asynchronously into the holder that was just published, so its rows appear
        // after the request finishes.
        if (displayResults) {
            displayResults(answerHolder);
        }
    }

    private void displayResults(final LinearComponentImpl answersHolder) {
        final SCRATCHOperation<KITQuestion> getQuestionResultOperation = questionService.getQuestion(questionUrl);
        // first() handles a single finish event; the callback gets the view model as self and
        // routes to the success or error handler.
        getQuestionResultOperation
                .didFinishEvent()
                .first()
                .subscribe(subscriptionManager(), this, (result, self) -> {
                    if (result.isSuccess()) {
                        self.handleAnswersSuccess(result.getSuccessValue(), answersHolder);
                    } else {
                        self.handleAnswersError();
                    }
                });
        // Started after subscribing, so the finish event cannot be missed.
        getQuestionResultOperation.start();
    }

    private void handleAnswersSuccess(final KITQuestion question, final LinearComponentImpl answersLayout) {
        final List<QuestionAnswerViewModel> questionAnswerViewModelList = createAnswers(question);

        setAnswers(questionAnswerViewModelList);

        final List<Component> answerComponents = new ArrayList<>();
        for (QuestionAnswerViewModel answerViewModel : questionAnswerViewModelList) {
            // Each result row is built from its own "question_answer" template.
            answerComponents.add(layoutFactory.createRootComponent("question_answer", answerViewModel));
        }

        answersLayout.setChildComponents(answerComponents);
    }

    private void handleAnswersError() {
        // On failure the error text fades in and the empty answer container fades out.
        statusLabel.setText(stringService.source().get(LocalizedString.QUESTION_ANSWER_ERROR));
        navigationDelegate.animateViews(Arrays.asList(
                showViewAnimation(statusLabelId),
                hideViewAnimation(answerContainerId)
        ));
    }

    private List<QuestionAnswerViewModel> createAnswers(final KITQuestion question) {
        final List<QuestionAnswerViewModel> answerViewModels = new ArrayList<>();

        // The total sums every answer the server returned, including answers past the display cap,
        // so the shown percentages may not add up to 100.
        final int answerCount = getTotalAnswerCount(question);
        final String userAnswerId = QuestionPageViewModelHelper.getUserAnswerId(keyValueStorage, question);

        // Walks the excerpt's choices in order, unavailable ones included (unlike the buttons),
        // and matches each choice to a server answer by id. A choice with no matching server
        // answer gets no row, so fewer than the capped number of rows can appear.
        final int safeNumberOfAnswersToDisplay = Math.min(pageExcerpt.answerChoices().size(), MAX_NUMBER_OF_ANSWERS_TO_DISPLAY);
        for (int answerIndex = 0; answerIndex < safeNumberOfAnswersToDisplay; answerIndex++) {
            final KITQuestionAnswer questionAnswer = pageExcerpt.answerChoices().get(answerIndex);
            for (KITAnswer kitAnswer : question.answers()) {
                // Server answers without an id never match a choice.
                if (kitAnswer.id() != null && kitAnswer.id().equals(questionAnswer.id())) {
                    final boolean isUserAnswer = kitAnswer.id().equals(userAnswerId);
                    answerViewModels.add(createAnswerViewModel(questionAnswer.title(), kitAnswer.count(), answerCount, isUserAnswer));
                    break;
                }
            }
        }

        return answerViewModels;
    }

    private int getTotalAnswerCount(final KITQuestion question) {
        int answerCount = 0;
        for (KITAnswer kitAnswer : question.answers()) {
            answerCount += kitAnswer.count();
        }

        return answerCount;
    }

    /**
     * totalCount is a float, so calculatePercentage divides in floating point rather than
     * truncating to an integer.
     */
    private QuestionAnswerViewModelImpl createAnswerViewModel(final Map<String, String> choice,
                                                              int choiceCount,
                                                              float totalCount,
                                                              boolean isUserAnswer) {
        final String answerText = stringService.stringFromLocalizedEntry(choice);
        final int percentage = calculatePercentage(choiceCount, totalCount);
        return new QuestionAnswerViewModelImpl(percentage, answerText, isUserAnswer);
    }

    /**
     * Rounds to the nearest whole percent: count 1 of 3 gives 0.333 and 33; count 2 of 3 gives
     * 0.667 and 67. A zero total returns 0 rather than dividing.
     */
    private int calculatePercentage(int count, float countSum) {
        if (countSum > 0) {
            final float fraction = count / countSum;
            return Math.round(fraction * 100);
        } else {
            return 0;
        }
    }

    private void createButtons() {
        // Cleared first so repeated calls don't append duplicate buttons.
        buttonViewModelList.clear();

        final List<KITQuestionAnswer> activeAnswerChoices = getActiveAnswerChoices();
        final int safeNumberOfAnswersToDisplay = Math.min(activeAnswerChoices.size(), MAX_NUMBER_OF_ANSWERS_TO_DISPLAY);
        for (int index = 0; index < safeNumberOfAnswersToDisplay; index++) {
            final KITQuestionAnswer answer = activeAnswerChoices.get(index);
            // The button id is the answer id, which disableOtherAnswerChoices compares with the
            // voted or stored answer id.
            buttonViewModelList.add(ButtonComponentImpl.builder()
                    .id(answer.id())
                    .text(stringService.stringFromLocalizedEntry(answer.title()))
                    .onTap(new OnTapAnswerAction(answer, this))
                    .build()
            );
        }
    }

    /**
     * Only choices flagged available become buttons; createAnswers uses the unfiltered list.
     */
    private List<KITQuestionAnswer> getActiveAnswerChoices() {
        final List<KITQuestionAnswer> activeAnswerChoices = new ArrayList<>();
        for (KITQuestionAnswer answerChoice : pageExcerpt.answerChoices()) {
            if (answerChoice.available()) {
                activeAnswerChoices.add(answerChoice);
            }
        }

        return activeAnswerChoices;
    }

    private ViewAnimation showViewAnimation(final int viewId) {
        return alphaAnimation(viewId, 1);
    }

    private ViewAnimation hideViewAnimation(final int viewId) {
        return alphaAnimation(viewId, 0);
    }

    /**
     * Objects.equals tolerates a null userAnswerId; in that case every button with a non-null id
     * is disabled. The cast relies on each button being a ButtonComponentBase.
     */
    private void disableOtherAnswerChoices(final String userAnswerId) {
        for (ButtonComponent button : buttonViewModelList) {
            if (!Objects.equals(button.getId(), userAnswerId)) {
                ((ButtonComponentBase) button).setIsEnabled(false);
            }
        }
    }

    private void enableAllAnswerChoices() {
        for (ButtonComponent button : buttonViewModelList) {
            ((ButtonComponentBase) button).setIsEnabled(true);
        }
    }

    /**
     * Fades a single view to the given alpha over 500 ms.
     */
    private ViewAnimation alphaAnimation(final int viewId, double alpha) {
        return new ViewAnimation(Collections.singletonList(viewId), Animations.ALPHA, alpha, CROSS_FADE_ANIMATION_DURATION_IN_MS);
    }

    /**
     * hasVoted blocks taps after a success until the unlimited mode timer clears it; in limited
     * mode the stored answer blocks any further vote.
     */
    private void handleAnswer(final KITQuestionAnswer questionAnswer) {
        if (hasVoted) {
            return;
        }

        if (canVoteToQuestionsWithoutLimit || !QuestionPageViewModelHelper.isQuestionAlreadyAnswered(keyValueStorage, questionId)) {
            doVote(questionAnswer.id());
        }
    }

    private void doVote(String answerId) {
        // Taps that arrive while a request is pending are dropped rather than queued.
        if (!voting) {
            this.voting = true;

            final KITQuestionAnswerVoteImpl questionAnswerVote = KITQuestionAnswerVoteImpl.builder()
                    .choiceUuid(answerId)
                    .build();

            final SCRATCHOperation<Void> voteOperation = questionService.vote(voteUrl, questionAnswerVote);
            voteOperation.didFinishEvent()
                    .first()
                    .subscribe(subscriptionManager(), this, (result, self) -> {
                        if (result.isSuccess()) {
                            self.handleVoteSuccess(answerId);
                        } else {
                            self.handleVoteError();
                        }
                    });
            voteOperation.start();
        }
    }

    /**
     * Clearing voting and setting hasVoted together means a tap after success is stopped by
     * hasVoted, not by the in-flight guard.
     */
    private void handleVoteSuccess(final String answerId) {
        this.voting = false;
        this.hasVoted = true;

        statusLabel.setText(stringService.source().get(LocalizedString.QUESTION_VOTE_SUCCESS));

        // Only the chosen answer's button stays enabled while the success text is shown.
        disableOtherAnswerChoices(answerId);

        navigationDelegate.animateViews(Collections.singletonList(showViewAnimation(statusLabelId)));

        if (canVoteToQuestionsWithoutLimit) {
            // Unlimited voting: re-enable the choices once the status text has been shown
            timerFactory.createNew()
                    .schedule(new SCRATCHTimerCallbackWithWeakParent<QuestionPageViewModelImpl>(this) {
                        @Override
                        protected void onTimeCompletion(QuestionPageViewModelImpl questionPageViewModel) {
                            questionPageViewModel.hasVoted = false;

                            questionPageViewModel.enableAllAnswerChoices();

                            questionPageViewModel.navigationDelegate.animateViews(Collections.singletonList(questionPageViewModel.hideViewAnimation(questionPageViewModel.statusLabelId)));
                        }
                    }, STATUS_TEXT_DISPLAY_DURATION_IN_MS);
        } else {
            // Saving the answer makes handleAnswer refuse further votes and makes the next load
            // start in the answered state with this button enabled.
            QuestionPageViewModelHelper.saveAnsweredQuestion(keyValueStorage, questionId, answerId);
        }
    }

    /**
     * A failed vote saves nothing, so the user can try again once the timer has restored the
     * buttons.
     */
    private void handleVoteError() {
        this.voting = false;
        statusLabel.setText(stringService.source().get(LocalizedString.QUESTION_VOTE_ERROR));

        navigationDelegate.animateViews(Collections.singletonList(showViewAnimation(statusLabelId)));

        // After 7 s every button is re-enabled and the error text fades out; hasVoted is already
        // false here, since only a success sets it.
        timerFactory.createNew().schedule(new SCRATCHTimerCallbackWithWeakParent<QuestionPageViewModelImpl>(this) {
            @Override
            protected void onTimeCompletion(QuestionPageViewModelImpl questionPageViewModel) {
                questionPageViewModel.hasVoted = false;

                questionPageViewModel.enableAllAnswerChoices();

                questionPageViewModel.navigationDelegate.animateViews(Collections.singletonList(questionPageViewModel.hideViewAnimation(questionPageViewModel.statusLabelId)));
            }
        }, STATUS_TEXT_DISPLAY_DURATION_IN_MS);
    }

    /**
     * Holds the tapped answer; ActionWithWeakParent supplies the view model to perform, which
     * forwards the tap to handleAnswer.
     */
    private static class OnTapAnswerAction extends ActionWithWeakParent<QuestionPageViewModelImpl> {
        private final KITQuestionAnswer answer;

        OnTapAnswerAction(KITQuestionAnswer answer,
                          QuestionPageViewModelImpl questionPageViewModel) {
            super(questionPageViewModel);
            this.answer = answer;
        }

        @Override
        public void perform(QuestionPageViewModelImpl questionPageViewModel) {
            questionPageViewModel.handleAnswer(answer);
        }
    }
}
