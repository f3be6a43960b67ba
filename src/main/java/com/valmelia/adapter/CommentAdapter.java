/*
 * BaseQuickAdapter for String items, built with layout id 0; convert casts each item and passes it
 * to bindComment, a protected hook with an empty body.
 */
package com.valmelia.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CommentAdapter extends BaseQuickAdapter {

    protected CommentAdapter() {
        super(0);
    }


    @Override
    public void convert(BaseViewHolder helper, Object item) {

        bindComment(helper, (String) item);
    }

    protected void bindComment(BaseViewHolder helper, String info) {

    }
}
