package com.velrilia.ssg.signer.common;

/**
 * Error body of the secure service gateway:
 * {"requestId": "...", "errorDomain": "...", "errorCode": 12005, "message": "..."}.
 */
public final class ErrorResponse {
    private String requestId;
    private String errorDomain;
    private int errorCode;
    private String message;

    public String requestId() {
        return requestId;
    }

    public String errorDomain() {
        return errorDomain;
    }

    public int errorCode() {
        return errorCode;
    }

    public String message() {
        return message;
    }
}
