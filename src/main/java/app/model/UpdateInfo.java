package app.model;

import dm.c_2;

public class UpdateInfo extends JsonModel {
    @c_2("")
    private String name;
    @c_2("")
    private String ver;
    @c_2("")
    private String url;
    @c_2("")
    private String path;
    @c_2("")
    private String md5;
    @c_2("")
    private boolean enabled;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
