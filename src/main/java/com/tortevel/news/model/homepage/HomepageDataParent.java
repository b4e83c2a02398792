/*
 * Contract for home-page list items, which report one of the five view-type codes declared here so
 * a list can choose a layout per item.
 */
package com.tortevel.news.model.homepage;

public interface HomepageDataParent {
    int TOP = 1;
    int NEWS_NORMAL = 2;
    int NEWS_VIDEO =3;
    int NEWS_MUSIC = 4;
    int NEWS_PICTURE = 5;

    int getItemViewType();
}
