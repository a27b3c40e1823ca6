/*
 * Holds one comment's text, author name and time in milliseconds, exposed through read-only
 * getters.
 */
package com.belbera.sim.game.cash.api.model;

public class Comment {
    public String content, userName;
    public long time;

    public String getContent() { return content; }
    public String getUserName() { return userName; }
    public long getTime() { return time; }
}
