/*
 * Posts a URL-encoded form body over HTTP and returns the whole response as UTF-8 text; GoogleApi
 * sends its requests through it.
 */
package com.ixsator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class HttpUtil {
  /**
   * 以POST方式发送表单数据
   * 
   * @param url
   * @param param 表单内容，例如：from=zh&to=en
   * @return 响应内容
   * @throws IOException
   */
  public static String sendPost(String url, String param) throws IOException {
    HttpURLConnection conn = (HttpURLConnection) new java.net.URL(url).openConnection();
    conn.setRequestMethod("POST");
    conn.setDoOutput(true);
    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    try (OutputStream out = conn.getOutputStream()) {
      out.write(param.getBytes(StandardCharsets.UTF_8));
    }
    // The read must follow the write because getInputStream completes the request, and an error
    // status makes it throw IOException.
    try (InputStream in = conn.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
