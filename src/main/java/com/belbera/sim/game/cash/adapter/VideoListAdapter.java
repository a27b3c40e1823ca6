/*
 * Binds a single row type (type 1, item_answer, with the base 10 dp spacing). Each row shows a
 * video's preview, author, view count, a three-star rating and like and unlike counts. Tapping the
 * row plays the video. Tapping like or unlike reports the action and updates both the Video object
 * and the row in place, so the vote remains when that same object is bound again.
 */
package com.belbera.sim.game.cash.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belbera.sim.game.cash.analytics.AnalyticsHelper;
import com.belbera.sim.game.cash.api.VideoActionReporter;
import com.belbera.sim.game.cash.api.model.Video;
import com.belbera.sim.game.cash.image.ImageLoader;
import com.belbera.sim.game.cash.res.R;
import com.belbera.sim.game.cash.util.Utility;

public class VideoListAdapter extends BaseListAdapter<ListItem, BaseViewHolder> {
    public VideoListAdapter(Context context, String category) {
        super(context, category);
    }

    @Override
    protected void registerLayouts() {
        addLayout(1, R.layout.item_answer, itemDecoration);
    }

    @Override
    protected void convert(final BaseViewHolder holder, ListItem item) {
        switch (holder.getItemViewType()) {
            case 1:
                bindVideoItem(holder, item);
                break;
            default:
                break;
        }
    }

    private void bindVideoItem(final BaseViewHolder holder, ListItem<Video> item) {
        final Video video = item.getData();
        if (video != null) {
            View rootView = holder.getView(R.id.root_view);
            View viewNumContainer = holder.getView(R.id.view_container);
            View ratingBarContainer = holder.getView(R.id.star_container);
            ImageView star1 = holder.getView(R.id.star1);
            ImageView star2 = holder.getView(R.id.star2);
            ImageView star3 = holder.getView(R.id.star3);
            ImageView imageView = holder.getView(R.id.video_preview);
            ImageView userIcon = holder.getView(R.id.user_icon);

            TextView userName = holder.getView(R.id.user_name);
            TextView viewNum = holder.getView(R.id.view_num);
            View likeButton = holder.getView(R.id.like_btn);
            View unlikeButton = holder.getView(R.id.unlike_btn);

            final TextView likeNum = holder.getView(R.id.like_count);
            final TextView unlikeNum = holder.getView(R.id.unlike_count);

            // A count of zero or less hides the views container rather than showing 0.
            if (video.getViewCount() > 0) {
                viewNum.setText(Utility.formatViews(String.valueOf(video.getViewCount())));
                viewNumContainer.setVisibility(View.VISIBLE);
            } else {
                viewNumContainer.setVisibility(View.GONE);
            }

            int rating = video.getRating();
            // A rating of zero or less hides the stars. Otherwise each star fills when the rating
            // exceeds its index: rating 2 fills the first two and leaves the third empty, and any
            // rating of 3 or more fills all three.
            if (rating > 0) {
                ratingBarContainer.setVisibility(View.VISIBLE);
                star1.setImageResource(rating > 0 ? R.drawable.ratingbar_full_filled : R.drawable.ratingbar_full_empty);
                star2.setImageResource(rating > 1 ? R.drawable.ratingbar_full_filled : R.drawable.ratingbar_full_empty);
                star3.setImageResource(rating > 2 ? R.drawable.ratingbar_full_filled : R.drawable.ratingbar_full_empty);
            } else {
                ratingBarContainer.setVisibility(View.GONE);
            }

            // Selection follows the stored state, so recycled rows show the right button
            // highlight.
            likeButton.setSelected(video.likeState == 1);
            unlikeButton.setSelected(video.unlikeState == 1);

            // The author icon shows a default head while it loads, and the preview has no
            // placeholder.
            ImageLoader.with(context).load(video.getUserIcon()).placeholder(R.drawable.ic_leftbar_head_default).into(userIcon);

            ImageLoader.with(context).load(video.getPreviewUrl()).into(imageView);

            userName.setText(video.getUserName());
            likeNum.setText(String.valueOf(video.getLikeCount()));
            unlikeNum.setText(String.valueOf(video.getUnlikeCount()));
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utility.playVideo(context, video.videoUrl);
                    // Action code 3 is reported for a tap on the row, 1 for like and 2 for unlike.
                    VideoActionReporter.report(String.valueOf(video.getId()), 3);
                    AnalyticsHelper.sendEvents("act_behavior", "clickVideo", String.valueOf(video.getId()));
                }
            });

            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A video that is already liked or unliked ignores further taps on either
                    // button, so each video takes at most one vote, never both.
                    if (video.getUnlikeState() == 1 || video.getLikeState() == 1) {
                        return;
                    }
                    VideoActionReporter.report(String.valueOf(video.getId()), 1);
                    AnalyticsHelper.sendEvents("act_behavior", "likeVideo", String.valueOf(video.getId()));
                    // The count and state change on the Video object itself, not only on the
                    // views, so a later bind of the same object shows the vote.
                    video.setLikeCount(video.getLikeCount() + 1);
                    video.setLikeState(1);
                    likeButton.setSelected(true);
                    likeNum.setText(String.valueOf(video.getLikeCount()));
                }
            });

            unlikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the like handler: it reports code 2, then raises the unlike count
                    // and sets the state on the model before updating the button and text.
                    if (video.getLikeState() == 1 || video.getUnlikeState() == 1) {
                        return;
                    }
                    VideoActionReporter.report(String.valueOf(video.getId()), 2);
                    AnalyticsHelper.sendEvents("act_behavior", "unlikeVideo", String.valueOf(video.getId())); video.setUnlikeCount(video.getUnlikeCount() + 1);
                    video.setUnlikeState(1);
                    unlikeButton.setSelected(true);
                    unlikeNum.setText(String.valueOf(video.getUnlikeCount()));
                }
            });
        }
    }
}
