package com.renvozo.library.account.city.util;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import unnamed.buw;
import unnamed.bvc;
import unnamed.bvd;
import unnamed.bve;

public class AccountSdkCharacterParser {
	/**
	 * Created eagerly, so one shared instance exists from class load.
	 */
	private static AccountSdkCharacterParser characterParser = new AccountSdkCharacterParser();

	public static AccountSdkCharacterParser getInstance() {
		return characterParser;
	}
	
	/**
	 * A null argument throws at toCharArray. Characters at or below 128 are copied unchanged.
	 */
	public String getSelling(String chinese) {
		StringBuffer sb = new StringBuffer();
		char[] c = chinese.toCharArray();

		// The format object is built again on every call.
		bvd defaultFormat = new bvd();
		defaultFormat.a(bvc.b);
		defaultFormat.a(bve.b);
		// Non-ASCII characters are replaced by their first pinyin reading
		for (int i = 0; i < c.length; i++) {
			if (c[i] > 128) {
				try {
					sb.append(buw.a(c[i], defaultFormat)[0]);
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
