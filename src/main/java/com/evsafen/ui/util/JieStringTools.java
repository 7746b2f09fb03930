/*
 * String helpers for cutting text between markers, stripping characters, decoding escapes and URL
 * encoding. The substring methods find markers with indexOf, so they assume the markers are
 * present. The From forms keep the start marker, the AfterFrom forms drop it, and the IncludeTo
 * forms keep the end marker.
 */
package com.evsafen.ui.util;

import android.os.Build;
import android.text.Html;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class JieStringTools {

    /**
     * matches needs the whole string to fit, so an empty string or "abc1" returns false.
     */
    public static boolean isEnglish(String string) {
        return string.matches("[a-zA-Z]+");
    }

    public static boolean isChinese(String string) {
        // True only when the string is non-empty and every character lies in U+4E00 to U+9FA5.
        return string.matches("[\\u4E00-\\u9FA5]+");
    }

    public static String substringFromTo(String from_string, String from_keyword, String to_keyword) {
        // The end marker is searched only after the start marker: "a[b]c" with "[" and "]" gives
        // "[b".
        String tail = from_string.substring(from_string.indexOf(from_keyword));
        return tail.substring(0, tail.indexOf(to_keyword));
    }

    public static String substringAfterFromTo(String from_string, String from_keyword, String to_keyword) {
        // "a[b]c" with "[" and "]" gives "b".
        String tail = from_string.substring(from_string.indexOf(from_keyword) + from_keyword.length());
        return tail.substring(0, tail.indexOf(to_keyword));
    }

    public static String substringAfterFromIncludeTo(String from_string, String from_keyword, String to_keyword) {
        String tail = from_string.substring(from_string.indexOf(from_keyword) + from_keyword.length());
        // "a[b]c" with "[" and "]" gives "b]".
        return tail.substring(0, tail.indexOf(to_keyword) + to_keyword.length());
    }

    public static String substringFromIncludeTo(String from_string, String from_keyword, String to_keyword) {
        String tail = from_string.substring(from_string.indexOf(from_keyword));
        // "a[b]c" with "[" and "]" gives "[b]".
        return tail.substring(0, tail.indexOf(to_keyword) + to_keyword.length());
    }

    public static String substringAfterFrom(String source, String keyword) {
        // "key=value" with "=" gives "value".
        return source.substring(source.indexOf(keyword) + keyword.length());
    }

    public static String substringFrom(String source, String keyword) {
        return source.substring(source.indexOf(keyword));
    }

    public static String substringTo(String source, String keyword) {
        return source.substring(0, source.indexOf(keyword));
    }

    public static String substringToLast(String source, String to_keyword) {
        // Cuts before the last occurrence: "a/b/c" with "/" gives "a/b".
        return source.substring(0, source.lastIndexOf(to_keyword));
    }

    public static String substringIncludeTo(String source, String keyword) {
        return source.substring(0, source.indexOf(keyword) + keyword.length());
    }

    /**
     * Each keyword that is present cuts the string before its first occurrence, in array order.
     * "a,b;c" with {";", ","} gives "a,b" and then "a".
     */
    public static String substringTo(String source, String[] keywordArray) {
        for (String keyword : keywordArray) {
            if (source.contains(keyword)) {
                source = substringTo(source, keyword);
            }
        }
        return source;
    }

    public static String removeStrings(String source, String[] removeArray) {
        for (String s : removeArray) {
            // Each entry is a regular expression, so characters like "." or "(" need escaping to
            // be removed literally.
            source = source.replaceAll(s, "");
        }
        return source;
    }

    public static String removeAllNextLine(String source) {
        return source.replaceAll("[\n\r]", "");
    }

    public static String removeAllSpaces(String source) {
        return source.replaceAll("[\t ]", "");
    }

    public static String removeAllNextLineAndSpaces(String source) {
        return source.replaceAll("[\n\r\t ]", "");
    }

    public static String substringToByByte(String source, int length) {
        // Copies the first length bytes of the default-charset encoding into a 100-byte buffer and
        // decodes them. A multibyte character cut in half decodes to U+FFFD, which is then
        // removed.
        byte bs[] = new byte[100];
        System.arraycopy(source.getBytes(), 0, bs, 0, length);
        return new String(bs).replaceAll("\ufffd", "");
    }

    public static String fromHtml(String source) {
        // On API 24 and above the text is parsed again with FROM_HTML_MODE_LEGACY and replaces the
        // first result.
        String result = Html.fromHtml(source).toString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY).toString();
        }
        // Literal backslash-u escape text left for <, > and & is turned into those characters
        // afterwards.
        result = result.replace("\\u003c", "<").replace("\\u003e", ">").replace("\\u0026", "&");
        return result;
    }

    public static String decodeUnicode(final String in) {
        int i = in.indexOf("\\u");
        if (i < 0) {
            return in;
        }
        StringBuilder sb = new StringBuilder();
        boolean finished = false;
        while (!finished) {
            int j = i + 6;
            if (j > in.length()) {
                sb.append(in.subSequence(i, in.length()));
                break;
            } else {
                try {
                    sb.append((char) Integer.parseInt(in.substring(i + 2, j), 16));
                } catch (Exception e) {
                    sb.append(in.subSequence(i, i + 2));
                    j = i + 2;
                }
            }
            i = in.indexOf("\\u", j);
            if (i >= 0) {
                sb.append(in.subSequence(j, i));
            } else {
                sb.append(in.subSequence(j, in.length()));
                finished = true;
            }
        }
        return sb.toString();
    }

    /**
     * Strings at least maxLength long are split once at the middle, so "abcdef" with 4 gives
     * "abc\ndef".
     */
    public static String breakLine(String source, int maxLength) {
        if (source.length() >= maxLength) {
            return source.substring(0, source.length() / 2) + "\n" + source.substring(source.length() / 2);
        }
        return source;
    }
    
    /**
     * Form encoding turns spaces into '+'. UTF-8 support is required on every Java platform, so
     * the catch only returns the input.
     */
    public static String encodeURL(String url){
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            JiePrint.print(e);
            return url;
        }
    }

    public static String decodeURL(String url){
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            JiePrint.print(e);
            return url;
        }
    }
    
}
