/*
 * Carries an integer code exposed through getCode; nothing here assigns it.
 */
package com.nb.ad.advanced.internal.entity;

public class BaseEntity {
    private int code;

    public int getCode() {
        return code;
    }
}
