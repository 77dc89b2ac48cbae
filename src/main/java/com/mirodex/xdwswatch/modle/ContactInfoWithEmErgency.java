/*
 * Pairs one ShuosuoContact with a list of further ShuosuoContact entries in emErgencys.
 */
package com.mirodex.xdwswatch.modle;

import java.io.Serializable;
import java.util.List;

public class ContactInfoWithEmErgency implements Serializable {
    public ShuosuoContact contact;//通讯录联系人
    public List<ShuosuoContact> emErgencys;//亲情号码
}
