// Stand-in for the Easemob SDK's pinyin helper: one token per character, Chinese characters
// turned into upper-case pinyin (without tone) by pinyin4j.
package com.easemob.util;

import java.util.ArrayList;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class HanziToPinyin {
	private static final HanziToPinyin instance = new HanziToPinyin();

	public static class Token {
		public String source;
		public String target;
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	public ArrayList<Token> get(String input) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		ArrayList<Token> tokens = new ArrayList<Token>();
		// Each character becomes its own token, unlike the SDK, which joins a run of Latin letters
		// into one token.
		for (char c : input.toCharArray()) {
			Token t = new Token();
			t.source = String.valueOf(c);
			t.target = t.source;
			try {
				String[] py = PinyinHelper.toHanyuPinyinStringArray(c, format);
				if (py != null && py.length > 0) t.target = py[0];
			} catch (BadHanyuPinyinOutputFormatCombination e) {
			}
			tokens.add(t);
		}
		return tokens;
	}
}
