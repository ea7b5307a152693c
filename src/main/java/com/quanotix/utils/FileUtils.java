/*
 * Removes the query string, the directory part and the last extension from a URL or path, leaving
 * a bare file name.
 */
package com.quanotix.utils;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 由文件链接取文件名（不含扩展名），例如 "http://host/a/report.pdf?v=1" 得到 "report"
     */
    public static String getFileName(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // With no '/' in the string, lastIndexOf gives -1 and the whole string is kept.
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // Requiring dot > 0 keeps a name that only starts with a dot, so ".hidden" stays whole.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return name;
    }
}
