/*
 * Nests the favorites as page.list of FavoriteItem, so readers go through getPage().getList() and
 * then getArticle() on each item. Either level may be null when the response lacks it.
 */
package com.tortevel.news.model.news;

import java.util.List;

/**
 * A page of the user's favorites; each item holds the article and when it was saved.
 */
public class MyFavoriteRes {
    private Page page;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public static class Page {
        private List<FavoriteItem> list;

        public List<FavoriteItem> getList() {
            return list;
        }

        public void setList(List<FavoriteItem> list) {
            this.list = list;
        }
    }

    public static class FavoriteItem {
        private News article;
        /**
         * When this item was saved, kept as text; it is separate from the article's own
         * issuedDate.
         */
        private String createDate;

        public News getArticle() {
            return article;
        }

        public void setArticle(News article) {
            this.article = article;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
