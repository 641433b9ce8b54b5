/*
 * Looks up a string setting through ConfigFactory.load(); a missing key throws
 * ConfigException.Missing.
 */
package util;

import com.typesafe.config.ConfigFactory;

public class Configurations {

    public static String getString(String key) {
        return ConfigFactory.load().getString(key);
    }
}
