package com.obvivex.yokasdk.util;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

/**
 * Input checks (phone number, ID number, account and password rules) and request helpers
 * (parameter joining for signing, URL encoding, host look-up, this device's IP).
 */
public class IdNumberValidator {

    /**
     * Only null and "" count as empty; whitespace such as " " does not.
     */
    public static boolean isEmpty(String s) {
        return s == null || "".equals(s);
    }

    /**
     * This device's first IPv4 address that is not loopback; "" when there is none.
     */
    public static String getClientIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when the device has none; that case falls through
            // to "".
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // The first match in enumeration order wins, so with several networks the
                    // chosen address depends on that order.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * "k=v&k=v" in key order, the text that is signed.
     */
    @SuppressWarnings("unchecked")
    public static String joinParams(Map<String, String> params) {
        // Values are joined as given, without URL encoding; a null value appears as "null", and an
        // empty map gives "".
        List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(params.entrySet());
        Collections.sort(entries, new EntryKeyComparator());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : entries) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Plain concatenation with no separator: "a=1&b=2" with key "K" gives "a=1&b=2K".
     */
    public static String withKey(String params, String key) {
        return params + key;
    }

    public static String encode(String s) {
        try {
            // UTF-8 is always available, so the catch does not run in practice; spaces become "+",
            // and a null s throws.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return s;
        }
    }

    /**
     * The addresses of a host name, or null when it cannot be resolved.
     */
    public static String[] resolveHost(String domain) {
        try {
            // A literal IP is only parsed, not looked up.
            InetAddress[] addresses = InetAddress.getAllByName(domain);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            return ips;
        } catch (UnknownHostException e) {
            return null;
        }
    }

    /**
     * The URL without its query.
     */
    public static String formatRef(String url) {
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    public static boolean isAllDigits(String s) {
        // "" fails, since + needs at least one digit; only ASCII digits match.
        return s.matches("[0-9]+");
    }

    public static boolean hasLength(String s, int length) {
        // Counts UTF-16 chars, not bytes.
        return s.length() == length;
    }

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean isPhoneNumber(String s) {
        // Example: "13800138000" passes; "+86" prefixes, spaces or dashes fail.
        return s.matches("1[0-9]{10}");
    }

    /**
     * Both bounds are inclusive: min 6, max 16 accepts lengths 6 and 16.
     */
    public static boolean isLengthValid(String s, int min, int max) {
        return s.length() >= min && s.length() <= max;
    }

    /**
     * Letters and digits only.
     */
    public static boolean isValidText(String s) {
        // "" fails, and non-ASCII letters fail.
        return s.matches("[A-Za-z0-9]+");
    }

    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * An ID number of the given length: digits, where an 18-long number may end in X.
     */
    public static boolean isValid(String idNumber, int length) {
        // Length is checked first; any length other than 18 allows digits only, e.g. a 15-digit
        // number.
        if (idNumber.length() != length) {
            return false;
        }
        // A lower-case x is accepted as the last character too.
        String pattern = length == 18 ? "[0-9]{17}[0-9Xx]" : "[0-9]+";
        return idNumber.matches(pattern);
    }
}
