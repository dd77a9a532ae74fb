package com.solvodor.common.util.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PropertiesFactoryTest {

    @Test
    void readsAndKeepsValues() {
        PropertiesFactory factory = PropertiesFactory.buildFactory();
        PropertiesEntity entity = factory.getPropertiesEntry("sample");
        assertEquals("solvodor", entity.getStringValue("name"));
        assertEquals("", entity.getStringValue("missing"));

        entity.setValue("name", "changed");
        assertEquals("changed", factory.getPropertiesEntry("sample.properties").getStringValue("name"));
    }
}
