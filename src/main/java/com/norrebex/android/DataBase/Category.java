package com.norrebex.android.DataBase;

/**
 * Which timeline a cached friend_public_table row belongs to; the ordinal is stored in its
 * category column (FriendPublicHelper).
 */
public enum Category {
    Friend, Public
}
