/*
 * Supplies MediaDownloaderFactoryImpl instances for the Itch scope. Each get call builds a new
 * object, pulling its eight collaborators from the scope by type with empty qualifier values and
 * passing the scope itself as the last argument.
 */
package com.evtevia.kit.api;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.evtevia.kit.tomovetoscratch.KITHardwareLocalStorage;

/**
 * Creates a new {@link MediaDownloaderFactoryImpl} from the dependencies found in the scope.
 */
public final class MediaDownloaderFactoryImpl_ItchProvider extends ItchNewInstanceProvider<com.evtevia.kit.api.MediaDownloaderFactoryImpl> {

  @Override
  public com.evtevia.kit.api.MediaDownloaderFactoryImpl get() {
    // Argument order mirrors the constructor's parameter list. Each dependency is passed on
    // exactly as the scope lookup returns it, with no check here.
    return new com.evtevia.kit.api.MediaDownloaderFactoryImpl(
        this.scope.get(ItchType.of(SCRATCHNetworkQueue.class), ItchQualifierValues.empty()),
        this.scope.get(ItchType.of(SCRATCHOperationQueue.class), ItchQualifierValues.empty()),
        this.scope.get(ItchType.of(SCRATCHDispatchQueue.class), ItchQualifierValues.empty()),
        this.scope.get(ItchType.of(SCRATCHHttpRequestFactory.class), ItchQualifierValues.empty()),
        this.scope.get(ItchType.of(SCRATCHHttpHeaderProvider.class), ItchQualifierValues.empty()),
        this.scope.get(ItchType.of(SCRATCHHttpErrorMappingStrategy.class), ItchQualifierValues.empty()),
        this.scope.get(ItchType.of(SCRATCHTimer.Factory.class), ItchQualifierValues.empty()),
        this.scope.get(ItchType.of(KITHardwareLocalStorage.class), ItchQualifierValues.empty()),
        this.scope
    );
  }

}
