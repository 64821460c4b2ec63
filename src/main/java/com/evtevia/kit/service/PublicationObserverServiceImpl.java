/*
 * Restarts and refreshes registered services whenever the selected publication key changes. The
 * constructor subscribes to the key straight away; each non-empty key calls start on every
 * registered Startable and then refresh on every Refreshable, in registration order. Registration
 * only appends to a list, so a service added twice is started or refreshed twice, and cancel ends
 * the subscription.
 */
package com.evtevia.kit.service;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithWeakParent;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.evtevia.kit.viewmodel.Refreshable;

import java.util.ArrayList;
import java.util.List;

public class PublicationObserverServiceImpl implements PublicationObserverService {

  private final List<Startable> startables = new ArrayList<>();
  private final List<Refreshable> refreshables = new ArrayList<>();
  private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

  PublicationObserverServiceImpl(ApplicationConfigService applicationConfigService) {
    applicationConfigService.publicationKey().subscribe(new SelectedPublicationCallback(subscriptionManager, this));
  }

  @Override
  public void addStartableToRestartWhenPublicationChange(Startable startable) {
    startables.add(startable);
  }

  @Override
  public void addServiceToRefreshWhenPublicationChange(Refreshable refreshable) {
    refreshables.add(refreshable);
  }

  @Override
  public void cancel() {
    subscriptionManager.cancel();
  }

  private static class SelectedPublicationCallback
      extends SCRATCHObservableCallbackWithWeakParent<String, PublicationObserverServiceImpl> {

    public SelectedPublicationCallback(SCRATCHSubscriptionManager subscriptionManager, PublicationObserverServiceImpl parentContext) {
      super(subscriptionManager, parentContext);
    }

    @Override
    protected void onEvent(String publicationKey, PublicationObserverServiceImpl parent) {
      // Only non-empty keys trigger work, so a null or empty key leaves every registered service
      // untouched.
      if (SCRATCHStringUtils.isNotEmpty(publicationKey)) {
        for (Startable startable : parent.startables) {
          startable.start();
        }

        for (Refreshable refreshable : parent.refreshables) {
          refreshable.refresh();
        }
      }
    }
  }
}
