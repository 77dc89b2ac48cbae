package com.mirodex.xdwswatch.view.swipemenulistview;

/** Fills the menu that a swipe shows behind each row. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
