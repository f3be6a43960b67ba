/*
 * Models a first-level reply row in an expandable list: it stores the reply's display strings and
 * holds Person children through the base class, reporting item type 1 and level 1.
 */
package com.valmelia.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import unnamed.Person;

public class Level1Item extends AbstractExpandableItem<Person> implements MultiItemEntity {

    public String content;
    public String replyUserName;
    public String userName;
    public String headPortrait;
    public String time;
    public String replyId;
    public String replyUserId;

    /**
     * The argument order differs from the field order: replyUserName comes first, before userName
     * and content.
     */
    public Level1Item(String replyUserName, String userName, String content, String headPortrait, String time,
                      String replyId, String replyUserId) {
        this.content = content;
        this.replyUserName = replyUserName;
        this.userName = userName;
        this.headPortrait = headPortrait;
        this.time = time;
        this.replyId = replyId;
        this.replyUserId = replyUserId;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    /**
     * Empties the child list in place when one exists; any exception from clear is swallowed, so
     * this call never fails.
     */
    public void removeAll() {
        if (mSubItems != null) {
            try {
                mSubItems.clear();
            } catch (Exception ignored) {
            }
        }
    }
}
