/*
 * Defines the read-only contract for an edition view model on top of what BaseViewModel declares:
 * one accessor per exposed value, covering the date and its label, buttons, actions, loading views
 * and the KITEditionExcerpt itself. There are no mutators here. EditionViewModelBase implements
 * each accessor by reading the matching EditionViewModelMeta field from its field store.
 */
package com.evtevia.kit.viewmodel;

import com.dralanor.scratch.viewmodel.components.control.action.Action;
import com.dralanor.scratch.viewmodel.layout.component.ButtonComponent;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.LabelComponent;
import com.dralanor.scratch.viewmodel.layout.component.ViewComponent;
import com.dralanor.scratch.viewmodel.layout.component.animation.AnimationComponent;
import com.evtevia.kit.model.KITEditionExcerpt;

import java.util.Date;

public interface EditionViewModel
    extends BaseViewModel   
{     
    Integer getThumbnailViewId();
    
    Date getEditionDate();
    
    LabelComponent formattedEditionDate();
    
    ButtonComponent getDownloadButton();
    
    Action getOpenWeatherAction();
    
    Action getOpenGamesAction();
    
    AnimationComponent getLoadingAnimationComponent();
    
    ButtonComponent getDeleteButton();
    
    ButtonComponent getSinglePurchaseButton();
    
    LabelComponent getMediaTitle();
    
    Component getRootComponent();
    
    ViewComponent getLoadingOverlayView();
    
    KITEditionExcerpt getEdition();
    
}
