package app.model;

import dm.c_2;

public class ExtraInfo extends JsonModel {
    @c_2("")
    public String primaryText;

    @c_2("")
    public String secondaryText;
}
