/*
 * Mutable, Serializable form of a push pass-through message with setters for every field. Unlike
 * NoticeResp, it uses the top-level CustomContent, whose badge is a string.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * A push pass-through message: {"title", "description", "custom_content": {"badge"}}.
 */
public class NotificationBean implements Serializable {
    private String title;
    private String description;
    /**
     * This is Bean.CustomContent, not NoticeResp.CustomContent, so badge arrives as a string and
     * readers must parse it before using it as an index.
     */
    private CustomContent custom_content;

    public NotificationBean() {
    }

    public NotificationBean(String title, String description, CustomContent custom_content) {
        this.title = title;
        this.description = description;
        this.custom_content = custom_content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public CustomContent getCustom_content() {
        return custom_content;
    }

    public void setCustom_content(CustomContent custom_content) {
        this.custom_content = custom_content;
    }
}
