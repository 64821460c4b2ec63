package com.evtevia.kit.service;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.evtevia.kit.layout.navigation.NavigationListener;
import com.evtevia.kit.viewmodel.EditionContentViewModel;
import com.evtevia.kit.viewmodel.PageViewModel;

/**
 * Opens an edition: downloads it if needed and presents its reader. cancel() drops a pending open.
 */
public interface EditionOpenerService extends SCRATCHCancelable {
    void open(EditionContentViewModel contentViewModel,
              EditionManager editionManager,
              NavigationListener navigationListener,
              Class<? extends PageViewModel> pageTypeToOpen);
}
