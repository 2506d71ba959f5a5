package com.velnotix.framework.base.store;

/**
 * Raised by StoreProxy when the backing store fails.
 */
public class StoreUnavailableException extends RuntimeException {

    /**
     * The store's failure becomes the cause, and its toString the message.
     */
    public StoreUnavailableException(Throwable cause) {
        super(cause);
    }
}
