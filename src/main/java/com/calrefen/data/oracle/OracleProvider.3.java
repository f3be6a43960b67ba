package com.calrefen.data.oracle;
import com.calrefen.Result;
import com.calrefen.data.Field;
import com.calrefen.data.ForeignKey;
import com.calrefen.data.Index;
import com.calrefen.data.IndexField;
import com.calrefen.data.Model;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.PrimaryKey;
import com.calrefen.data.Provider;
import com.calrefen.data.Query;
import com.calrefen.data.QueryPackage;
import com.calrefen.data.QueryParseException;
import com.calrefen.data.QueryType;
import com.calrefen.data.UniqueKey;
import com.calrefen.javascript.Json;
import com.calrefen.log.Logger;
import com.calrefen.utils.StringUtils;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * 基于Oracle的数据提供者
 */
public class OracleProvider extends Provider{
    private void getIndexes(Connection con,Model model){
        String sql = "SELECT\n" +
                "   INDEX_NAME\n" +
                "  ,INDEX_TYPE\n" +
                "  ,TABLE_NAME\n" +
                "  ,UNIQUENESS\n" +
                "FROM \n" +
                "  USER_INDEXES\n" +
                "WHERE\n" +
                "   TABLE_NAME = UPPER(?)";
        PreparedStatement st = null;
        ResultSet rs = null;
        try{
            st = con.prepareStatement(sql);
            st.setString(1, model.getTableName());
            rs = st.executeQuery();
            while (rs.next()){
                Index index = new Index();
                index.setName(rs.getString("INDEX_NAME"));
                index.setType(rs.getString("INDEX_TYPE"));
                // Oracle reports UNIQUE or NONUNIQUE, and only an exact UNIQUE match, ignoring
                // case, marks the index unique.
                index.setUnique("UNIQUE".equalsIgnoreCase(rs.getString("UNIQUENESS")));
                index.setModel(model);
                model.addIndex(index);
            }
        }
        catch (SQLException e){
            // Errors are only logged, so the model keeps any indexes read before the failure.
            Logger.debug(e.getMessage());
        }
        finally {
            if(rs!=null){
                try{
                    rs.close();
                }
                catch (SQLException e){
                    e.printStackTrace();
                }
            }
            if (st != null){
                try{
                    st.close();
                }
                catch (SQLException e){
                    e.printStackTrace();
                }
            }
        }
        // Index fields are read only after the index query's result set and statement are closed,
        // so this connection never has two cursors open here.
        for(Index index:model.getIndexes()){
            getIndexFields(con,index);
        }
    }

    private void getIndexFields(Connection con,Index index){
        String sql = "SELECT \n" +
                "\t USER_IND_COLUMNS.COLUMN_NAME\n" +
                "\t,USER_IND_COLUMNS.DESCEND AS \"ORDER\"\n" +
                "\t,USER_IND_EXPRESSIONS.COLUMN_EXPRESSION AS \"EXPRESSION\"\n" +
                "FROM \n" +
                "\tUSER_IND_COLUMNS\n" +
                "\tLEFT JOIN USER_IND_EXPRESSIONS ON USER_IND_EXPRESSIONS.INDEX_NAME = USER_IND_COLUMNS.INDEX_NAME AND USER_IND_COLUMNS.COLUMN_POSITION = USER_IND_EXPRESSIONS.COLUMN_POSITION\n" +
                "WHERE\n" +
                "\tUSER_IND_COLUMNS.INDEX_NAME = UPPER(?)";
        PreparedStatement st = null;
        ResultSet rs = null;
        try{
            st = con.prepareStatement(sql);
            st.setString(1, index.getName());
            rs = st.executeQuery();
            while (rs.next()){
                IndexField field = new IndexField();
                field.setName(rs.getString("COLUMN_NAME"));
                field.setExpression(rs.getString("EXPRESSION"));
                field.setOrder(rs.getString("ORDER"));
                // The column is linked to a model field only when the index belongs to a model.
                if (index.getModel() != null){
                    field.setField(index.getModel().getField(field.getName()));
                }
                index.addField(field);
            }
        }
        catch (SQLException e){
            Logger.debug(e.getMessage());
        }
        finally {
            if(rs!=null){
                try{
                    rs.close();
                }
                catch (SQLException e){
                    e.printStackTrace();
                }
            }
            if (st != null){
                try{
                    st.close();
                }
                catch (SQLException e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Result<?> saveModel(Model model) {
        Connection conn = getConnection();
        if (conn == null) {
            Logger.debug("Get database connection failure!");
            return new Result<>(false, "Get database connection failure!", 0);
        }
        List<String> sqlList = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        String prefix;
        if (StringUtils.isNullOrEmpty(model.getPrefix())){
            prefix = this.getPrefix();
        }
        else{
            prefix = model.getPrefix();
        }
        // Quoted identifiers are case-sensitive in Oracle, and every statement below quotes this
        // name, so it is upper-cased to match the data dictionary. For example, prefix "t_" and an
        // underscore form "user_info" give "T_USER_INFO".
        String tableName = String.format("%s%s", StringUtils.isNullOrEmpty(prefix) ? "" : prefix, StringUtils.toUnderScoreCase(model.getName())).toUpperCase();
        boolean modified = false;//模型是否被修改过
        boolean recreate = false;//是否重新创建的表
        if (!isTableExist(tableName)) {//如果表尚未存在
            sql.append(String.format("CREATE TABLE \"%s\"\n", tableName));
            sql.append("" +
                    "(\n");
            // A comma follows every field except the last. Statements getFieldSql puts into
            // sqlList run after the CREATE TABLE.
            for (int i = 0; i < model.getFields().size(); i++) {
                sql.append(getFieldSql(tableName, model.getFields().get(i), sqlList));
                if (i < model.getFields().size() - 1) sql.append(",");
                sql.append("\n");
            }
            sql.append(")\n");

            model.setAttribute("creater", USER);
            modified = true;
            recreate = true;
        }
        else{//re-save an exists model
            Model oldModel = this.getModel(model.getName());
            //已存在的表比新模型旧,需要更新结构
            if (oldModel != null && oldModel.getUpdateTime().getTime() < model.getUpdateTime().getTime()){
                //查找需要删除的列
                for(Field field:oldModel.getFields()){//找出需要删除的列
                    Field temp = model.getField(field.getName());
                    if (temp == null){
                        temp = model.getField(field.getAlias());
                    }
                    if (temp ==null){//字段不存在则删除
                        // Constraints on a removed column are dropped before the column itself.
                        // The DROP COLUMN uses the alias when one is set, because that is the
                        // stored column name.
                        PrimaryKey key = field.getPrimaryKey();//primary and Foreign keys will be dropped
                        if (key != null){
                            sqlList.add(String.format("ALTER TABLE \"%s\" DROP CONSTRAINT %s",tableName,key.getName()));
                        }
                        ForeignKey fk = field.getForeignKey();
                        if (fk != null){
                            sqlList.add(String.format("ALTER TABLE \"%s\" DROP CONSTRAINT %s",tableName,fk.getFkName()));
                        }
                        sqlList.add(String.format("ALTER TABLE \"%s\"  DROP COLUMN \"%s\"",tableName,formatFieldName(StringUtils.isNullOrEmpty(field.getAlias())? field.getName() : field.getAlias())));
                    }
                }
                //查找需要添加的列
                List<String> constraints = new ArrayList<>();
                for (Field field:model.getFields()){
                    Field temp = oldModel.getField(field.getName());
                    if (temp == null){
                        temp = oldModel.getField(field.getAlias());
                    }
                    if (temp == null){
                        sqlList.add(String.format("ALTER TABLE \"%s\"\n ADD (%s)", tableName,getFieldSql(tableName,field,constraints)));
                    }
                }
                if (constraints.size()>0) sqlList.addAll(constraints);
            }
            if (sqlList.size()>0){
                model.setAttribute("modifier", USER);
                modified = true;
            }
        }
        // Even with no column changes, a table whose LAST_DDL_TIME is older than the model's
        // update time is treated as modified, so the comment, keys and indexes are applied again.
        // If the lookup throws, lastTime stays null and nothing is re-applied.
        if (!modified){
            Date lastTime = null;    
            try {
                lastTime = (Date)first(conn,String.format("SELECT\n" +
                        "  LAST_DDL_TIME\n" +
                        "FROM \n" +
                        "  USER_OBJECTS\n" +
                        "WHERE \n" +
                        "  UPPER(OBJECT_NAME) = UPPER('%s')\n" +
                        "  AND UPPER(OBJECT_TYPE) = 'TABLE'",tableName),null);
            } catch (ModelNotFoundException e) {
                e.printStackTrace();
            } catch (QueryParseException e) {
                e.printStackTrace();
            }
            if (lastTime!=null && lastTime.getTime()< model.getUpdateTime().getTime()){
                model.setAttribute("modifier", USER);
                modified = true;
            }
        }
        if (modified){
            Json json = new Json();
            json.setSerializeNulls(false);
            json.setUnicodeEncode(false);
            json.addIncludeFilter("description").addIncludeFilter("updateTime");
            if (!StringUtils.isNullOrEmpty(this.getType())){
                json.addIncludeFilter("type");
            }
            if (model.getPrefix() != null && (!model.getPrefix().equals(this.getPrefix()))){
                json.addIncludeFilter("prefix");
            }
            if (model.getEntityType() != null){
                json.addIncludeFilter("entityType");
            }
            if (model.getAttributes().size()>0){
                json.addIncludeFilter("attributes");
            }
            String optionsString = json.serialize(model); //将model的属性值用json格式化的字符串保存到表的注释中
            if (!Json.isEmptyObject(optionsString)){
                // Model options are stored as JSON in the table comment. Single quotes are doubled
                // for the SQL literal, so it's becomes it''s. Nulls are left out, and optional
                // members are included only when set.
                sqlList.add(String.format("COMMENT ON TABLE \"%s\" IS '%s'", tableName, StringUtils.unescape(optionsString.replaceAll("'", "''"))));
            }
            if (model.getPrimaryKeys().size() > 0){
                List<String> constraints = new ArrayList<>();//添加过的约束列表
                for(PrimaryKey key:model.getPrimaryKeys()){
                    // Constraint names are cut to Oracle's 30-character identifier limit and
                    // upper-cased to match the dictionary. A 35-character name keeps its first 30
                    // characters.
                    String constraintName = key.getName().length()>30?key.getName().substring(0,30):key.getName();
                    constraintName = constraintName.toUpperCase();
                    // For a table created in this call, the existence check is skipped.
                    if(!recreate && isPrimaryKeyExist(constraintName)){//主键已存在
                        continue;
                    }
                    StringBuilder keySql = new StringBuilder();
                    keySql.append(String.format("ALTER TABLE \"%s\"\n",tableName));
                    keySql.append(String.format("ADD CONSTRAINT %s PRIMARY KEY  \n",constraintName));
                    keySql.append("(\n");
                    for(int i = 0;i<key.getFields().size();i++){
                        Field field = key.getFields().get(i);
                        if(field == null){
                            continue;
                        }
                        // An existing primary key on a column is dropped before the new one is
                        // added. The constraints list makes a composite key covering several
                        // columns get dropped only once. The DROP goes into sqlList before keySql,
                        // so it runs first.
                        String constraint = getPrimaryKeyName(conn,tableName,field.getName());//表中此字段是否已经存在主键约束
                        if (!StringUtils.isNullOrEmpty(constraint) && !constraints.contains(constraint)){//如果已存在主键则删除表上的主键
                            sqlList.add(String.format("ALTER TABLE \"%s\" DROP CONSTRAINT %s", tableName, constraint));
                            constraints.add(constraint);
                        }
                        String fieldName = formatFieldName(StringUtils.isNullOrEmpty(field.getAlias())?field.getName():field.getAlias());
                        // The first column gets a leading space and later ones a comma, so the
                        // list lines up.
                        keySql.append(String.format("\t%s\"%s\"",i == 0?" ":",",fieldName)); //左边保留一个制表符
                        keySql.append("\n");
                    }
                    keySql.append(")\n");
                    keySql.append("ENABLE");
                    sqlList.add(keySql.toString());
                }
            }
            if (model.getForeignKeys().size()>0){
                for (Map.Entry<String,ForeignKey> entry:model.getForeignKeys().entrySet()){
                    ForeignKey fk = entry.getValue();
                    if (StringUtils.isNullOrEmpty(fk.getFkName())){
                        // Default name is fk_<primary model>_<foreign model>. It is written back
                        // into the key, so later saves reuse it.
                        fk.setFkName(String.format("fk_%s_%s",fk.getPkModel().getName(),fk.getFkModel().getName()));
                    }
                    String fkName = fk.getFkName().length()>30 ? fk.getFkName().substring(0,30):fk.getFkName();
                    fkName = fkName.toUpperCase();
                    //外键对应的主键模型为空或主键模型为本身或外键已经存在则不需要创建外键
                    if (fk.getPkModel() == null || fk.getPkModel() == model || isForeignKeyExist(fkName)){
                        continue;
                    }
                    // If the referenced table does not exist yet, its model is saved first on its
                    // own connection. If that fails, only this foreign key is skipped.
                    // Self-references were excluded just above.
                    if(getModel(conn,fk.getPkModel().getName()) == null){//没有创建主键模型
                        Result<?> result = saveModel(fk.getPkModel());
                        if (!result.isSuccess()){
                            Logger.error("Save foreign key's model failure,%s",result.getMessage());
                            continue;
                        }
                    }
                    String pkFieldName = formatFieldName(fk.getPkFieldName());
                    String fkFieldName = formatFieldName(fk.getFkFieldName());
                    if (StringUtils.isNullOrEmpty(pkFieldName)){
                        Logger.error(fk.getPkFieldName());
                    }
                    String fkSql = String.format("ALTER TABLE \"%s\"\n", tableName) +
                            String.format("ADD CONSTRAINT %s FOREIGN KEY  \n",fkName) +
                            "(\n" +
                            String.format("\t\"%s\"\n",fkFieldName) +
                            ")\n" +
                            String.format("REFERENCES \"%s\"\n",getTableName(fk.getPkModelName(),null).toUpperCase()) +
                            "(\n" +
                            String.format("\t\"%s\"\n",pkFieldName) +
                            ")\n" +
                            "ENABLE";
                    sqlList.add(fkSql);
                }
            }
            if (model.getUniqueKeys().size()>0){
                for (UniqueKey key:model.getUniqueKeys()){
                    if (isUniqueKeyExist(key.getName())){
                        continue;
                    }
                    String uniqueKeyName = key.getName().length()>30 ? key.getName().substring(0,30):key.getName();
                    uniqueKeyName = uniqueKeyName.toUpperCase();
                    StringBuilder keySql = new StringBuilder();
                    keySql.append(String.format("ALTER TABLE \"%s\"\n",tableName));
                    keySql.append(String.format("ADD CONSTRAINT %s UNIQUE \n",uniqueKeyName));
                    keySql.append("(\n");
                    for(int i = 0;i<key.getFields().size();i++){
                        Field field = key.getFields().get(i);
                        String keyFieldName = formatFieldName(StringUtils.isNullOrEmpty(field.getAlias())?field.getName():field.getAlias());
                        keySql.append(String.format("\t%s\"%s\"",i == 0?" ":",",keyFieldName));
                    }
                    keySql.append(")\n");
                    keySql.append("ENABLE");
                    sqlList.add(keySql.toString());
                }
            }
            if (model.getIndexes().size()>0){
                for(Index index:model.getIndexes()){
                    // Indexes without fields are skipped, because they would produce an empty
                    // column list.
                    if (index.getFields()==null || index.getFields().size() == 0){//索引的字段为空
                        continue;
                    }
                    if (isIndexExists(index.getName())){
                        Logger.debug("Index %s is exists.",index.getName());
                        continue;
                    }
                    String indexName = index.getName().length()>30?index.getName().substring(0,30):index.getName();
                    indexName = indexName.toUpperCase();
                    StringBuilder indexSql = new StringBuilder();
                    // The table name is unquoted here; it is already upper case, so it resolves to
                    // the same table.
                    indexSql.append(String.format("CREATE %sINDEX %s ON %s\n",index.isUnique() ? "UNIQUE ":"",indexName,tableName));
                    indexSql.append("(\n");
                    for (int i = 0;i < index.getFields().size();i++){
                        indexSql.append(i>0 ? "\t,":"\t ");
                        IndexField field = index.getFields().get(i);
                        // An expression is used instead of the column name when present. A blank
                        // order adds nothing, DESC gives DESC, and any other value gives ASC.
                        indexSql.append(String.format("%s%s",StringUtils.isNullOrEmpty(field.getExpression()) ? field.getName() : field.getExpression(),StringUtils.isNullOrEmpty(field.getOrder()) ? "" : String.format(" %s","DESC".equalsIgnoreCase(field.getOrder()) ? "DESC" : "ASC")));
                    }
                    indexSql.append(")");
                    sqlList.add(indexSql.toString());
                }
            }
        }
        // Oracle commits each DDL statement implicitly, so turning off auto-commit and calling
        // rollback cannot undo batch entries that already ran. The CREATE TABLE is queued first so
        // that every later ALTER, COMMENT and CREATE INDEX finds the table.
        try {
            if (modified){
                if (sql.length()>0 || sqlList.size()>0){
                    Statement cmd = conn.createStatement();
                    conn.setAutoCommit(false);
                    if (sql.length()>0){
                        cmd.addBatch(sql.toString());
                    }
                    for(String s:sqlList){
                        cmd.addBatch(s);
                    }
                    int[] results = cmd.executeBatch();
                    if (results.length == 0){
                        Logger.debug("Execute failure");
                    }
                    cmd.close();conn.commit();
                    // The update time is moved to now only after a successful commit. When nothing
                    // needs running, success is still returned.
                    model.setUpdateTime(new Date());
                    Logger.info("Save model %s to database success!",model.getName());
                }
            }
            return new Result<>(true, "success", model);
        }
        catch (SQLException e) {
            Logger.error("Save model %s to database failure,%s",model.getName(),e.getMessage());
            try {
                conn.rollback();
            } catch (SQLException e2) {
                e2.printStackTrace();
            }
            return new Result<>(false, e.getMessage());
        } finally {
            // The connection is closed on every path, including the early no-op return.
            try {
                conn.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 创建一个预定义的存储过程查询
     * @param objectName    包名或存储过程名
     * @param procName      存储过程名
     * @param objectType    对象类型, 用以区分是包还是独立存储过程
     */
    private void createPreparedQuery(String objectName, String procName, String objectType) {
        // For a standalone procedure, objectName holds the procedure name, so it becomes procName
        // and the procedure goes into the package keyed by the empty name.
        if (!objectType.equalsIgnoreCase("package")) { //不是包里的存储过程
            procName = objectName;
            objectName = "";
        }
        String packagePrefix = this.getPackagePrefix();
        // When the prefix pattern matches, its first match is removed from the package name and
        // the prefix is kept on the package. Otherwise the prefix is cleared.
        if (!StringUtils.isNullOrEmpty(packagePrefix) && this.getPatternPrefix(packagePrefix) != null) {
            Matcher packagePrefixMatcher = this.getPatternPrefix(packagePrefix).matcher(objectName);
            if (packagePrefixMatcher.find()) {
                objectName = packagePrefixMatcher.replaceFirst("");
            } else {
                packagePrefix = "";
            }
        }
        objectName = StringUtils.toPascalCase(objectName);
        procName = StringUtils.toPascalCase(procName);
        QueryPackage queryPackage;
        // Packages are keyed by their Pascal-case name. An existing package is reused, and its
        // prefix is left as it was.
        if (!this.preparedQueryPackages.containsKey(objectName)) {
            queryPackage = new QueryPackage(objectName);
            queryPackage.setPrefix(packagePrefix);
            this.preparedQueryPackages.put(objectName, queryPackage);
        } else {
            queryPackage = this.preparedQueryPackages.get(objectName);
        }

        queryPackage.addQuery(new Query(QueryType.StoredProcedure, procName));
    }

    @Override
    public Query createQuery(QueryType type, String s, String s1) {
        return new OracleQuery(type,s,s1);
    }

    /**
     * Shared by all instances, and recorded as the creater or modifier attribute of saved models.
     */
    private static String USER;
    private Map<String, QueryPackage> preparedQueryPackages;
}
