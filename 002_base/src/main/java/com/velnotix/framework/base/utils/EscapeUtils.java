/*
 * Shared string constants plus a helper that backslash-escapes regex metacharacters in literal
 * text.
 */
package com.velnotix.framework.base.utils;

public class EscapeUtils {

    public static final String DOT = ".";

    public static final String ESCAPE = "\\";

    public static final String ESCAPE_DOT = "\\.";

    public static final String NULL = "null";

    public static final String COMMA = ",";

    /**
     * Any character listed here gets a backslash before it.
     */
    public static final String REGEX_SPECIAL_WORD = "\\$*+.?^|()[]{}";

    /**
     * For example, a.b(1) becomes a\.b\(1\). A null keyword throws NullPointerException at
     * toCharArray.
     */
    public static String escapeRegexSpecialWord(String keyword) {
        StringBuilder s = new StringBuilder();
        for (char c : keyword.toCharArray()) {
            if (REGEX_SPECIAL_WORD.indexOf(c) > -1) {
                s.append(ESCAPE);
            }
            s.append(c);
        }
        return s.toString();
    }


}
