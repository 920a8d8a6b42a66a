/*
 * Returns its argument unchanged, so the decoded text is the given string itself.
 */
package com.tornerel.ads;

public class StringDecoder {

    public static String decode(String value) {
        return value;
    }
}
