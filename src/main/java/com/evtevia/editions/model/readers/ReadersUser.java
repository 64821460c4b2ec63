package com.evtevia.editions.model.readers;

import java.io.Serializable;

import javax.annotation.Nullable;

/**
 * A reader account as the Readers service returns it on login or refresh. A user with every field
 * null stands for "nobody logged in".
 */
public interface ReadersUser extends Serializable {

    @Nullable
    String id();

    @Nullable
    String email();

    @Nullable
    String firstName();

    @Nullable
    String lastName();

    /**
     * Session token to send back on later calls; null when not logged in.
     */
    @Nullable
    String authenticationToken();
}
