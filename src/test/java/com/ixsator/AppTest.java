/*
 * Exercises translation and page processing against a local HTTP server started once from
 * stubs/TranslateServer.java, which answers with the text prefixed by its target language, such as
 * [en]首页. Setup points the Google URL at that server, and each Baidu test sets its own URL. The
 * server is destroyed after all tests. Page tests write HTML into a temporary directory, run
 * app.main on it and inspect the .js and .htm files written beside each page.
 */
package com.ixsator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppTest {
  static Process standIn;
  static String baiduUrl;

  @BeforeAll
  static void startStandIn() throws Exception {
    int port = freePort();
    standIn = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "stubs/TranslateServer.java", String.valueOf(port)).redirectErrorStream(true).start();
    // Waits for the line it prints once it listens.
    new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
    baiduUrl = "http://127.0.0.1:" + port + "/v2transapi";
    // GoogleApi reads this property on each call, so every Google request in the tests goes to the
    // local server.
    System.setProperty("google.translate.url", "http://127.0.0.1:" + port + "/translate_a/single");
  }

  @AfterAll
  static void stopStandIn() {
    standIn.destroy();
  }

  /**
   * Port 0 lets the OS pick an unused port. The socket closes on return, so nothing listens there
   * until the server binds it.
   */
  static int freePort() throws Exception {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  @Test
  void baiduTranslateReturnsTheAnswerWithoutSingleQuotes() throws Exception {
    System.setProperty("baidu.translate.url", baiduUrl);
    // The expected answer has no single quote even though the input has one.
    assertEquals("[en]首页", app.BaiduTranslateApi_translate("首'页", "zh", "en"));
  }

  @Test
  void baiduTranslateReturnsEmptyWhenTheServiceIsDown() throws Exception {
    // A freshly freed port has no listener, so the connection fails and an empty string is
    // expected rather than an exception.
    System.setProperty("baidu.translate.url", "http://127.0.0.1:" + freePort() + "/v2transapi");
    assertEquals("", app.BaiduTranslateApi_translate("首页", "zh", "en"));
  }

  static void page(Path dir, String name, String... lines) throws Exception {
    // Lines are joined and ended with CRLF, while about.html uses LF, so both line endings are
    // exercised.
    Files.writeString(dir.resolve(name), String.join("\r\n", lines) + "\r\n");
  }

  static String read(Path file) throws Exception {
    return Files.readString(file, StandardCharsets.UTF_8);
  }

  @Test
  void mainWritesTheScriptAndThePageForEachPageWithText(@TempDir Path dir) throws Exception {
    page(dir, "home.html", "<html>", "<head>", "<title>主页</title>", "</head>", "<body>",
        "<p class=\"intro\">欢迎光临</p>", "<span>关于我们</span>",
        "  <a href=\"https://example.com/\">联系我们</a>", "<p>Tom's 书店</p>", "</body>", "</html>");
    // LF line ends.
    Files.writeString(dir.resolve("about.html"), "<html>\n<body>\n<h1>关于</h1>\n</body>\n</html>\n");
    page(dir, "empty.html", "<html>", "<body>", "</body>", "</html>");

    app.main(new String[] { dir.toString() });

    String homeJs = read(dir.resolve("home.html.js"));
    String homeHtm = read(dir.resolve("home.html.htm"));
    assertTrue(homeJs.startsWith("var languagesList_home = {"));
    assertTrue(homeJs.contains("'en_GB' : '[en]欢迎光临'"));
    assertTrue(homeJs.contains("'jp_JP' : '[ja]关于我们'"));
    assertTrue(homeJs.contains("'zh_TW' : '[zh-TW]主页'"));
    assertTrue(homeJs.contains("'en_GB' : '[en]联系我们'"));
    assertTrue(homeJs.contains("'zh_CN' : 'Tom\\'s 书店'"));
    assertTrue(homeJs.contains("'en_GB' : '[en]Tom\\'s 书店'"));
    // Every class in the page, the one beside "intro" and the last line's too, has its entry.
    Matcher classes = Pattern.compile("class=\"(localTool[^ \"]+)").matcher(homeHtm);
    int found = 0;
    while (classes.find()) {
      found++;
      assertTrue(homeJs.contains("'class:" + classes.group(1) + "'"), classes.group(1));
    }
    // There are five texts: the title, the intro paragraph, the span, the link and the Tom's
    // paragraph.
    assertEquals(5, found);

    String aboutJs = read(dir.resolve("about.html.js"));
    assertTrue(aboutJs.contains("'zh_CN' : '关于'"));
    assertTrue(read(dir.resolve("about.html.htm")).contains("<h1 class=\"localTool_"));
    // Keys embed a per-file number, so two pages must not share it.
    assertNotEquals(fileNumber(homeJs), fileNumber(aboutJs));

    // A page without text is expected to be copied unchanged and to get no script.
    assertEquals(read(dir.resolve("empty.html")), read(dir.resolve("empty.html.htm")));
    assertFalse(Files.exists(dir.resolve("empty.html.js")));
  }

  static String fileNumber(String js) {
    // For a key such as 'class:localTool_12_1', this returns 12.
    Matcher key = Pattern.compile("'class:localTool_(\\d+)_1'").matcher(js);
    assertTrue(key.find());
    return key.group(1);
  }

  @Test
  void mainStopsAtTextThatDoesNotFollowItsTag(@TempDir Path dir) throws Exception {
    page(dir, "bad.html", "<html>", "<body>", "<p>你<b>好</b></p>", "</body>", "</html>");
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Stdout is captured as UTF-8 so the Chinese message can be searched, and the finally restores
    // it even if main throws.
    System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
    try {
      app.main(new String[] { dir.toString() });
    } finally {
      System.setOut(out);
    }
    // Text split by an inline tag, as in 你<b>好</b>, is expected to be reported, and neither output
    // file is written.
    assertTrue(printed.toString(StandardCharsets.UTF_8).contains("查找不到，请检查原数据：你好"));
    assertFalse(Files.exists(dir.resolve("bad.html.js")));
    assertFalse(Files.exists(dir.resolve("bad.html.htm")));
  }
}
