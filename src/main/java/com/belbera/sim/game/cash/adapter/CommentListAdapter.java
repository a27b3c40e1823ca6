/*
 * Binds a comment list with two row types: type 5 uses item_list_post and type 6 uses
 * item_list_comment, both with no spacing. convert fills in only type-6 rows, so type-5 rows keep
 * their layout as inflated.
 */
package com.belbera.sim.game.cash.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belbera.sim.game.cash.api.model.Comment;
import com.belbera.sim.game.cash.res.R;
import com.belbera.sim.game.cash.util.Utility;

public class CommentListAdapter extends BaseListAdapter<ListItem, BaseViewHolder> {
    public CommentListAdapter(Context context, String category) {
        super(context, category);
    }

    @Override
    protected void registerLayouts() {
        addLayout(5, R.layout.item_list_post, defaultDecoration);
        addLayout(6, R.layout.item_list_comment, defaultDecoration);
    }

    @Override
    protected void convert(final BaseViewHolder holder, ListItem item) {
        switch (holder.getItemViewType()) {
            case 6:
                bindCommentItem(holder, item);
                break;
            default:
                break;
        }
    }

    private void bindCommentItem(final BaseViewHolder holder, ListItem<Comment> item) {
        Comment comment = item.getData();
        if(comment != null) {
            String targetUserName = "";
            String comment_text = "";

            // Reply form: content that starts with #@ and contains |&| is split on the literal
            // |&|, and the leading # is dropped. So #@bob|&|hi gives target @bob and text hi,
            // while #@bob|&| leaves the text empty because split drops trailing empty strings.
            if(comment.getContent().startsWith("#@") && comment.getContent().contains("|&|")) {
                String[] comment_result = comment.getContent().split("\\|&\\|");
                targetUserName = comment_result[0].substring(1);
                if(comment_result.length>1) {
                    comment_text = comment_result[1];
                }
            } else {
                comment_text = comment.getContent();
            }

            String userName = comment.getUserName() == null ? "" : comment.getUserName();
            // Each value is HTML-escaped before going into the string resource, so characters such
            // as < in user text appear literally after Html.fromHtml. The date is shown as MM-dd.
            holder.setText(R.id.text_content, Html.fromHtml(context.getString(R.string.text_comment_content,
                    TextUtils.htmlEncode(userName), TextUtils.htmlEncode(targetUserName), TextUtils.htmlEncode(comment_text))))
                    .setText(R.id.text_time, Utility.formatDate(context, comment.getTime(), "MM-dd"));
        }
    }
}
