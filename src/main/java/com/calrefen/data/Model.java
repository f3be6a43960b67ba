/*
 * Holds one table or view's schema as Field objects plus primary keys, foreign keys, unique keys,
 * indexes and a case-insensitive attribute map. A model comes from a Java class by reflection
 * (fromClass) or from an XML file (load), and save writes that same XML layout back, so the
 * attribute names used in load and save must stay in step. Keys hold references to the model's own
 * Field instances, so fields have to be added before keys; load follows that order. Name lookups
 * accept differences in case and underscores, and aliases.
 */
package com.calrefen.data;

import com.calrefen.Result;
import com.calrefen.log.Logger;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.DateUtils;
import com.calrefen.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * 数据模型：一张表或视图的字段、主键、外键、唯一键和索引。
 * 文档化的模型保存在 &lt;配置路径&gt;/&lt;提供者&gt;/models/&lt;模型名&gt;.xml。
 */
public class Model {
    /**
     * Folder name under each provider's configuration folder; getDirectory appends it.
     */
    public static final String DIRECTORY = "models";
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private String name;
    private String tableName;
    private String prefix;
    private String description;
    /**
     * Starts at the epoch rather than null, so save writes an update-time even for a model that
     * was never stamped.
     */
    private Date updateTime = new Date(0);
    private Provider provider;
    private Class<?> entityType;
    private final List<Field> fields = new ArrayList<>();
    private final List<PrimaryKey> primaryKeys = new ArrayList<>();
    private final Map<String, ForeignKey> foreignKeys = new LinkedHashMap<>();
    private final List<UniqueKey> uniqueKeys = new ArrayList<>();
    private final List<Index> indexes = new ArrayList<>();
    /**
     * Case-insensitive keys: getType and Field.isLevelCode find their entries whatever case the
     * XML used, and a key that differs only in case overwrites the existing entry.
     */
    private final Map<String, String> attributes = new CaseInsensitiveMap<>();

    public Model(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public String getTableName() {
        // An explicit table name wins; otherwise the provider derives one from the model name, and
        // with no provider the model name itself is returned.
        if (tableName != null) return tableName;
        return provider != null ? provider.getTableName(name, null) : name;
    }

    public void setTableName(String tableName) { this.tableName = tableName; }
    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
    public Provider getProvider() { return provider; }
    public void setProvider(Provider provider) { this.provider = provider; }
    public Class<?> getEntityType() { return entityType; }
    public List<Field> getFields() { return fields; }
    public List<ForeignField> getForeignFields() { return new ArrayList<>(); }
    public Map<String, ForeignKey> getForeignKeys() { return foreignKeys; }
    public List<PrimaryKey> getPrimaryKeys() { return primaryKeys; }
    public List<UniqueKey> getUniqueKeys() { return uniqueKeys; }
    public List<Index> getIndexes() { return indexes; }
    public Map<String, String> getAttributes() { return attributes; }
    public void setAttribute(String key, String value) { attributes.put(key, value); }

    /** 模型类型，如 tree */
    public String getType() { return attributes.get("type"); }

    public Field getField(String name) {
        if (name == null) return null;
        // Two passes, so an exact name beats a looser match anywhere in the list: with fields
        // user_id then USERID, looking up "userId" returns USERID from this pass rather than
        // user_id by underscore stripping. The second pass accepts the alias ignoring case, or the
        // name with underscores removed. A null name returns null.
        for (Field f : fields)
            if (f.getName().equalsIgnoreCase(name)) return f;
        for (Field f : fields)
            if (name.equalsIgnoreCase(f.getAlias()) || f.getName().replace("_", "").equalsIgnoreCase(name.replace("_", ""))) return f;
        return null;
    }

    public void addField(Field field) { fields.add(field); }

    public void addPrimaryKey(String pkName, String fieldName) {
        Field field = getField(fieldName);
        // A field name the model lacks is ignored, leaving the keys unchanged.
        if (field == null) return;
        PrimaryKey key = null;
        for (PrimaryKey k : primaryKeys)
            if (k.getName() == null ? pkName == null : k.getName().equalsIgnoreCase(pkName)) key = k;
        if (key == null) primaryKeys.add(key = new PrimaryKey(pkName));
        // Repeating a field adds nothing, so a key holds each field once.
        if (!key.getFields().contains(field)) key.getFields().add(field);
    }

    /**
     * 添加外键。本模型是外键所在的模型时为导出关系（指向主键模型），否则为导入关系（指向外键模型）。
     */
    public void addForeignKey(String fkName, String pkName, String pkModelName, String pkFieldName, String fkModelName, String fkFieldName, short updateRule, short deleteRule) {
        // Export when this model holds the referencing column, Import when another model
        // references this one.
        ForeignKey.Type type = name.equalsIgnoreCase(fkModelName) ? ForeignKey.Type.Export : ForeignKey.Type.Import;
        ForeignKey fk = new ForeignKey(fkName, pkName, pkModelName, pkFieldName, fkModelName, fkFieldName, updateRule, deleteRule, type);
        fk.setModel(this);
        // Keyed by fkName, so a later key with the same name replaces the earlier one.
        foreignKeys.put(fkName, fk);
    }

    /** 按外键名或关联模型名查找外键 */
    public ForeignKey getForeignKey(String name) {
        if (foreignKeys.containsKey(name)) return foreignKeys.get(name);
        for (ForeignKey fk : foreignKeys.values()) {
            if (fk.getFkName() != null && fk.getFkName().equalsIgnoreCase(name)) return fk;
            // The related model is the referenced one for Export and the referencing one for
            // Import, so a relation can also be found by that model's name, or by the
            // toUnderScoreCase form of the requested name.
            String other = fk.getType() == ForeignKey.Type.Export ? fk.getPkModelName() : fk.getFkModelName();
            if (other != null && (other.equalsIgnoreCase(name) || other.equalsIgnoreCase(StringUtils.toUnderScoreCase(name)))) return fk;
        }
        return null;
    }

    public void addUniqueKey(UniqueKey key) { uniqueKeys.add(key); }

    public void addIndex(Index index) { indexes.add(index); }

    /** 校验要写入的值：添加时非空、无默认值且非自增的字段必须有值；修改时给出的非空字段不能为null */
    public Result<?> validate(Map<String, ?> values, boolean insert) {
        if (values == null) return new Result<Void>(false, "Entity can't be null");
        for (Field f : fields) {
            boolean has = Entity.getObject(values, f.getName(), f.getAlias()) != null;
            boolean given = Entity.containsKey(values, f.getName(), f.getAlias());
            // Worked cases for a non-nullable field: an update whose map holds the key with a null
            // value fails, since given is true and has is false; an update that omits the key
            // passes; an insert that omits it passes only with a default or auto-increment. Only
            // the first failing field is reported.
            if (!f.isNullable() && !has && (insert ? f.getDefaultValue() == null && !f.isAutoIncrement() : given))
                return new Result<Void>(false, String.format("Field %s of %s can't be null", f.getName(), name));
        }
        return new Result<Void>(true);
    }

    public static String getModelName(Class<?> cls) {
        return cls.getSimpleName();
    }

    /** 从类的字段创建模型；名为 id、&lt;模型名&gt;Id 或与模型同名的字段为主键 */
    public static Model fromClass(Class<?> cls, String name) {
        Model model = new Model(StringUtils.isNullOrEmpty(name) ? getModelName(cls) : name);
        model.entityType = cls;
        for (java.lang.reflect.Field jf : ClassUtils.getFields(cls)) {
            Field field = new Field(jf.getName(), ClassUtils.getDataType(jf.getType()), model);
            field.setAlias(jf.getName());
            // String fields get length 255 because Java types carry no column size.
            if (field.getType() == DataType.String) field.setLength(255);
            model.addField(field);
        }
        // Candidates are tried in order and only the first found becomes the key, so a field named
        // id wins over <Model>Id.
        for (String key : new String[]{"id", model.getName() + "Id", model.getName()}) {
            Field f = model.getField(key);
            // getField also matches aliases and underscore-stripped names, so the name is checked
            // again: in a class Order, a field order_id is found for "OrderId" by stripping
            // underscores but rejected here because its name differs.
            if (f != null && f.getName().equalsIgnoreCase(key)) {
                // The key field becomes non-nullable, and the key is named PK_ plus the
                // upper-cased toUnderScoreCase form of the model name.
                f.setNullable(false);
                model.addPrimaryKey("PK_" + StringUtils.toUnderScoreCase(model.getName()).toUpperCase(), f.getName());
                break;
            }
        }
        return model;
    }

    public static Model load(Provider provider, String name) {
        File file = new File(getDirectory(provider), name + ".xml");
        // A missing file yields null without logging; the provider is set afterwards because the
        // XML does not store it.
        Model model = file.isFile() ? load(file) : null;
        if (model != null) model.setProvider(provider);
        return model;
    }

    public static Model load(File file) {
        try {
            Element root = new SAXReader().read(file).getRootElement();
            Model model = new Model(root.attributeValue("name"));
            model.tableName = root.attributeValue("table-name");
            model.prefix = root.attributeValue("prefix");
            model.description = root.attributeValue("description");
            String time = root.attributeValue("update-time");
            if (!StringUtils.isNullOrEmpty(time)) model.updateTime = DateUtils.valueOf(time);
            String type = root.attributeValue("entity-type");
            if (!StringUtils.isNullOrEmpty(type)) {
                // An unknown entity class is only logged, and the model still loads with
                // entityType null.
                try {
                    model.entityType = Class.forName(type);
                } catch (ClassNotFoundException e) {
                    Logger.error("Can't find class %s", type);
                }
            }
            // Attributes and fields are read before any key, because primary keys, unique keys and
            // index entries resolve names through getField.
            for (Element e : root.elements("attribute"))
                model.setAttribute(e.attributeValue("name"), e.attributeValue("value"));
            for (Element e : root.elements("field")) {
                Field f = new Field(e.attributeValue("name"), DataType.toType(e.attributeValue("type")), model);
                f.setAlias(e.attributeValue("alias"));
                f.setLength(toInt(e.attributeValue("length")));
                f.setScale(toInt(e.attributeValue("scale")));
                // Any value other than exactly "false", including a missing attribute, leaves the
                // field nullable; auto-increment below needs exactly "true".
                f.setNullable(!"false".equals(e.attributeValue("nullable")));
                f.setDefaultValue(e.attributeValue("default"));
                // Unit.valueOf throws for an unknown name, and like malformed numbers in toInt
                // this ends the whole load in the catch below.
                if (e.attributeValue("unit") != null) f.setUnit(Unit.valueOf(e.attributeValue("unit")));
                f.setAutoIncrement("true".equals(e.attributeValue("auto-increment")));
                f.setDescription(e.attributeValue("description"));
                f.setEncryption(Encryption.toEncryption(e.attributeValue("encryption")));
                model.addField(f);
            }
            // save writes one primary-key element per key field, and addPrimaryKey merges elements
            // that share a name back into one key.
            for (Element e : root.elements("primary-key"))
                model.addPrimaryKey(e.attributeValue("name"), e.attributeValue("field"));
            for (Element e : root.elements("foreign-key"))
                model.addForeignKey(e.attributeValue("name"), e.attributeValue("pk-name"), e.attributeValue("pk-model"), e.attributeValue("pk-field"),
                        e.attributeValue("fk-model"), e.attributeValue("fk-field"), (short) toInt(e.attributeValue("update-rule")), (short) toInt(e.attributeValue("delete-rule")));
            for (Element e : root.elements("unique-key")) {
                UniqueKey key = new UniqueKey();
                key.setName(e.attributeValue("name"));
                for (Element fe : e.elements("field")) {
                    Field f = model.getField(fe.attributeValue("name"));
                    // Unique-key fields the model lacks are skipped, so a key can end up empty.
                    if (f != null) key.addField(f);
                }
                model.addUniqueKey(key);
            }
            for (Element e : root.elements("index")) {
                Index index = new Index();
                index.setName(e.attributeValue("name"));
                index.setType(e.attributeValue("type"));
                index.setUnique("true".equals(e.attributeValue("unique")));
                index.setModel(model);
                for (Element fe : e.elements("field")) {
                    IndexField f = new IndexField();
                    f.setName(fe.attributeValue("name"));
                    f.setExpression(fe.attributeValue("expression"));
                    f.setOrder(fe.attributeValue("order"));
                    // Binds the model field when the name resolves; an expression-only entry gets
                    // no field.
                    f.setField(model.getField(fe.attributeValue("name")));
                    index.addField(f);
                }
                model.addIndex(index);
            }
            return model;
        } catch (Exception e) {
            Logger.error("Load model %s failure: %s", file, e.getMessage());
            return null;
        }
    }

    /** 把模型文档化到提供者的模型目录 */
    public void save() {
        // The target directory depends on the provider, so without one nothing is written.
        if (provider == null) {
            Logger.error("Save model failure,the provider is not set.");
            return;
        }
        Document doc = DocumentHelper.createDocument();
        Element root = doc.addElement("model");
        put(root, "name", name);
        put(root, "table-name", tableName);
        put(root, "prefix", prefix);
        put(root, "description", description);
        put(root, "update-time", updateTime == null ? null : DateUtils.format(updateTime, DATE_FORMAT));
        put(root, "entity-type", entityType == null ? null : entityType.getName());
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            Element e = root.addElement("attribute");
            put(e, "name", entry.getKey());
            put(e, "value", entry.getValue());
        }
        for (Field f : fields) {
            Element e = root.addElement("field");
            put(e, "name", f.getName());
            put(e, "alias", f.getAlias());
            put(e, "type", f.getType().name());
            put(e, "length", String.valueOf(f.getLength()));
            put(e, "scale", String.valueOf(f.getScale()));
            put(e, "nullable", String.valueOf(f.isNullable()));
            put(e, "default", f.getDefaultValue());
            put(e, "unit", f.getUnit() == null ? null : f.getUnit().name());
            put(e, "auto-increment", String.valueOf(f.isAutoIncrement()));
            put(e, "description", f.getDescription());
            put(e, "encryption", f.getEncryption().name());
        }
        for (PrimaryKey key : primaryKeys)
            for (Field f : key.getFields()) {
                Element e = root.addElement("primary-key");
                put(e, "name", key.getName());
                put(e, "field", f.getName());
            }
        for (ForeignKey fk : foreignKeys.values()) {
            Element e = root.addElement("foreign-key");
            put(e, "name", fk.getFkName());
            put(e, "pk-name", fk.getPkName());
            put(e, "pk-model", fk.getPkModelName());
            put(e, "pk-field", fk.getPkFieldName());
            put(e, "fk-model", fk.getFkModelName());
            put(e, "fk-field", fk.getFkFieldName());
            put(e, "update-rule", String.valueOf(fk.getUpdateRule()));
            put(e, "delete-rule", String.valueOf(fk.getDeleteRule()));
        }
        for (UniqueKey key : uniqueKeys) {
            Element e = root.addElement("unique-key");
            put(e, "name", key.getName());
            for (Field f : key.getFields()) put(e.addElement("field"), "name", f.getName());
        }
        for (Index index : indexes) {
            Element e = root.addElement("index");
            put(e, "name", index.getName());
            put(e, "type", index.getType());
            put(e, "unique", String.valueOf(index.isUnique()));
            for (IndexField f : index.getFields()) {
                Element fe = e.addElement("field");
                put(fe, "name", f.getName());
                put(fe, "expression", f.getExpression());
                put(fe, "order", f.getOrder());
            }
        }
        File dir = getDirectory(provider);
        // Creates missing parent directories; if that fails, the model is not written.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.error("Can't create directory %s", dir);
            return;
        }
        // Overwrites <name>.xml in pretty-printed form; write errors are logged rather than
        // thrown.
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".xml"))) {
            XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
            writer.write(doc);
            writer.flush();
        } catch (IOException e) {
            Logger.error("Save model %s failure: %s", name, e.getMessage());
        }
    }

    private static File getDirectory(Provider provider) {
        // Builds <config path>/<provider name>/models from Database.getConfigPath and needs a
        // non-null provider.
        return new File(Database.getConfigPath() + File.separator + provider.getName() + File.separator + DIRECTORY);
    }

    private static void put(Element e, String name, String value) {
        // A null value adds no attribute, and dom4j returns null for a missing attribute, so null
        // properties read back as null.
        if (value != null) e.addAttribute(name, value);
    }

    private static int toInt(String s) {
        // Null or empty text reads as 0; other non-numeric text throws NumberFormatException,
        // which load catches.
        return StringUtils.isNullOrEmpty(s) ? 0 : Integer.parseInt(s.trim());
    }
}
