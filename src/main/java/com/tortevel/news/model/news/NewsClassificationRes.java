/*
 * Wraps the categories under list; getList returns null when the list was never set.
 */
package com.tortevel.news.model.news;

import java.util.List;

/**
 * The category list, in tab order.
 */
public class NewsClassificationRes {
    private List<NewsClassification> list;

    public List<NewsClassification> getList() {
        return list;
    }

    public void setList(List<NewsClassification> list) {
        this.list = list;
    }
}
