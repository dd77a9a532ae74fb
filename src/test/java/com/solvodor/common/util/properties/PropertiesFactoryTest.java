/*
 * Checks that PropertiesFactory loads properties from the classpath by base name, keeps edits in
 * the cached entry, and finds files inside a jar on the context class loader.
 */
package com.solvodor.common.util.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertiesFactoryTest {

    @Test
    void readsAndKeepsValues() {
        PropertiesFactory factory = PropertiesFactory.buildFactory();
        PropertiesEntity entity = factory.getPropertiesEntry("sample");
        assertEquals("solvodor", entity.getStringValue("name"));
        // A missing key yields an empty string rather than null.
        assertEquals("", entity.getStringValue("missing"));

        entity.setValue("name", "changed");
        // The edit is seen through the same factory, and a name with the ".properties" suffix
        // resolves to the same entry.
        assertEquals("changed", factory.getPropertiesEntry("sample.properties").getStringValue("name"));
        // A file that does not exist gives null instead of throwing.
        assertNull(factory.getPropertiesEntry("missing"));
    }

    @Test
    void readsAFileInsideAJar(@TempDir Path dir) throws Exception {
        Path jar = dir.resolve("conf.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile()))) {
            out.putNextEntry(new JarEntry("packed.properties"));
            // ISO-8859-1 is the charset that java.util.Properties traditionally reads.
            out.write("name=packed".getBytes("ISO-8859-1"));
        }
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        // The jar loader delegates to the current loader, so other resources stay reachable while
        // it is installed.
        try (URLClassLoader jarLoader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, loader)) {
            thread.setContextClassLoader(jarLoader);
            assertEquals("packed", PropertiesFactory.buildFactory().getPropertiesEntry("packed").getStringValue("name"));
        } finally {
            // The original loader is restored even if the assertion fails, so later tests are
            // unaffected.
            thread.setContextClassLoader(loader);
        }
    }
}
