package com.velnotix.framework.base.utils;

import java.util.stream.Stream;

public class ExceptionUtils {

    /**
     * True when the throwable is an instance of any of the given types.
     */
    public static boolean instanceOf(Throwable throwable, Class<? extends Exception>[] types) {
        // A null types array gives false; a null throwable matches no type.
        return types != null && Stream.of(types).anyMatch(e -> e.isInstance(throwable));
    }
}
