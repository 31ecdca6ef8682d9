/* Stand-in for the shipped build's URL class (HttpUrl): parses with okhttp3, encodes itself. */
package a;

import java.nio.charset.StandardCharsets;

public final class r {
    final okhttp3.HttpUrl url;

    private r(okhttp3.HttpUrl url) {
        this.url = url;
    }

    /** The parsed URL, or null when it isn't one. */
    public static r d(String url) {
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.parse(url);
        return parsed == null ? null : new r(parsed);
    }

    /**
     * Percent-encodes the control characters, the characters of encodeSet, '%' (unless the input
     * is already encoded: then only a '%' without two hex digits, when strict), '+' when it would
     * read as a space (unless already encoded), and non-ASCII characters when asciiOnly.
     */
    public static String a(String input, String encodeSet, boolean alreadyEncoded, boolean strict,
                           boolean plusIsSpace, boolean asciiOnly) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < input.length(); i += Character.charCount(input.codePointAt(i))) {
            int c = input.codePointAt(i);
            boolean escape = (c == '%' && (!alreadyEncoded || (strict && !isEscape(input, i))));
            if (c == '+' && plusIsSpace) {
                out.append(alreadyEncoded ? "+" : "%2B");
            } else if (escape || c < 0x20 || c == 0x7f || (c >= 0x80 && asciiOnly) || encodeSet.indexOf(c) != -1) {
                for (byte b : new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8)) {
                    out.append(String.format("%%%02X", b & 0xff));
                }
            } else {
                out.appendCodePoint(c);
            }
        }
        return out.toString();
    }

    private static boolean isEscape(String input, int i) {
        return i + 2 < input.length() && Character.digit(input.charAt(i + 1), 16) != -1
                && Character.digit(input.charAt(i + 2), 16) != -1;
    }
}
