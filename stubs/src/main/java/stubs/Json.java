/*
 * Stand-in support: the small JSON reader that the stand-ins in this folder (WeChat Pay v3 API,
 * object storage) use on the requests they receive. Not a part of the starters.
 */
package stubs;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

    private final String text;
    private int index;

    private Json(String text) {
        this.text = text;
    }

    /** Reads a JSON text into maps, lists, strings, BigDecimal, Boolean and null. */
    static Object parse(String text) {
        // Parsing stops after the first complete value and text after it is never checked, whereas
        // a strict JSON parser rejects trailing content.
        return new Json(text).value();
    }

    /** The value at a dotted path such as "amount.total", or null. */
    static Object path(Object json, String path) {
        for (String name : path.split("\\.")) {
            json = json instanceof Map ? ((Map<?, ?>) json).get(name) : null;
        }
        return json;
    }

    static String quote(Object value) {
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private Object value() {
        char c = next();
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            char separator = peek() == '}' ? next() : ',';
            for (; separator == ','; separator = next()) {
                String name = string();
                expect(':');
                map.put(name, value());
            }
            return end(separator, '}', map);
        }
        if (c == '[') {
            List<Object> list = new ArrayList<>();
            char separator = peek() == ']' ? next() : ',';
            for (; separator == ','; separator = next()) {
                list.add(value());
            }
            return end(separator, ']', list);
        }
        index--;
        if (c == '"') {
            return string();
        }
        int start = index;
        while (index < text.length() && ",}] \t\r\n".indexOf(text.charAt(index)) < 0) {
            index++;
        }
        String token = text.substring(start, index);
        return "null".equals(token) ? null
                : "true".equals(token) || "false".equals(token) ? Boolean.valueOf(token) : new BigDecimal(token);
    }

    private String string() {
        expect('"');
        StringBuilder builder = new StringBuilder();
        for (char c = text.charAt(index++); c != '"'; c = text.charAt(index++)) {
            // After a backslash, any character other than u or one of btnfr is kept as itself.
            // Escapes that standard JSON forbids are therefore accepted here, not rejected.
            if (c == '\\') {
                c = text.charAt(index++);
                int at = "btnfr".indexOf(c);
                if (c == 'u') {
                    c = (char) Integer.parseInt(text.substring(index, index += 4), 16);
                } else if (at >= 0) {
                    c = "\b\t\n\f\r".charAt(at);
                }
            }
            builder.append(c);
        }
        return builder.toString();
    }

    private char peek() {
        char c = next();
        index--;
        return c;
    }

    private char next() {
        while (Character.isWhitespace(text.charAt(index))) {
            index++;
        }
        return text.charAt(index++);
    }

    private void expect(char c) {
        end(next(), c, null);
    }

    private <T> T end(char found, char expected, T value) {
        if (found != expected) {
            throw new IllegalArgumentException("expected '" + expected + "' at " + (index - 1));
        }
        return value;
    }
}
