/*
 * Turns stored question text into display text. getDecodedString_1 runs MyStr.decodeData only when
 * AppConfig.data_encode_status is on and the text is non-empty. getDecodedString then appends a
 * notice if the result still contains '<'.
 */
package com.belrivel.all.db;

import com.belrivel.all.app.AppConfig;
import com.belrivel.all.utils.MyStr;

public class MyStrDecode {
	/**
	 * 用于题目干扰字符解析
	 * 
	 * @param content
	 * @return
	 */
	public static String getDecodedString(String content) {
		String decodedString = "";
		decodedString = getDecodedString_1(content);
		// A '<' left in the decoded text triggers the appended notice that the question may be cut
		// off.
		if (decodedString.contains("<")) {
			decodedString = decodedString
					+ "\r\n题目中包含了特殊字符，可能被截断，请您点击全网讨论查看完整题目";
		}
		return decodedString;
	}

	public static String getDecodedString_1(String content) {
		// 返回去干扰文本
		if (AppConfig.data_encode_status && !content.isEmpty()) {
			return MyStr.decodeData(content);
		} else {
			return content;
		}

	}
}
