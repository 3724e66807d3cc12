package com.nb.ad.advanced.crypto;

import java.io.ByteArrayOutputStream;

/**
 * Standard Base64 over the alphabet and pad in Shared: the wire format of SecurityUtil.
 */
public class Base64 {
    public static byte[] encode(byte[] data) {
        byte[] out = new byte[(data.length + 2) / 3 * 4];
        for (int i = 0, o = 0; i < data.length; i += 3, o += 4) {
            int n = (data[i] & 0xff) << 16;
            if (i + 1 < data.length) n |= (data[i + 1] & 0xff) << 8;
            if (i + 2 < data.length) n |= data[i + 2] & 0xff;
            for (int k = 0; k < 4; k++) {
                // Character k carries input bits only while k <= the bytes left in this group.
                out[o + k] = (byte) (k <= data.length - i ? Shared.chars.charAt((n >> (18 - 6 * k)) & 63) : Shared.pad);
            }
        }
        return out;
    }

    public static byte[] decode(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = 0, bits = 0;
        for (byte b : data) {
            int v = Shared.chars.indexOf(b);
            // The pad, line breaks and anything else outside the alphabet carry no bits.
            if (v < 0) continue;
            n = (n << 6 | v) & 0x3fff;
            bits += 6;
            if (bits >= 8) {
                bits -= 8;
                out.write(n >> bits);
            }
        }
        return out.toByteArray();
    }
}
