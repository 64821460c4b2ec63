package com.dralanor.scratch.viewmodel.layout.component;

import javax.annotation.Nullable;

/**
 * A color given as "#RRGGBB" or "#AARRGGBB" (the '#' is optional). A null, empty or unreadable
 * value gives transparent.
 */
public class ComponentRGBColor {
    private final int argb;

    public ComponentRGBColor(@Nullable String color) {
        this.argb = parse(color);
    }

    private ComponentRGBColor(int argb) {
        this.argb = argb;
    }

    private static int parse(@Nullable String color) {
        if (color == null) {
            return 0;
        }
        String hex = color.trim().startsWith("#") ? color.trim().substring(1) : color.trim();
        try {
            if (hex.length() == 6) {
                return 0xFF000000 | Integer.parseInt(hex, 16);
            }
            if (hex.length() == 8) {
                return (int) Long.parseLong(hex, 16);
            }
        } catch (NumberFormatException ignored) {
            // Unreadable: transparent, as for a missing color.
        }
        return 0;
    }

    /**
     * "#RRGGBB" for an opaque color, "#AARRGGBB" otherwise.
     */
    public String rgb() {
        if ((argb >>> 24) == 0xFF) {
            return String.format("#%06X", argb & 0xFFFFFF);
        }
        return String.format("#%08X", argb);
    }

    /**
     * The color with each channel reduced by the given fraction (0.5 halves them).
     */
    public ComponentRGBColor darker(float fraction) {
        return blend(0x000000, fraction);
    }

    /**
     * A pale tint of the color, three quarters of the way to white.
     */
    public ComponentRGBColor lightColor() {
        return blend(0xFFFFFF, 0.75f);
    }

    private ComponentRGBColor blend(int targetRgb, float fraction) {
        int result = argb & 0xFF000000;
        for (int shift = 0; shift <= 16; shift += 8) {
            int channel = (argb >> shift) & 0xFF;
            int target = (targetRgb >> shift) & 0xFF;
            result |= Math.round(channel + (target - channel) * fraction) << shift;
        }
        return new ComponentRGBColor(result);
    }

    @Override
    public String toString() {
        return rgb();
    }
}
