package com.fenrivan.framework.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式统一处理
 */

public class RegExp {
    /**
     * replace for like String.replace()
     * @param data 操作数据
     * @param regex 正则表达式
     * @param func 替换匹配内容
     * @return String
     * @throws ReplaceException 替换交互
     */
    public static String replace(String data, String regex, ReplaceFunc func) throws ReplaceException {
        // The pattern is compiled on every call, so callers that repeat a regex pay that cost each
        // time.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(data);
        StringBuffer sb = new StringBuffer();
        while(matcher.find()) {
            // Group 0, the whole match, is included, so "(a)(b)" on "ab" gives func three strings:
            // "ab", "a", "b".
            int groupCount = matcher.groupCount() + 1;
            String[] groups = new String[groupCount];
            for (int i = 0; i < groupCount; i++) {
                groups[i] = matcher.group(i);
            }
            if (groupCount != 0) {
                String replacement = func.func(groups);
                // appendReplacement reads "$" and "\" in the returned text as group references, so
                // func must escape literal ones.
                matcher.appendReplacement(sb, replacement);
            }
        }
        // Copies the text after the last match; with no match the input comes back unchanged.
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * replace for like String.replace()
     * @param data 操作数据
     * @param regex 正则表达式
     * @param to 匹配后替换文本
     * @return String
     */
    public static String replace(String data, String regex, String to) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(data);
        StringBuffer sb = new StringBuffer();
        while(matcher.find()) {
            // Same "$" and "\" rule as above applies to to.
            matcher.appendReplacement(sb, to);
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * test for like String.test
     * @param data 操作数据
     * @param regex 正则表达式
     * @return boolean
     */
    public static boolean test(String data, String regex) {
        // Uses find, so any matching substring gives true, not only a whole-string match.
        return Pattern.compile(regex).matcher(data).find();
    }

    /**
     * match for like String.match
     * @param data 操作数据
     * @param regex 正则表达式
     * @return List<String>
     */
    public static List<String> match(String data, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(data);
        ArrayList<String> list = new ArrayList<>();
        while (matcher.find()) {
            // The result is flat: each match adds its whole text and then every group, and a group
            // that did not take part adds null.
            for (int i = 0; i < matcher.groupCount() + 1; i++) {
                list.add(matcher.group(i));
            }
        }
        return list;
    }

    public interface ReplaceFunc {
        String func(String... args) throws ReplaceException;
    }
}
