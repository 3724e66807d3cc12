/*
 * AES in CBC mode with one fixed key and IV turns strings into Base64 ciphertext and back.
 * encryptData pads with PKCS5, while decryptData decrypts without padding and strips the padding
 * by hand. Both methods print any exception and return null.
 */
package com.nb.ad.advanced.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 工具类
 */

public class SecurityUtil {
    /* 向量 */
    public static final String IV = "YOUR_AES_IV_16B_";
    /**
     * Both strings are used as their raw bytes. The IV must come to 16 bytes and the key to a
     * valid AES key length, otherwise cipher.init throws and null is returned.
     */
    public static final String KEY = "YOUR_AES_KEY_16B";

    /**
     * AES加密
     *
     * @param content 需要加密的对象
     * @return Base64 编码的密文，失败时为 null
     */
    public static String encryptData(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");    // 创建密码器
            SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            byte[] result = cipher.doFinal(content.getBytes("utf-8"));    // 加密
            return new String(Base64.encode(result));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptData(String content) {
        try {
            byte[] encrypted1 = Base64.decode(content.getBytes());
            // NoPadding needs the decoded ciphertext length to be a multiple of 16; otherwise
            // doFinal throws and null is returned.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec keyspec = new SecretKeySpec(KEY.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] original = cipher.doFinal(encrypted1);
            // encryptData pads with PKCS5: a last byte of 1 to 16 counts the padding bytes to drop.
            int last = original.length > 0 ? original[original.length - 1] : 0;
            int padding = last >= 1 && last <= 16 ? last : 0;
            // Example: "hello" encrypts to one 16-byte block ending in eleven bytes of value 11,
            // so decrypting gives 16 bytes, last is 11 and the first 5 bytes are returned.
            return new String(original, 0, original.length - padding);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
