/*
 * Carries two JsonName-mapped text fields; toString prints them as JSON.
 */
package app.model;

import dm.JsonName;

public class ExtraInfo extends JsonModel {
    @JsonName("")
    public String primaryText;

    @JsonName("")
    public String secondaryText;
}
