package com.mirodex.xdwswatch.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The buttons behind one row, in the order they were added. */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
