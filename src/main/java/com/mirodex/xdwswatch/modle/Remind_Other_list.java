/*
 * Response wrapping a success flag, a code and a list of Remind_Other entries.
 */
package com.mirodex.xdwswatch.modle;

import java.util.List;

public class Remind_Other_list {
    public boolean success;
    public int code;
    public List<Remind_Other> data;
}
