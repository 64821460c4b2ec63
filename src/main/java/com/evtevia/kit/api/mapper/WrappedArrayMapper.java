package com.evtevia.kit.api.mapper;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

/**
 * A mapper whose mapObject reads a bare JSON array while its fromObject writes the array wrapped
 * in an object. Whoever reads back what the mapper wrote (the storage) must call
 * mapObjectAsWrappedArray instead of mapObject.
 */
public interface WrappedArrayMapper<T> {

    T mapObjectAsWrappedArray(SCRATCHJsonRootNode rootNode);
}
