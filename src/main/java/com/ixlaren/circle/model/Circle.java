package com.ixlaren.circle.model;

/**
 * circle: whether the corp circle has new posts, and the counts of new messages and news.
 */
public class Circle {
    private boolean update;
    private int message;
    private int news;

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public int getNews() {
        return news;
    }

    public void setNews(int news) {
        this.news = news;
    }
}
