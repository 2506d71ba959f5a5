/*
 * Two-valued flag whose constants carry display text through Describable.
 */
package com.velnotix.framework.base.model;

/**
 * 是或否
 *
 */
public enum YesOrNo implements Describable {
    /**
     * N is declared first, so N has ordinal 0 and Y has ordinal 1.
     */
    N("否"),
    Y("是");

    YesOrNo(String description) {
        this.description = description;
    }

    private String description;

    @Override
    public String getDescription() {
        return description;
    }
}
