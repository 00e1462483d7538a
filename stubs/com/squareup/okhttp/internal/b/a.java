package com.squareup.okhttp.internal.b;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import javax.security.auth.x500.X500Principal;

/**
 * Stand-in for the renamed distinguished-name parser bundled with okhttp 1.x (the renamed original
 * is not served). Reads the RFC 2253 form of a principal: type=value pairs joined by ',' or '+',
 * values plain (with '\' escapes of a special character or of two hex digits), quoted, or '#' hex.
 */
final class a {
    private final String dn;
    private int pos;

    a(X500Principal principal) {
        dn = principal.getName(X500Principal.RFC2253);
    }

    /**
     * @return the value of the first attribute of the given type (case ignored), that is of the
     *         most specific one in RFC 2253 order; null when there is none. A '#' hex value is
     *         returned as it is written.
     */
    String a(String attributeType) {
        pos = 0;
        while (pos < dn.length()) {
            int eq = dn.indexOf('=', pos);
            if (eq < 0) {
                return null;
            }
            String type = dn.substring(pos, eq).trim();
            pos = eq + 1;
            String value = value();
            if (type.equalsIgnoreCase(attributeType)) {
                return value;
            }
            pos++; // the ',', '+' or ';' after the value
        }
        return null;
    }

    /** Reads one value and leaves pos on the separator after it (or at the end). */
    private String value() {
        while (pos < dn.length() && dn.charAt(pos) == ' ') {
            pos++;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        boolean quoted = pos < dn.length() && dn.charAt(pos) == '"';
        if (quoted) {
            pos++;
        }
        int kept = 0; // bytes up to the last character that is not a plain trailing space
        for (; pos < dn.length(); pos++) {
            char ch = dn.charAt(pos);
            if (quoted ? ch == '"' : ch == ',' || ch == '+' || ch == ';') {
                break;
            }
            if (ch == '\\' && pos + 1 < dn.length()) {
                char next = dn.charAt(++pos);
                if (pos + 1 < dn.length() && Character.digit(next, 16) >= 0
                        && Character.digit(dn.charAt(pos + 1), 16) >= 0) {
                    bytes.write(Integer.parseInt(dn.substring(pos, pos + 2), 16));
                    pos++;
                } else {
                    append(bytes, String.valueOf(next));
                }
                kept = bytes.size();
            } else {
                // A character outside the BMP is a surrogate pair: both halves go together.
                int end = Character.isHighSurrogate(ch) && pos + 1 < dn.length() ? pos + 2 : pos + 1;
                append(bytes, dn.substring(pos, end));
                pos = end - 1;
                if (ch != ' ' || quoted) {
                    kept = bytes.size();
                }
            }
        }
        if (quoted) {
            // Past the closing quote to the separator.
            while (pos < dn.length() && dn.charAt(pos) != ',' && dn.charAt(pos) != '+' && dn.charAt(pos) != ';') {
                pos++;
            }
        }
        try {
            return new String(bytes.toByteArray(), 0, kept, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static void append(ByteArrayOutputStream bytes, String s) {
        try {
            byte[] b = s.getBytes("UTF-8");
            bytes.write(b, 0, b.length);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
