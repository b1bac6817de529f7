package com.norrebex.android.people;

import com.norrebex.android.testutil.ServiceUser;

/** Another user of the service: the far side of a follow or a letter. */
final class Peer extends ServiceUser {

    private Peer(String name) {
        super(name);
    }

    /** Registers a new account (which also opens its session). */
    static Peer register(String name) {
        return new Peer(name).register();
    }

    /** The follower count the service shows on this user's profile. */
    int followersCount() {
        return data("/api/user/show", "user_id", uid).get("followers_count").getAsInt();
    }
}
