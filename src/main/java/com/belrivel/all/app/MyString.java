/*
 * Collects the fixed prompt texts for registration, copy and dialog messages in static getters, so
 * screens share one wording; some of them are fragments joined with a number.
 */
package com.belrivel.all.app;

/**
 * 界面提示文字
 */
public class MyString {
	public static String getStrUnregTitle() {
		return "软件未注册提示！";
	}

	public static String getStrUnregMaxShown() {
		return "未注册版本，最多显示：";
	}

	/**
	 * Starts with \n\r, so it reads as the continuation of a prefix and a number placed before it.
	 */
	public static String getStrUnregMoreItems() {
		return "项\n\r更多试题请您购买注册码!";
	}

	public static String getStrUnregNoFeature() {
		return "未注册版本不能使用此功能，请您购买注册码!";
	}

	public static String getStrUnregMaxPerCategory() {
		return "未注册版本，每个分类最多显示试题：";
	}

	public static String getStrUnregMoreQuestions() {
		return "题\n\r更多试题请您购买注册码!";
	}

	public static String getStrRegistered() {
		return "本机已经注册";
	}

	public static String getStrRegSuccess() {
		return "注册成功！";
	}

	public static String getStrRegCodeWrong() {
		return "注册码错误，请核对后重新输入！";
	}

	public static String getStrWeiyiCodeCopied() {
		return "唯一码已复制到剪贴板";
	}

	public static String getStrCopied() {
		return " 已复制到剪贴板";
	}

	public static String getStrAppName() {
		return "软件名称：";
	}

	public static String getStrWeiyiCode() {
		return "唯一码：";
	}

	public static String getStrPleaseHelp() {
		return "请帮我处理，谢谢！";
	}

	public static String getStrQueDing() {
		return "确定";
	}

	public static String getStrGuanBi() {
		return "关闭";
	}
}
