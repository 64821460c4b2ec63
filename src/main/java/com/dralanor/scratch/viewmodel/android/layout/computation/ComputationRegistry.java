package com.dralanor.scratch.viewmodel.android.layout.computation;

import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * The computations layout expressions name: a size or margin given as "#:name(params)" (e.g.
 * "#:screenHeight%(40)", "#:yForViewWithId(979797,0)") is computed for the view it applies to.
 */
public final class ComputationRegistry {
    private static final Pattern EXPRESSION = Pattern.compile("^#:([^(]+)\\((.*)\\)$");
    private static final Map<String, Computation> COMPUTATIONS = new ConcurrentHashMap<>();

    static {
        register("yForViewWithId", new YForViewWithIdComputation());
        register("screenHeight%", new ScreenHeightPercentageComputation());
    }

    private ComputationRegistry() {
    }

    public static void register(String name, Computation computation) {
        COMPUTATIONS.put(name, computation);
    }

    /**
     * The pixels the expression gives for the view; null when the text is not an expression of a
     * registered computation.
     */
    @Nullable
    public static Double compute(View view, String expression) {
        Matcher matcher = EXPRESSION.matcher(expression.trim());
        Computation computation = matcher.matches() ? COMPUTATIONS.get(matcher.group(1)) : null;
        return computation == null ? null : computation.compute(view, matcher.group(2));
    }
}
