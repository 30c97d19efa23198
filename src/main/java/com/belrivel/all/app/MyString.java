package com.belrivel.all.app;

/**
 * 界面提示文字
 */
public class MyString {
	public static String getStr1() {
		return "软件未注册提示！";
	}

	public static String getStr2() {
		return "未注册版本，最多显示：";
	}

	public static String getStr3() {
		return "项\n\r更多试题请您购买注册码!";
	}

	public static String getStr4() {
		return "未注册版本不能使用此功能，请您购买注册码!";
	}

	public static String getStr5() {
		return "未注册版本，每个分类最多显示试题：";
	}

	public static String getStr6() {
		return "题\n\r更多试题请您购买注册码!";
	}

	public static String getStr7() {
		return "本机已经注册";
	}

	public static String getStr8() {
		return "注册成功！";
	}

	public static String getStr9() {
		return "注册码错误，请核对后重新输入！";
	}

	public static String getStr10() {
		return "唯一码已复制到剪贴板";
	}

	public static String getStr11() {
		return " 已复制到剪贴板";
	}

	public static String getStr12() {
		return "软件名称：";
	}

	public static String getStr13() {
		return "唯一码：";
	}

	public static String getStr14() {
		return "请帮我处理，谢谢！";
	}

	public static String getStrQueDing() {
		return "确定";
	}

	public static String getStrGuanBi() {
		return "关闭";
	}
}
