/*
 * Defines two sex constants, each overriding toString to return a one-character label instead of
 * its name.
 */
package com.velnotix.framework.validator.support;

/**
 * name() and valueOf still use men and women, so parsing the labels needs other code.
 */
public enum Sex {
    /**
     * 男性
     */
    men {
        @Override
        public String toString() {
            return "男";
        }
    },
    /**
     * 女性
     */
    women {
        @Override
        public String toString() {
            return "女";
        }
    };
}
