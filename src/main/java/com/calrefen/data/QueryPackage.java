/*
 * Reads and writes a named set of queries as one XML file. load parses a package element into
 * Query objects built by the given Provider, and save turns them back into XML under that
 * provider's query directory. Queries are kept in a map keyed by name without regard to case, and
 * addQuery links each query back to its package before storing it. save needs a provider to be set
 * first, because the output directory is derived from the provider's name.
 */
package com.calrefen.data;

import com.calrefen.log.Logger;
import com.calrefen.utils.DateUtils;
import com.calrefen.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Map;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * 查询包：一组命名的查询，文档化在 &lt;配置路径&gt;/&lt;提供者&gt;/query/&lt;包名&gt;.xml（元素格式见 Query.createXMLElement）。
 */
public class QueryPackage {
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private String name;
    private String prefix;
    private Date updateTime;
    private Provider provider;
    /**
     * Keys ignore case, so getQuery("Find") and getQuery("find") return the same entry, and adding
     * a query whose name differs only in case replaces the earlier one.
     */
    private final Map<String, Query> queries = new CaseInsensitiveMap<>();

    public QueryPackage(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
    public Provider getProvider() { return provider; }
    public void setProvider(Provider provider) { this.provider = provider; }
    public Map<String, Query> getQueries() { return queries; }
    public Query getQuery(String name) { return queries.get(name); }

    /**
     * Sets the back reference before storing, replacing any query already held under the same
     * name, ignoring case.
     */
    public void addQuery(Query query) {
        query.setQueryPackage(this);
        queries.put(query.getName(), query);
    }

    /**
     * Asks the provider to create each query, so the concrete Query subclass comes from the
     * provider; with a null provider, any package that holds a query fails and returns null.
     */
    public static QueryPackage load(File file, Provider provider) {
        try {
            Element root = new SAXReader().read(file).getRootElement();
            String name = root.attributeValue("name");
            // Without a name attribute, the file name minus its .xml ending is used; for example,
            // users.xml gives users.
            QueryPackage qp = new QueryPackage(name == null ? file.getName().replaceAll("\\.xml$", "") : name);
            qp.setProvider(provider);
            qp.setPrefix(root.attributeValue("prefix"));
            String time = root.attributeValue("update-time");
            // An absent or empty update-time attribute leaves updateTime null.
            if (!StringUtils.isNullOrEmpty(time)) qp.setUpdateTime(DateUtils.valueOf(time));
            // Each child element named by Query.DIRECTORY is one query. A missing type attribute
            // means Text, while an unknown type name makes QueryType.valueOf throw, which the
            // catch below turns into a null result.
            for (Element e : root.elements(Query.DIRECTORY)) {
                String type = e.attributeValue("type");
                Query query = provider.createQuery(type == null ? QueryType.Text : QueryType.valueOf(type), e.attributeValue("name"), e.elementText("text"));
                for (Element pe : e.elements("parameter")) {
                    // Parameter values start as null. Direction becomes Output only when the
                    // attribute matches Output in any case; otherwise it stays Input.
                    Parameter p = new Parameter(pe.attributeValue("name"), null, DataType.toType(pe.attributeValue("type")));
                    // A non-numeric length throws NumberFormatException, and an unknown
                    // entity-type class throws ClassNotFoundException; either one aborts the whole
                    // package.
                    if (pe.attributeValue("length") != null) p.setLength(Integer.parseInt(pe.attributeValue("length")));
                    if ("Output".equalsIgnoreCase(pe.attributeValue("direction"))) p.setDirection(Parameter.Direction.Output);
                    p.setDefaultValue(pe.attributeValue("default"));
                    if (pe.attributeValue("entity-type") != null) p.setEntityType(Class.forName(pe.attributeValue("entity-type")));
                    query.addParameter(p);
                }
                qp.addQuery(query);
            }
            return qp;
        } catch (Exception e) {
            Logger.error("Load query package %s failure: %s", file, e.getMessage());
            return null;
        }
    }

    /**
     * Writes to the config path, then the provider name, then the query directory. For example, a
     * package named users under a provider named oracle goes to <config>/oracle/query/users.xml,
     * and a null or empty name is written as default.xml. Errors are logged, not thrown.
     */
    public void save() {
        if (provider == null) {
            Logger.error("Save query package failure,the provider is not set.");
            return;
        }
        Document doc = DocumentHelper.createDocument();
        Element root = doc.addElement("package");
        root.addAttribute("name", name);
        if (prefix != null) root.addAttribute("prefix", prefix);
        if (updateTime != null) root.addAttribute("update-time", DateUtils.format(updateTime, DATE_FORMAT));
        // Each query appends its own element to root, in the map's iteration order.
        for (Query query : queries.values()) query.createXMLElement(root);
        File dir = new File(Database.getConfigPath() + File.separator + provider.getName() + File.separator + Query.DIRECTORY);
        // An existing directory is reused; if mkdirs fails, the method returns without writing
        // anything.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.error("Can't create directory %s", dir);
            return;
        }
        // try-with-resources closes the stream even when writing fails; an existing file of the
        // same name is overwritten.
        try (OutputStream out = new FileOutputStream(new File(dir, (StringUtils.isNullOrEmpty(name) ? "default" : name) + ".xml"))) {
            XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
            writer.write(doc);
            writer.flush();
        } catch (IOException e) {
            Logger.error("Save query package %s failure: %s", name, e.getMessage());
        }
    }
}
