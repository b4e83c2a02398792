/*
 * Reply bean for a news list: two page objects (page and newsPage) and a list of focus items, each
 * with a plain getter and setter; no field has a default, so any the reply leaves out stays null.
 */
package com.tortevel.news.model.news;

import java.util.List;

public class NewsListRes {
    private NewsList page;
    private NewsList newsPage;
    private List<News> focusList;

    public NewsList getPage() {
        return page;
    }

    public void setPage(NewsList page) {
        this.page = page;
    }

    public NewsList getNewsPage() {
        return newsPage;
    }

    public void setNewsPage(NewsList newsPage) {
        this.newsPage = newsPage;
    }

    public List<News> getFocusList() {
        return focusList;
    }

    public void setFocusList(List<News> focusList) {
        this.focusList = focusList;
    }
}
