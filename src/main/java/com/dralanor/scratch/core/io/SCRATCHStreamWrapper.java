package com.dralanor.scratch.core.io;

import java.io.InputStream;

/**
 * Something that can open a stream over its content.
 */
public interface SCRATCHStreamWrapper {

    InputStream createInputStream();
}
