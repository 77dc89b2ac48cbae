package com.mirodex.xdwswatch.modle;

/**
 * A family group of GroupResponse.data; the same record as MyFamilygroupData.
 */
class Group extends MyFamilygroupData {
}
