/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp), which no package registry serves: only the members
 * that com.nb.ad.advanced calls, written here for this project.
 */
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    POST
}
