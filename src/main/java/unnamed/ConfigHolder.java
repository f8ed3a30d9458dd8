/*
 * Builds one AppConfig from DefaultSettings.DEFAULT when the class initializes and shares it as
 * defaultConfig.
 */
package unnamed;

public abstract class ConfigHolder {
    public static final AppConfig defaultConfig;

    static {
        DefaultSettings defaultSettings = DefaultSettings.DEFAULT;
        defaultConfig = new AppConfig(defaultSettings, (byte) 0);
    }
}
