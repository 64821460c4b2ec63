/*
 * Crossword page view model. load() fills the page's properties with the uppercased section name,
 * the section colour, a crossword component and ad components, then sets a root component from the
 * layout factory. The crossword's content arrives later through a combine-latest subscription. It
 * waits until the crossword provider has data and the reading-position service has an opened
 * edition, then passes both to the crossword component as new view data. A connectivity callback
 * refreshes the provider when the connection returns, which feeds the same subscription. The
 * provider and both subscriptions are registered with the view model's subscription manager.
 */
package com.evtevia.editions.viewmodel;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.dralanor.scratch.viewmodel.layout.component.ComponentRGBColor;
import com.evtevia.editions.component.CrosswordComponentBase;
import com.evtevia.editions.model.Crossword;
import com.evtevia.editions.viewdata.impl.CrosswordViewDataImpl;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationDelegate;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.layout.evtevia.AdComponent;
import com.evtevia.kit.model.KITAdTemplate;
import com.evtevia.kit.model.KITEditionExcerpt;
import com.evtevia.kit.model.KITPageExcerpt;
import com.evtevia.kit.model.KITSectionExcerpt;
import com.evtevia.kit.provider.KITProvider;
import com.evtevia.kit.service.KITConnectivityCallback;
import com.evtevia.kit.service.KITReadingPositionService;
import com.evtevia.kit.service.StringService;
import com.evtevia.kit.viewmodel.ad.AdHelper;
import com.evtevia.temp.service.device.DeviceService;

import java.util.ArrayList;
import java.util.List;

class CrosswordPageViewModelImpl extends CrosswordPageViewModelBase implements RootComponent {

   /**
    * Created once per view model and reused. load() and every later data update act on this same
    * instance, so the component placed on the page never has to be replaced.
    */
   private final CrosswordComponentBase crosswordComponent = CrosswordComponentBase.builder().build();
   private final KITProvider<Crossword> crosswordProvider;
   private final NavigationDelegate navigationDelegate = new NavigationDelegate();
   private final KITPageExcerpt pageExcerpt;
   private final KITSectionExcerpt section;
   private final KITLayoutFactory layoutFactory;
   private final KITReadingPositionService readingPositionService;
   private final StringService stringService;
   private final SCRATCHConnectivityService connectivityService;
   private final DeviceService deviceService;

   public CrosswordPageViewModelImpl(final KITProvider<Crossword> crosswordProvider, final KITPageExcerpt pageExcerpt, final KITSectionExcerpt section, KITLayoutFactory layoutFactory, KITReadingPositionService readingPositionService,
                                     StringService stringService, SCRATCHConnectivityService connectivityService, DeviceService deviceService) {
      this.crosswordProvider = crosswordProvider;
      this.pageExcerpt = pageExcerpt;
      this.section = section;
      this.layoutFactory = layoutFactory;
      this.readingPositionService = readingPositionService;
      this.stringService = stringService;
      this.connectivityService = connectivityService;
      this.deviceService = deviceService;

      // Registers the provider with the view model's subscription manager, the same manager that
      // the subscriptions made in load() use.
      subscriptionManager().add(crosswordProvider);
   }

   @Override
   public PropertyField<Component> componentField() {
      // Tells the RootComponent side which property holds the component that load() stores with
      // setRootComponent.
      return CrosswordPageViewModelMeta.rootComponent;
   }

   @Override
   public void setNavigationListener(NavigationListener navigationListener) {
      navigationDelegate.setNavigationListener(navigationListener);
   }

   @Override
   public void load() {
      // The colour is set on the crossword component before the transaction, so the component
      // already carries it when it becomes the page's crosswordComponent.
      ComponentRGBColor color = new ComponentRGBColor(section.color());
      crosswordComponent.setColor(color);
      // Built once and used both for the page's adComponents and for choosing the template name
      // below, so the two always agree.
      List<AdComponent> adComponents = buildAdComponents();

      startTransaction()
            .name(stringService.stringFromLocalizedEntry(section.name()).toUpperCase())
            .sectionColor(color)
            .crosswordComponent(crosswordComponent)
            .adComponents(adComponents)
            .apply();

      // These subscriptions start after the transaction, so the crossword component is already on
      // the page when the first view data reaches it.
      observeGamesProviderAndOpenedEdition();
      observeConnectivity();

      // AdHelper derives the template name from the base name "crossword" and the ad list built
      // above.
      setRootComponent(layoutFactory.createRootComponent(AdHelper.getTemplateNameWithAds("crossword", adComponents, layoutFactory), this));
   }

   private List<AdComponent> buildAdComponents() {
      // If no templates are found, the loop is skipped and an empty list is returned, so load()
      // still completes for a page with no ads.
      List<KITAdTemplate> adTemplates = AdHelper.findAdTemplatesForDeviceType(pageExcerpt, deviceService);
      List<AdComponent> adComponents = new ArrayList<>();

      if (SCRATCHCollectionUtils.isNotEmpty(adTemplates)) {
         for (KITAdTemplate template : adTemplates) {
            // Adds one ad component per template, in template order.
            adComponents.add(AdHelper.createAdComponentForDeviceSize(template, layoutFactory, deviceService, stringService));
         }
      }
      return adComponents;
   }

   private void observeGamesProviderAndOpenedEdition() {
      // observe providers for games and current edition
      SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();
      // Each typed value remembers its slot in the combined array, and getFromArray below reads
      // that slot back out of each event.
      final SCRATCHObservableCombineLatest.TypedValue<SCRATCHStateData<Crossword>> crosswordTypedValue = builder.addObservable(crosswordProvider.observable());
      final SCRATCHObservableCombineLatest.TypedValue<KITEditionExcerpt> editionTypedValue = builder.addObservable(readingPositionService.getEdition());

      builder.build()
            .subscribe(new SCRATCHObservableCallbackWithWeakParent<Object[], CrosswordPageViewModelImpl>(subscriptionManager(), this) {
               @Override
               protected void onEvent(Object[] data, CrosswordPageViewModelImpl parent) {
                  SCRATCHStateData<Crossword> crosswordProviderStateData = crosswordTypedValue.getFromArray(data);
                  KITEditionExcerpt openedEdition = editionTypedValue.getFromArray(data);

                  // Events where the provider has no data yet, or no edition is open, are dropped.
                  // The crossword then keeps its last view data instead of being cleared.
                  if (crosswordProviderStateData != null && crosswordProviderStateData.getData() != null && openedEdition != null) {
                     parent.updateCrosswordViewData(crosswordProviderStateData.getData(), openedEdition);
                  }

               }
            });
   }

   private void updateCrosswordViewData(Crossword crossword, KITEditionExcerpt openedEdition) {
      // Builds a fresh view data object for each accepted event from the crossword and the
      // edition's url and date, replacing the previous one on the component.
      CrosswordViewDataImpl crosswordViewData = new CrosswordViewDataImpl(crossword, openedEdition.url() , openedEdition.date() );
      crosswordComponent.setCrosswordViewData(crosswordViewData);
   }

   private void observeConnectivity() {
      connectivityService.getConnectionTypeObservable().subscribe(new CrosswordPageViewModelImpl.ConnectivityCallback(subscriptionManager(), this));
   }

   private static class ConnectivityCallback extends KITConnectivityCallback<CrosswordPageViewModelImpl> {
      ConnectivityCallback(SCRATCHSubscriptionManager subscriptionManager, CrosswordPageViewModelImpl parent) {
         super(subscriptionManager, parent);
      }

      @Override
      protected void onConnectivityRestored(CrosswordPageViewModelImpl parent) {
         // Refreshing makes the provider emit again. The combine-latest subscription then rebuilds
         // the crossword view data with the opened edition.
         parent.crosswordProvider.refresh();
      }
   }

}
