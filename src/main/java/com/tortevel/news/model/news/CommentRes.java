/*
 * Nests the comments one level down, so readers reach them through getPage().getList(); the page
 * or its list may be null when never set.
 */
package com.tortevel.news.model.news;

import java.util.List;

/**
 * A page of comments.
 */
public class CommentRes {
    private Page page;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public static class Page {
        private List<Comment> list;

        public List<Comment> getList() {
            return list;
        }

        public void setList(List<Comment> list) {
            this.list = list;
        }
    }
}
