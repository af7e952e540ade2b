/*
 * Holds the two result-status strings, "success" and "failed", behind one shared INSTANCE whose
 * getters return them unchanged.
 */
package com.briretia.paylater.widget.webview.common;

public final class WebResultStatus {
    public static final WebResultStatus INSTANCE = new WebResultStatus();

    private static final String SUCCESS = "success";

    private static final String FAILED = "failed";

    private WebResultStatus() {}

    public final String getFailed() {
        return FAILED;
    }

    public final String getSuccess() {
        return SUCCESS;
    }
}
