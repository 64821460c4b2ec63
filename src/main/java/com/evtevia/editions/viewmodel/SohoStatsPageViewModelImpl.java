/*
 * Stats page view model. load() puts a single stats component on the page and sets a root
 * component built from the "soho" template. It then subscribes to the SohoConfig provider and
 * copies each successful config into the component. Unlike the crossword page, it keeps its own
 * subscription manager, which cancel() cancels together with the provider.
 */
package com.evtevia.editions.viewmodel;

import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.viewmodel.PropertyField;
import com.dralanor.scratch.viewmodel.layout.component.Component;
import com.evtevia.editions.component.SohoStatsComponentBase;
import com.evtevia.editions.model.SohoConfig;
import com.evtevia.kit.layout.KITLayoutFactory;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.layout.navigation.RootComponent;
import com.evtevia.kit.provider.KITProvider;

public class SohoStatsPageViewModelImpl extends SohoStatsPageViewModelBase implements RootComponent {

   private final SCRATCHSubscriptionManager subscriptionManager;
   private final SohoStatsComponentBase sohoStatsComponent = SohoStatsComponentBase.builder().build();
   private final KITProvider<SohoConfig> sohoConfigProvider;

   private final KITLayoutFactory layoutFactory;

   public SohoStatsPageViewModelImpl(KITProvider<SohoConfig> sohoConfigProvider, KITLayoutFactory layoutFactory) {
      this.sohoConfigProvider = sohoConfigProvider;
      this.layoutFactory = layoutFactory;
      // A private manager used only for the provider subscription in load(); cancel() releases it.
      this.subscriptionManager = new SCRATCHSubscriptionManager();
   }

   @Override
   public void cancel() {
      // The base cancel runs first, then the provider is cancelled, and finally the subscription
      // made in load().
      super.cancel();
      this.sohoConfigProvider.cancel();
      this.subscriptionManager.cancel();
   }

   @Override
   public PropertyField<Component> componentField() {
      return SohoStatsPageViewModelMeta.rootComponent;
   }

   @Override
   public void load() {
      // The component is placed on the page before subscribing, so configs that arrive later
      // update a component that is already shown.
      startTransaction().sohoStatsComponent(sohoStatsComponent).apply();
      updateRootComponent();

      sohoConfigProvider.observable().subscribe(new SCRATCHObservableCallbackWithWeakParent<SCRATCHStateData<SohoConfig>, SohoStatsPageViewModelImpl>(subscriptionManager, this) {
         @Override
         protected void onEvent(SCRATCHStateData<SohoConfig> sohoConfigSCRATCHStateData, SohoStatsPageViewModelImpl parent) {
            // Only successful states update the component. Other states are ignored, and the last
            // config stays displayed.
            if (sohoConfigSCRATCHStateData.isSuccess()) {
               parent.sohoStatsComponent.setSohoConfig(sohoConfigSCRATCHStateData.getData());
            }
         }
      });
   }

   private void updateRootComponent() {
      setRootComponent(layoutFactory.createRootComponent("soho", this));
   }

   @Override
   public Component getRootComponent() {
      // Reads back the value that updateRootComponent stored, through the same rootComponent
      // property that componentField returns.
      return getField(SohoStatsPageViewModelMeta.rootComponent);
   }

   @Override
   public void setNavigationListener(NavigationListener navigationListener) {

   }

}
