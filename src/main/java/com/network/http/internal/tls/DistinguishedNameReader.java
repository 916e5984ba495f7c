/*
 * Parses an X500 principal's RFC 2253 string by hand to find the value of one attribute type.
 */
package com.network.http.internal.tls;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values from a distinguished name in RFC 2253 form.
 */
final class DistinguishedNameReader {
    private final String dn;

    DistinguishedNameReader(X500Principal principal) {
        this.dn = principal.getName(X500Principal.RFC2253);
    }

    /**
     * The value of the first (most specific) attribute of the given type, or null.
     */
    String getAttributeValue(String attr) {
        int pos = 0;
        // Each pass reads one type=value pair and starts just after its ',' or '+' separator.
        while (pos < dn.length()) {
            int eq = dn.indexOf('=', pos);
            if (eq < 0) {
                return null;
            }
            String type = dn.substring(pos, eq).trim();
            StringBuilder value = new StringBuilder();
            boolean quoted = false;
            int i = eq + 1;
            for (; i < dn.length(); i++) {
                char c = dn.charAt(i);
                // A backslash makes the next character literal. For example, "CN=a\,b,O=x" with
                // "cn" gives "a,b".
                if (c == '\\' && i + 1 < dn.length()) {
                    value.append(dn.charAt(++i));
                } else if (c == '"') {
                    // Quote marks are dropped. Commas and plus signs between them stay part of the
                    // value.
                    quoted = !quoted;
                } else if (!quoted && (c == ',' || c == '+')) {
                    break;
                } else {
                    value.append(c);
                }
            }
            // Type names are compared without case, so "cn" finds "CN".
            if (type.equalsIgnoreCase(attr)) {
                return value.toString();
            }
            pos = i + 1;
        }
        return null;
    }
}
