/*
 * Orders strings with "@" before everything and "#" after everything, and the rest by
 * String.compareTo. For example, "#", "b", "@", "a" sort to "@", "a", "b", "#".
 */
package com.renvozo.library.account.city.util;

import java.util.Comparator;

public class AccountSdkPinyinComparator implements Comparator<String> {

	public int compare(String o1 , String o2) {
		if (o1.equals(o2)) {
			return 0;
		} else if (o1.equals("@") || o2.equals("#")) {
			return -1;
		} else if (o1.equals("#") || o2.equals("@")) {
			return 1;
		} else {
			return o1.compareTo(o2);
		}
	}
}
