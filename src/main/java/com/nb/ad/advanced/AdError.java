/*
 * Immutable error value that pairs an integer code with a message. The four shared constants cover
 * codes 0 to 3, and the constructor ensures the message is never null or empty.
 */
package com.nb.ad.advanced;

import android.text.TextUtils;

public final class AdError {

    /**
     * 错误码： 0
     */
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    /**
     * 错误码：1
     */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    /**
     * 错误码：2
     */
    public static final int ERROR_CODE_NETWORK_ERROR   = 2;
    /**
     * 错误码：3
     */
    public static final int ERROR_CODE_NO_FILL         = 3;

    /**
     * 内部错误
     */
    public static final AdError INTERNAL_ERROR   = new AdError(ERROR_CODE_INTERNAL_ERROR, "内部错误");
    /**
     * 请求无效
     */
    public static final AdError INVALID_REQUEST = new AdError(ERROR_CODE_INVALID_REQUEST, "无效请求");
    /**
     * 网络问题
     */
    public static final AdError NETWORK_ERROR   = new AdError(ERROR_CODE_NETWORK_ERROR, "网络错误");
    /**
     * 无广告填充
     */
    public static final AdError NO_FILL         = new AdError(ERROR_CODE_NO_FILL, "无广告填充");

    /**
     * There are no setters, so the code and message stay as the constructor set them.
     */
    private int    errorCode;
    private String errorMessage;

    /**
     * The code is stored as given with no range check; only the message gets the fallback, so
     * getErrorMessage can be shown without checks.
     */
    public AdError(int errorCode, String errorMessage) {
        // Prevents potential null pointer exceptions when the error message isn't set.
        errorMessage = !TextUtils.isEmpty(errorMessage) ? errorMessage : "unknown error";

        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 获取错误信息
     *
     * @return 错误信息
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
