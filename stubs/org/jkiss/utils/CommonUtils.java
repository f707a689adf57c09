// Stand-in for the host tool's utilities.
package org.jkiss.utils;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.regex.Pattern;

public class CommonUtils {
    public static boolean isEmpty(String value) { return value == null || value.isEmpty(); }
    public static boolean isEmpty(Collection<?> value) { return value == null || value.isEmpty(); }
    public static String niceFormatDouble(double value) { return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString(); }

    // "HASH JOIN" and "hash join" give "Hash Join"
    public static String toCamelCase(String value) {
        return Pattern.compile("\\b\\w").matcher(value.toLowerCase()).replaceAll(word -> word.group().toUpperCase());
    }
}
