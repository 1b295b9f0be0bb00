package com.selvovik.okbang.event;

/**
 * Posted after a new avatar is uploaded; carries its stored file name.
 */
public class AvatarUpdatedEvent {
    private final String avatar;

    public AvatarUpdatedEvent(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
