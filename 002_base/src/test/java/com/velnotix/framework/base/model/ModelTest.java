/*
 * Checks unit conversion, with its optional scale and rounding mode, and the label and value of
 * enum constants.
 */
package com.velnotix.framework.base.model;

import com.velnotix.framework.base.img.Algorithm;

import java.math.RoundingMode;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class ModelTest {

    @Test
    public void unitsConvertWithRounding() {
        assertEquals(30.48, Units.LinearMeasureUnit.FOOT.convert(1, Units.LinearMeasureUnit.CM), 1e-9);
        // One square metre is about 10.7639 square feet, kept to 2 decimals as 10.76.
        assertEquals(10.76, Units.SquareMeasureUnit.SQ_M.convert(1, Units.SquareMeasureUnit.SQ_FOOT, 2), 0);
        // 250 fen is 2.5 yuan. The default mode gives 2 at scale 0, while HALF_UP gives 3.
        assertEquals(2.0, Units.RMBUnit.FEN.convert(250, Units.RMBUnit.YUAN, 0), 0);
        assertEquals(3.0, Units.RMBUnit.FEN.convert(250, Units.RMBUnit.YUAN, 0, RoundingMode.HALF_UP), 0);
    }

    @Test
    public void labelsAndValues() {
        KeyValue keyValue = YesOrNo.Y.keyValue();
        assertEquals("是", keyValue.getKey());
        assertSame(YesOrNo.Y, keyValue.getValue());
        assertEquals(4, Algorithm.SCALE_SMOOTH.value());
    }
}
