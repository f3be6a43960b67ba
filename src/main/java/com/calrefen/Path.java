/*
 * Resolves paths against an application directory taken from calrefen.path or the working
 * directory, and extracts file extensions.
 */
package com.calrefen;

import java.io.File;

/**
 * 路径工具。应用路径取系统属性 calrefen.path，未设置时为当前目录；"~" 开头的路径相对于应用路径。
 */
public class Path {
    public static String getApplicationPath() {
        return new File(System.getProperty("calrefen.path", System.getProperty("user.dir"))).getAbsolutePath();
    }

    public static String getRealPath(String path) {
        if (path == null) return getApplicationPath();
        // Drops the tilde and any leading slashes or backslashes, so "~/config.xml" and
        // "~config.xml" both become <app>/config.xml.
        if (path.startsWith("~")) return getApplicationPath() + File.separator + path.substring(1).replaceAll("^[/\\\\]+", "");
        if (new File(path).isAbsolute()) return path;
        return getApplicationPath() + File.separator + path;
    }

    public static String getExtension(String fileName) {
        int index = fileName == null ? -1 : fileName.lastIndexOf('.');
        // Takes the text after the last dot, so "a.tar.gz" gives "gz"; no dot or a null name gives
        // an empty string.
        return index < 0 ? "" : fileName.substring(index + 1);
    }
}
