/*
 * Groups three unit enums for length, area and money, each implementing Unit. A unit stores its
 * factor relative to one reference unit whose factor is 1. Unit.convert multiplies the source
 * factor by the number and divides by the target factor. For example, M.convert(1.5, CM) gives
 * 1000 * 1.5 / 10 = 150.
 */
package com.velnotix.framework.base.model;

public final class Units {
    /**
     * The private constructor stops instances; the class only holds the nested enums.
     */
    private Units() {
    }

    /**
     * 线性长度单位获取
     */
    public enum LinearMeasureUnit implements Unit<LinearMeasureUnit> {
        /**
         * 毫米
         */
        MM(1, "毫米"),
        /**
         * 厘米
         */
        CM(10 * MM.proportion(), "厘米"),
        /**
         * 米
         */
        M(100 * CM.proportion(), "米"),
        /**
         * 英寸
         */
        INCH(25.4 * MM.proportion(), "英寸"),
        /**
         * 英尺
         */
        FOOT(12 * INCH.proportion(), "英尺");
        /**
         * Millimetres per one of this unit. CM is 10, M is 1000 and FOOT is 12 * 25.4 = 304.8.
         * Because CM, M, INCH and FOOT read earlier constants' factors, they must stay declared
         * after the constants they reference.
         */
        private double proportion;
        private String chineseName;

        /**
         * Stores the factor and the display name exactly as given; nothing is validated.
         */
        LinearMeasureUnit(double proportion, String chineseName) {
            this.proportion = proportion;
            this.chineseName = chineseName;
        }

        /**
         * Returns the unit whose factor is 1. convert divides by the target's factor directly and
         * never calls this.
         */
        @Override
        public LinearMeasureUnit baseUnit() {
            return MM;
        }

        @Override
        public double proportion() {
            return proportion;
        }

        @Override
        public String chineseName() {
            return chineseName;
        }
    }

    /**
     * 面积单位转换
     */
    public enum SquareMeasureUnit implements Unit<SquareMeasureUnit> {
        /**
         * 平方厘米
         */
        SQ_CM(1e-4, "平方厘米"),
        /**
         * 平方米
         */
        SQ_M(1, "平方米"),
        /**
         * 平方英寸
         */
        SQ_INCH(6.45e-4, "平方英寸"),
        /**
         * 平方英尺
         */
        SQ_FOOT(0.0929, "平方英尺");
        /**
         * Square metres per one of this unit. SQ_FOOT.convert(10, SQ_M) gives 0.0929 * 10 / 1 =
         * 0.929.
         */
        private double proportion;
        private String chineseName;

        SquareMeasureUnit(double proportion, String chineseName) {
            this.proportion = proportion;
            this.chineseName = chineseName;
        }

        /**
         * SQ_M is the factor-1 reference, so every other factor here is expressed in square
         * metres.
         */
        @Override
        public SquareMeasureUnit baseUnit() {
            return SQ_M;
        }

        @Override
        public double proportion() {
            return proportion;
        }

        @Override
        public String chineseName() {
            return chineseName;
        }
    }

    /**
     * 人民币单位转换
     */
    public enum RMBUnit implements Unit<RMBUnit> {
        /**
         * 分
         */
        FEN(0.01, "分"),
        /**
         * 角
         */
        JIAO(0.1, "角"),
        /**
         * 元
         */
        YUAN(1, "元"),
        /**
         * 万元
         */
        WAN_YUAN(1e4, "万元");
        /**
         * Yuan per one of this unit. WAN_YUAN.convert(2.5, YUAN) gives 1e4 * 2.5 / 1 = 25000.
         * Because factors such as 0.1 are doubles, use the rounding convert overload when an exact
         * decimal result matters.
         */
        private double proportion;
        private String chineseName;

        RMBUnit(double proportion, String chineseName) {
            this.proportion = proportion;
            this.chineseName = chineseName;
        }

        /**
         * YUAN is the factor-1 reference for money.
         */
        @Override
        public RMBUnit baseUnit() {
            return YUAN;
        }

        @Override
        public double proportion() {
            return proportion;
        }

        @Override
        public String chineseName() {
            return chineseName;
        }
    }
}
