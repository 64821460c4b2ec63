/*
 * Builds ad manager ad requests, optionally with custom targeting taken from a map whose values
 * are single strings or lists of strings.
 */
package com.quatador.android.factory

import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.dralanor.scratch.core.logging.SCRATCHLogger

class AdRequestFactory {
    private fun newAdRequestBuilder(): PublisherAdRequest.Builder {
        return PublisherAdRequest.Builder()
    }

    fun makeAdRequest(customTargetingParams: Map<String, Any?>): PublisherAdRequest {
        return addCustomTargetingParams(newAdRequestBuilder(), customTargetingParams).build()
    }

    fun makeAdRequest(): PublisherAdRequest {
        return newAdRequestBuilder().build()
    }

    private fun addCustomTargetingParams(
        adRequestBuilder: PublisherAdRequest.Builder,
        customTargetingParams: Map<String, Any?>?
    ): PublisherAdRequest.Builder {
        if (customTargetingParams == null) {
            return adRequestBuilder
        }

        var adRequestBuilderLocal = adRequestBuilder
        for ((paramKey, paramValue) in customTargetingParams) {
            // String values go in as a single targeting value. Every other value, including null,
            // takes the list path below.
            if (paramValue != null && paramValue is String) {
                adRequestBuilderLocal =
                    adRequestBuilderLocal.addCustomTargeting(paramKey, paramValue.toString())
            } else {
                try {
                    // The cast checks only that a non-null value is a List, not its element types,
                    // and null passes through to the builder. Any other type, such as an Int,
                    // throws ClassCastException and is logged and skipped, while the remaining
                    // entries are still added.
                    adRequestBuilderLocal =
                        adRequestBuilderLocal.addCustomTargeting(paramKey, paramValue as List<String>?)
                } catch (e: ClassCastException) {
                    SCRATCHLogger.w(AdRequestFactory::class.java.name, "Unrecognized custom targeting params: " + e.message)
                }
            }
        }

        return adRequestBuilderLocal
    }
}
