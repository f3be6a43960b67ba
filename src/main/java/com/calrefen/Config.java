/*
 * Lazily parses the XML file named by the calrefen.config property, resolved through
 * Path.getRealPath, and answers XPath queries against it. The parsed Document, its File and its
 * modification time are static state that only the synchronized getDocument changes. A missing
 * file or a parse error makes selectSingleNode return null.
 */
package com.calrefen;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * 配置文件：系统属性 calrefen.config 指定的文件，未设置时为应用路径下的 config.xml。文件修改后重新读取。
 */
public class Config {
    private static File file;
    private static long lastModified;
    private static Document document;

    private static synchronized Document getDocument() {
        File f = new File(Path.getRealPath(System.getProperty("calrefen.config", "~/config.xml")));
        if (!f.isFile()) return null;
        // Reparses when nothing is cached, when the resolved path differs from the cached one, or
        // when the file's modification time has changed; otherwise the cached Document is reused.
        if (document == null || !f.equals(file) || f.lastModified() != lastModified) {
            try {
                document = new SAXReader().read(f);
                file = f;
                lastModified = f.lastModified();
            } catch (DocumentException e) {
                // After a parse error the file and time stay unrecorded, so the next call tries
                // the read again.
                e.printStackTrace();
                return null;
            }
        }
        return document;
    }

    public static Node selectSingleNode(String xpath) {
        Document doc = getDocument();
        return doc == null ? null : doc.selectSingleNode(xpath);
    }
}
