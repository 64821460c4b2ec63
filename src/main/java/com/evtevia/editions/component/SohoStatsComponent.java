package com.evtevia.editions.component;

import com.dralanor.scratch.viewmodel.layout.component.Component;

/**
 * The soho stats page body: category titles over rows of stat buttons, from its sohoConfig
 * (SohoStatsComponentMeta). Shown on Android by SohoStatsView.
 */
public interface SohoStatsComponent extends Component {
}
