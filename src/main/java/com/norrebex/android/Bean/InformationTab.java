/*
 * Four boolean flags, one each for mentions, comments, praise and conversation. Unlike the other
 * beans here, it is not Serializable.
 */
package com.norrebex.android.Bean;

/**
 * InformationTab
 */
public class InformationTab {
    private boolean mentions;
    private boolean comments;
    private boolean praise;
    private boolean conversation;

    /**
     * Every flag starts false, the Java default for boolean fields.
     */
    public InformationTab() {
        super();
    }

    /**
     * Takes the flags in field order. All four are boolean, so swapped arguments compile without
     * any warning.
     */
    public InformationTab(boolean mentions, boolean comments, boolean praise, boolean conversation) {
        super();
        this.mentions = mentions;
        this.comments = comments;
        this.praise = praise;
        this.conversation = conversation;
    }

    public boolean isMentions() {
        return mentions;
    }

    public void setMentions(boolean mentions) {
        this.mentions = mentions;
    }

    public boolean isComments() {
        return comments;
    }

    public void setComments(boolean comments) {
        this.comments = comments;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public boolean isConversation() {
        return conversation;
    }

    public void setConversation(boolean conversation) {
        this.conversation = conversation;
    }

}
