/*
 * Translates Simplified Chinese text by posting a form to a Google translate endpoint through
 * HttpUtil.sendPost and joining the translated segments of the JSON reply. The endpoint comes from
 * the google.translate.url system property when set, otherwise from URL.
 */
package com.ixsator;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.sf.json.JSONArray;

/**
 * 谷歌翻译，地址可由系统属性 google.translate.url 指定
 */
public class GoogleApi {
  private static final String URL = "https://translate.googleapis.com/translate_a/single";

  /**
   * 把简体中文翻译为目标语言
   * 
   * @param text
   * @param to 目标语言，例如：zh-TW、en、ja
   * @return 译文
   * @throws Exception
   */
  public String translate(String text, String to) throws Exception {
    // The source language is fixed to zh-CN, and only the text is URL-encoded, so `to` must
    // already be form-safe.
    String param = "client=gtx&sl=zh-CN&tl=" + to + "&dt=t&q="
        + URLEncoder.encode(text, StandardCharsets.UTF_8);
    String result = HttpUtil.sendPost(System.getProperty("google.translate.url", URL), param);
    // 结果形如 [[["译文","原文",...],...],...]，拼接每一段译文
    JSONArray pieces = JSONArray.fromObject(result).getJSONArray(0);
    StringBuilder translated = new StringBuilder();
    // Each inner array is one segment with its translation at index 0, so
    // [[["Hi.","你好。"],["Bye","再见"]]] yields "Hi.Bye".
    for (int i = 0; i < pieces.size(); i++) {
      translated.append(pieces.getJSONArray(i).getString(0));
    }
    return translated.toString();
  }
}
