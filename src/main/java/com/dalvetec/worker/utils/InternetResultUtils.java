/*
 * Pulls the weather text and the temperature out of a weather XML stream with a pull parser,
 * scanning start tags until the end of the document.
 */
package com.dalvetec.worker.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/** 解析联网查询的结果 */
public class InternetResultUtils {

	/**
	 * 从天气接口返回的XML中取天气和温度：第一个type元素为天气，wendu元素为当前温度（摄氏度）。
	 * 返回{天气, 温度}，缺少的项为"--"。
	 */
	public static String[] getWeatherAndTemperature(InputStream in) throws Exception {
		String[] result = { "--", "--" };
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			// The "--" check keeps only the first match for each tag, and nextText reads that
			// element's text.
			if ("type".equals(parser.getName()) && "--".equals(result[0])) {
				result[0] = parser.nextText().trim();
			} else if ("wendu".equals(parser.getName()) && "--".equals(result[1])) {
				result[1] = parser.nextText().trim() + "℃";
			}
		}
		return result;
	}
}
