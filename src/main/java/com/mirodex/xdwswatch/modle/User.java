package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

/**
 * The signed-in user's personal data.
 */
public class User implements Serializable {
    public String name;
    public String birthday;
}
