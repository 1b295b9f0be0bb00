package com.selvovik.okbang.event;

/**
 * Posted after the profile is saved, with the nickname that was sent.
 */
public class NicknameUpdatedEvent {
    private final String nickname;

    public NicknameUpdatedEvent(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
