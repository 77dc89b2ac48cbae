package com.mirodex.xdwswatch.modle;

import java.util.List;

/**
 * Response wrapping a list of Remind_TakePills records.
 */
public class Remind_TakePills_list {
    public List<Remind_TakePills> data;
}
