package com.evtevia.kit.provider;

import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHStateData;

/**
 * One resource, offline first: observable() emits what is stored, then what a download brings.
 * refresh() asks for a new download (when online and allowed to download). cancel() stops it all.
 */
public interface KITProvider<T> extends SCRATCHCancelable {

    SCRATCHObservable<SCRATCHStateData<T>> observable();

    void refresh();
}
