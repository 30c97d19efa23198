/*
 * Lists the distinct inner substrings of a string, longest first.
 */
package com.belrivel.all.utils;

import java.util.ArrayList;
import java.util.List;

public class SplitWords {

	/**
	 * 拆分成所有长度大于1且短于原串的子串，去重后按长度排序
	 */
	public static List<String> parseStr(String str) {
		List<String> list = new ArrayList<String>();
		int length = str.length();
		for (int end = 0; end <= length; end++) {
			for (int begin = 0; begin <= length; begin++) {
				if (end > begin) {
					String tmp = str.substring(begin, end);
					// Keeps lengths 2 to length minus 1, so abcd yields ab, abc, bc, bcd, cd in
					// loop order; a string of length 2 or less yields an empty list.
					if (tmp.length() != length && tmp.length() != 1) {
						list.add(tmp);
					}
				}
			}
		}

		List<String> new_list = new ArrayList<String>();
		for (String chstr : list) {
			// Deduplication keeps first occurrences; contains makes this step quadratic in the
			// list size.
			if (!new_list.contains(chstr)) {
				new_list.add(chstr);
			}
		}

		new_list = sortStringArray(new_list);

		return new_list;
	}

	/**
	 * 根据长度排序（由长到短）
	 */
	public static List<String> sortStringArray(List<String> li) {
		// Sorts li itself in place, then returns a copy; ab, abc, bc, bcd, cd becomes bcd, abc,
		// bc, ab, cd, so strings of equal length can change order.
		for (int i = 0; i < li.size(); i++) {
			for (int j = li.size() - 1; j > i; j--) {
				if (li.get(i).length() < li.get(j).length()) {
					String temp = li.get(i);
					li.set(i, li.get(j));
					li.set(j, temp);
				}
			}
		}
		List<String> or_li = new ArrayList<String>();
		for (int i = 0; i < li.size(); i++) {
			or_li.add(li.get(i));
		}

		return or_li;
	}
}
