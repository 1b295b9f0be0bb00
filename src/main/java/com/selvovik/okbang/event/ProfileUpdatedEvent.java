package com.selvovik.okbang.event;

import com.selvovik.okbang.pojo.User;

/**
 * Posted with the profile fetched after a login.
 */
public class ProfileUpdatedEvent {
    private final User user;

    public ProfileUpdatedEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
