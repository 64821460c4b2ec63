/*
 * Turns a named event into a POST to /{name} against a property-resolved base URL. The request
 * carries an API key header, an Origin header and a JSON body mapped from the parameters. When the
 * scope provides an error handling strategy, request construction is wrapped in a factory inside
 * SCRATCHOperationErrorHandling. Otherwise one SCRATCHHttpOperation is built directly. Both
 * branches share the same queues, request factory, header provider, error mapping and cache policy
 * from the scope. The operation is returned without being started.
 */
package com.evtevia.kit.analytics;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.http.ItchPathVariable;
import com.dralanor.itch.http.ItchRequestParameter;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHHttpOperation;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationErrorHandling;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.Map;

public final class EvteviaAnalyticsHttpService_ItchImplementation implements EvteviaAnalyticsHttpService {
  private final ItchScope itchScope;

  /**
   * Passed through the property resolver on every request, so it can hold a placeholder.
   */
  private String baseUrl;

  public EvteviaAnalyticsHttpService_ItchImplementation(ItchScope itchScope, String baseUrl) {
    this.itchScope = itchScope;
    this.baseUrl = baseUrl;
  }

  @Override
  public SCRATCHOperation<Void> createEvent(final String name, final Map<CharSequence, Object> parameters) {
    final ItchQualifierValues qualifierValues = ItchQualifierValues.empty();
    // A null result selects the unwrapped branch below.
    SCRATCHErrorHandlingStrategy optionalErrorHandlingStrategy = itchScope.get(SCRATCHErrorHandlingStrategy.class, qualifierValues);
    SCRATCHOperation<Void> operation;
    
    if (optionalErrorHandlingStrategy != null) {
      // The request is built inside createNewOperation. Each operation the factory creates
      // therefore gets its own request, with headers resolved and the body mapped again at that
      // moment.
      operation = new SCRATCHOperationErrorHandling<>(new SCRATCHOperationErrorHandling.OperationFactory<Void>() {
        @Override
        public SCRATCHOperation<Void> createNewOperation() {
          // The event name replaces {name} in the path using QUERY encoding. Both header values
          // come from the properties evteviaAnalyticsApiKey and evteviaAnalyticsOrigin.
          ItchRequestParameter httpRequestParameter = ItchRequestParameter.post("/{name}")
              .header("X-Api-Key", itchScope.getPropertyResolver().resolve("{evteviaAnalyticsApiKey}"))
              .header("Origin", itchScope.getPropertyResolver().resolve("{evteviaAnalyticsOrigin}"))
              .pathVariable("name", name, ItchPathVariable.Encoding.QUERY)
              .body(getMapper_com_evtevia_kit_analytics_EvteviaAnalyticsEventBodyMapper().mapBody(parameters, "application/json", false, true))
              .build(itchScope);

          return SCRATCHHttpOperation.<Void>builder()
              .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
              .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
              .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
              .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
              .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
              .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
              .httpRequestParameter(httpRequestParameter)
              .httpResponseMapper(null)
              .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
              .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
              .build();
        }}, 
        optionalErrorHandlingStrategy);
    } 
    else {
      // Same request as in the factory branch, but built once, right away, for a single operation.
      ItchRequestParameter httpRequestParameter = ItchRequestParameter.post("/{name}")
          .header("X-Api-Key", itchScope.getPropertyResolver().resolve("{evteviaAnalyticsApiKey}"))
          .header("Origin", itchScope.getPropertyResolver().resolve("{evteviaAnalyticsOrigin}"))
          .pathVariable("name", name, ItchPathVariable.Encoding.QUERY)
          .body(getMapper_com_evtevia_kit_analytics_EvteviaAnalyticsEventBodyMapper().mapBody(parameters, "application/json", false, true))
          .build(itchScope);

      operation = SCRATCHHttpOperation.<Void>builder()
          .baseUrl(itchScope.getPropertyResolver().resolve(baseUrl))
          .networkQueue(itchScope.get(SCRATCHNetworkQueue.class, qualifierValues))
          .operationQueue(itchScope.get(SCRATCHOperationQueue.class, qualifierValues))
          .dispatchQueue(itchScope.get(SCRATCHDispatchQueue.class, qualifierValues))
          .httpRequestFactory(itchScope.get(SCRATCHHttpRequestFactory.class, qualifierValues))
          .httpHeaderProvider(itchScope.get(SCRATCHHttpHeaderProvider.class, qualifierValues))
          .httpRequestParameter(httpRequestParameter)
          .httpResponseMapper(null)
          .optionalErrorMappingStrategy(itchScope.get(SCRATCHHttpErrorMappingStrategy.class, qualifierValues))
          .httpCachePolicy(SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY)
          .build();
    }

    return operation;
  }

  /**
   * Prefers a mapper bound in the scope and falls back to a new default instance. It is called on
   * every request build.
   */
  private EvteviaAnalyticsEventBodyMapper getMapper_com_evtevia_kit_analytics_EvteviaAnalyticsEventBodyMapper() {
    EvteviaAnalyticsEventBodyMapper mapper = itchScope.get(EvteviaAnalyticsEventBodyMapper.class);
    return mapper != null ? mapper : new EvteviaAnalyticsEventBodyMapper();
  }
}
