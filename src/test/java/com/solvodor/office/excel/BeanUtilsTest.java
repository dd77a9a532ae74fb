/*
 * Checks BeanUtils accessor naming, including the output of its main method, and how
 * conversionType turns raw cell values into field types.
 */
package com.solvodor.office.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;

import org.junit.jupiter.api.Test;

class BeanUtilsTest {

    @Test
    void mainPrintsAccessorNames() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // System.out is replaced so that the printout of main can be captured.
        System.setOut(new PrintStream(buffer));
        try {
            BeanUtils.main(new String[0]);
        } finally {
            // Restored in finally so that later tests print normally even if main throws.
            System.setOut(out);
        }
        String printed = buffer.toString();
        assertTrue(printed.contains("isTest get method:getIsTest"), printed);
        assertTrue(printed.contains("b set method:setB"), printed);
    }

    @Test
    void booleanAccessorNames() {
        // The "is" prefix is dropped only when a capital letter follows it: "isTest" keeps it for
        // the getter and the setter becomes "setTest", while "isisTest" is treated as a plain
        // name.
        assertEquals("isTest", BeanUtils.getFieldGetMethod(boolean.class, "isTest"));
        assertEquals("setTest", BeanUtils.getFieldSetMethod(Boolean.class, "isTest"));
        assertEquals("isIsisTest", BeanUtils.getFieldGetMethod(boolean.class, "isisTest"));
        assertEquals("setIsisTest", BeanUtils.getFieldSetMethod(boolean.class, "isisTest"));
        assertEquals("isBool", BeanUtils.getFieldGetMethod(boolean.class, "bool"));
        // Non-boolean fields get the usual "get" plus the capitalised name.
        assertEquals("getB", BeanUtils.getFieldGetMethod(String.class, "b"));
    }

    /**
     * Only the type is set, so the conversion is driven by fieldType alone.
     */
    private static Object convert(Class<?> type, Object value) {
        FieldProperty fieldProperty = new FieldProperty();
        fieldProperty.setFieldType(type);
        return BeanUtils.conversionType(fieldProperty, value);
    }

    @Test
    void emptyCellsConvertToZeroFalseOrNull() {
        // Empty or null cells become 0, 0L or false for numbers and booleans, and null for Date.
        assertEquals(0, convert(int.class, ""));
        assertEquals(0L, convert(Long.class, null));
        assertEquals(false, convert(boolean.class, ""));
        assertNull(convert(Date.class, ""));
        // "12.9" becomes 12, so the fraction is cut off, not rounded.
        assertEquals(12, convert(Integer.class, "12.9"));
    }
}
