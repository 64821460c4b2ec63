package com.evtevia.kit.model.strips;

import java.util.Arrays;
import java.util.Collections;

/**
 * The rows shown when the runtime config has none: the latest editions, then the special
 * editions. Both rows exist on every publication variant.
 */
public class StripsHomeDefaultConfig extends StripsHomeConfigImpl {

    public StripsHomeDefaultConfig() {
        setRows(Collections.unmodifiableList(Arrays.<StripsHomeConfigRow>asList(
                StripsHomeConfigRowImpl.builder().type(StripsHomeConfigRow.Type.EDITIONS).build(),
                StripsHomeConfigRowImpl.builder().type(StripsHomeConfigRow.Type.SPECIAL_EDITIONS).build())));
    }
}
