package com.tortevel.news.model.news;

import java.util.List;

/**
 * One page of news: the items, the total count and the page size.
 */
public class NewsList {
    private List<News> list;
    private int count;
    private int pageSize;

    public List<News> getList() {
        return list;
    }

    public void setList(List<News> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
