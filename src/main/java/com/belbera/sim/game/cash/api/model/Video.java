/*
 * Holds one video's URLs, author and counters. Only the like and unlike counts and states have
 * setters, so a list row can update them in place after a click. The other fields are read through
 * getters, except videoUrl, which is read only through its public field.
 */
package com.belbera.sim.game.cash.api.model;

public class Video {
    public long id;
    public String videoUrl, previewUrl, userIcon, userName;
    public int viewCount, rating, likeCount, unlikeCount, likeState, unlikeState;

    public long getId() { return id; }
    public String getPreviewUrl() { return previewUrl; }
    public String getUserIcon() { return userIcon; }
    public String getUserName() { return userName; }
    public int getViewCount() { return viewCount; }
    public int getRating() { return rating; }
    public int getLikeCount() { return likeCount; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
    public int getUnlikeCount() { return unlikeCount; }
    public void setUnlikeCount(int unlikeCount) { this.unlikeCount = unlikeCount; }
    public int getLikeState() { return likeState; }
    public void setLikeState(int likeState) { this.likeState = likeState; }
    public int getUnlikeState() { return unlikeState; }
    public void setUnlikeState(int unlikeState) { this.unlikeState = unlikeState; }
}
