/*
 * Response wrapper holding a success flag, a list of Group entries and a code.
 */
package com.mirodex.xdwswatch.modle;

import java.util.ArrayList;

class GroupResponse {
	boolean success;
	
	ArrayList<Group> data;
	
	int code;
}
