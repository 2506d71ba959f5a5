/*
 * Unchecked base for business errors: each subclass supplies a numeric code through getCode, and
 * the constructors pass message, cause and stack-trace switches straight to RuntimeException.
 */
package com.velnotix.framework.base;

public abstract class AbstractBusinessRuntimeException extends RuntimeException {

    public AbstractBusinessRuntimeException(){
    }

    /**
     * The base stores no code; each concrete subclass decides what it returns.
     */
    public abstract  int getCode();

    public AbstractBusinessRuntimeException(String message) {
        super(message);
    }

    public AbstractBusinessRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public AbstractBusinessRuntimeException(Throwable cause) {
        super(cause);
    }

    public AbstractBusinessRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
