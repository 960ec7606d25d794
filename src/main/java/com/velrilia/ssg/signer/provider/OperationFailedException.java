package com.velrilia.ssg.signer.provider;

/**
 * An encrypted credential store could not encrypt, decrypt or reach its key.
 */
public class OperationFailedException extends RuntimeException {
    public OperationFailedException(String message) {
        super(message);
    }

    public OperationFailedException(Throwable cause) {
        super(cause);
    }
}
