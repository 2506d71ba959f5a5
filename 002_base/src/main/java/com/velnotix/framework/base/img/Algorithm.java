/*
 * Image scaling choices; value() gives each one its own single-bit flag.
 */
package com.velnotix.framework.base.img;

/**
 * 图片缩放算法
 */
public enum Algorithm {
    SCALE_DEFAULT,
    SCALE_FAST,
    SCALE_SMOOTH,
    SCALE_REPLICATE,
    SCALE_AREA_AVERAGING;

    /**
     * The value comes from the declared position: SCALE_DEFAULT is 1, SCALE_SMOOTH is 4 and
     * SCALE_AREA_AVERAGING is 16, so reordering the constants changes every value.
     */
    public int value() {
        return (1 << ordinal());
    }
}
