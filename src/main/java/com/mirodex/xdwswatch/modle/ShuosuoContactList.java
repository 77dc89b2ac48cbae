package com.mirodex.xdwswatch.modle;

import java.util.List;

/**
 * Response wrapping a device's contact list.
 */
public class ShuosuoContactList {
    public List<ShuosuoContact> data;
}
