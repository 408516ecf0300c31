/*
 * Holds six JsonName-mapped private fields; only path and url have getters, and the inherited
 * toString renders the object as JSON.
 */
package app.model;

import dm.JsonName;

public class UpdateInfo extends JsonModel {
    @JsonName("")
    private String name;
    @JsonName("")
    private String ver;
    @JsonName("")
    private String url;
    @JsonName("")
    private String path;
    @JsonName("")
    private String md5;
    @JsonName("")
    private boolean enabled;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
