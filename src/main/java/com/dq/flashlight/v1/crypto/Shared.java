/*
 * Package-private statics: a 64-character alphabet in standard Base64 order and its '=' pad.
 */
package com.dq.flashlight.v1.crypto;

class Shared
{
   static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
   static char pad = '=';
}
