/*
 * Encrypts strings with AES in CBC mode under the fixed KEY and IV and Base64-encodes the result,
 * and reverses that. Both methods catch any failure, print its stack trace and return null instead
 * of throwing.
 */
package com.dq.flashlight.v1;

import com.dq.flashlight.v1.crypto.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 简介：加密
 */
public class SecurityUtil {

	//加密密钥
	public static final String KEY = "YOUR_AES_KEY_16B";
	//向量
	public static final String IV = "YOUR_AES_IV_16BY";

	/**加密*/
	public static String encryptData(String data) {
    String base64EncryptedData=null;
		try {
			//实例化Cipher对象
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			//使用密钥初始化SecretKeySpec对象
			SecretKeySpec skeySpec = new SecretKeySpec(KEY.getBytes(), "AES");
			//使用向量初始化IvParameterSpec对象
			IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			// The text is encoded as UTF-8 before encryption; a null data throws inside the try,
			// so the method returns null.
			byte[] encryptedData = cipher.doFinal(data.getBytes("utf-8"));
			base64EncryptedData = new String(Base64.encode(encryptedData));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return base64EncryptedData;
	}

	/**解密*/
	public static String decryptData(String data) {
		String decryptData = null;
		try {
			byte[] dataBytes = Base64.decode(data.getBytes());
			// With NoPadding, doFinal returns every decrypted byte, padding included; the decoded
			// input must be a multiple of 16 bytes, or doFinal throws and null is returned.
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			SecretKeySpec keyspec = new SecretKeySpec(KEY.getBytes(), "AES");
			IvParameterSpec ivspec = new IvParameterSpec(IV.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
			byte[] original = cipher.doFinal(dataBytes);
			// encryptData pads with PKCS5: a last byte of 1 to 16 counts the padding bytes to drop.
			int last = original.length > 0 ? original[original.length - 1] : 0;
			// Example: a final block ending in four bytes of value 4 drops four bytes; a last byte
			// of 0, or one above 16, drops nothing.
			int padding = last >= 1 && last <= 16 ? last : 0;
			decryptData = new String(original, 0, original.length - padding);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return decryptData;
	}
	/**
	 * Decrypts one fixed Base64 string and prints the result, or "null" if decryption failed.
	 */
	public static void main(String[] args) {

		String result = SecurityUtil.decryptData("c/7QZYueOrtJ8aUzTIuVEL/p3osA31HY4jRJo6F57f1Mja+aRb7XBo/2dAXt+blzIzGtsDGG7UznwWu/w9QQCTMj+Mr5fg6T1188NWw0bz0MiU/iT3CBy0BWnw8DE1Hbhcs1wQt8AXkzMZUj+fmbgopAcQgWK2QoAiJS0QKCkJvQ2HQEFk1/SzWBOBtqjZjxmaFRGaKQtUk6yGfiatXhE3BLNprFrGBc3j9g46Csu2ziyLN4HoSKIGcFHrHHXN7YVOhyJ6NtPV03/4N8nZ9ombt7yV3vADmYeFlJIOSiXC0YdZUFs+gArvhdfYI4hbO/4TgEhwvXPwSDyQxq0EoSDOR/gqE6HQrL4pjRzXtsFtlC+rLqKky0i7y0LgIwKXRcQDtGXvG0F5n9q0ZNDIN4hzhBoH6kPljjWOXDGe2iU3okZoUfDwHwlp5jFdV3XW3iHHL4R8s72fRYE1wn20Im+BAL9+2KVdvw5TzqsAtRXfMrPa48Tu6HA9rXZN5/Ihe+y7B0IgylUY4+GYbzXkAMl7xbaDFneYiXPGo4XFXldgE=");
		System.out.print(result);
	}
}
