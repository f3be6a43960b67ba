/*
 * Bundles a user id, name and head portrait, fixed at construction and with no accessors.
 */
package com.valmelia.add.videobean;

public class UserInfoBeans {

    /**
     * These fields are package-private, so only classes in this package can read them.
     */
    String  userId;
    String name;
    String headPortrait;

    public UserInfoBeans(String userId,String name,String headPortrait){
        this.userId = userId;
        this.name  = name;
        this.headPortrait = headPortrait;

    }

}
