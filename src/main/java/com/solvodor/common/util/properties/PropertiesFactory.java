/*
 * Loads .properties resources through the context class loader and caches each one in a single
 * shared instance obtained from buildFactory, keyed by its decoded resource path.
 * getPropertiesEntry resolves the name to a URL and returns null when it cannot be found. It
 * reuses a cached PropertiesEntity when one exists, and otherwise reads the file under the
 * instance lock and stores the result.
 */
package com.solvodor.common.util.properties;

import com.solvodor.constant.FileConsts;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesFactory {

    private static Logger logger = LoggerFactory.getLogger(PropertiesFactory.class);

    private static String PROPERTIES_TYPE = ".properties";

    private static PropertiesFactory propertiesFactory;

    private Map<String, PropertiesEntity> propertiesMap = new Hashtable<String, PropertiesEntity>();

    /**
     * Creation happens under the class lock, so concurrent first callers all receive the same
     * instance.
     */
    public static PropertiesFactory buildFactory() {
        synchronized (PropertiesFactory.class) {
            if (propertiesFactory == null) {
                propertiesFactory = new PropertiesFactory();
            }
        }
        return propertiesFactory;
    }

    public PropertiesEntity getPropertiesEntry(String propertiesName) {

        // A name given without the suffix, such as app, is looked up as app.properties.
        if (!propertiesName.endsWith(PROPERTIES_TYPE)) {
            propertiesName = propertiesName + PROPERTIES_TYPE;
        }

        PropertiesEntity entry = null;
        // The cache key is the resource's path on the classpath, so the same name found through
        // different class loaders maps to one entry per path.
        URL url = Thread.currentThread().getContextClassLoader().getResource(propertiesName);
        if (url == null) {
            logger.debug("找不到指定文件：{}", propertiesName);
            return null;
        }
        String key = url.getPath();
        try {
            // URL paths escape characters such as spaces as %20; decoding gives a path File can
            // find on disk when the resource is a plain file.
            key = URLDecoder.decode(key, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            logger.error("转码失败");
            logger.error(e1.getMessage(), e1);
            return null;
        }
        entry = propertiesMap.get(key);
        if (entry == null) {
            File file = new File(key);
            // The existence check applies only to file: URLs; resources inside a jar have paths
            // File cannot see, so they go straight to loading.
            if (FileConsts.FILE_PROTOCOL.equals(url.getProtocol()) && !file.exists()) {
                logger.debug("找不到指定文件：{}", key);
                return null;
            }
            synchronized (this) {
                // Checked again inside the lock so that threads which missed the cache at the same
                // moment load the file only once.
                entry = propertiesMap.get(key);
                if (entry == null) {
                    InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(propertiesName);
                    Properties prop = new Properties();
                    try {
                        // No charset is passed, so the reader decodes with the platform default.
                        BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));
                        prop.load(bf);
                        // Entries are copied into a plain map owned by the new PropertiesEntity.
                        Map<Object, Object> data = new HashMap<Object, Object>(16);
                        for (Map.Entry<Object, Object> item : prop.entrySet()) {
                            data.put(item.getKey(), item.getValue());
                        }
                        entry = new PropertiesEntity(data);
                        propertiesMap.put(key, entry);
                    } catch (IOException e) {
                        // On a read failure nothing is cached and null is returned, so a later
                        // call tries the load again.
                        logger.error("加载properties文件失败：{}", key, e);
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            logger.error("关闭流失败");
                            logger.error(e.getMessage(), e);
                        }
                    }
                }
            }
        }
        return entry;
    }
}
