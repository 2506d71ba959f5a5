/*
 * Turns a message or another Throwable into an exception of type T.
 */
package com.velnotix.framework.base;

public interface ExceptionConvert<T extends Throwable> {


    T cast(String message);



    T cast(Throwable throwable);
}
