/*
 * Holds an update record that Gson fills from JSON, each field taking the value of the key named
 * in its SerializedName annotation. Every value is kept as a raw string, including the
 * force-update flag, and nothing here interprets it.
 */
package com.tortatix.dospy.ui.setting.update;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {
    
    @SerializedName("version")
    private String version;
    
    /**
     * Kept as text exactly as the server sends it; callers must compare or parse it themselves.
     */
    @SerializedName("forceupdate")
    private String forceUpdate;
    
    @SerializedName("url")
    private String url;
    
    @SerializedName("description")
    private String description;

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Renders version, url and description in quotes; forceUpdate is not part of this text.
        return "UpdataInfo{"
                + "version='" + version + '\''
                + ", url='" + url + '\''
                + ", description='" + description + '\''
                + '}';
    }
}
