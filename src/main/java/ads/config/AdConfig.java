/*
 * Holds one ad's configuration: a type, an optional title that starts as null, and two string maps
 * of parameters and extras that start as empty HashMaps.
 */
package ads.config;

import annotation.Description;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告的配置
 */
public class AdConfig {

    /**
     * 广告的类型
     */
    @Description("")
    private String type;

    @Description("")
    private String title = null;

    /**
     * 广告参数
     */
    @Description("")
    private Map<String, String> params = new HashMap<>();

    @Description("")
    private Map<String, String> extras = new HashMap<>();

    /**
     * 获取广告的参数
     * @return 广告的参数。
     */
    public Map<String, String> getParams() {
        // Returns the map itself, not a copy, so a caller's edits change this config.
        return params;
    }

    /**
     * 获取广告的类型
     */
    public String getType() {
        return type;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
