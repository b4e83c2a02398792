package com.tortevel.news.model.homepage;

import com.tortevel.news.model.news.News;

import java.util.List;

/**
 * The TOP row of the home feed: it holds the focus list shown in the carousel.
 */
public class HomepageDataTop implements HomepageDataParent {
    private List<News> data;

    @Override
    public int getItemViewType() {
        return TOP;
    }

    public List<News> getData() {
        return data;
    }

    public void setData(List<News> data) {
        this.data = data;
    }
}
