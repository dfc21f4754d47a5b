/*
 * Converts a string to toneless lowercase pinyin through pinyin4j, one character at a time, using
 * a single shared instance. Characters at or below 128 are copied unchanged.
 */
package com.renvozo.library.account.city.util;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class AccountSdkCharacterParser {
	/**
	 * Created eagerly when the class loads; the class holds no state, so callers can share it
	 * freely.
	 */
	private static AccountSdkCharacterParser characterParser = new AccountSdkCharacterParser();

	public static AccountSdkCharacterParser getInstance() {
		return characterParser;
	}
	
	/**
	 * For example "北京a" gives "beijinga". A character with no reading is kept as it is. If
	 * pinyin4j throws a format error, that character is left out of the result.
	 */
	public String getSelling(String chinese) {
		StringBuffer sb = new StringBuffer();
		char[] c = chinese.toCharArray();

		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// Non-ASCII characters with a pinyin reading are replaced by their first one
		for (int i = 0; i < c.length; i++) {
			// The test is strictly greater than 128, so char 128 itself takes the copy branch.
			if (c[i] > 128) {
				try {
					String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c[i], defaultFormat);
					if (pinyin != null && pinyin.length > 0) {
						sb.append(pinyin[0]);
					} else {
						sb.append(c[i]);
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				sb.append(c[i]);
			}
		}
		return sb.toString();
	}
}
