/*
 * Holds the standard Base64 alphabet and its '=' padding character.
 */
package com.nb.ad.advanced.crypto;

class Shared {
    static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    static char pad = '=';
}
