/*
 * Stand-in for the MeiQia customer-service chat SDK (com.meiqia, not served by Maven Central), a
 * service that is not rebuilt here: the answer to MQConfig.a (init), under the short names the caller uses.
 */
package com.meiqia.core.callback;

/**
 * a(clientId) on success, a(code, message) on failure.
 */
public interface OnInitCallback {

    void a(String clientId);

    void a(int code, String message);
}
