// Stand-in for the maker's HTTP-binding library (com.dralanor.itch), which is not served anywhere.
package com.dralanor.itch.http;

import java.nio.charset.StandardCharsets;

/**
 * How a path variable's value is put into a request URL.
 */
public final class ItchPathVariable {

    private ItchPathVariable() {}

    public enum Encoding {
        /**
         * For values that are whole URLs or URL parts: letters, digits, {@code - . _ ~}, the
         * delimiters {@code : / ? & = # @ ! $ ' ( ) * + , ;} and existing {@code %XX} escapes stay as
         * they are; every other character is percent-encoded as UTF-8.
         */
        QUERY;

        private static final String KEPT = "-._~:/?&=#@!$'()*+,;";

        String encode(String value) {
            StringBuilder encoded = new StringBuilder();
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i] & 0xff;
                if (b < 0x80 && (Character.isLetterOrDigit(b) || KEPT.indexOf(b) >= 0
                        || (b == '%' && i + 2 < bytes.length && isHex(bytes[i + 1]) && isHex(bytes[i + 2])))) {
                    encoded.append((char) b);
                } else {
                    encoded.append('%').append(Character.toUpperCase(Character.forDigit(b >> 4, 16)))
                            .append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
                }
            }
            return encoded.toString();
        }

        private static boolean isHex(byte b) {
            return Character.digit(b, 16) >= 0;
        }
    }
}
