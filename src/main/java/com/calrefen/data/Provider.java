/*
 * Abstract base for a database provider. It keeps connection settings and provider attributes, and
 * lazily builds case-insensitive maps of models and query packages from three sources: XML files
 * under the config folder, config elements and the database. Most overloads that take no
 * Connection look up a model, open a connection with getConnection, hand off to a
 * Connection-taking overload that a subclass implements, and close the connection in a finally
 * block. Static read methods turn JDBC rows into Entity maps or reflected objects. Protected
 * helpers build SELECT text, rewrite brace-marked WHERE clauses and ORDER BY lists, and collect
 * joins in a map shared across one query's parsing.
 */
package com.calrefen.data;

import com.calrefen.Document;
import com.calrefen.DocumentType;
import com.calrefen.KeyValuePair;
import com.calrefen.Path;
import com.calrefen.Result;
import com.calrefen.javascript.Json;
import com.calrefen.log.LogLevel;
import com.calrefen.log.Logger;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;
import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.dom4j.Element;

/**
 * Subclasses supply the connection, the model and query-package sources, and every
 * dialect-specific statement. REGEXP_WHERE finds brace-enclosed segments whose body may hold
 * backslash-escaped closing braces or quotes. REGEXP_COMMENT captures a non-space key, an ASCII or
 * full-width colon, and a non-space value. PATTERN_QUERY_MODEL finds tokens written as {$name},
 * ignoring case. PATTERN_WHERE_STRING accepts a value that starts with : or ? followed by text
 * wrapped in matching single or double quotes, such as :'bob'.
 */
public abstract class Provider {
    /// 表示一个数据库提供者
    public static final Pattern 
            REGEXP_WHERE = Pattern.compile("\\{([^}]((\\\\})|(\\\\')|(\\\\\"))*)+\\}"),// 匹配{}的正则
            REGEXP_COMMENT = Pattern.compile("([\\S]+)[ \\t]*(:|：)[ \\t]*(\\S+)"),
            PATTERN_QUERY_MODEL = Pattern.compile("\\{\\$([\\w_]+)\\}", Pattern.CASE_INSENSITIVE),// 匹配查询中的实体
            PATTERN_WHERE_STRING = Pattern.compile("^[:?]('|\")(.|\\s)*\\1");// 匹配where子句中的字符串字段

    /**
     * Also names this provider's subfolder under Database.getConfigPath(), where loadModels and
     * loadQueryPackages look for their models and query folders.
     */
    private String name;// 提供的名称
    private String type;// 提供者的类型
    /**
     * Raw text is kept as given; setConnectionString also splits it into connectionStringMap.
     */
    private String connectionString;// 连接字符串
    /**
     * Null until setConnectionString runs, so getConnectionString(String) needs that setter called
     * first. It is a plain HashMap, so keys match case-sensitively.
     */
    private Map<String, String> connectionStringMap;// 连接字符串的映射
    /**
     * getTableName prepends this, and getModelName strips it while ignoring case.
     */
    private String prefix;// 表名或者视图名的前缀
    /**
     * Created on the first setAttribute as a CaseInsensitiveMap, so getAttribute("Host") finds a
     * value stored under "host", and keys that differ only in case overwrite each other.
     */
    private Map<String, String> attributes;// 其他数据库的数据库的属性
    /**
     * first(Connection, String, Object[]) reads this to decide whether the SQL text is traced
     * before execution.
     */
    private boolean isDebug = false;// 是否调试模式
    /**
     * Null until getModels or loadModels runs; once created it is a CaseInsensitiveMap keyed by
     * model name.
     */
    private Map<String, Model> models;// 表和视图的数据字典
    /**
     * Filled by loadQueryPackages and addQueryPackage and keyed by package name, ignoring case;
     * getQuery uses the empty string as the key of the default package.
     */
    private Map<String, QueryPackage> queryPackages;// 查询包
    /**
     * A dom4j element whose model children, each with name and type attributes, declare entity
     * classes that loadModels reads.
     */
    private Element config;

    /// 数据模型
    public Map<String, Model> getModels() {
        // Loading happens only while the field is null. SQLException and ModelNotFoundException
        // are printed and swallowed, so the caller gets whatever map exists. That map is null when
        // the failure came before it was created, and then the next call tries to load again. Any
        // other exception propagates.
        if (models == null) {
            try {
                loadModels();
            } catch (Exception e) {
                // 只处理数据库错误和模型错误，其他异常继续抛出
                if (!(e instanceof SQLException) && !(e instanceof ModelNotFoundException))
                    throw e;
                e.printStackTrace();
            }
        }
        return models;
    }

    /// 查询包
    public Map<String, QueryPackage> getQueryPackages() {
        // Follows the same lazy pattern as getModels, but only SQLException is swallowed.
        // loadQueryPackages creates the map before its file and database work, so a later failure
        // leaves a partly filled map that is not reloaded.
        if (queryPackages == null) {
            try {
                loadQueryPackages();
            } catch (Exception e) {
                // 只处理数据库错误，其他异常继续抛出
                if (!(e instanceof SQLException))
                    throw e;
                e.printStackTrace();
            }
        }
        return queryPackages;
    }

    /// 获取查询包
    /// 查询包名称
    /// 查询包
    public QueryPackage getQueryPackage(String name) {
        // Goes through the lazy loader, so the first lookup may read files and the database. The
        // name match ignores case, and an unknown name gives null.
        Map<String, QueryPackage> queryPackages = getQueryPackages();
        if (queryPackages != null)
            return queryPackages.get(name);
        return null;
    }

    /// 添加查询包
    /// 查询包
    public void addQueryPackage(QueryPackage qp) {
        // Null packages are ignored, and unnamed ones are logged and dropped. A kept package gets
        // this provider as its owner and replaces any package already stored under the same name,
        // ignoring case.
        if (qp == null) return;
        if (StringUtils.isNullOrEmpty(qp.getName())) {
            Logger.error("Query package name is null.");
            return;
        }
        qp.setProvider(this);
        // loadQueryPackages also calls this while it is still filling the map. The map already
        // exists then, so getQueryPackages returns it instead of starting a second load.
        getQueryPackages().put(qp.getName(), qp);
    }

    /// 获取指定查询
    /// 包名称
    /// 查询名称
    /// 指定的查询
    public Query getQuery(String packageName, String queryName) {
        // A null or empty package name selects the package stored under the empty string; a
        // missing package or query yields null.
        QueryPackage queryPackage = getQueryPackage(StringUtils.isNullOrEmpty(packageName) ? "" : packageName);
        if (queryPackage != null)
            return queryPackage.getQuery(queryName);
        return null;
    }

    /// 名称
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /// 类型
    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /// 连接字符串
    public String getConnectionString() {
        return connectionString;
    }

    public void setConnectionString(String connectionString) {
        // The map is rebuilt on every call, so keys from an earlier string do not survive. A null
        // argument fails with NullPointerException at the split.
        this.connectionString = connectionString;
        connectionStringMap = new HashMap<>();
        for (String item : this.connectionString.split(";")) {
            // Each semicolon-separated item is split at its first equals sign, so
            // "Server=db;User=sa;Password=a=b" gives Server→db, User→sa and Password→a=b. Items
            // with no equals sign, or starting with one, are skipped, and a repeated key keeps its
            // last value.
            int index = item.indexOf("=");
            if (index > 0) {
                String key = item.substring(0, index),
                    value = item.substring(index + 1);
                connectionStringMap.put(key, value);
            }
        }
    }

    /// 获取连接字符串
    /// 连接字符串名称
    /// 连接字符串
    public String getConnectionString(String name) {
        // An exact, case-sensitive lookup; an absent key returns null.
        return connectionStringMap.get(name);
    }

    /// 表名或视图名的前缀
    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /// 是否调试模式
    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    /// 设置某一个属性
    /// 键
    /// 值
    public void setAttribute(String key, String value) {
        if (attributes == null)
            attributes = new CaseInsensitiveMap<>();
        attributes.put(key, value);
    }

    /// 获取某一个属性
    /// 属性键
    /// 属性值
    public String getAttribute(String key) {
        // Returns null both when nothing was ever set and when the key is absent.
        if (attributes != null)
            return attributes.get(key);
        return null;
    }

    /// 获取配置
    /// 配置
    public Element getConfig() {
        return this.config;
    }

    public void setConfig(Element config) {
        this.config = config;
    }

    /// 从配置或者文档声明中读取实体模型
    public void loadModels() {
        // Merges three sources of models. prepareModels returns the models the subclass already
        // knows, and XML files and config class declarations are compared with them by update
        // time. Up-to-date models go straight into the models map, newer local ones are collected
        // in modelMap and saved through saveModel, and names still left in the prepared map at the
        // end are fetched through getModel(connection, model). When prepareModels returns null
        // there is nothing to compare, so each XML model is placed in the map as loaded.
        Map<String, Model> undocumentedModels = prepareModels();
        if (this.models == null)
            this.models = new CaseInsensitiveMap<>();
        // Holds models to be written back through saveModel once a connection is open; this method
        // never merges them into the models map.
        Map<String, Model> modelMap = new CaseInsensitiveMap<>();
        // For a config path /conf and provider name main this is /conf/main/models. Only visible
        // files with an xml extension, matched ignoring case, are loaded.
        File path = new File(Database.getConfigPath() + File.separator + getName() + File.separator + "models");
        if (path.exists()) {
            for (File f : path.listFiles()) {
                if (f.isFile() && !f.isHidden() && "xml".equalsIgnoreCase(Path.getExtension(f.getName()))) {
                    Model model = Model.load(f);
                    if (model != null) {
                        // Each loaded model is tied to this provider before it is stored anywhere.
                        model.setProvider(this);
                        Model undocumentedModel = null;
                        // An empty prepared map is treated like a map without this name, so the
                        // file model lands in modelMap to be saved.
                        if (undocumentedModels != null && undocumentedModels.size() > 0) {
                            undocumentedModel = undocumentedModels.get(model.getName());
                        }
                        if (undocumentedModel != null) {
                            // 如果未文档化的模型存在，且修改时间不为null，比较时间是否一致，如果不一致，修改文档化的模型
                            if (model.getUpdateTime() != null && undocumentedModel.getUpdateTime() != null) {
                                // The difference is prepared time minus file time. Prepared 1000
                                // and file 1000 puts the file model straight into models. Prepared
                                // 900 and file 1000 queues the newer file model for saving.
                                // Prepared 1100 and file 1000 does nothing. That last case, and a
                                // null time on either side, leave the name in the prepared map, so
                                // the stored version is fetched from the database below and the
                                // file is not used.
                                long time = undocumentedModel.getUpdateTime().getTime() - model.getUpdateTime().getTime();
                                if (time == 0) {
                                    this.models.put(model.getName(), model);
                                    undocumentedModels.remove(model.getName());
                                } else if (time < 0) {
                                    modelMap.put(model.getName(), model);
                                    undocumentedModels.remove(model.getName());
                                }
                            }
                        } else if (undocumentedModels != null) {
                            // 未文档化的列表中不存在该模型，需要保存
                            modelMap.put(model.getName(), model);
                        } else
                            this.models.put(model.getName(), model);
                    }
                }
            }
        }
        // Config declarations are handled after the files, so they see the models the files
        // already placed in the models map or in modelMap.
        if (this.config != null) {
            // selectNodes with the relative path model returns the direct model children of the
            // config element.
            final List<?> list = config.selectNodes("model");
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Element node = (Element) list.get(i);
                    String name = node.attributeValue("name"),
                            className = node.attributeValue("type");
                    // Entries without a type attribute are skipped. A class that cannot be found
                    // is logged and skipped, and loading continues with the next entry.
                    if (!StringUtils.isNullOrEmpty(className)) {
                        Class<?> модельCls = null;
                        try {
                            модельCls = Class.forName(className);
                        } catch (ClassNotFoundException ex) {
                            Logger.error("Can't find class %s, %s", className, ex.getMessage());
                        }
                        if (модельCls != null) {
                            // The name attribute is passed on as the model name; Model.fromClass
                            // decides what a null name means.
                            Model model = Model.fromClass(модельCls, name);
                            model.setProvider(this);
                            // 从配置中读取的实体
                            if (undocumentedModels != null && undocumentedModels.size() > 0
                                    && undocumentedModels.containsKey(model.getName())) {
                                // A declared class replaces the prepared model only when both
                                // update times exist and the class is strictly newer. Otherwise
                                // the prepared model stays and is fetched from the database later.
                                Model undocumentedModel = undocumentedModels.get(model.getName());
                                if (model.getUpdateTime() != null && undocumentedModel.getUpdateTime() != null
                                        && undocumentedModel.getUpdateTime().getTime() < model.getUpdateTime().getTime()) {
                                    modelMap.put(model.getName(), model);
                                    undocumentedModels.remove(model.getName());
                                }
                            } else {
                                // 配置文件更新
                                Model matchedModel = this.models.get(model.getName());
                                // A model already accepted into the models map wins when its
                                // update time is the same or later: stored 1000 against declared
                                // 1000 skips the declaration. A missing time on either side lets
                                // the declaration go on.
                                if (matchedModel != null && matchedModel.getUpdateTime() != null && model.getUpdateTime() != null
                                        && matchedModel.getUpdateTime().getTime() >= model.getUpdateTime().getTime()) {
                                    continue;
                                }
                                // Against a model already queued from a file or an earlier
                                // declaration, the declaration wins only when both times are
                                // present and its own is strictly later, e.g. queued 1000 and
                                // declared 1200. Otherwise the queued one stays.
                                matchedModel = modelMap.get(model.getName());
                                if (matchedModel != null) {
                                    if (model.getUpdateTime() == null || matchedModel.getUpdateTime() == null
                                            || model.getUpdateTime().getTime() <= matchedModel.getUpdateTime().getTime()) {
                                        continue;
                                    }
                                }
                                modelMap.put(model.getName(), model);
                            }
                        }
                    }
                }
            }
        }
        // With a null connection no prepared model is fetched and nothing in modelMap is saved,
        // yet the method still returns normally.
        Connection connection = getConnection();
        if (connection != null) {
            try {
            if (undocumentedModels != null && undocumentedModels.size() > 0) {
                // 从数据库获取未文档化的模型
                for (Map.Entry<String, Model> entry : undocumentedModels.entrySet()) {
                    // This method does not keep the returned model; what the call records is up to
                    // the subclass.
                    getModel(connection, entry.getValue());
                }
            }
            if (modelMap.size() > 0) {
                for (Map.Entry<String, Model> entry : modelMap.entrySet()) {
                    Model model = entry.getValue();
                    // saveModel takes no connection argument, so it does not receive the
                    // connection opened here.
                    this.saveModel(model);
                }
            }
            } finally {
            try {
                // Closing in finally runs even when a fetch or save throws; a close failure is
                // only printed.
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            }
        }
    }

    /// 获取与指定具体类特征相匹配的模型
    /// 指定类
    /// 与指定类匹配的模型
    public Model getModel(Class<?> 实体) {
        // Derives the model name from the class with Model.getModelName, then defers to the lookup
        // that creates and saves a model when none exists.
        return getModel(实体, Model.getModelName(实体));
    }

    /// 获取指定名称的模型
    /// 实体名称
    /// 指定名称的模型,如果不存在则返回null
    public Model getModel(String name) {
        // Checks the cached map first, ignoring case. On a miss, the subclass reads the model on a
        // fresh connection that is closed afterwards. The result is returned but not added to the
        // models map by this method.
        if (getModels() != null && getModels().containsKey(name))
            return getModels().get(name);
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return null;
        }
        Model model = null;
        try {
            model = getModel(connection, name);
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    public Model getModel(Class<?> 实体, String name) {
        // When no model exists under the name, one is built from the class, saved, and read back
        // by its own name, so the caller receives the stored form. If the save or the read-back
        // fails, the result can still be null.
        Model 实体模型 = this.getModel(name);
        if (实体模型 == null) {
            实体模型 = Model.fromClass(实体, name);
            this.saveModel(实体模型);
            实体模型 = this.getModel(实体模型.getName());
        }
        return 实体模型;
    }

    public Model getModel(Connection connection, Class<?> 实体) {
        return getModel(connection, 实体, Model.getModelName(实体));
    }

    public Model getModel(Connection connection, Class<?> 实体, String name) {
        // Follows the same create-save-reread sequence as the overload without a connection, but
        // both lookups use the given connection, which stays open for the caller.
        Model 实体模型 = getModel(connection, name);
        if (实体模型 == null) {
            实体模型 = Model.fromClass(实体, name);
            this.saveModel(实体模型);
            实体模型 = this.getModel(connection, 实体模型.getName());
        }
        return 实体模型;
    }

    /// 加载文件和数据库的查询
    public void loadQueryPackages() {
        // Mirrors loadModels for query packages. Files under the provider's query folder are
        // compared with the packages prepareQueryPackages returns. Names left in that prepared map
        // are loaded through getQueryPackage(connection, name), saved and registered.
        Map<String, QueryPackage> undocuments = prepareQueryPackages();
        if (this.queryPackages == null)
            this.queryPackages = new CaseInsensitiveMap<>();
        // For config path /conf and provider main this is /conf/main/query; each package is loaded
        // with this provider passed in.
        File path = new File(Database.getConfigPath() + File.separator + getName() + File.separator + "query");
        if (path.exists()) { // 如果查询文件夹存在
            for (File f : path.listFiles()) {
                if (f.isFile() && !f.isHidden() && "xml".equalsIgnoreCase(Path.getExtension(f.getName()))) {
                    QueryPackage package2 = QueryPackage.load(f, this);
                    if (package2 != null) {
                        QueryPackage undocumentedPackage = null;
                        // A null or an empty prepared map leaves undocumentedPackage null, so the
                        // file package is stored directly in the else branch below.
                        if (undocuments != null && undocuments.size() > 0)
                            undocumentedPackage = undocuments.get(package2.getName());
                        // 如果查询包存在于未声明的列表中
                        if (undocumentedPackage != null) {
                            // 如果未文档化的查询包存在，且修改时间不为null，比较时间是否一致
                            if (package2.getUpdateTime() != null && undocumentedPackage.getUpdateTime() != null) {
                                // The difference is prepared time minus file time. Zero and a
                                // negative difference both keep the file package and drop the
                                // prepared name, since both branches do the same. A positive
                                // difference, or a null time on either side, leaves the name to be
                                // loaded from the database.
                                long time = undocumentedPackage.getUpdateTime().getTime() - package2.getUpdateTime().getTime();
                                if (time == 0) {
                                    this.queryPackages.put(package2.getName(), package2);
                                    undocuments.remove(package2.getName());
                                } else if (time < 0) {
                                    this.queryPackages.put(package2.getName(), package2);
                                    undocuments.remove(package2.getName());
                                }
                            }
                        } else {
                            this.queryPackages.put(package2.getName(), package2);
                        }
                    }
                }
            }
        }
        Connection connection = getConnection();
        if (connection != null) {
            try {
            // Each remaining prepared name is read fresh through the subclass. A
            // QueryParseException for one package is printed and the loop moves on. Any other
            // exception ends loading after the connection is closed.
            if (undocuments != null && undocuments.size() > 0) {
                for (Map.Entry<String, QueryPackage> entry : undocuments.entrySet()) {
                    QueryPackage package2 = null;
                    try {
                        package2 = this.getQueryPackage(connection, entry.getValue().getName());
                    } catch (Exception ex) {
                        // 只处理查询解析错误，其他异常继续抛出
                        if (!(ex instanceof QueryParseException))
                            throw ex;
                        ex.printStackTrace();
                    }
                    if (package2 != null) {
                        // The loaded package is given its owner before save, then registered under
                        // its name through addQueryPackage.
                        package2.setProvider(this);
                        package2.save();
                        addQueryPackage(package2);
                    }
                }
            }
            } finally {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            }
        }
    }

    /// 读取数据到集合中
    /// 数据集
    /// 列集合
    /// 实体类型
    /// 实体类型
    public static <T> void read(ResultSet resultSet, EntitySet<T> set, Model model, Class<T> 实体类型) throws SQLException {
        // Consumes every remaining row of the result set. For Entity, each row is read column by
        // column into an Entity bound to the model. For any other type, a new instance is created
        // reflectively and its fields are filled, and if creation returns null, that null is still
        // added. The count ends up as the set's size after reading.
        while (resultSet.next()) {
            if (实体类型.equals(Entity.class)) { // 如果是Entity类
                Entity entity = new Entity();
                if (model != null)
                    entity.setModel(model);
                read(resultSet, entity);
                set.add((T) entity);
            } else {
                T entity = (T) ClassUtils.createInstance(实体类型);
                if (entity != null) {
                    read(resultSet, entity);
                }
                set.add(entity);
            }
        }
        set.setCount(set.size());
    }

    /// 读取数据到实体中
    /// 数据集
    /// 实体
    /// 实体
    public static Map<String, Object> read(ResultSet resultSet, Map<String, Object> entity) throws SQLException {
        // 获取列信息
        ResultSetMetaData metaData = resultSet.getMetaData();
        // 为实体属性赋值
        for (int i = 1; i <= metaData.getColumnCount(); i++) {
            // Keys are the column names the driver reports, so two columns with the same name
            // leave only the later value.
            String sColumnName = metaData.getColumnName(i);
            // 为实体赋值
            Object obj = read(resultSet, metaData, i);
            if (entity instanceof Entity) { // 如果类型是实体
                Entity et = (Entity) entity;
                // Only string values are candidates for JSON decoding, and only when the entity
                // has a model whose strongly typed entity class is set.
                if (et.getModel() != null && obj != null && obj instanceof String) { // 如果设置了模型且是字符串。
                    Class<?> cls = et.getModel().getEntityType();
                    if (cls != null) { // 如果使用了强类型实体
                        // 查找字段，如果存在
                        java.lang.reflect.Field field = ClassUtils.getField(cls, sColumnName, StringUtils.toCamelCase(sColumnName));
                        if (field != null && (field.getType().isArray() || Collection.class.isAssignableFrom(field.getType()) || Map.class.isAssignableFrom(field.getType()))) {
                            String sValue = (String) obj;
                            if (Json.isJsonObject(sValue)) {
                                obj = Json.fromJson(sValue, field.getType());
                            }
                        }
                    }
                }
            }
            entity.put(sColumnName, obj);
        }
        return entity;
    }

    /// 读取数据到实体中
    /// 数据集
    /// 实体
    /// 实体
    public static Object read(ResultSet resultSet, Object entity) {
        // Fills a plain object by reflection from the current row without moving the cursor. A
        // null entity, or a class for which ClassUtils.getFields finds no fields, returns null
        // instead of the object.
        if (entity == null)
            return null;
        final List<java.lang.reflect.Field> fields = ClassUtils.getFields(entity.getClass());
        if (fields == null || fields.size() == 0)
            return null;
        ResultSetMetaData metaData;
        try {
            // 获取列信息
            metaData = resultSet.getMetaData();
            // 为实体属性赋值
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                String sColumnName = metaData.getColumnName(i);
                java.lang.reflect.Field tempField = null;
                // The first field whose name equals the column name or its camel-case form,
                // ignoring case, is used; columns with no matching field are skipped.
                for (java.lang.reflect.Field field : fields) {
                    if (field.getName().equalsIgnoreCase(sColumnName) || field.getName().equalsIgnoreCase(StringUtils.toCamelCase(sColumnName))) {
                        tempField = field;
                        break;
                    }
                }
                if (tempField != null) {
                    // setAccessible lets private fields be assigned.
                    tempField.setAccessible(true);
                    int dataType = metaData.getColumnType(i);
                    // A column that can't be read or assigned is skipped; the other columns are still read.
                    try {
                    switch (dataType) {
                        case Types.LONGNVARCHAR:
                        case Types.NVARCHAR: // NVARCHAR
                        case Types.VARCHAR: // VARCHAR
                        case Types.LONGVARCHAR:
                        case Types.CLOB: // CLOB
                        case Types.NUMERIC: // NUMERIC
                        case Types.REAL: // REAL
                        case Types.FLOAT: // FLOAT
                        case Types.BIGINT: // BIGINT
                        case Types.INTEGER: // INTEGER
                        case Types.SMALLINT: // SMALLINT
                        case Types.DECIMAL: // DECIMAL
                        case Types.DOUBLE: // DOUBLE
                        case Types.BIT:
                        case Types.BOOLEAN: // Boolean
                            // Text and numeric types are read as strings and converted to the
                            // field's type with ClassUtils.valueOf. SQL NULL or blank text leaves
                            // the field at its current value.
                            if (!StringUtils.isBlankString(resultSet.getString(sColumnName))) {
                                tempField.set(entity, ClassUtils.valueOf(resultSet.getString(sColumnName), tempField.getType()));
                            }
                            break;
                        case Types.NCHAR: // NCHAR
                        case Types.CHAR: // CHAR
                            // Character columns fill only fields of primitive char type, taking
                            // the first character, e.g. 'Y' from "YES"; other field types are left
                            // unset.
                            if (tempField.getType().equals(char.class)) { // 如果是字符类型
                                String value = resultSet.getString(sColumnName);
                                if(value != null && value.length() > 0)
                                    tempField.set(entity, value.charAt(0));
                            }
                            break;
                        case Types.BLOB: // BLOB
                            Blob blob = resultSet.getBlob(sColumnName);
                            // A non-empty BLOB goes to an InputStream field as the blob's stream,
                            // to a byte[] field as all its bytes, or to a String field decoded as
                            // UTF-8. getBytes is 1-based, and the blob length is cast to int.
                            if (blob != null && blob.length() > 0L) {
                                if (tempField.getType().equals(InputStream.class)) {
                                    tempField.set(entity, blob.getBinaryStream());
                                } else if (tempField.getType().isArray() && tempField.getType().getComponentType().equals(byte.class)) {
                                    tempField.set(entity, blob.getBytes(1L, (int) blob.length()));
                                } else if (tempField.getType().equals(String.class)) {
                                    tempField.set(entity, new String(blob.getBytes(1L, (int) blob.length()), "utf-8"));
                                }
                            }
                            break;
                        case Types.TIMESTAMP: // TIMESTAMP
                        case Types.DATE: // Date
                            // Only a field declared exactly as java.util.Date receives the
                            // timestamp, because the check uses equals; a field typed as a
                            // subclass such as java.sql.Timestamp is skipped.
                            if (java.util.Date.class.equals(tempField.getType())) {
                                tempField.set(entity, resultSet.getTimestamp(sColumnName));
                            }
                            break;
                        default:
                            // Unlisted SQL types, such as TIME or VARBINARY, are logged and the
                            // field is left unset.
                            Logger.debug("Can't support this type.");
                            break;
                    }
                    } catch (Exception ex) {
                        Logger.debug("Can't read column %s: %s", sColumnName, ex.getMessage());
                    }
                }
            }
        } catch (Exception ex) {
            // An error reading the metadata is logged, and the object is still returned with
            // whatever columns were already assigned.
            Logger.debug(ex.getMessage());
        }
        return entity;
    }

    /// 读取数据
    /// 数据集
    /// 字段信息
    /// 列索引
    /// 列值
    public static Object read(ResultSet resultSet, ResultSetMetaData metaData, int columnIndex) throws SQLException {
        // Converts one column of the current row into a Java value for Entity maps and for first.
        // getObject is read first, so SQL NULL gives null for every type before any type-specific
        // read.
        Object value = null;
        int dataType = metaData.getColumnType(columnIndex);
        Object obj = resultSet.getObject(columnIndex);
        if (obj == null)
            return null;
        switch (dataType) {
            case Types.BLOB: // BLOB
                Blob blob = resultSet.getBlob(columnIndex);
                // An empty BLOB leaves the value null; otherwise all bytes are copied into a
                // byte[].
                if (blob.length() > 0L) {
                    value = blob.getBytes(1L, (int) blob.length());
                }
                break;
            case Types.CLOB: // CLOB
                // The CLOB is read one character at a time until the end of the stream. On an
                // IOException, the characters read so far are returned.
                Reader is = ((Clob) obj).getCharacterStream();
                BufferedReader br = new BufferedReader(is);
                StringBuffer sb = new StringBuffer();
                try {
                    int c = br.read();
                    while (c != -1) {
                        sb.append((char) c);
                        c = br.read();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                value = sb.toString();
                break;
            case Types.TIMESTAMP: // TIMESTAMP
            case Types.DATE: // Date
                // Both DATE and TIMESTAMP columns come back as java.sql.Timestamp.
                value = resultSet.getTimestamp(columnIndex);
                break;
            case Types.NVARCHAR: // NVARCHAR
            case Types.NCHAR: // NCHAR
            case Types.VARCHAR: // VARCHAR
            case Types.CHAR: // CHAR
                value = obj;
                break;
            case Types.BIGINT: // BIGINT
                value = resultSet.getLong(columnIndex);
                break;
            case Types.SMALLINT: // SMALLINT
                value = resultSet.getShort(columnIndex);
                break;
            case Types.BIT:
            case Types.BOOLEAN: // Boolean
                value = resultSet.getBoolean(columnIndex);
                break;
            case Types.NUMERIC: // NUMERIC
            case Types.REAL: // REAL
            case Types.DECIMAL: // DECIMAL
            case Types.FLOAT: // FLOAT
            case Types.DOUBLE: // DOUBLE
                double doubleValue;
                if (obj instanceof BigDecimal) {
                    doubleValue = ((BigDecimal) obj).doubleValue();
                } else {
                    doubleValue = resultSet.getDouble(columnIndex);
                }
                // Whole-valued numbers become Long and fractional ones Double. 3.0 gives 3.0 % 3 =
                // 0, so Long 3. 2.5 gives 2.5 % 2 = 0.5, so Double 2.5. 0.25 casts to 0, and 0.25
                // % 0 is NaN, which is not 0, so Double 0.25. 0 skips the test and gives Long 0.
                if (doubleValue != 0 && doubleValue % (long) doubleValue != 0)
                    value = doubleValue;
                else
                    value = (long) doubleValue;
                break;
            case Types.INTEGER: // INTEGER
                // INTEGER keeps int width, while BIGINT and SMALLINT above give Long and Short.
                int intValue = resultSet.getInt(columnIndex);
                value = intValue;
                break;
            default:
                // Any other type, e.g. TIME, returns the driver's own object unchanged.
                value = obj;
                break;
        }
        return value;
    }

    /// 读取第一条实体
    /// 数据集
    /// 实体
    public static Entity read(ResultSet resultSet) {
        // Reads only the first row, into an untyped Entity with no model attached.
        return read(resultSet, (Model) null);
    }

    /// 读取第一条实体
    /// 数据集
    /// 模型
    /// 实体
    public static Entity read(ResultSet resultSet, Model model) {
        try {
            // Advances the cursor once. No row yields null, and a SQLException is printed and also
            // yields null. The cursor stays on the row read, so a later call continues with the
            // next row.
            if (resultSet.next()) {
                Entity entity = new Entity();
                if (model != null)
                    entity.setModel(model);
                read(resultSet, entity);
                return entity;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /// 读取第一条实体
    /// 数据集
    /// 实体类型
    /// 实体类型
    public static <T> T read(ResultSet resultSet, Class<T> 实体类型) {
        try {
            if (resultSet.next()) {
                // 创建实体
                T entity = (T) ClassUtils.createInstance(实体类型);
                if (entity != null)
                    read(resultSet, entity);
                return entity;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /// 查询
    /// 表名或者视图名
    /// 字段名以逗号隔开
    /// where子句
    /// 排序字段名
    /// 结果集
    public EntitySet<Entity> selects(String nameOrComment, String fields, String where, String orderBy) {
        // Page and page size 0 are passed through unchanged; the subclass overload decides what
        // they mean.
        return selects(nameOrComment, fields, where, orderBy, 0, 0);
    }

    /// 查询
    /// 表名或者视图名
    /// 字段名以逗号隔开
    /// where子句
    /// 排序字段名
    /// 页码
    /// 每页数量
    /// 结果集
    public EntitySet<Entity> selects(String nameOrComment, String fields, String where, String orderBy, int page, int pageSize) {
        // Unlike the typed overload further down, a missing model is only logged and answered with
        // null.
        Model model = getModel(nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            return null;
        }
        return selects(model, fields, where, orderBy, page, pageSize);
    }

    /// 查询
    /// 实体模型
    /// 字段名以逗号隔开
    /// where子句
    /// 排序字段名
    /// 页码
    /// 每页数量
    /// 结果集
    public EntitySet<Entity> selects(Model model, String fields, String where, String orderBy, int page, int pageSize) {
        if (model == null) {
            Logger.debug("Model can't be null");
            return null;
        }
        // The overloads below share this pattern. A null connection is logged and answered with
        // null or a failed Result, the work runs on one connection, and the connection is closed
        // in finally with close errors logged. Exceptions from the delegate propagate after the
        // close.
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return null;
        }
        try {
            return selects(connection, model, fields, where, orderBy, page, pageSize, Entity.class);
        } finally {
            try {
                connection.close();
            } catch (SQLException ex) {
                Logger.error("Close connection error:%s", ex.getMessage());
            }
        }
    }

    /// SELECT查询
    /// 表名或视图
    /// 字段名以逗号隔开
    /// WHERE子句
    /// 排序字段名
    /// 返回实体类型
    /// 满足查询条件的实体集合
    public <T> EntitySet<T> selects(String nameOrComment, String fields, String where, String orderBy, Class<T> entityType) throws ModelNotFoundException, SQLException {
        return selects(nameOrComment, fields, where, orderBy, 0, 0, entityType);
    }

    /// 查询实体
    /// 实体类型
    /// WHERE子句
    /// 排序字段名
    /// 页码
    /// 每页数量
    /// 满足条件的实体集合
    public <T> EntitySet<T> selects(Class<T> 实体, String where, String orderBy, int page, int pageSize) {
        EntitySet<T> result = null;
        // getModel(Class) creates and saves a model when none exists yet, so the first query for a
        // new class can write a model before reading rows.
        Model model = getModel(实体);
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return null;
        }
        try {
            // All columns are requested with *.
            result = selects(connection, model, "*", where, orderBy, page, pageSize, 实体);
        } finally {
            try {
                connection.close();
            } catch (SQLException ex) {
                Logger.error("Close connection error:%s", ex.getMessage());
            }
        }
        return result;
    }

    /// SELECT查询
    /// 表名或视图
    /// 字段名以逗号隔开
    /// WHERE子句
    /// 排序字段名
    /// 页码
    /// 每页数量
    /// 返回实体类型
    /// 满足查询条件的实体集合
    public <T> EntitySet<T> selects(String nameOrComment, String fields, String where, String orderBy, int page, int pageSize, Class<T> entityType) throws ModelNotFoundException, SQLException {
        // Declares ModelNotFoundException and SQLException, yet a missing model or connection is
        // answered with null.
        EntitySet<T> set = null;
        Model model = getModel(nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            return null;
        }
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return null;
        }
        try {
            set = selects(connection, model, fields, where, orderBy, page, pageSize, entityType);
        } finally {
            try {
                connection.close();
            } catch (SQLException ex) {
                Logger.error("Close connection error:%s", ex.getMessage());
            }
        }
        return set;
    }

    /// 查询
    /// sql和参数
    /// 结果集
    public EntitySet<Entity> selects(String sql,Object[] args) {
        // Hands off with page and page size 0.
        return this.selects(sql, 0, 0, args);
    }

    /// 查询
    /// sql
    /// 返回的数据类型
    /// 参数
    /// 查询结果
    public <T> EntitySet<T> selects(String sql,Class<T> type,Object[] args) {
        return this.selects(sql, 0, 0, type, args);
    }

    /// 执行查询
    /// 查询
    /// 参数
    /// 结果集
    public EntitySet<Entity> selects(Query query, Parameter[] parameters) {
        // Unlike the model-based overloads, this one prints and swallows any exception from the
        // delegate, so a failure returns null.
        Connection connection = getConnection();
        EntitySet<Entity> entitySet = null;
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return null;
        }
        try {
            entitySet = selects(connection, query, Entity.class, parameters);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {
                Logger.error("Close connection error:%s", e.getMessage());
            }
        }
        return entitySet;
    }

    /// 执行查询
    /// 查询
    /// 数据类型
    /// 参数
    /// 结果集
    public <T> EntitySet<T> selects(Query query, Class<T> type, Parameter[] parameters) {
        Connection connection = getConnection();
        EntitySet<T> entitySet = null;
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return null;
        }
        try {
            entitySet = selects(connection, query, type, parameters);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {
                Logger.error("Close connection error:%s", e.getMessage());
            }
        }
        return entitySet;
    }

    /// 分页查询
    /// sql
    /// 页码
    /// 每页数量
    /// 参数
    /// 结果集
    public EntitySet<Entity> selects(String sql,int page,int pageSize,Object[] args) {
        // Follows the same contract as the Query overload: exceptions are printed and the result
        // is null.
        Connection conn=this.getConnection();
        EntitySet<Entity> entitySet=null;
        if(conn==null){
            Logger.debug("Get database connection failure!");
            return null;
        }
        try {
            entitySet=selects(conn, sql, page, pageSize, Entity.class,args);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
                conn.close();
            } catch (SQLException e) {
                Logger.error("Close connection error:%s", e.getMessage());
            }
        }
        return entitySet;
    }

    /// 分页查询
    /// sql
    /// 页码
    /// 每页记录数量
    /// 数据类型
    /// 参数
    /// 指定的数据集合
    public <T> EntitySet<T> selects(String sql,int page,int pageSize,Class<T> type,Object[] args) {
        Connection conn=this.getConnection();
        EntitySet<T> entitySet=null;
        if(conn==null){
            Logger.debug("Get database connection failure!");
            return null;
        }
        try {
            entitySet=selects(conn, sql, page, pageSize, type,args);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
                conn.close();
            } catch (SQLException e) {
                Logger.error("Close connection error:%s", e.getMessage());
            }
        }
        return entitySet;
    }

    /// select查询
    /// 表名或视图或注释
    /// 字段名
    /// where子句
    /// 排序字段名
    /// 查询结果
    public Entity select(String nameOrComment, String fields, String where, String orderBy)  {
        Entity entity = null;
        Model model = getModel(nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            return null;
        }
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return null;
        }
        try {
            entity = select(connection, model, fields, where, orderBy, Entity.class);
        } finally {
            try {
                connection.close();
            } catch (SQLException ex) {
                Logger.error("Close connection error:%s", ex.getMessage());
            }
        }
        return entity;
    }

    /// select查询
    /// 模型
    /// 字段名
    /// where子句
    /// 排序字段名
    /// 查询结果
    public Entity select(Model model, String fields, String where, String orderBy) {
        if (model == null) {
            Logger.debug("Model can't be null");
            return null;
        }
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return null;
        }
        Entity entity=null;
        try {
            entity=select(connection, model, fields, where, orderBy, Entity.class);
        } finally {
            try {
                connection.close();
            } catch (SQLException ex) {
                Logger.error("Close connection error:%s", ex.getMessage());
            }
        }
        return entity;
    }

    /// SELECT查询
    /// 实体类型
    /// WHERE子句
    /// 排序字段名
    /// 满足查询条件的第一条实体
    public <T> T select(Class<T> type, String where, String orderBy) {
        T result = null;
        // The model comes from getModel(Class), which may create and save one, so null here means
        // even that attempt failed.
        Model model = getModel(type);
        if (model == null) {
            Logger.debug("Can't found model " + type.getSimpleName() + "!");
            return null;
        }
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return null;
        }
        try {
            // All columns are selected with * and mapped to the given type.
            result = select(connection, model, "*", where, orderBy, type);
        } finally {
            try {
                connection.close();
            } catch (SQLException ex) {
                Logger.error("Close connection error:%s", ex.getMessage());
            }
        }
        return result;
    }

    /// SELECT查询
    /// 表名或视图或注释
    /// 字段名以逗号隔开
    /// WHERE子句
    /// 排序字段名
    /// 实体类型
    /// 满足查询条件的第一条实体
    public <T> T select(String nameOrComment, String fields, String where, String orderBy, Class<T> entityType) {
        T result = null;
        Model model = getModel(nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            return null;
        }
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return null;
        }
        try {
            result = select(connection, model, fields, where, orderBy, entityType);
        } finally {
            try {
                connection.close();
            } catch (SQLException ex) {
                Logger.error("Close connection error:%s", ex.getMessage());
            }
        }
        return result;
    }

    /// SELECT查询
    /// 模型
    /// 字段名以逗号隔开
    /// WHERE子句
    /// 排序字段名
    /// 实体类型
    /// 满足查询条件的第一条实体
    public <T> T select(Model model, String fields, String where, String orderBy, Class<T> entityType) {
        T result = null;
        if (model == null) {
            Logger.debug("Model can't be null");
            return null;
        }
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return null;
        }
        try {
            result = select(connection, model, fields, where, orderBy, entityType);
        } finally {
            try {
                connection.close();
            } catch (SQLException ex) {
                Logger.error("Close connection error:%s", ex.getMessage());
            }
        }
        return result;
    }

    /// select查询
    /// sql
    /// 参数
    /// 结果实体
    public Entity select(String sql,Object[] args) {
        Entity entity=null;
        Connection conn=this.getConnection();
        if(conn==null) {
            Logger.debug("Get database connection failure!");
            return null;
        }
        try {
            // Only ProviderNotFoundException is turned into a null result; any other exception
            // propagates after the connection is closed.
            entity=select(conn, sql, Entity.class,args);
        } catch (Exception e) {
            // 找不到提供者时返回null，其他异常继续抛出
            if (!(e instanceof ProviderNotFoundException))
                throw e;
        }finally{
            try {
                conn.close();
            } catch (SQLException e) {
                Logger.error("Close connection error:%s", e.getMessage());
            }
        }
        return entity;
    }

    /// 执行查询
    /// 查询
    /// 参数
    /// 实体
    public Entity select(Query query,Parameter[] parameters) {
        Entity entity=null;
        Connection conn=this.getConnection();
        if(conn==null) {
            Logger.debug("Get database connection failure!");
            return null;
        }
        try {
            // No exception is caught here, so parse or database errors reach the caller once the
            // connection is closed.
            entity=select(conn, query, Entity.class, parameters);
        }finally{
            try {
                conn.close();
            } catch (SQLException e) {
                Logger.error("Close connection error:%s", e.getMessage());
            }
        }
        return entity;
    }

    /// select查询
    /// sql
    /// 结果实体类型
    /// 参数
    /// 结果实体
    public <T> T select(String sql, Class<T> type,Object[] args) {
        T result = null;
        Connection conn = getConnection();
        if (conn == null) {
            Logger.debug("Get database connection failure!");
            return null;
        }
        try {
            result = select(conn, sql,type,args);
        } catch (Exception e) {
            // 找不到提供者时返回null，其他异常继续抛出
            if (!(e instanceof ProviderNotFoundException))
                throw e;
        } finally {
            try {
                conn.close();
            } catch (SQLException e) {
                Logger.error("Close connection error:%s", e.getMessage());
            }
        }
        return result;
    }

    /// 执行查询
    /// 查询
    /// 数据类型
    /// 参数
    /// 实体
    public <T> T select(Query query, Class<T> type, Parameter[] parameters) {
        T entity = null;
        Connection conn = getConnection();
        if (conn == null) {
            Logger.debug("Get database connection failure!");
            return null;
        }
        try {
            entity = select(conn, query, type, parameters);
        } finally {
            try {
                conn.close();
            } catch (SQLException e) {
                Logger.error("Close connection error:%s", e.getMessage());
            }
        }
        return entity;
    }

    /// 查询满足条件的第一条记录的第一个数据
    /// sql
    /// 参数
    /// 第一条记录的第一个数据或null
    public Object first(String sql,Object[] args) {
        Object obj=null;
        Connection connection=getConnection();
        // A null connection returns null without logging, so it cannot be told apart from an empty
        // result.
        if(connection==null) return null;
        try {
            obj=first(connection, sql,args);
        } finally{
            try{
                connection.close();
            }catch(SQLException e){
                e.printStackTrace();
            }
        }
        return obj;
    }

    /// 查询满足条件的第一条记录的第一个数据
    /// sql
    /// 数据类型
    /// 参数
    /// 第一条记录的第一个数据或null
    public <T> T first(String sql,Class<?> type,Object[] args) {
        T t=null;
        Connection connection=getConnection();
        if(connection==null) return null;
        try{
            t=first(connection, sql, type, args);
        }finally{
            try{
                connection.close();
            }catch(SQLException e){
                e.printStackTrace();
            }
        }
        return t;
    }

    /// 查询并读取第一条记录
    /// 数据库连接
    /// sql
    /// 数据类型
    /// 参数
    /// 类型的实例
    public <T> T first(Connection connection,String sql,Class<?> type,Object[] args){
        T t=null;
        Object obj=first(connection, sql, args);
        // The first column's value is converted with ClassUtils.cast. Because the cast to T is
        // unchecked, a mismatch between type and T surfaces only where the result is used.
        if(obj!=null) t=(T) ClassUtils.cast(obj, type);
        return t;
    }

    /// 查询第一条记录
    /// 数据库连接
    /// sql
    /// 参数
    /// 该记录的第一个数据
    public Object first(Connection connection,String sql,Object[] args) {
        return first(connection, sql,isDebug(),args);
    }

    /// 查询指定记录集合的第一条记录
    /// 数据库连接
    /// sql
    /// 是否调试
    /// 参数
    /// 符合条件的第一条记录的第一个字段
    @SneakyThrows
    public Object first(Connection connection,String sql,boolean debug,Object[] args) {
        Object obj=null;
        if(connection==null) return null;
        // Tracing logs the SQL as given, before parseSqlText rewrites it.
        if(debug) Logger.trace(LogLevel.Debug,"sqlText : \n%s",sql);
        int n=0;
        // QueryParser rewrites the text with no named parameters; only the positional args below
        // are bound.
        sql=parseSqlText(sql, null);
        // @SneakyThrows lets a SQLException from prepare or execute escape even though the method
        // declares none.
        PreparedStatement ps=connection.prepareStatement(sql);
        // Args bind to 1-based positions through the Object overload of setParameter: args {5,
        // "a"} become setInt(1, 5) and setString(2, "a").
        if(args!=null && args.length>0)
            for(n=0;n<args.length;n++) this.setParameter(ps, n+1, args[n]);
        ResultSet resultSet=ps.executeQuery();
        // Only the first column of the first row is read, converted the same way as any Entity
        // column.
        if(resultSet.next()){
            ResultSetMetaData metaData=resultSet.getMetaData();
            obj=read(resultSet, metaData, 1);
        }
        // The result set and statement are closed on the normal path; a close failure is printed
        // and the value is still returned.
        try {
            resultSet.close();
            ps.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public Result<?> insert(String nameOrComment, Map<String, ?> entity) {
        // A missing model is reported as a failed Result rather than an exception.
        Model model = getModel(nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            return new Result<Void>(false, "Can't found model " + nameOrComment + "!");
        }
        return insert(model, entity);
    }

    /// 添加实体
    /// 实体模型
    /// 需要添加的实体
    /// 操作结果
    public Result<?> insert(Model model, Map<String, ?> entity) {
        Result<?> result = null;
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return new Result<Void>(false, "Get database connection failure!");
        }
        try {
            result = insert(connection, model, entity);
        } finally {
            try {
                // Close failures are ignored without logging.
                connection.close();
            } catch (SQLException e) {

            }
        }
        return result;
    }

    /// 添加实体
    /// 实体
    /// 实体类型
    /// 操作结果
    public <T> Result<T> insert(T entity) {
        if (entity == null)
            return new Result<T>(false);
        // The model comes from getModel(Class), which creates and saves one when none exists.
        Model model = getModel(entity.getClass());
        return insert(model, entity);
    }

    public <T> Result<T> insert(String nameOrComment, T entity) throws ModelNotFoundException {
        // This overload throws ModelNotFoundException for an unknown name, while the Map overload
        // returns a failed Result.
        Model model = getModel(nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            throw new ModelNotFoundException("Can't found model " + nameOrComment + "!");
        }
        return insert(model, entity);
    }

    /// 添加实体
    /// 实体模型
    /// 实体
    /// 实体类型
    /// 操作结果
    public <T> Result<T> insert(Model model, T entity) {
        Result<T> result = null;
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return new Result<T>(false, "Get database connection failure!");
        }
        try {
            result = insert(connection, model, entity);
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {

            }
        }
        return result;
    }

    /// 添加实体
    /// 实体
    /// 实体类型
    /// 操作结果
    public <T> Result<T> insert(Connection connection, T entity) {
        if (entity == null)
            return new Result<T>(false);
        Model model = getModel(entity.getClass());
        return insert(connection, model, entity);
    }

    public Result<?> insert(Connection connection, String nameOrComment, Map<String, ?> entity) {
        // Connection-taking variants look the model up through the subclass's getModel(connection,
        // name) and do not consult the models map here.
        Model model = getModel(connection, nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            return new Result<Void>(false, "Can't found model " + nameOrComment + "!");
        }
        return insert(connection, model, entity);
    }

    public <T> Result<?> insert(Connection connection, String nameOrComment, T entity) {
        Model model = getModel(connection, nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            return new Result<Void>(false, "Can't found model " + nameOrComment + "!");
        }
        return insert(connection, model, entity);
    }

    /**
     * Each subclass implements this, and every insert overload in this class ends here.
     */
    public abstract <T> Result<T> insert(Connection connection, Model model, T entity);

    public Result<?> update(String nameOrComment, Map<String, ?> entity, String where) {
        Model model = getModel(nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            return new Result<Void>(false, "Can't found model " + nameOrComment + "!");
        }
        return update(model, entity, where);
    }

    /// 修改实体
    /// 实体模型
    /// 修改的实体
    /// 修改条件
    /// 执行结果
    public Result<?> update(Model model, Map<String, ?> entity, String where) {
        Result<?> result = null;
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return new Result<Void>(false, "Get database connection failure!");
        }
        try {
            result = update(connection, model, entity, where);
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {

            }
        }
        return result;
    }

    public Result<?> update(Connection connection, String nameOrComment, Map<String, ?> entity, String where) {
        Model model = getModel(connection, nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            return new Result<Void>(false, "Can't found model " + nameOrComment + "!");
        }
        return update(connection, model, entity, where);
    }

    /// 修改实体
    /// 修改的实体
    /// 执行结果
    public <T> Result<T> update(T entity) {
        if (entity == null)
            return new Result<T>(false);
        Model model = getModel(entity.getClass());
        return update(model, entity);
    }

    /// 修改实体
    /// 表名或视图
    /// 修改的实体
    /// 执行结果
    public <T> Result<T> update(String nameOrComment, T entity) {
        Model model = getModel(nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            return new Result<T>(false, "Can't found model " + nameOrComment + "!");
        }
        return update(model, entity);
    }

    /// 修改实体
    /// 模型
    /// 修改的实体
    /// 执行结果
    public <T> Result<T> update(Model model, T entity) {
        Result<T> result = null;
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return new Result<T>(false, "Get database connection failure!");
        }
        try {
            // Passes a null where, leaving the choice of row for the entity to the subclass.
            result = update(connection, model, entity, null);
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /// 修改实体
    /// 数据库连接
    /// 修改的实体
    /// 执行结果
    public <T> Result<T> update(Connection connection, T entity) {
        if (entity == null)
            return new Result<T>(false);
        // Here the model comes from getModel(connection, Class), which creates and saves one when
        // it is missing, while update(T) uses the lookup without a connection.
        Model model = getModel(connection, entity.getClass());
        return update(connection, model, entity, null);
    }

    /**
     * Each subclass implements this; where is null when called from the entity overloads.
     */
    public abstract <T> Result<T> update(Connection connection, Model model, T entity, String where);

    /// 执行保存
    /// 如果存在则修改，否则添加
    /// 表名或注释
    /// 要保存的实体
    public Result<?> save(String nameOrComment, Map<String, ?> entity) {
        // Saves in two steps: exists decides, then either update with a null where or insert runs.
        // Each step opens and closes its own connection.
        return exists(nameOrComment, entity) ? update(nameOrComment, entity, null) : insert(nameOrComment, entity);
    }

    public Result<?> save(Connection connection, String nameOrComment, Map<String, ?> map) {
        // Both the check and the write use the caller's connection.
        return exists(connection, nameOrComment, map) ? update(connection, nameOrComment, map, null) : insert(connection, nameOrComment, map);
    }

    /// 执行保存
    /// 如果存在则修改，否则添加
    /// 实体模型
    /// 要保存的实体
    public Result<?> save(Model model, Map<String, ?> map) {
        return exists(model, map) ? update(model, map, null) : insert(model, map);
    }

    public Result<?> save(Connection connection, Model model, Map<String, ?> map) {
        return exists(connection, model, map) ? update(connection, model, map, null) : insert(connection, model, map);
    }

    public <T> Result<T> save(Model model, T entity) {
        // update(model, entity) takes its own connection here, separate from the one exists used.
        return exists(model, entity) ? update(model, entity) : insert(model, entity);
    }

    public <T> Result<T> save(Connection connection, Model model, T entity) {
        return exists(connection, model, entity) ? update(connection, model, entity, null) : insert(connection, model, entity);
    }

    public <T> Result<T> save(T entity) {
        if (entity == null)
            return new Result<T>(false);
        Model model = getModel(entity.getClass());
        return save(model, entity);
    }

    public <T> Result<T> save(Connection connection, T entity) {
        if (entity == null)
            return new Result<T>(false);
        Model model = getModel(connection, entity.getClass());
        return save(connection, model, entity);
    }

    /// 删除指定模型名称的实体
    /// 表名或视图
    /// 删除条件
    public Result<Integer> delete(String nameOrComment, String where) {
        Model model = getModel(nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            // Failure results from delete carry a count of 0.
            return new Result<Integer>(false, "Can't found model " + nameOrComment + "!", 0);
        }
        return delete(model, where);
    }

    public Result<Integer> delete(Connection connection, String nameOrComment, String where) {
        Model model = getModel(connection, nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            return new Result<Integer>(false, "Can't found model " + nameOrComment + "!", 0);
        }
        return delete(connection, model, where);
    }

    /// 删除实体
    /// 实体模型
    /// 删除条件
    /// 删除结果
    public Result<Integer> delete(Model model, String where) {
        Result<Integer> result = null;
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return new Result<Integer>(false, "Get database connection failure!", 0);
        }
        try {
            result = delete(connection, model, where);
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public Result<Integer> delete(Model model, Map<String, ?> map) {
        Result<Integer> result = null;
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return new Result<Integer>(false, "Get database connection failure!", 0);
        }
        try {
            // A map is deleted through the entity overload with a null where.
            result = delete(connection, model, map, null);
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Subclasses implement this; the where text is the only row selector here.
     */
    public abstract Result<Integer> delete(Connection connection, Model model, String where);

    public abstract <T> Result<Integer> delete(Connection connection, Model model, T entity, String where);

    /// 删除指定实体
    /// 删除的实体
    /// 删除结果
    public <T> Result<Integer> delete(T entity) {
        if (entity != null)
            return delete(Model.fromClass(entity.getClass(), null), entity);
        // Unlike the other failure results in delete, this one is built without a count.
        return new Result<Integer>(false, "The entity to delete is null");
    }

    /// 删除指定实体
    /// 实体模型
    /// 需要删除的实体
    /// 删除结果
    public <T> Result<Integer> delete(Model model, T entity) {
        Result<Integer> result = null;
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return new Result<Integer>(false, "Get database connection failure!", 0);
        }
        try {
            result = delete(connection, model, entity, null);
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /// 指定模型名称或注释的实体是否存在
    /// 表名或视图
    /// 要判断的实体
    public boolean exists(String nameOrComment, Map<String, ?> entity) {
        Model model = getModel(nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            return false;
        }
        return exists(model, entity);
    }

    /// 指定模型名称或注释的实体是否存在
    /// 表名或视图
    /// 要判断的实体
    public <T> boolean exists(String nameOrComment, T entity) {
        Model model = getModel(nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            return false;
        }
        return exists(model, entity);
    }

    public boolean exists(Connection connection, String nameOrComment, Map<String, ?> entity) {
        Model model = getModel(connection, nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            return false;
        }
        return exists(connection, model, entity);
    }

    public <T> boolean exists(Connection connection, String nameOrComment, T entity) {
        Model model = getModel(connection, nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            return false;
        }
        return exists(connection, model, entity);
    }

    /// 实体是否存在
    /// 模型
    /// 要判断的实体
    public boolean exists(Model model, Map<String, ?> entity) {
        boolean result = false;
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return false;
        }
        try {
            result = exists(connection, model, entity);
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {

            }
        }
        return result;
    }

    /// 指定的实体是否存在
    /// 需要判断的实体
    public <T> boolean exists(T entity) {
        if (entity == null)
            return false;
        // As in delete(T), the model is built straight from the class with a null name instead of
        // through getModel.
        Model model = Model.fromClass(entity.getClass(), null);
        return exists(model, entity);
    }

    /// 实体是否存在
    /// 模型
    /// 待判断的实体
    public <T> boolean exists(Model model, T entity) {
        boolean result = false;
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return false;
        }
        try {
            result = exists(connection, model, entity);
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {

            }
        }
        return result;
    }

    /// 通过sql判断数据是否存在
    /// sql
    /// true：存在，false,不存在。
    public boolean exists(String sql) {
        // Returns true when the first column of the first row is non-null. "select 1 from t where
        // id=3" is true for a match, but a row whose first column is SQL NULL counts as absent.
        Object obj = this.first(sql, null);
        return obj != null;
    }

    /// 通过sql判断数据是否存在
    /// 数据库连接
    /// sql
    /// true：存在；false:不存在
    public boolean exists(Connection connection, String sql) {
        // Uses the caller's connection, which stays open, and binds no arguments.
        Object obj = this.first(connection, sql, null);
        return obj != null;
    }

    public <T> boolean exists(Connection connection, T entity) {
        if (entity == null)
            return false;
        Model model = Model.fromClass(entity.getClass(), null);
        return exists(connection, model, entity);
    }

    /**
     * Subclasses implement this, and every exists overload that takes a model ends here.
     */
    public abstract <T> boolean exists(Connection connection, Model model, T entity);

    /// 执行查询
    /// 查询
    /// 参数
    /// 执行结果
    public Result<?> query(Query query,Parameter[] parameters) {
        Result<?> result=null;
        if(query==null){
            Logger.debug("Query can't be null.");
            return new Result<Void>(false, "Query is null.");
        }
        Connection connection=this.getConnection();
        if(connection==null){
            Logger.debug("Get database connection failure!");
            return new Result<Void>(false, "Get database connection failure!");
        }
        // Any exception becomes a failed Result carrying its message. A failure while closing
        // replaces whatever result was already set, even a successful one.
        try {
            result=query(connection, query, parameters);
        } catch (Exception e) {
            e.printStackTrace();
            result=new Result<Void>(false,e.getMessage());
        }finally{
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
                result=new Result<Void>(false,e.getMessage());
            }
        }
        return result;
    }

    /// 执行查询
    /// sql
    /// 参数
    /// 操作结果
    public Result<?> query(String sql, Object[] args) {
        Result<?> result = null;
        Connection connection = this.getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            return new Result<Void>(false, "Get database connection failure!");
        }
        try {
            result = query(connection, sql, args);
        } catch (Exception e) {
            e.printStackTrace();
            result = new Result<Void>(false, e.getMessage());
        } finally {
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
                result = new Result<Void>(false, e.getMessage());
            }
        }
        return result;
    }

    /// 执行查询
    /// 查询名称
    /// 包名称
    /// 参数
    /// 执行结果
    public Result<?> query(String queryName,String packageName,Parameter[] parameters) {
        // The argument order is query name first, then package name; a null or empty package name
        // selects the default package. The result type is Object.
        Query query=this.getQuery(packageName, queryName);
        if(query!=null) {
            return this.query(query, Object.class, parameters);
        }else
            return new Result<Void>(false,String.format("Can't find the query %s",queryName));
    }

    /// 执行查询
    /// 查询名称
    /// 包名称
    /// 数据类型
    /// 参数
    /// 查询结果
    public <T> Result<T> query(String queryName,String packageName,Class<T> type,Parameter[] parameters) {
        Query query=this.getQuery(packageName, queryName);
        if(query!=null) {
            return this.query(query,type,parameters);
        }else
            return new Result<T>(false,String.format("Can't find the query %s",queryName));
    }

    /// 执行查询
    /// 查询
    /// 数据类型
    /// 参数
    /// 查询结果
    public <T> Result<T> query(Query query,Class<T> type,Parameter[] parameters){
        Result<T> result=null;
        if(query==null){
            Logger.debug("Query can't be null.");
            return new Result<T>(false, "Query is null.");
        }
        Connection connection=this.getConnection();
        if(connection==null){
            Logger.debug("Get database connection failure!");
            return new Result<T>(false, "Get database connection failure!");
        }
        try {
            result=query(connection, query, type, parameters);
        } catch (Exception e) {
            e.printStackTrace();
            result=new Result<T>(false,e.getMessage());
        }finally{
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
                result=new Result<T>(false,e.getMessage());
            }
        }
        return result;
    }

    /// 执行查询
    /// sql
    /// 数据类型
    /// 参数
    /// 查询结果
    public <T> Result<T> query(String sql,Class<T> type,Object[] args) {
        Result<T> result=null;
        Connection connection=this.getConnection();
        if(connection==null){
            Logger.debug("Get database connection failure!");
            return new Result<T>(false, "Get database connection failure!");
        }
        try {
            result=query(connection, sql, type, args);
        } catch (Exception e) {
            e.printStackTrace();
            result=new Result<T>(false,e.getMessage());
        }finally{
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
                result=new Result<T>(false,e.getMessage());
            }
        }
        return result;
    }

    /// 执行查询
    /// 查询
    /// 类似new Entity[]{}
    /// 参数
    /// 操作结果
    public <T> Result<T[]> query(Query query,T[] structure,Parameter[] parameters) {
        Result<T[]> result=null;
        if(query==null){
            Logger.debug("Query can't be null.");
            return new Result<T[]>(false, "Query is null.");
        }
        Connection connection=this.getConnection();
        if(connection==null){
            Logger.debug("Get database connection failure!");
            return new Result<T[]>(false, "Get database connection failure!");
        }
        try {
            result=query(connection, query, structure, parameters);
        } catch (Exception e) {
            e.printStackTrace();
            result=new Result<T[]>(false,e.getMessage());
        }finally{
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
                result=new Result<T[]>(false,e.getMessage());
            }
        }
        return result;
    }

    /// 执行查询
    /// sql
    /// 类似new Entity[]{}
    /// 参数
    /// 返回结果
    public <T> Result<T[]> query(String sql,T[] structure,Object[] args) {
        Result<T[]> result=null;
        Connection connection=this.getConnection();
        if(connection==null){
            Logger.debug("Get database connection failure!");
            return new Result<T[]>(false, "Get database connection failure!");
        }
        try {
            result=query(connection, sql, structure, args);
        } catch (Exception e) {
            e.printStackTrace();
            result=new Result<T[]>(false,e.getMessage());
        }finally{
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
                result=new Result<T[]>(false,e.getMessage());
            }
        }
        return result;
    }

    /// 执行查询
    /// 数据库连接
    /// 查询
    /// 参数
    /// 返回结果
    public Result<?> query(Connection connection,Query query,Parameter[] parameters) {
        // Hands off with Object as the result type.
        return query(connection, query, Object.class, parameters);
    }

    /// 执行查询
    /// 数据库连接
    /// sql
    /// 参数
    /// 返回结果
    public Result<?> query(Connection connection,String sql,Object[] args) {
        return query(connection, sql, Object.class, args);
    }

    /// 执行查询
    /// 数据库连接
    /// 查询
    /// 数据类型
    /// 参数
    /// 返回结果
    public abstract <T> Result<T> query(Connection connection, Query query, Class<T> type, Parameter[] parameters);

    /// 执行查询
    /// 数据库连接
    /// sql
    /// 数据类型
    /// 参数
    /// 返回结果
    public abstract <T> Result<T> query(Connection connection, String sql, Class<T> type, Object[] args);

    /// 执行查询
    /// 数据库连接
    /// 查询
    /// new Entity[]{}
    /// 参数
    /// 返回结果
    public <T> Result<T[]> query(Connection connection, Query query, T[] result, Parameter[] parameters){
        // Only the runtime class of the passed array matters: new Entity[]{} gives Entity[].class
        // as the result type, and its contents are ignored.
        return query(connection, query, (Class<T[]>) result.getClass(), parameters);
    }

    /// 执行查询
    /// 数据库连接
    /// sql
    /// new Entity[]{}
    /// 参数
    /// 返回结果
    public <T> Result<T[]> query(Connection connection, String sql, T[] result, Object[] args){
        return query(connection, sql, (Class<T[]>) result.getClass(), args);
    }

    /// 指定模型的数量
    /// 模型名称或注释
    /// WHERE字句（不要使用table.field这种格式）
    /// 指定模型的数量
    public long count(String nameOrComment, String where) throws ModelNotFoundException {
        // An unknown model throws ModelNotFoundException; other failures come from count(Model,
        // String).
        long result = 0;
        Model model = getModel(nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            throw new ModelNotFoundException(String.format("找不到名称为%s的模型", nameOrComment));
        }
        result = count(model, where);
        return result;
    }

    public long count(Connection connection, String nameOrComment, String where) throws ModelNotFoundException {
        long result = 0;
        Model model = getModel(connection, nameOrComment);
        if (model == null) {
            Logger.debug("Can't found model " + nameOrComment + "!");
            throw new ModelNotFoundException(String.format("找不到名称为%s的模型", nameOrComment));
        }
        result = count(connection, model, where);
        return result;
    }

    /// 指定模型名称的实体数量
    /// 模型
    /// WHERE字句（不要使用table.field这种格式）
    /// 指定模型的数量
    @SneakyThrows
    public long count(Model model, String where) {
        long result = 0;
        Connection connection = getConnection();
        if (connection == null) {
            Logger.debug("Get database connection failure!");
            // With no connection, a SQLException is thrown, and @SneakyThrows lets it pass
            // although the method declares none.
            throw new SQLException("获取接数据库连接失败。");
        }
        try {
            result = count(connection, model, where);
        } finally {
            try {
                // Close failures are ignored.
                connection.close();
            } catch (SQLException e) {

            }
        }
        return result;
    }

    /**
     * Subclasses implement this; the where clause should use plain field names rather than
     * table.field.
     */
    public abstract long count(Connection connection, Model model, String where);

    /// 通过表名或视图或注释获取真实的表或视图的名称
    /// 名称或注释
    /// 别名，为null则不使用
    /// 真实的表名称或包装后的名称
    public String getTableName(String nameOrComment, String alias) {
        // With prefix t_, getTableName("user", "u") gives "t_user as u" and getTableName("user",
        // null) gives "t_user". A null or empty prefix adds nothing.
        String result = (!StringUtils.isNullOrEmpty(this.getPrefix()) ? this.getPrefix() : "") + nameOrComment;
        if (!StringUtils.isNullOrEmpty(alias))
            return String.format("%s as %s", result, alias);
        return result;
    }

    /// 获取名称
    /// 可以是注释可以是真实名称
    /// 实体名称
    protected String getModelName(String nameOrComment) {
        // Reverses the prefix, ignoring case: with prefix t_, "T_User" gives "User", while "user"
        // has no prefix and is returned unchanged.
        if (!StringUtils.isNullOrEmpty(getPrefix()) && nameOrComment.toLowerCase().startsWith(this.getPrefix().toLowerCase())) {
            return nameOrComment.substring(getPrefix().length());
        }
        return nameOrComment;
    }

    /**
     * Callers treat null as failure and close every connection they obtain after one use, so each
     * call should hand out a connection the caller may close.
     */
    public abstract Connection getConnection();

    /// 文档
    public abstract Document getDocument(DocumentType docType);

    /// 模型
    /// 数据库连接
    /// 模型
    public abstract Model getModel(Connection connection, Model model);

    /**
     * All Connection-taking lookups by name go through this, and callers take null to mean the
     * model was not found.
     */
    public abstract Model getModel(Connection connection, String nameOrComment);

    /// 获取所有的模型名称
    /// 模型名称的集合
    public abstract List<String> getModelNames();

    /**
     * loadQueryPackages calls this for each package name left after comparing with the files, and
     * a QueryParseException from it is printed and skipped there.
     */
    public abstract QueryPackage getQueryPackage(Connection connection, String packageName);

    /// 保存实体模型
    /// 实体模型
    /// 操作结果
    public abstract Result<?> saveModel(Model model);

    /// 字段的别名或注释
    /// 字段名称
    /// 表名称或别名
    /// 字段
    public abstract String formatFieldName(String name, String tableName);

    public abstract String getStringValue(Object value);

    @SneakyThrows
    protected void setParameter(PreparedStatement ps, int n, Parameter parameter) throws SQLException {
        // The parameter's value is used when set, otherwise its default value; with neither, SQL
        // NULL is bound.
        Object value = parameter.getValue();
        if (value == null) {
            value = parameter.getDefaultValue();
        }
        if (parameter == null || value == null) {
            ps.setObject(n, null);
        } else {
            if (parameter.getType() == DataType.String) {// 字符串
                // Any value bound as a String parameter goes through String.valueOf, so 42 becomes
                // "42".
                ps.setString(n, String.valueOf(value));
            } else if (parameter.getType() == DataType.Date) {// 日期型
                // Date parameters rely on ClassUtils.cast returning a Timestamp for DataType.Date.
                Timestamp date = (Timestamp) ClassUtils.cast(value, DataType.Date);
                ps.setTimestamp(n, date);
            } else if (parameter.getType() == DataType.Float) {// 浮点类型
                Object d = ClassUtils.cast(value, DataType.Float);
                // When the conversion yields null, no value is bound at this position; the Integer
                // branch below behaves the same way.
                if (d != null) {
                    ps.setDouble(n, d instanceof Number ? ((Number) d).doubleValue() : (Double) d);
                }
            } else if (parameter.getType() == DataType.Integer) {// 整型
                Object d = ClassUtils.cast(value, DataType.Integer);
                if (d != null) {
                    // The setter follows the converted value's class: Integer goes to setInt,
                    // Short to setShort, Byte to setByte, and anything else to setLong, so a Long
                    // 7 binds setLong(n, 7).
                    Class<?> typeDef = d.getClass();
                    if (typeDef.equals(int.class)) {
                        ps.setInt(n, (int) d);
                    } else if (typeDef.equals(Integer.class)) {
                        ps.setInt(n, (Integer) d);
                    } else if (typeDef.equals(short.class)) {
                        ps.setShort(n, (short) d);
                    } else if (typeDef.equals(Short.class)) {
                        ps.setShort(n, (Short) d);
                    } else if (typeDef.equals(byte.class)) {
                        ps.setByte(n, (byte) d);
                    } else if (typeDef.equals(Byte.class)) {
                        ps.setByte(n, (Byte) d);
                    } else {
                        ps.setLong(n, d instanceof Number ? ((Number) d).longValue() : (Long) d);
                    }
                }
            } else if (parameter.getType() == DataType.Binary) {// 二进制
                // Binary data is bound as a stream over the converted byte array, with its exact
                // length.
                byte[] data = (byte[]) ClassUtils.cast(value, DataType.Binary);
                InputStream in = new ByteArrayInputStream(data);
                ps.setBinaryStream(n, in, data.length);
            } else if (parameter.getType() == DataType.Boolean) {// 布尔型
                // Anything other than Boolean.TRUE after conversion, including null, binds false.
                ps.setBoolean(n, Boolean.TRUE.equals(ClassUtils.cast(value, DataType.Boolean)));
            } else {
                // Unhandled types are logged and nothing is bound, which leaves this position
                // unset.
                Logger.error("Unhandled type,%s", parameter.getType().toString());
            }
        }
    }

    protected Parameter getParameter(CallableStatement cs, int n, Parameter p) throws SQLException {
        // Reads an OUT value back into the parameter according to its declared type; a null
        // parameter is passed through as null.
        if (p == null) return null;
        if (p.getType() == DataType.String) {// 字符串
            p.setValue(cs.getString(n));
        } else if (p.getType() == DataType.Date) {// 日期型
            Timestamp date = cs.getTimestamp(n);
            // A null timestamp leaves the parameter's earlier value in place, as does a null or
            // empty BLOB below.
            if (date != null) {
                p.setValue(date);
            }
        } else if (p.getType() == DataType.Float) {// 浮点类型
            p.setValue(cs.getDouble(n));
        } else if (p.getType() == DataType.Integer) {// 整型
            // Integer OUT values are read as long, so the parameter holds a Long.
            p.setValue(cs.getLong(n));
        } else if (p.getType() == DataType.Binary) {// 二进制
            Blob blob = cs.getBlob(n);
            if (blob != null && blob.length() > 0L) {
                p.setValue(blob.getBytes(1L, (int) blob.length()));
            }
        } else if (p.getType() == DataType.Object) {// 对象
            Object obj = cs.getObject(n);
            // A cursor returned as a ResultSet is reduced to its first row, which is mapped to the
            // parameter's entity type when set or to an Entity otherwise. The cursor is closed
            // either way, and an empty cursor leaves the value unchanged.
            if (obj instanceof ResultSet) {
                ResultSet resultSet = (ResultSet) obj;
                if (resultSet.next()) {
                    if (p.getEntityType() != null) {// 默认实体，使用强类型
                        // 获取实体类型
                        Object 实体 = ClassUtils.createInstance(p.getEntityType());
                        obj = Provider.read(resultSet, 实体);
                        p.setValue(obj);
                    } else {// 未设置实体类型，使用默认实体类
                        Entity 实体 = new Entity();
                        obj = Provider.read(resultSet, 实体);
                        p.setValue(obj);
                    }
                }
                resultSet.close();
            } else {
                p.setValue(obj);
            }
        } else {
            Logger.error("Unhandled type,%s", p.getType().toString());
        }
        return p;
    }

    /**
     * Declares the SQL type of an OUT parameter before execution. Types other than the five
     * listed, such as Object and Boolean, are not registered and are only logged.
     */
    protected void registerParameter(CallableStatement cs, int n, Parameter p) throws SQLException {
        if (p.getType() == DataType.String) {// 字符串
            cs.registerOutParameter(n, Types.NVARCHAR);
        } else if (p.getType() == DataType.Date) {// 日期型
            cs.registerOutParameter(n, Types.TIMESTAMP);
        } else if (p.getType() == DataType.Float) {// 浮点类型
            cs.registerOutParameter(n, Types.FLOAT);
        } else if (p.getType() == DataType.Integer) {// 整型
            cs.registerOutParameter(n, Types.INTEGER);
        } else if (p.getType() == DataType.Binary) {// 二进制
            cs.registerOutParameter(n, Types.BLOB);
        } else {
            Logger.error("Unhandled type,%s", p.getType().toString());
        }
    }

    /// 设置参数的值
    /// PreparedStatement
    /// 参数的位置
    /// 值
    protected void setParameter(PreparedStatement ps, int n, Object parameter) throws SQLException {
        // Dispatches on the runtime class of a positional argument. BigInteger is narrowed with
        // longValue and BigDecimal is bound as a double, so values beyond those ranges or
        // precisions are narrowed. A byte[] is bound as a stream, and a Parameter goes to the
        // typed overload.
        if (parameter != null) {
            Class<?> typeDef = parameter.getClass();
            if (typeDef.equals(String.class) || typeDef.equals(char.class)) {
                ps.setString(n, String.valueOf(parameter));
            } else if (java.util.Date.class.isAssignableFrom(typeDef)) {
                // Any java.util.Date subclass is bound as a Timestamp with the same millisecond
                // value.
                ps.setTimestamp(n, new Timestamp(((java.util.Date) parameter).getTime()));
            } else if (typeDef.equals(int.class)) {
                ps.setInt(n, (int) parameter);
            } else if (typeDef.equals(Integer.class)) {
                ps.setInt(n, (Integer) parameter);
            } else if (typeDef.equals(long.class)) {
                ps.setLong(n, (long) parameter);
            } else if (typeDef.equals(Long.class)) {
                ps.setLong(n, (Long) parameter);
            } else if (typeDef.equals(BigInteger.class)) {
                ps.setLong(n, ((BigInteger) parameter).longValue());
            } else if (typeDef.equals(boolean.class)) {
                ps.setBoolean(n, (boolean) parameter);
            } else if (typeDef.equals(Boolean.class)) {
                ps.setBoolean(n, (Boolean) parameter);
            } else if (typeDef.equals(byte.class)) {
                ps.setByte(n, (byte) parameter);
            } else if (typeDef.equals(Byte.class)) {
                ps.setByte(n, (Byte) parameter);
            } else if (typeDef.equals(short.class)) {
                ps.setShort(n, (short) parameter);
            } else if (typeDef.equals(Short.class)) {
                ps.setShort(n, (Short) parameter);
            } else if (typeDef.equals(double.class)) {
                ps.setDouble(n, (double) parameter);
            } else if (typeDef.equals(Double.class)) {
                ps.setDouble(n, (Double) parameter);
            } else if (typeDef.equals(BigDecimal.class)) {
                ps.setDouble(n, ((BigDecimal) parameter).doubleValue());
            } else if (typeDef.equals(float.class)) {
                ps.setFloat(n, (float) parameter);
            } else if (typeDef.equals(Float.class)) {
                ps.setFloat(n, (Float) parameter);
            } else if (typeDef.isArray() && typeDef.getComponentType().equals(byte.class)) {
                byte[] data = (byte[]) parameter;
                InputStream in = new ByteArrayInputStream(data);
                ps.setBinaryStream(n, in, data.length);
            } else if (Parameter.class.isAssignableFrom(typeDef)) {
                setParameter(ps, n, (Parameter) parameter);
            } else {
                // Unlisted types, e.g. Character or UUID, are still bound with setObject but
                // logged as errors.
                ps.setObject(n, parameter);
                Logger.error("Unhandled type,%s", typeDef.toString());
            }
        } else {
            ps.setObject(n, null);
        }
    }

    /// 获取查询字符串
    /// 模型
    /// WHERE子句
    /// 联接字段及关系
    /// 查询字符串
    protected String getSelectString(Model model, String where, Map<String, ForeignKey> joinList) {
        // Builds the SELECT text for a model. joinList collects the foreign keys that foreign
        // fields need. If the caller passes null, a local map is used, and the joins are still
        // written but not reported back.
        StringBuilder sqlText = new StringBuilder();
        if (joinList == null)
            joinList = new HashMap<>();
        sqlText.append("select\n");
        for (Field field : model.getFields()) {
            // Own fields are written as table."field" with an optional quoted alias, e.g.
            // t_user."name" as "n". Foreign fields below use their own model's table and an
            // unquoted field name.
            sqlText.append("\t" + model.getTableName() + ".\"" + field.getName() + "\"" + (field.getAlias() != null && !field.getAlias().isEmpty() ? " as \"" + field.getAlias() + "\"" : "") + ",\n");
        }
        for (ForeignField field : model.getForeignFields()) {
            Field f = field.getForeignField();
            if (f == null)
                continue;
            sqlText.append("\t" + f.getModel().getTableName() + "." + f.getName() + (field.getAlias() != null && !field.getAlias().isEmpty() ? " as \"" + field.getAlias() + "\"" : "") + ",\n");
            ForeignKey fk = field.getForeignKey();
            // Only the first foreign key per primary model name is kept, so two foreign fields
            // through different keys to the same model share one join.
            if (!joinList.containsKey(fk.getPkModel().getName())) {
                joinList.put(fk.getPkModel().getName(), fk);
            }
        }
        // Removes the comma before the last newline, so "\tt_user.\"id\",\n" ends as
        // "\tt_user.\"id\"\n". This assumes at least one column line was appended.
        sqlText.delete(sqlText.length() - 2, sqlText.length() - 1);
        sqlText.append("from\n");
        sqlText.append("\t" + model.getTableName() + "\n");
        if (joinList.size() > 0) {
            sqlText.append(getJoinString(joinList));
        }
        // The where text is appended as given, so it must already be rewritten, e.g. by
        // parseWhere.
        if (where != null && !where.isEmpty()) {
            sqlText.append("where\n");
            sqlText.append("\t" + where);
        }
        return sqlText.toString();
    }

    /// 格式化WHERE字句
    /// 模型
    /// WHERE字句
    /// 已经存在的联接字段
    /// 参数
    /// 格式化后的WHERE
    protected String parseWhere(Model model, String where, Map<String, ForeignKey> joinList, List<Parameter> parameters) {
        // Rewrites brace-marked WHERE text and copies everything outside braces unchanged. With
        // table t_user, name a String field and age an Integer field, "{name} = {:'bob'} and {age}
        // > {?18}" becomes t_user."NAME" = 'bob' and t_user."AGE" > ?, and one Parameter for age
        // with value "18" is added to parameters.
        StringBuffer buffer = new StringBuffer();
        if (where != null && !where.isEmpty()) {
            Matcher matcher = REGEXP_WHERE.matcher(where);
            // field remembers the last resolved field reference, and every later value or
            // placeholder segment uses it. A value must therefore follow the field it belongs to;
            // a value before any field is inserted without formatting.
            Field field = null;
            while (matcher.find()) {
                // Escaped closing braces \} inside a segment become plain }, then the outer braces
                // are cut off.
                String match = matcher.group().replaceAll("(\\\\})", "}");
                match = match.substring(1, match.length() - 1);
                if (match.startsWith(":")) { // 值
                    String row;
                    // Quoted values lose the marker and both quotes, so :'bob' gives bob; unquoted
                    // ones lose only the marker, so :18 gives 18.
                    if (PATTERN_WHERE_STRING.matcher(match).matches()) { // 字符串类型
                        row = match.substring(2, match.length() - 1);
                    } else {
                        row = match.substring(1);
                    }
                    if (field != null) {
                        row = this.formatFieldValue(field, row);
                    }
                    // quoteReplacement keeps $ and \ in the value from being read as group
                    // references.
                    matcher.appendReplacement(buffer, Matcher.quoteReplacement(row));
                } else if (match.startsWith("?")) { // 参数占位符
                    String row;
                    if (PATTERN_WHERE_STRING.matcher(match).matches()) { // 字符串类型
                        row = match.substring(2, match.length() - 1);
                    } else {
                        row = match.substring(1);
                    }
                    // Without a known field, the placeholder text minus the ? is put into the SQL
                    // and no parameter is added.
                    if (field != null) {
                        parameters.add(new Parameter(field.getName(), this.getFieldValue(field, row), field.getType(), field.getLength()));
                        row = "?";
                    }
                    matcher.appendReplacement(buffer, Matcher.quoteReplacement(row));
                } else {
                    int index = match.lastIndexOf(".");
                    // For creator.name, parse resolves creator, the part before the last dot, and
                    // name is the column. Without a dot the main model and its table are used.
                    String column = (index > 0) ? match.substring(index + 1) : match;
                    column = column.trim();
                    Model currentModel;
                    String tableName;
                    if (index > 0) {
                        KeyValuePair<String, Model> entry = parse(match.substring(0, index), model, joinList);
                        if (entry != null) {
                            currentModel = entry.getValue();
                            // The table reference is the alias from parse when it differs from the
                            // target model's name, otherwise that model's real table name.
                            tableName = (!entry.getKey().equalsIgnoreCase(currentModel.getName())) ? entry.getKey() : currentModel.getTableName();
                        } else {
                            tableName = null;
                            currentModel = null;
                        }
                    } else {
                        tableName = model.getTableName();
                        currentModel = model;
                    }
                    if (currentModel != null) {
                        // An unknown column leaves the segment text as written and clears field,
                        // so the values that follow are inserted unformatted.
                        field = currentModel.getField(column);
                        if (field != null) {
                            match = tableName + ".\"" + field.getName().toUpperCase() + "\"";
                        }
                    }
                    matcher.appendReplacement(buffer, Matcher.quoteReplacement(match));
                }
            }
            // appendTail copies the text after the last segment.
            matcher.appendTail(buffer);
        }
        return buffer.toString();
    }

    /// 将字段解析为正确的名称
    /// 模型
    /// 字段和排序规则。注：比如id asc,...
    /// 关系联接字段参考
    /// 格式化后的字段
    protected String parseOrderBy(Model model, String orderBy, Map<String, ForeignKey> joinList) {
        // Rewrites a comma-separated ORDER BY list against the model. On table t_user, and with
        // creator resolving to alias creator, "name, creator.age DESC" gives "\tt_user.name
        // asc,\n\tcreator.age desc\n" once the trailing comma is removed; parse records creator's
        // join in joinList.
        StringBuilder builder = new StringBuilder();
        if (orderBy != null && !orderBy.isEmpty()) {
            String[] items = orderBy.split(",");
            for (String item : items) {
                String[] elements = item.trim().split("\\s+");
                // Items with more than two words, such as "a b c", are dropped without notice.
                if (elements.length < 1 || elements.length > 2) {
                    continue;
                }
                int index = elements[0].lastIndexOf(".");
                String column = (index > 0) ? elements[0].substring(index + 1) : elements[0];
                column = column.trim();
                Model currentModel;
                String tableName;
                if (index > 0) {
                    KeyValuePair<String, Model> entry = parse(elements[0].substring(0, index), model, joinList);
                    if (entry != null) {
                        currentModel = entry.getValue();
                        tableName = (!entry.getKey().equalsIgnoreCase(currentModel.getName())) ? entry.getKey() : currentModel.getTableName();
                    } else {
                        tableName = null;
                        currentModel = null;
                    }
                } else {
                    tableName = model.getTableName();
                    currentModel = model;
                }
                if (currentModel != null) {
                    Field field = currentModel.getField(column);
                    if (field != null) {
                        // Any direction word other than asc, ignoring case, becomes desc, so
                        // "down" sorts descending. Columns are not quoted here, unlike in
                        // parseWhere, and unknown columns are skipped.
                        builder.append(String.format("\t%s.%s %s,\n", tableName, field.getName(), (elements.length >= 2 && !elements[1].equalsIgnoreCase("asc") ? "desc" : "asc")));
                    }
                }
            }
            if (builder.length() > 0) {
                // Drops the comma before the final newline; an empty result stays empty.
                builder.delete(builder.length() - 2, builder.length() - 1);
            }
        }
        return builder.toString();
    }

    /// 获取联接SQL语句
    /// 联接字段及关系
    /// 联接SQL语句
    protected String getJoinString(Map<String, ForeignKey> joinList) {
        // Writes one left join per joinList entry, in the map's iteration order. A single-segment
        // key equal to the joined table gives a plain join; otherwise the last key segment becomes
        // the join alias. For key creator and an Export key from t_doc.creator_id to t_user.id,
        // the output is "\tleft join t_user creator on t_doc.creator_id=creator.id\n".
        StringBuilder builder = new StringBuilder();
        // 依次联接
        for (Map.Entry<String, ForeignKey> entry : joinList.entrySet()) {
            String[] elements = entry.getKey().split("\\.");
            String prefix = elements[elements.length - 1];
            ForeignKey fk = entry.getValue();
            // For an Export key the joined table is the primary-key side; for any other type it is
            // the foreign-key side.
            String tableName = (fk.getType() == ForeignKey.Type.Export) ? fk.getPkModel().getTableName() : fk.getFkModel().getTableName();
            if (prefix.equalsIgnoreCase(tableName) && elements.length==1){
                builder.append("\tleft join " + tableName + " on " + fk.getFkModel().getTableName() + "." + fk.getFkFieldName() + "=" + fk.getPkModel().getTableName() + "." + fk.getPkFieldName() + "\n");
                continue;
            }
            // 如果外键在本表中，那么直接使用字段名及本表名即可，否则需要使用外键名引用
            String fk_string = fk.getType() == ForeignKey.Type.Import ? prefix : 
                (elements.length > 1) ? elements[0] : fk.getFkModel().getTableName();
            // The alias stands in for the side being joined. The other side uses the first key
            // segment when the key is dotted, such as creator.t_user, or else that side's table
            // name.
            String pk_string = fk.getType() == ForeignKey.Type.Export ? prefix : 
                (elements.length > 1) ? elements[0] : fk.getPkModel().getTableName();
            builder.append("\tleft join " + tableName + (!prefix.equalsIgnoreCase(tableName) ? " " + prefix : "") + " on " + fk_string + "." + fk.getFkFieldName() + "=" + 
                pk_string + "." + fk.getPkFieldName() + "\n");
        }
        return builder.toString();
    }

    /// 从类似image.product.productname的字符串中解析模型（比如：product），字段名（比如：productname），联接使用的字段（比如：createUserId）
    /// 字符串
    /// 模型
    /// 联接字段
    /// 真实字符串和参数所指向的模型
    /// 当找不到模型时抛出ModelNotFoundException
    @SneakyThrows
    protected KeyValuePair<String, Model> parse(String value, Model sourceModel, Map<String, ForeignKey> joinMap) {
        // Walks a dotted relation path from sourceModel through foreign keys, registers each hop
        // in joinMap, and returns the last table reference with the model it points to. An unknown
        // relation throws ModelNotFoundException through @SneakyThrows.
        String[] elements = value.trim().split("\\.");
        String tableName = null;
        Model currentModel = sourceModel; // 当前指向的模型
        for (int i = 0; i < elements.length; i++) {
            tableName = elements[i].trim();
            // Segments naming the current model, or whose underscore form names the source model,
            // are skipped as self-references.
            if (tableName.equalsIgnoreCase(currentModel.getName()) || StringUtils.toUnderScoreCase(tableName).equalsIgnoreCase(sourceModel.getName()))
                continue;
            // Any other segment must name a foreign key of the current model. Export keys lead to
            // the primary-key model, all others to the foreign-key model.
            ForeignKey foreignKey = currentModel.getForeignKey(tableName);
            if (foreignKey == null)
                throw new ModelNotFoundException(String.format("Can't find model %s in %s", tableName, value));
            // 如果是导出关系，则指向主键模型
            if (foreignKey.getType() == ForeignKey.Type.Export) {
                currentModel = foreignKey.getPkModel();
            } else {
                currentModel = foreignKey.getFkModel();
            }
            // By default the segment is replaced with the target model's table name.
            elements[i] = currentModel.getTableName();
            // 外键名以fk_模型名_开头时，其后的部分与原名称相同则使用原名称做别名
            if (!tableName.equalsIgnoreCase(elements[i]) && !tableName.equalsIgnoreCase(currentModel.getName())) {
                Model currentQueryModel = foreignKey.getFkModel();
                if (currentQueryModel != null) {
                    String buf = foreignKey.getFkName().toLowerCase(); // 外键名称
                    String qName = currentQueryModel.getName(); // 查询模型名称
                    if (!StringUtils.isNullOrEmpty(qName)) { // 模型名称正确
                        String prefix = "fk_" + StringUtils.toUnderScoreCase(qName).toLowerCase() + "_";
                        if (buf.startsWith(prefix)) {
                            buf = buf.substring(prefix.length());// 去掉前缀后的部分表示字段名
                            if (buf.equalsIgnoreCase(tableName) || StringUtils.toUnderScoreCase(tableName).equalsIgnoreCase(buf)) {
                                // 如果相等则使用当前名称
                                elements[i] = tableName;
                            }
                        }
                    }
                }
            }
            // Each hop is registered once. Its key is the alias alone, or previous.alias when the
            // previous segment matches the last part of an already registered key. For example,
            // creator followed by a hop whose table is t_dept gives creator.t_dept when creator is
            // registered.
            if (!joinMap.containsKey(elements[i])) {
                tableName = elements[i];
                String prefix="";
                if(i>0) {
                    //得到前一个关系
                    String matchedFieldSingleName=elements[i-1];
                    for (Map.Entry<String,ForeignKey> entry:joinMap.entrySet()) {
                        String fieldName1=entry.getKey();
                        int index=fieldName1.lastIndexOf(".");
                        if(index>=0) fieldName1=fieldName1.substring(index+1);
                        if(fieldName1.equalsIgnoreCase(matchedFieldSingleName)) {
                            prefix=matchedFieldSingleName;
                            break;
                        }
                    }
                }
                prefix=String.format("%s%s",StringUtils.isNullOrEmpty(prefix)?"":prefix+".",tableName);
                joinMap.put(prefix, foreignKey);
            }
        }
        // tableName holds the last segment processed, so a path made only of self-references
        // returns its last segment as written, with the source model.
        return new KeyValuePair<>(tableName, currentModel);
    }

    /// 根据字段的类型修改给定值的格式
    /// 字段
    /// 参数的值
    /// 格式化后的值
    protected String formatFieldValue(Field field, String data) {
        // Formats a literal for SQL by field type. Strings are quoted and dates go to the
        // subclass's formatDate. Integers must be all digits and floats digits with an optional
        // fraction, or they become 0: "12" stays, while "-5" and "1e3" become "0". Other types
        // pass through unchanged.
        if (field.getType() == DataType.String) {
            data = formatString(data);
        } else if (field.getType() == DataType.Date) { // 日期型
            data = formatDate(data);
        } else if (field.getType() == DataType.Integer) { // 整型
            if (!java.util.regex.Pattern.matches("^\\d+$", data)) {
                data = "0";
            }
        } else if (field.getType() == DataType.Float) { // 浮点型
            if (!java.util.regex.Pattern.matches("^\\d+(\\.\\d+)?$", data)) {
                data = "0";
            }
        }
        return data;
    }

    /// 格式化字符串
    /// 需要格式化的字符串
    /// 格式化后的字符串
    protected String formatString(String data) {
        // Single quotes are doubled inside the quotes, so O'Neil becomes 'O''Neil', and null
        // becomes ''.
        return String.format("'%s'", data == null ? "" : data.replace("'", "''"));
    }

    /// 格式化日期
    /// 原始日期
    /// 格式化后的日期
    protected abstract String formatDate(String data);

    /// 获取最终保存的值
    /// 字段
    /// 参数或字段的设置值
    /// 最终保存的值
    protected Object getFieldValue(Field field, Object value) {
        // Prepares a value for storage in a field; a null value or a null field gives null.
        if (value == null || field == null) {
            return null;
        }
        Class<?> cls = value.getClass();
        if (field.getType() == DataType.String) { // 字符串
            // 如果字段是字符串类型
            if (cls.isArray() || Collection.class.isAssignableFrom(cls) || Map.class.isAssignableFrom(cls)) { // 是数组类型或集合或Map类型
                // For String fields, arrays, collections and maps are serialized to JSON and
                // returned at once, so they skip encryption.
                return Json.toJson(value); // 转换成json字符串
            }
        }
        // Encryption applies when the value converts to the field's type and the field names an
        // encryption other than None. The text form of the value is encrypted, and Binary fields
        // receive the encrypted text as UTF-8 bytes.
        if (ClassUtils.cast(value, field.getType()) != null && field.getEncryption() != Encryption.None) { // 使用加密
            // 加密值
            String encrypted = field.getEncryption().encrypt(String.valueOf(value));
            if (field.getType() == DataType.Binary) {
                try { // 如果是字节数组，转换成字节
                    return encrypted.getBytes("utf-8");
                } catch (UnsupportedEncodingException ex) {
                    return null;
                }
            }
            return encrypted;
        }
        // Otherwise the value is returned as given, without conversion.
        return value;
    }

    /// 从节点配置项创建查询
    /// 查询类型
    /// 查询名称
    /// sql
    /// 查询实例
    public abstract Query createQuery(QueryType type, String name, String sql);

    /// 搜索WHERE
    /// WHERE
    public abstract Where createWhere();

    /// 解析字段
    protected abstract String parseFields(Model model, String fields, Map<String, ForeignKey> joinList);

    /// 创建实体模型
    /// 实体模型
    public abstract Map<String, Model> prepareModels();

    /// 创建查询包
    /// 查询包
    public abstract Map<String, QueryPackage> prepareQueryPackages();

    /// 从SQL语句和参数中解析查询并查询
    /// 数据库连接
    /// sql
    /// 需要映射到的实体类型
    /// sql中的参数
    /// 实体类型
    public abstract <T> T select(Connection connection, String sql,Class<T> type,Object[] args);

    /// 执行查询
    /// 数据库连接
    /// 查询
    /// 实体类型
    /// 参数
    public abstract <T> T select(Connection connection, Query query, Class<T> rType, Parameter[] parameters);

    /// 查询第一条实体
    /// 数据库连接
    /// 模型
    /// 字段
    /// WHERE子句
    /// 排序字段名
    /// 返回实体类型
    public abstract <T> T select(Connection connection, Model sourceModel, String fields, String where, String orderBy, Class<T> entityType);

    /**
     * Subclasses implement this, and the SQL-text selects overloads without a connection end here.
     */
    public abstract <T> EntitySet<T> selects(Connection conn, String sql, int page, int pageSize,Class<T> entityType,Object[] args);

    /**
     * Subclasses implement this; selects(Query, ...) calls it and swallows its exceptions.
     */
    public abstract <T> EntitySet<T> selects(Connection conn, Query query, Class<T> entityType, Parameter[] parameters);

    /// 查询实体集合
    /// 数据库连接
    /// 模型
    /// 字段
    /// WHERE子句
    /// 排序字段名
    /// 页码
    /// 每页数量
    /// 返回的实体类型
    public abstract <T> EntitySet<T> selects(Connection connection, Model sourceModel, String fields, String where, String orderBy, int page, int pageSize, Class<T> entityType);

    /// 分析SQL文本
    /// sql
    /// 参数的集合
    /// 分析后的SQL
    protected String parseSqlText(String sqlText,Map<String, Object> parameters) {
        // QueryParser gets this provider and the text. A ProviderNotFoundException is printed and
        // the original text is returned unparsed, while other exceptions propagate.
        QueryParser parser = new QueryParser(this, sqlText);
        try {
            return parser.parse(parameters);
        } catch (Exception e) {
            // 只处理找不到提供者的错误，其他异常继续抛出
            if (!(e instanceof ProviderNotFoundException))
                throw e;
            e.printStackTrace();
        }
        return sqlText;
    }

}
