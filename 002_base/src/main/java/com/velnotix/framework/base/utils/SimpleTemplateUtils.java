/*
 * Fills {name} placeholders in a template from a Map or bean's properties. The eval overloads
 * supply a default date format (yyyy-MM-dd) and a number format, then all feed the four-argument
 * version. That version walks the regex matches, looks each key up through getProperty and formats
 * the value by type. A placeholder whose value is missing or unreadable is left as written.
 */
package com.velnotix.framework.base.utils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleTemplateUtils {

    private static final Logger logger = LoggerFactory.getLogger(SimpleTemplateUtils.class);

    /**
     * Matches braces around word characters and dots, such as {user.name}; an empty {} also
     * matches, with an empty key.
     */
    private static final Pattern PATTERN = Pattern.compile("\\{([\\w\\.]*)\\}");

    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
    private static final int DEFAULT_NUMBER_DIGITS = 2;
    private static final boolean DEFAULT_NUMBER_GROUPING_USED = false;

    public static String eval(String template, Object obj) {
        // A new SimpleDateFormat is built per call, so no formatter instance is shared between
        // calls.
        return eval(template, obj, new SimpleDateFormat(DEFAULT_DATE_FORMAT));
    }

    public static String eval(String template, Object obj, SimpleDateFormat dateFormat) {
        // Uses the default locale, at most two fraction digits and no grouping, so 1234.567 prints
        // as 1234.57.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(DEFAULT_NUMBER_DIGITS);
        numberFormat.setGroupingUsed(DEFAULT_NUMBER_GROUPING_USED);

        return eval(template, obj, dateFormat, numberFormat);
    }

    public static String eval(String template, Object obj, SimpleDateFormat dateFormat, NumberFormat numberFormat) {
        Matcher matcher = PATTERN.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String key = matcher.group();
            // The match includes both braces; the substring strips them to get the lookup key.
            Object v = getProperty(obj, key.substring(1, key.length() - 1));
            String value;
            // A null value keeps the original placeholder text, so {missing} stays {missing} in
            // the output.
            if (v == null) {
                value = key;
            } else if (v instanceof Date) {
                value = dateFormat.format(v);
            } else if (v instanceof Number) {
                value = numberFormat.format(v);
            } else {
                value = String.valueOf(v);
            }
            // quoteReplacement keeps $ or \ inside a value from being read as group references.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * A Map is looked up with the whole key, so {a.b} reads the entry named a.b. A bean goes
     * through PropertyUtils, where a.b is a nested path. Failures are logged and treated as
     * missing.
     */
    private static Object getProperty(Object obj, String key) {
        try {
            if (obj == null) {
                return null;
            } else if (obj instanceof Map) {
                return ((Map) obj).get(key);
            } else {
                return PropertyUtils.getProperty(obj, key);
            }
        } catch (Exception e) {
            logger.warn("", e);
            return null;
        }
    }
}
