package com.mirodex.xdwswatch.modle;

import java.io.Serializable;

/**
 * The signed-in user's personal data; sex "1" is male, "0" female.
 */
public class User implements Serializable {
    public String name;
    public String birthday;
    public String sex;
}
