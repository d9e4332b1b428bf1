/*
 * Turns each html file found under a folder into a tagged copy plus a js table of per-line
 * translations. main collects html paths with GetFileList and strips each file to its visible text
 * lines with Html2Text. autoAnalysisGenerateMultilingual turns those lines into a js object with
 * one entry per line, and getHtml adds a class to the tag in front of each line's text. Both
 * number their output localTool_<fileNumber>_<line>, so both must run for a file before main
 * increments the static fileNumber. Results are written next to the source as name.html.js and
 * name.html.htm.
 */
package com.ixsator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
========================================================================
1.把需要处理的html(如：home.html)文件放在res\html目录中。
2.运行程序，完成！
========================================================================
*/
public class app {
  /**
   * 静态文件内容(html)转为纯字符
   * 并且去注释、空格、换行符等语句
   * 
   * @param inputString
   * @return
   */
  public static String Html2Text(String inputString) {
    // Runs a fixed chain of regex deletions in order: block comments, line comments, html
    // comments, tabs, edge spaces, blank lines, script and style blocks, then every remaining tag.
    // For example "<p>\n  Hello  \n</p>" becomes "<p>\nHello\n</p>" after the space pass,
    // "\nHello\n" after the tag pass, and "Hello\n" after the final blank-line cleanup.
    String htmlStr = inputString;
    // Starts empty, so if any step throws, the method returns an empty string rather than partly
    // stripped text.
    String textStr = "";
    java.util.regex.Pattern p_note, p_note1, p_note0, p_note2, p_note3, p_note4;
    java.util.regex.Pattern p_script, p_style, p_html;
    java.util.regex.Matcher m_note, m_note1, m_note0, m_note2, m_note3, m_note4;
    java.util.regex.Matcher m_script, m_style, m_html;
    try {
      // 定义script的正则表达式
      String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>";
      // 定义style的正则表达式
      String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>";
      // 定义HTML标签的正则表达式
      String regEx_html = "<[^>]+>";
      // 定义注释代码的正则表达式
      String regEx_note = "/\\*(.|[\\r\\n])*?\\*/";
      // A "//" after ':' or a quote starts a URL, as in href="https://..." or src="//...", not a comment.
      String regEx_note1 = "(?<![:\"'])//.*";
      // Runs before the tag pass: on "<!-- <b>x</b> -->" the tag regex alone would remove only the
      // parts in angle brackets and leave "x -->" as text.
      String regEx_note0 = "<!--(.|[\\r\\n])*?-->";
      String regEx_note2 = "\\t";
      // Spaces at the start or end of a line only. Spaces between words stay, as they are in the html.
      String regEx_note3 = "(?m)^[ ]+|[ ]+$";
      // Deletes whole blank lines with their line break; since \s also matches newlines, a run of
      // several blank lines goes in a single match.
      String regEx_note4 = "(?m)^\\s*$(\\n|\\r\\n)";

      // 过滤注释代码
      p_note = Pattern.compile(regEx_note, java.util.regex.Pattern.CASE_INSENSITIVE);
      m_note = p_note.matcher(htmlStr);
      htmlStr = m_note.replaceAll(""); // 过滤注释代码
      // Applies to the whole document, not only to script bodies, so on any line the text from a
      // "//" onward is dropped unless the "//" follows ':' or a quote.
      p_note1 = Pattern.compile(regEx_note1, java.util.regex.Pattern.CASE_INSENSITIVE);
      m_note1 = p_note1.matcher(htmlStr);
      htmlStr = m_note1.replaceAll(""); // 过滤js注释代码
      p_note0 = Pattern.compile(regEx_note0, java.util.regex.Pattern.CASE_INSENSITIVE);
      m_note0 = p_note0.matcher(htmlStr);
      htmlStr = m_note0.replaceAll(""); // 过滤html注释代码
      // 过滤代码
      p_note2 = Pattern.compile(regEx_note2, java.util.regex.Pattern.CASE_INSENSITIVE);
      m_note2 = p_note2.matcher(htmlStr);
      // Tabs are deleted, not replaced, so "a\tb" becomes "ab".
      htmlStr = m_note2.replaceAll(""); // 过滤tab
      p_note3 = Pattern.compile(regEx_note3, java.util.regex.Pattern.CASE_INSENSITIVE);
      m_note3 = p_note3.matcher(htmlStr);
      htmlStr = m_note3.replaceAll(""); // 过滤行首行尾空格
      p_note4 = Pattern.compile(regEx_note4, java.util.regex.Pattern.CASE_INSENSITIVE);
      m_note4 = p_note4.matcher(htmlStr);
      htmlStr = m_note4.replaceAll(""); // 过滤换行

      // 过滤script标签
      p_script = Pattern.compile(regEx_script, java.util.regex.Pattern.CASE_INSENSITIVE);
      m_script = p_script.matcher(htmlStr);
      htmlStr = m_script.replaceAll(""); // 过滤script标签
      // 过滤style标签
      p_style = Pattern.compile(regEx_style, java.util.regex.Pattern.CASE_INSENSITIVE);
      m_style = p_style.matcher(htmlStr);
      htmlStr = m_style.replaceAll(""); // 过滤style标签
      // 过滤html标签
      p_html = Pattern.compile(regEx_html, java.util.regex.Pattern.CASE_INSENSITIVE);
      m_html = p_html.matcher(htmlStr);
      htmlStr = m_html.replaceAll(""); // 过滤html标签

      textStr = htmlStr;
    } catch (Exception e) {
      System.err.println("Html2Text: " + e.getMessage());
    }
    // Runs outside the try so the empty fallback passes through it too; it also drops lines that
    // became empty once their tags were removed.
    textStr = textStr.replaceAll("(?m)^\\s*$(\\n|\\r\\n)", "");
    // ---所有空的行都要清理掉
    return textStr;
  }

  /**
   * 读取html内容
   * 
   * @param fileName
   * @return
   * @throws Exception
   */
  private static String getTemplateContent(String fileName) throws Exception {
    // A missing file gives null instead of an exception; the content is read in one call sized by
    // available() and decoded as UTF-8.
    File file = new File(fileName);
    if (!file.exists()) {
      return null;
    }

    FileInputStream inputStream = new FileInputStream(file);
    int length = inputStream.available();
    byte bytes[] = new byte[length];
    inputStream.read(bytes);
    inputStream.close();
    String content = new String(bytes, StandardCharsets.UTF_8);
    return content;
  }

  /**
   * 保存处理后的文件
   * 
   * @param content
   * @param path
   * @param fileName
   * @param suffix
   */
  private static void saveFile(String content, String path, String fileName, String suffix) {
    // path is joined to fileName by plain concatenation, so it must end with a separator; main
    // passes the folder part with its trailing separator.
    File filePath = new File(path);
    if (!filePath.exists()) {
      filePath.mkdirs();
    }
    try {
      // Both branches open a FileOutputStream, which truncates an existing file, so each call
      // replaces earlier output. An IOException is printed and not rethrown, so the caller carries
      // on.
      File newFile = new File(path + fileName + suffix);
      if (!newFile.exists()) {
        // 如下一段，内容写入一个文件
        OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(path + fileName + suffix),
            "UTF-8");
        out.write(content);
        out.flush();
        out.close();
      } else {
        // 如下一段，内容写入一个文件
        OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(path + fileName + suffix),
            "UTF-8");
        out.write(content);
        out.flush();
        out.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * 读取资源文件夹下所有文件，并返回所有需要处理的文件名list
   * 
   * @param path
   * @return
   */
  private static String[] GetFileList(String path) {
    File file = new File(path);
    // listFiles gives null for a path that is not a readable directory; the empty array makes the
    // result an empty list instead of an exception.
    File[] tempList = java.util.Objects.requireNonNullElse(file.listFiles(), new File[0]);
    // Sized to the number of entries. Names are packed from the front, so entries that are not
    // html files leave null slots only at the end, and callers stop at the first null.
    String[] filelist = new String[tempList.length];
    int index = 0;
    for (int i = 0; i < tempList.length; i++) {
      // Matches any path ending in "html". The generated name.html.htm and name.html.js do not, so
      // a second run does not pick them up.
      if (tempList[i].isFile() && tempList[i].toString().endsWith("html")) {
        System.out.println("读取文件：" + tempList[i]);
        filelist[index++] = tempList[i].toString();
      }
      if (tempList[i].isDirectory()) {
        String[] subList = GetFileList(tempList[i].toString());
        // Grows the array by the size of the sub-list so it fits. For a.html, b.txt and sub/
        // holding c.html, the array starts with 3 slots and grows to 4, ending as a.html,
        // sub/c.html, null, null.
        filelist = java.util.Arrays.copyOf(filelist, filelist.length + subList.length);
        // The sub-list is packed the same way, so its first null ends the copy.
        for (int j = 0; j < subList.length && null != subList[j]; j++) {
          filelist[index++] = subList[j];
        }
      }
    }

    return filelist;
  }

  /**
   * Shared by the js keys and the class names of the file being processed; main advances it only
   * after a file's output is written.
   */
  static long fileNumber = 1;
  /**
   * Default endpoint; BaiduTranslateApi_translate reads the system property baidu.translate.url
   * first.
   */
  private static final String URL = "https://fanyi.baidu.com/v2transapi";

  /**
   * 根据纯文本内容生成多语言js配置，
   * 每一行文本对应一个翻译条目（繁体、英语、日语通过翻译接口获取）。
   * 
   * @param text
   * @param fileName
   * @return
   */
  public static String autoAnalysisGenerateMultilingual(String text, String fileName) {
    // 第一部分
    String first = "var languagesList_" + fileName + " = {\r\n"
        + "'defaultLanguage' : 'auto_detected', /* (optional) although must be defined if you don't want en_GB */\r\n"
        + "'showFlag': false,            /* (optional) show/hide the flag 显示/隐藏旗帜 */\r\n"
        + "'showCountry': false,         /* (optional) show/hide the country name 显示/隐藏国家名称 */\r\n"
        + "'showLanguage': true,        /* (optional) show/hide the country language 显示/隐藏国家语言 */\r\n"
        + "'labelTemplate': '{{language}}',\r\n"
        + "'languages' : {              /* (optional) define **ADDITIONAL** custom languages 定义**额外的**自定义语言 */\r\n"
        + "    'auto_detected' : {\r\n" + "        'country': 'Auto Detected',\r\n"
        + "        'language' : 'Auto Detected',\r\n" + "        'countryTranslated': 'Auto Detected',\r\n"
        + "        'languageTranslated': 'Auto Detected',\r\n" + "        'flag' : {\r\n"
        + "            'url' : 'https://upload.wikimedia.org/wikipedia/commons/2/22/Flag_of_Hokkaido_Prefecture.svg', /* url of flag image 标志图像url */\r\n"
        + "            'class' : 'auto-flag' /* (optional) class to assign to the flag (e.g., for css styling) 类来分配给标志(例如，用于css样式) */\r\n"
        + "        }\r\n" + "    }\r\n" + "},\r\n" + "/* \r\n" + " * Translate your strings below 翻译下面的字符串\r\n"
        + " */\r\n";
    // 第2部分
    String base = "'strings' : {\r\n";
    String[] ss;
    // Output is a js statement assigning languagesList_<fileName>: the fixed header, then a
    // 'strings' object with one entry per non-empty line. auto_detected and zh_CN hold the line
    // itself; the other three come from translate. split keeps a '\r' from CRLF text, which is
    // handled below, and drops trailing empty strings, so a final newline adds no entry.
    ss = text.split("\n");
    // One instance serves all lines of this file; translate is called three times per line, with
    // the target codes zh-TW, en and ja.
    GoogleApi googleApi = new GoogleApi();
    // counter++ is evaluated before the translate calls, so a line whose translation throws still
    // uses up its number. Key N therefore stays matched to the Nth class number that getHtml
    // writes for the same text.
    long counter = 1;
    for (int i = 0; i < ss.length; i++) {
      // 跳过空行（没有文本时split得到一个空串）；每行去掉末尾的回车符
      if (!ss[i].isEmpty()) {
        // Drops a trailing '\r', left when the text has CRLF line endings. For example, "Hello\r"
        // becomes "Hello"; LF text has no '\r' and keeps all of its characters.
        String line = org.apache.commons.lang3.StringUtils.removeEnd(ss[i], "\r");
        try {
          // The key is built from fileNumber and counter (line number, from 1), the same sequence
          // getHtml uses for class names. main bumps fileNumber only after both calls, so both see
          // the same file number.
          base += "\t'class:localTool_" + fileNumber + '_'
              + (counter++) + "' : { /*要翻译的字符串*/\r\n" + "\t'auto_detected' : '" + escapeJs(line)
              + "', /*自动检测*/\r\n" + "\t'zh_CN' : '" + escapeJs(line) + "', /*简体*/\r\n" + "\t'zh_TW' : '"
              + escapeJs(googleApi.translate(line, "zh-TW")) + "', /*繁体*/\r\n" + "\t'en_GB' : '"
              + escapeJs(googleApi.translate(line, "en")) + "', /*英语*/\r\n" + "\t'jp_JP' : '"
              + escapeJs(googleApi.translate(line, "ja")) + "'  /*日语*/\r\n" + "\t}";
          // Only after an entry that was written, so a line whose translation failed leaves no
          // empty slot between two commas.
          if (i != ss.length - 1) {
            base += ",\r\n\r\n";
          }
          System.out.println("正在翻译: " + line);
          // Pauses 200 ms after each written entry, so translate calls for successive lines are at
          // least that far apart. An interruption lands in the catch after the entry is already
          // added.
          Thread.sleep(200);
        } catch (Exception e) {
          // A failure is printed and the loop moves on; that line has no entry in the output.
          e.printStackTrace();
        }
      }
    }
    base += "\r\n" + "}\r\n";

    // 第3部分
    base = first + base + "};\r\n";
    return base;
  }

  /**
   * 转义反斜杠和单引号，用于单引号包围的js字符串
   */
  private static String escapeJs(String str) {
    // Backslashes are escaped first; doing the quote first would double the backslash it adds. For
    // example a'b\c becomes a\'b\\c.
    return str.replace("\\", "\\\\").replace("'", "\\'");
  }

  public static boolean deleteFile(String pathname) {
    boolean result = false;
    File file = new File(pathname);
    if (file.exists()) {
      // true means only that the file existed and delete() was called.
      file.delete();
      result = true;
      System.out.println("文件已经被成功删除");
    }
    return result;
  }

  private static void copyFileUsingFileChannels(File source, File dest) throws IOException {
    FileChannel inputChannel = null;
    FileChannel outputChannel = null;
    try {
      inputChannel = new FileInputStream(source).getChannel();
      outputChannel = new FileOutputStream(dest).getChannel();
      // Copies the whole source from position 0; FileOutputStream has already truncated any
      // existing dest.
      outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
    } finally {
      inputChannel.close();
      outputChannel.close();
    }
  }

  /**
   * 将文本内容按行分割，用每一行（去掉末尾回车符）在html中搜索，
   * 找到的文字所在标签若已有class则追加类名，否则新增class，序号自增。
   * 
   * @param text
   * @param filePath
   * @param fileName
   * @param html
   * @return 处理后的html；1：没有文本行，0：无需处理，-1：文件内容异常
   */
  private static String getHtml(String text, String filePath, String fileName, String html) {
    String[] arrStr;
    // The lines must appear in the html in the same order as in the text, since searchFrom only
    // moves forward; this holds for text made by Html2Text from the same html.
    arrStr = text.split("\n");

    int index_i = -1, index_start = -1, index_end = -1;
    long counter = 1;
    int searchFrom = 0;
    String htmlstring = "";
    // text没有有效数据
    if (1 == arrStr.length && arrStr[0].equals("")) {
      System.out.println("文件不需要处理，所以进行了复制: " + fileName);
      File source = new File(filePath + fileName);
      File dest = new File(filePath + fileName + ".htm");
      try {
        copyFileUsingFileChannels(source, dest);
      } catch (IOException e) {
        e.printStackTrace();
      }
      return "0";// 此文件不需要处理
    }

    for (int j = 0; j < arrStr.length; j++) {
      // Looks for the next hit that sits directly after a '>', i.e. text that begins right after a
      // tag. Any other hit is skipped by restarting the search one character past it.
      while (true) {
        // searchFrom carries over between lines. A trailing '\r' of CRLF text is dropped first.
        // lastIndexOf('<', -1) returns -1, so a text that is not found always ends in the "-1"
        // branch below.
        index_i = html.indexOf(org.apache.commons.lang3.StringUtils.removeEnd(arrStr[j], "\r"), searchFrom);
        // The nearest '<' before the text: the start of the tag that ends right in front of it.
        index_start = html.lastIndexOf('<', index_i);
        searchFrom = index_i + 1;
        // ---文字上下都是标签字符才有处理逻辑---
        if (index_start == -1 && index_i != -1) {
          continue;
        } else if (index_start == -1 && index_i == -1) {
          System.out.println("查找不到，请检查原数据：" + arrStr[j] + " 文件: " + fileName);
          System.out.println("程序退出...");
          return "-1";
        }
        if (html.substring(index_i - 1, index_i).equals(">")
            || html.substring(index_i, index_i + 1).equals("<")) {
          break;
        }
      }

      // First '>' after the text, so htmlstring runs from the opening tag through the text to the
      // end of the following tag. For "<p>Hi</p>" and the line "Hi", index_start is 0 and
      // index_end is 8, giving html1 "<p" and html2 ">Hi</p>".
      index_end = html.indexOf('>', index_i + 1);
      htmlstring = html.substring(index_start, index_end + 1);
      int index_new = htmlstring.indexOf('>');// 取标签，例如：<label>...
      String html1 = htmlstring.substring(0, index_new);// 返回标签，例如：<label>
      String html2 = htmlstring.substring(index_new);
      int classIndex = html1.indexOf("class=");// 标签是否存在class，例如：<label
                                               // class=..
      String newHtml;
      if (classIndex != -1) {
        int classEndIndex = classIndex + "class=".length();
        // The +1 keeps the opening quote, so a quoted value is assumed. For example, <p class="a">
        // becomes <p class="localTool_1_1 a">.
        String s1 = html1.substring(0, classEndIndex + 1);// 例如：class="
        String s2 = html1.substring(classEndIndex + 1);// class="后面的内容
        newHtml = s1 + "localTool_" + fileNumber + '_' +
            (counter++) + " " + s2 + html2;
        // Starts the next line's search just past the rewritten snippet, so it cannot match inside
        // the new class name or text already tagged.
        searchFrom = index_start + newHtml.length();
      } else {
        // Builds the new snippet with a class attribute inserted. For example <p>Hi</p> becomes <p
        // class="localTool_1_1" >Hi</p>, with the space left before the '>'.
        newHtml = html1 + " class=\"localTool_" + fileNumber + '_' +
            (counter++) + "\" " + html2;

        searchFrom = index_start + newHtml.length();
      }
      // Replaces the first occurrence of htmlstring in the document. The searchFrom set above
      // points just after newHtml only when that occurrence is the one at index_start.
      html = org.apache.commons.lang3.StringUtils.replaceOnce(html, htmlstring, newHtml);
    }

    // A text of nothing but newlines splits into an empty array, so the loop does nothing and "1"
    // is returned.
    if (arrStr.length == 0) {
      return "1";
    }
    return html;
  }

  /**
   * 返回用于计算翻译接口签名的js代码
   * @return
   */
  private static String readJSFile() {
    // Returns script source defining the functions a, n and e; BaiduTranslateApi_translate calls
    // only e by name, with the query text, and sends its result as the sign parameter.
    return "    function a(r) {\r\n"
        + "        if (Array.isArray(r)) {\r\n"
        + "            for (var o = 0, t = Array(r.length); o < r.length; o++)\r\n"
        + "                t[o] = r[o];\r\n"
        + "            return t\r\n"
        + "        }\r\n"
        + "        return Array.from(r)\r\n"
        + "    }\r\n"
        + "    function n(r, o) {\r\n"
        + "        for (var t = 0; t < o.length - 2; t += 3) {\r\n"
        + "            var a = o.charAt(t + 2);\r\n"
        + "            a = a >= \"a\" ? a.charCodeAt(0) - 87 : Number(a),\r\n"
        + "            a = '+' === o.charAt(t + 1) ? r >>> a : r << a,\r\n"
        + "            r = \"+\" === o.charAt(t) ? r + a & 4294967295 : r ^ a\r\n"
        + "        }\r\n"
        + "        return r\r\n"
        + "    }\r\n"
        + "    var i = null;\r\n"
        + "    function e(r) {\r\n"
        + "        var t = r.length;\r\n"
        + "        t > 30 && (r = \"\" + r.substr(0, 10) + r.substr(Math.floor(t / 2) - 5, 10) + r.substr(-10, 10))\r\n"
        + "\r\n"
        + "        var u = void 0, l = \"\" + String.fromCharCode(103) + String.fromCharCode(116) + String.fromCharCode(107);\r\n"
        + "\r\n"
        + "        u = null !== i ? i : (i = '320305.131321201' || \"\") || \"\";\r\n"
        + "        for (var d = u.split(\".\"), m = Number(d[0]) || 0, s = Number(d[1]) || 0, S = [], c = 0, v = 0; v < r.length; v++) {\r\n"
        + "            var A = r.charCodeAt(v);\r\n"
        + "            128 > A ? S[c++] = A : (2048 > A ? S[c++] = A >> 6 | 192 : (55296 === (64512 & A) && v + 1 < r.length && 56320 === (64512 & r.charCodeAt(v + 1)) ? (A = 65536 + ((1023 & A) << 10) + (1023 & r.charCodeAt(++v)),\r\n"
        + "            S[c++] = A >> 18 | 240,\r\n"
        + "            S[c++] = A >> 12 & 63 | 128) : S[c++] = A >> 12 | 224,\r\n"
        + "            S[c++] = A >> 6 & 63 | 128),\r\n"
        + "            S[c++] = 63 & A | 128)\r\n"
        + "        }\r\n"
        + "        for (var p = m, F = \"\" + String.fromCharCode(43) + String.fromCharCode(45) + String.fromCharCode(97) + (\"\" + String.fromCharCode(94) + String.fromCharCode(43) + String.fromCharCode(54)), D = \"\" + String.fromCharCode(43) + String.fromCharCode(45) + String.fromCharCode(51) + (\"\" + String.fromCharCode(94) + String.fromCharCode(43) + String.fromCharCode(98)) + (\"\" + String.fromCharCode(43) + String.fromCharCode(45) + String.fromCharCode(102)), b = 0; b < S.length; b++)\r\n"
        + "            p += S[b],\r\n"
        + "            p = n(p, F);\r\n"
        + "        return p = n(p, D),\r\n"
        + "        p ^= s,\r\n"
        + "        0 > p && (p = (2147483647 & p) + 2147483648),\r\n"
        + "        p %= 1e6,\r\n"
        + "        p.toString() + \".\" + (p ^ m)\r\n"
        + "    }";
  }

  /**
   * The logger is named by this literal string, not by a class.
   */
  private static final Logger log = LoggerFactory.getLogger("BaiduTranslateFree.class");

  /**
   * 百度翻译
   * 
   * @param query
   * @param from  源语言
   * @param to    目标语言
   * @return
   * @throws Exception
   */
  public static String BaiduTranslateApi_translate(String query,
      String from, String to) throws Exception {
    // Stays empty unless every step succeeds, so any failure returns "".
    String trsResult = "";
    String transtype = "translang";
    String simple_means_flag = "3";
    String sign = "";
    String token = "YOUR_BAIDU_TOKEN";
    try {
      ScriptEngineManager m = new ScriptEngineManager();
      // If the runtime has no JavaScript engine, getEngineByName gives null, the next call throws,
      // and the catch returns "".
      ScriptEngine engine = m.getEngineByName("JavaScript");

      // 用js代码计算请求签名
      engine.eval(readJSFile());
      Invocable inv = (Invocable) engine;

      query = query.replaceAll("'", "");// 去掉单引号，签名按发送的文本计算
      sign = inv.invokeFunction("e", query).toString();

      // Only the query is URL-encoded, as UTF-8; from, to, sign and token are inserted as given.
      String param = String.format(
          "from=%s&to=%s&query=%s&transtype=%s&simple_means_flag=%s&sign=%s&token=%s",
          from, to, java.net.URLEncoder.encode(query, StandardCharsets.UTF_8), transtype,
          simple_means_flag, sign, token);
      String result = HttpUtil.sendPost(System.getProperty("baidu.translate.url", URL), param);

      log.info(result);
      // 结果取 trans_result.data[0].dst
      JSONObject jsonObject = JSONObject.fromObject(result);

      JSONObject jsonObject2 = JSONObject
          .fromObject(jsonObject.get("trans_result"));
      JSONArray jsonArray = jsonObject2.getJSONArray("data");
      JSONObject jsonObject3 = jsonArray.getJSONObject(0);
      trsResult = jsonObject3.get("dst").toString();
      log.info("翻译结果:【" + trsResult + "】");
    } catch (Exception e) {
      // The exception itself is not logged; the caller just gets an empty string.
      log.info("免费翻译接口异常");
    }
    return trsResult;
  }

  /**
   * @param args
   */
  public static void main(String[] args) {
    // The first argument, when given, is the folder to scan; otherwise a fixed default path is
    // used.
    String[] filelist = GetFileList(
        args.length > 0 ? args[0] : "E:\\Source\\web\\steam\\git Steam assistant\\res\\html");

    String html = "";
    try {
      for (int i = 0; i < filelist.length; i++) {
        // Null slots trail the real names, so the first null ends the list.
        if (null == filelist[i]) {
          break;
        }
        // 读取html
        html = getTemplateContent(filelist[i]);
        // 路径处理
        String fName = filelist[i].trim();
        // Splits on the platform's separator. filePath keeps the trailing separator, which saveFile
        // relies on.
        int index = fName.lastIndexOf(File.separator) + 1;
        String fileName = fName.substring(index);// 文件名
        String filePath = fName.substring(0, index);// 文件夹路径
        String str = Html2Text(html);
        // The js name drops the last extension, so home.html gives languagesList_home. The js is
        // built before getHtml decides, but it is saved only in the default branch.
        String newStr = autoAnalysisGenerateMultilingual(str, fileName.substring(0, fileName.lastIndexOf('.')));
        String ret = getHtml(str, filePath, fileName, html);
        switch (ret) {
          case "-1":
            // Stops the whole run: later files are not processed and the final message is not
            // printed, while files already saved stay.
            return;
          case "0":
            // The file was copied unchanged; no js is saved and fileNumber is not advanced.
            continue;
          case "1":
            // No break, so "1" falls through into the default branch.
            System.out.println("end!");
          default:
            // Advanced only after both generators have used the current number for this file.
            fileNumber++;
            System.out.println("第" + (i + 1) + "个文件处理完成. (" + fileName + ")");
            saveFile(newStr, filePath, fileName, ".js");// 保存js文件
            // Removes the earlier .htm so the next call writes the tagged html fresh.
            deleteFile(filePath + fileName + ".htm");// 先删除旧的.htm文件
            saveFile(ret, filePath, fileName, ".htm");
            break;
        }
      }
      // 检查查询结果是不是为空
      if (filelist.length == 0 || null == filelist[0]) {
        System.out.println("没有可处理的文件!");
        return;
      }
      System.out.println("全部处理完成! 请检查生成结果!");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
