/*
 * Compares FamilyMember entries but reports every pair as equal, so a stable sort with it keeps
 * the existing order.
 */
package com.mirodex.xdwswatch.modle;

import java.util.Comparator;

public class FamilyMemberComparator implements Comparator<FamilyMember> {

	@Override
	public int compare(FamilyMember lhs, FamilyMember rhs) {
		//lhs>rhs 返回>0   lhs=rhs返回0  <0
		return 0;
	}

}
