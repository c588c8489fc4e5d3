/*
 * Plain holder for one tip: id, a long time, title and content, set through setters and read
 * through getters.
 */
package com.example.administrator.qindianshequ.Model;

public class TipModel {
    private int id;
    private long time;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
