/*
 * Builds the cinema picker: a form-sheet dialog with a close action and the section colour, whose
 * buttons are rebuilt from each cinema-info state the cinema service publishes. A tap on a button
 * passes that cinema's id to the service and then dismisses the dialog, so the selection call is
 * made before the view goes away.
 */
package com.evtevia.kit.viewmodel.cinema;

import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponentImpl;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.model.cinema.KITCinemaInfo;
import com.evtevia.kit.service.CinemaService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.PagePresentationStyle;
import com.evtevia.kit.viewmodel.impl.CloseAction;
import com.evtevia.kit.viewmodel.impl.SimpleRootViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of cinemas ("cinema_selector_dialog"): a tap selects that cinema and closes the dialog.
 */
public class CinemaSelectorDialogViewModelImpl extends SimpleRootViewModel implements CinemaSelectorDialogViewModel {
    public static final PropertyField<List<ButtonComponent>> cinemaButtons = field("cinemaButtons", List.class);
    public static final PropertyField<ComponentRGBColor> sectionColor = field("sectionColor", ComponentRGBColor.class);
    public static final PropertyField<Action> closeAction = field("closeAction", Action.class);
    public static final PropertyField<PagePresentationStyle> presentationStyle = field("presentationStyle", PagePresentationStyle.class);

    /**
     * Kept for the button taps, which report the chosen cinema back to the same service that
     * supplies the list.
     */
    private final CinemaService cinemaService;

    public CinemaSelectorDialogViewModelImpl(CinemaService cinemaService, ComponentRGBColor sectionColor, KITLayoutFactory layoutFactory, StringService stringService) {
        super(layoutFactory, "cinema_selector_dialog");
        this.cinemaService = cinemaService;
        updateFields()
                .put(CinemaSelectorDialogViewModelImpl.sectionColor, sectionColor)
                .put(closeAction, new CloseAction(navigationDelegate))
                .put(presentationStyle, PagePresentationStyle.FORM_SHEET)
                .apply();
        cinemaService.cinemaInfo().subscribe(subscriptionManager(), this, (state, viewModel) -> {
            // A state whose data is null leaves the current buttons untouched; only a state with
            // data replaces them.
            if (state.getData() != null) {
                viewModel.setCinemas(state.getData());
            }
        });
    }

    private void setCinemas(KITCinemaInfo cinemaInfo) {
        // The whole list is rebuilt on each call, so a cinema dropped from the info also loses its
        // button; a null cinema list yields an empty list, which clears every button.
        List<ButtonComponent> buttons = new ArrayList<>();
        if (cinemaInfo.cinemas() != null) {
            for (KITCinemaInfo.Cinema cinema : cinemaInfo.cinemas()) {
                buttons.add(ButtonComponentImpl.builder()
                        .id(cinema.id())
                        .text(cinema.name())
                        .onTap(() -> {
                            cinemaService.selectCinema(cinema.id());
                            navigationDelegate.dismissView();
                        })
                        .build());
            }
        }
        updateField(cinemaButtons, buttons);
    }
}
