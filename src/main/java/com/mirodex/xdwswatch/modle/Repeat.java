package com.mirodex.xdwswatch.modle;

/**
 * A reminder whose repeat setting can be read and written.
 */
public interface Repeat {
    String getRepet();

    void setRepeat(String repeat);
}
