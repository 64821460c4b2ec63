package com.dralanor.scratch.core.entity;

/**
 * An enum constant with the key it has in serialized form.
 */
public interface SCRATCHKeyType {
    String getKey();
}
