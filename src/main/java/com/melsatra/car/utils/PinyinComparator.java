/*
 * Orders CarFirst items by their sort letters with plain string comparison, except that "#" always
 * comes after everything else.
 */
package com.melsatra.car.utils;

import com.melsatra.car.entity.CarFirst;

import java.util.Comparator;

/**
 * 按首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<CarFirst> {

	@Override
	public int compare(CarFirst o1, CarFirst o2) {
		String s1 = o1.getSortLetters();
		String s2 = o2.getSortLetters();
		boolean other1 = "#".equals(s1);
		boolean other2 = "#".equals(s2);
		if (other1 || other2) {
			// Two "#" items are equal; otherwise the "#" one goes last. For example, "B" against
			// "#" gives −1.
			return other1 == other2 ? 0 : (other1 ? 1 : -1);
		}
		return s1.compareTo(s2);
	}
}
