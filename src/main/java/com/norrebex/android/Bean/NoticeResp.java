/*
 * Push notice payload. title and description have getters but no setters, so only a parser that
 * writes fields directly can fill them. The nested CustomContent holds a NoticeBadge enum naming
 * which counter the notice raises.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * A push notice: custom_content names which unread counter it raises.
 */
public class NoticeResp implements Serializable {

    private String title;
    private String description;
    private CustomContent custom_content;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public CustomContent getCustom_content() {
        return custom_content;
    }

    public void setCustom_content(CustomContent custom_content) {
        this.custom_content = custom_content;
    }

    /**
     * Nested type separate from Bean.CustomContent: here badge is an enum, not a string.
     */
    public static class CustomContent implements Serializable {
        private NoticeBadge badge;

        public CustomContent() {
        }

        public CustomContent(NoticeBadge badge) {
            this.badge = badge;
        }

        public NoticeBadge getNoticeBadge() {
            return badge;
        }
    }

    /**
     * Gson maps an enum by its constant name, so the incoming text must match these spellings
     * exactly, case included; any other text leaves badge null.
     */
    public enum NoticeBadge {
        Comments, Conversation, Mentions, Praise
    }
}
