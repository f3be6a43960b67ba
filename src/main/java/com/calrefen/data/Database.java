/*
 * Acts as a static entry point that reads database providers from the /config/database section of
 * the configuration, keeps them in a registry keyed by name, and forwards data operations to one
 * of them. The registry is filled lazily on first use through getProviders or getDefaultProvider,
 * and filled again on each call to init. Loading runs under the class lock, while the volatile
 * loading flag sends other readers to wait on that same lock. Most public methods look up the
 * default provider anew on each call and pass their arguments unchanged to the provider method of
 * the same name. When no provider is found, they log the shared message and return a neutral value
 * that depends on the return type: null, a failed Result carrying the message, false, or zero,
 * while count(String,String) throws instead.
 */
package com.calrefen.data;

import com.calrefen.Config;
import com.calrefen.Path;
import com.calrefen.Result;
import com.calrefen.annotations.test.Test;
import com.calrefen.annotations.test.TestMethod;
import com.calrefen.log.LogLevel;
import com.calrefen.log.Logger;
import com.calrefen.utils.ClassUtils;
import com.calrefen.utils.StringUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;

/**数据库访问类
 */
@Test("数据库访问类")
public class Database {	
	/**
	 * Logged whenever a forwarding method finds no default provider. In methods that return Result
	 * it also becomes the message of the failed Result. createWhere is the one forwarder that
	 * returns null without logging it.
	 */
	private static final String DEFAULT_PROVIDER_NOT_FOUND="Can't found default database provider,Get connection failure!";
	/**模型名的特殊变量：表前缀
	 * 
	 * 例：select * from {$prefix}user where userid=@0
	 */
	public final static String VAR_PREFIX="{$prefix}";
	/**
	 * Set during loading only when a provider's name matches the default-provider attribute,
	 * ignoring case. It is reset to null at the start of each load, so getDefaultProvider falls
	 * back to some registered provider when no name matched.
	 */
	private static volatile Provider defaultProvider;
	/**
	 * Null until the first load. Each load assigns a new case-insensitive map, so
	 * getProvider("MYSQL") and getProvider("mysql") reach the same entry. A provider whose name
	 * repeats an earlier one, in any case, replaces that earlier entry.
	 */
	private static volatile Map<String,Provider> providers;// 数据库提供程序
	/**
	 * Raised and lowered inside loadProviders while the class lock is held. A reader that sees
	 * true takes the ensureLoaded path, so it blocks on the same lock until the running load has
	 * finished.
	 */
	private static volatile boolean loading;// 加载中，其他线程等待加载结束
	
	/** 获取所有数据库提供程序
	 * @return
	 */
	public static Map<String,Provider> getProviders(){
		// The map loads lazily on first access. The returned map is the live registry, and init()
		// replaces it rather than clearing it, so a caller holding the old map keeps seeing the
		// old providers. While a load runs, other threads wait for it to end; the loading thread
		// itself (a log written during the load) sees the part loaded so far.
		Map<String,Provider> map=providers;
		if(map==null || loading){
			ensureLoaded();
			// Read the field again after ensureLoaded, because the local copy may be null or may
			// still hold a map from before the load.
			map=providers;
		}
		return map;
	}
	
	/** 根据名称查找提供程序
	 * @param name
	 * @return
	 */
	public static Provider getProvider(String name) {
		// Returns null both for an unknown name and when no provider was loaded at all. The key is
		// matched ignoring case, through the map type.
		return getProviders().get(name);
	}
	
	/** 返回默认数据库提供程序
	 * @return
	 */
	public static Provider getDefaultProvider(){
		// Copy both volatile fields into locals so the checks below test the same values that are
		// finally returned, even if a reload swaps the fields meanwhile.
		Provider provider=defaultProvider;
		Map<String,Provider> map=providers;
		// As in getProviders, a missing registry or a running load sends the caller through the
		// class lock. Both fields are read again only after that lock has been released.
		if(map==null || loading){
			ensureLoaded();
			provider=defaultProvider;
			map=providers;
		}
		// A provider explicitly named by the default-provider attribute always wins.
		if(provider!=null)return provider;
		// Without a named default, any loaded provider is used: the first value in the map's
		// iteration order. For this hash-based map that order need not follow the order of the
		// provider elements, so with two providers and no default-provider attribute either one
		// may be picked.
		if(map.size()>0) return map.values().iterator().next();
		// Only an empty registry reaches here, for instance a configuration with no database node,
		// or one where every element was skipped.
		return null;
	}
	
	/**
	 * The only model lookup that chooses its provider by name instead of using the default. It is
	 * synchronized on the class, so it waits while a load holds that lock. It returns null when
	 * the name matches no provider.
	 */
	public static synchronized Model getModel(String providerName,String modelName) {
		Provider p=getProvider(providerName);
		if(p!=null) return p.getModel(modelName);
		return null;
	}
	
	/** 初始化数据库模块
	 */
	public static void init() {
		// Unlike ensureLoaded, this reloads every time: a fresh map replaces the registry and the
		// default is worked out again. Callers that kept provider or map references from the
		// previous load keep those old objects.
		loadProviders();
	}
	
	/**
	 * The null test sits inside the lock, so threads queued behind a running load find the
	 * registry already filled and return without loading a second time.
	 */
	private static synchronized void ensureLoaded() {
		if(providers==null)loadProviders();
	}
	
	/**
	 * Holding the class lock for the whole read keeps two loads, for example init racing a lazy
	 * first access, from interleaving their writes to the shared fields.
	 */
	private static synchronized void loadProviders () {
		loading=true;
		try {
			readProviders();
		} finally {
			// Cleared in finally so an exception escaping readProviders does not leave the flag
			// stuck, which would send every later reader through the lock. The registry then keeps
			// whatever had been added before the failure.
			loading=false;
		}
	}
	
	/** 从配置文件加载数据库定义
	 */
	private static void readProviders () {
		// 初始化变量
		providers=new CaseInsensitiveMap<String,Provider>();
		// Reset together with the map, so a reload whose configuration names no matching default
		// does not keep the default from the previous load.
		defaultProvider=null;
		// 从配置文件中加载
		Node config=Config.selectSingleNode("/config/database");
		// With no database node the registry stays empty, and the method returns before the
		// summary log line below is written.
		if(config==null)return;
		// 读取数据库列表
		String defaultProviderName=((Element)config).attributeValue("default-provider");		
		// Each provider child element produces at most one registry entry. Elements are handled in
		// document order, which matters when names repeat.
		List<Node> nodes=config.selectNodes("provider");
		for(int i=0;i<nodes.size();i++) {
			// 变量
			Provider provider;
			Element el=(Element)nodes.get(i);
			// The type value, compared ignoring case, picks one of three implementations: oracle,
			// mysql or sqlserver. Each implementation is loaded by class name only at this point,
			// so its class is needed on the classpath only when some element uses that type. Any
			// other or missing value leaves provider null, and the element is skipped without a
			// log line.
			String pType=el.attributeValue("type");
			// 实例化对应的提供程序对象
			try {
				// oracle
				if("oracle".equalsIgnoreCase(pType))
					provider=(Provider)ClassUtils.createInstance(
						Class.forName("com.calrefen.data.oracle.OracleProvider"));
				// mysql
				else if("mysql".equalsIgnoreCase(pType))
					provider=(Provider)ClassUtils.createInstance(
						Class.forName("com.calrefen.data.mysql.MySqlProvider"));
				// sql server
				else if("sqlserver".equalsIgnoreCase(pType))
					provider=(Provider)ClassUtils.createInstance(
						Class.forName("com.calrefen.data.sqlserver.SqlServerProvider"));
				else
					provider=null;
			}catch(ClassNotFoundException e) {
				// A missing implementation class is printed to standard error, the element is
				// dropped, and the loop goes on to the next element.
				e.printStackTrace();
				provider=null;
			}
			// 配置参数信息
			if(provider!=null) {
				// Every attribute on the element is passed through, including type, which also
				// reaches setType. Names are matched ignoring case. Any attribute without its own
				// setter goes to setAttribute under its name as written.
				for(Attribute attribute:el.attributes()) {
					String key=attribute.getName(),value=attribute.getStringValue();
					// debug is true only for the text true in any case. For example, debug="TRUE"
					// turns it on, while debug="yes" or debug="1" leaves it false.
					if("name".equalsIgnoreCase(key))
						provider.setName(value);
					else if("connection-string".equalsIgnoreCase(key))
						provider.setConnectionString(value);
					else if("prefix".equalsIgnoreCase(key))
						provider.setPrefix(value);
					else if("debug".equalsIgnoreCase(key))
						provider.setDebug("true".equalsIgnoreCase(value));
					else if("type".equalsIgnoreCase(key))
						provider.setType(value);
					else
						provider.setAttribute(key, value);
				}
				// 必须设置数据库名称
				if(StringUtils.isNullOrEmpty(provider.getName())) {
					// A provider without a name is logged and thrown away. It is not registered,
					// not asked to load models, and cannot become the default.
					Logger.error("The provider name can't null.");
				}
				else {
					// 设置默认数据库提供程序
					if(defaultProviderName!=null && !defaultProviderName.isEmpty() && provider.getName().equalsIgnoreCase(defaultProviderName)) 
						defaultProvider=provider;						
					// 添加到列表中
					provider.setConfig(el);
					// The element is attached, and a matching default is marked, before models and
					// query packages load, so a provider stays the default even if loading fails.
					// If loadModels throws ModelNotFoundException, loadQueryPackages is skipped.
					// Either way the exception is printed and the provider is still registered
					// below.
					try{
						provider.loadModels();
						provider.loadQueryPackages();
					} catch (ModelNotFoundException e) {
						e.printStackTrace();
					}
					// Keyed by the configured name. If two elements share the default's name, both
					// assign defaultProvider, so the default and the map entry both end up as the
					// later element.
					providers.put(provider.getName(),provider);
				}
			}
		}
		// Counts registered entries only, after skipped elements and name clashes. For example,
		// three elements where one has an unknown type and the other two share a name log a count
		// of 1.
		Logger.write(LogLevel.Info,String.format("Load %d database provider from config file.",providers.size()));
	}	
	
	/** 返回代码文件路径
	 * @return
	 */
	public static String getConfigPath() {
		// Returns the application path from Path unchanged; no other method of this class reads
		// it.
		return Path.getApplicationPath();
	}
	
	/**根据默认的数据库提供程序获取新的连接
	 * @return
	 */
	public static Connection getConnection(){
		// Each call asks the default provider for a connection. With no provider it logs and
		// returns null, so callers must check the result before using or closing it.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.getConnection();
	}
	
	/**获取所有模型名列表
	 * @return
	 */
	public static List<String> getModelNames(){
		// Model names come from the default provider only, not from every registered provider.
		// Null, rather than an empty list, signals that no provider is loaded.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.getModelNames();
	}
	
	/**获取指定名称的数据库模型
	 * @param name 模型名称
	 * @return 数据库模型
	 */
	public static synchronized Model getModel(String name){
		// Like getModel(String,String), this holds the class lock and so waits out a running load.
		// The other getModel overloads below are not synchronized.
		Provider provider = getDefaultProvider();
		if(provider!=null) return provider.getModel(name);
		Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
		return null;
	}
	
	/**返回指定原生类型的数据库模型
	 * @param type 原生类型
	 * @return
	 */
	public static Model getModel(Class<?> type) {
		// Looks up the model by Java type rather than by model name, using the default provider as
		// is.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.getModel(type);
	}
	
	/**返回指定原生类型和指定名称的数据库模型
	 * @param type
	 * @param name
	 * @return
	 */
	public static Model getModel(Class<?> type,String name){
		// Combines a Java type with an explicit model name, for when one type maps to more than
		// one model.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.getModel(type,name);
	}
	
	/**返回指定原生类型的数据库模型（指定连接）
	 * @param conn 数据库连接
	 * @param type 原生类型
	 * @return
	 */
	public static Model getModel(Connection conn,Class<?> type) {
		// The caller's connection is passed on untouched; this method neither opens nor closes it.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.getModel(conn,type);
	}
	
	/**返回指定原生类型的数据库模型（指定连接）
	 * @param conn 数据库连接
	 * @param type 原生类型
	 * @param name 指定的数据库模型名称
	 * @return
	 */
	public static Model getModel(Connection conn,Class<?> type,String name) {
		// Connection-bound form of the type-and-name lookup.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.getModel(conn,type,name);
	}
	
	/**获取指定名称模型（指定连接）
	 * @param conn 数据库连接
	 * @param name
	 * @return
	 */
	public static Model getModel(Connection conn,String name){
		// Connection-bound lookup by model name only.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.getModel(conn,name);
	}
	
	/**保存模型指定项到数据库
	 * @param model 模型
	 * @return 返回保存结果
	 */
	public static Result<?> saveModel(Model model){
		// Unlike the insert, update and save methods below, a missing provider here returns null
		// rather than a failed Result. Callers therefore need a null check as well as a result
		// check.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.saveModel(model);
	}
	
	/** 动态sql搜索
	 * @param modelName
	 * @param fields
	 * @param where
	 * @param orderBy
	 * @return
	 */	
	@TestMethod(parameters = {"Log","*","","LogId desc"},assertReturnNull=true)
	public static EntitySet<Entity> selects(String modelName,String fields,String where,String orderBy){
		// Returns an untyped EntitySet. fields, where and orderBy go to the provider as given; an
		// empty where, as in the annotation's sample, is passed on unchanged and not replaced
		// here.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(modelName, fields, where, orderBy);
	}
	
	@TestMethod(parameters = {"log","logid","","logid desc","0","100"},name="按模型分页查询")
	public static EntitySet<Entity> selects(String modelName,String fields,String where,String orderBy,int start,int size){
		// Paged form. start and size are passed on unchanged, so any check on negative values or a
		// zero size is left to the provider.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(modelName, fields, where, orderBy, start, size);
	}
		
	@TestMethod(parameters = "select * from {$prefix}log order by logid desc")
	public static EntitySet<Entity> selects(String sql,Object[] parameters){
		// Raw SQL form. Parameters travel as a plain object array, and the statement may carry the
		// VAR_PREFIX token as its sample does.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(sql, parameters);
	}
	
	@TestMethod(parameters = {"select * from {$prefix}log order by logid desc","0","100"})
	public static EntitySet<Entity> selects(String sql,int offset,int size,Object[] parameters){
		// The order here is offset, size, then parameters. In the model-based paged selects, by
		// contrast, start and size come after orderBy.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(sql, offset, size, parameters);
	}
		
	public static EntitySet<Entity> selects(Query query,Parameter[] parameters){
		// Takes a Query object with typed Parameter values instead of raw SQL and an object array.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(query,parameters);
	}
	
	/** 搜索多个数据
	 * @param modelName 模型名称
	 * @param <T> 返回结果类型
	 * @param where 条件语句
	 * @param orderBy 排序语句
	 * @param type 返回结果类型
	 * @return
	 * @throws ModelNotFoundException
	 * @throws SQLException
	 */
	public static <T> EntitySet<T> selects(String modelName,String where,String orderBy,Class<T> type) throws ModelNotFoundException, SQLException{
		// Fixes the field list to "*", so every column of the model is selected; use the overload
		// with fields to narrow it. Unlike the untyped selects, this family declares
		// ModelNotFoundException and SQLException, which pass straight through from the provider
		// call.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(modelName,"*",where,orderBy,type);
	}
	
	/** 搜索多个数据
	 * @param modelName 模型名称
	 * @param <T> 返回结果类型
	 * @param where 条件语句
	 * @param orderBy 排序语句
	 * @param type 返回结果类型
	 * @return
	 * @throws ModelNotFoundException
	 * @throws SQLException
	 */
	public static <T> EntitySet<T> selects(String modelName,String fields,String where,String orderBy,Class<T> type) throws ModelNotFoundException, SQLException{
		// Same as the four-argument typed form, but with the caller's own field list.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(modelName,fields,where,orderBy,type);
	}
	
	/** 搜索多个数据
	 * @param modelName 模型名称
	 * @param <T> 返回结果类型
	 * @param where 条件语句
	 * @param orderBy 排序语句
	 * @param type 返回结果类型
	 * @return
	 * @throws ModelNotFoundException
	 * @throws SQLException
	 */
	public static <T> EntitySet<T> selects(String modelName,String where,String orderBy,int start,int length,Class<T> type) throws ModelNotFoundException, SQLException{
		// Paged typed form with "*" as the field list. start and length are passed on unchanged.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(modelName,"*",where,orderBy,start,length,type);
	}
	
	/** 搜索多个数据
	 * @param modelName 模型名称
	 * @param <T> 返回结果类型
	 * @param where 条件语句
	 * @param orderBy 排序语句
	 * @param type 返回结果类型
	 * @return
	 * @throws ModelNotFoundException
	 * @throws SQLException
	 */
	public static <T> EntitySet<T> selects(String modelName,String fields,String where,String orderBy,int start,int length,Class<T> type) throws ModelNotFoundException, SQLException{
		// Paged typed form with an explicit field list. It is the most general model-name select.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(modelName,fields,where,orderBy,start,length,type);
	}
	
	/** 搜索多个数据
	 * @param sql
	 * @param parameters
	 * @param clazz
	 * @return
	 */
	public static <T> EntitySet<T> selects(String sql,Class<T> clazz,Object[] parameters){
		// Maps each row of a raw SQL result to clazz. A missing provider returns null rather than
		// an empty set.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(sql, clazz, parameters);
	}
	
	public static <T> EntitySet<T> selects(String sql,int offset,int size,Class<T> clazz,Object[] parameters){
		// Paged raw SQL form mapped to clazz. offset and size come before the type and the
		// parameters.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(sql, offset, size, clazz, parameters);
	}
	
	public static <T> EntitySet<T> selects(Query query,Class<T> clazz,Parameter[] parameters){
		// Query-object form mapped to clazz. Only the default provider is used, even if the query
		// came from another provider.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.selects(query, clazz, parameters);
	}
		
	/** 动态sql搜索
	 * @param modelName
	 * @param fields
	 * @param where
	 * @param orderBy
	 * @return
	 */
	public static Entity select(String modelName,String fields,String where,String orderBy){
		// Single-row counterpart of the dynamic selects. When several rows match, which one comes
		// back depends on orderBy and on the provider.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(modelName,fields,where,orderBy);
	}
	
	/** 获取JavaBean对应的的单个数据
	 * @param type JavaBean类型
	 * @param where SQL条件
	 * @param orderBy 排序条件
	 * @return
	 */
	public static <T> T select(Class<T> type,String where,String orderBy){
		// The model is found from the JavaBean type alone, so no model name is passed.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(type,where,orderBy);
	}
	
	/** 根据模型名和条件搜索一条数据
	 * @param modelName 模型名称
	 * @param where 条件语句
	 * @param orderBy 排序语句
	 * @param type 数据类型（可以为JAVABEAN类型）
	 * @return
	 */
	public static <T> T select(String modelName,String where,String orderBy,Class<T> type){
		// Puts "*" in place of fields, as the typed selects do.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(modelName,"*",where,orderBy,type);
	}
	
	/** 根据SQL语句搜索单个数据
	 * @param modelName
	 * @param fields
	 * @param where
	 * @param orderBy
	 * @param type
	 * @return
	 */
	public static <T> T select(String modelName,String fields,String where,String orderBy,Class<T> type){
		// Explicit field list, with a single result mapped to type.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(modelName, fields, where, orderBy, type);
	}
	
	/** 根据SQL语句搜索单个数据
	 * @param model
	 * @param where
	 * @param orderBy
	 * @param type
	 * @return
	 */
	public static <T> T select(Model model,String where,String orderBy,Class<T> type){
		// Takes a Model object instead of a name, again with "*" for fields.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(model, "*", where, orderBy, type);
	}
	
	/** 根据SQL语句搜索单个数据
	 * @param model
	 * @param fields
	 * @param where
	 * @param orderBy
	 * @param type
	 * @return
	 */
	public static <T> T select(Model model,String fields,String where,String orderBy,Class<T> type){
		// Model object with an explicit field list.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(model, fields, where, orderBy, type);
	}
	
	public static Entity select(String sql,Object[] parameters){
		// Raw SQL returning one untyped Entity.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(sql,parameters);
	}
		
	public static Entity select(Query query,Parameter[] parameters){
		// Query object returning one untyped Entity.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(query,parameters);
	}
	
	/** 返回数据项
	 * @param sql
	 * @param parameters
	 * @return
	 */ 
	public static <T> T select(String sql,Class<T> clazz,Object[] parameters){
		// Raw SQL with the single row mapped to clazz.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(sql, clazz, parameters);
	}
	
	/** 返回数据项
	 * @param query 查询语句
	 * @param clazz 类型
	 * @param parameters
	 * @return 返回指定类型的结果
	 */
	public static <T> T select(Query query,Class<T> clazz,Parameter[] parameters){
		// Query object with the single row mapped to clazz.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.select(query, clazz, parameters);
	}
	
	/** 查询一条查询结果
	 * @param sql
	 * @param parameters
	 * @return
	 */
	public static Object first(String sql,Object[] parameters){
		// Returns a plain Object, exactly as the provider's first hands it back, rather than an
		// Entity.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.first(sql, parameters);
	}
	
	/** 查询一条查询结果
	 * @param <T> 结果类型
	 * @param sql 查询语句
	 * @param parameters 参数
	 * @return
	 */
	public static <T> T first(String sql,Class<?> type,Object[] parameters){
		// Same as first(String,Object[]) but passes a target type on to the provider.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.first(sql,type, parameters);
	}
	
	/** 执行指定查询语句
	 * @param <T>
	 * @param conn 连接数据库
	 * @param sql 执行的SQL语句
	 * @param parameters
	 * @return
	 */
	public static <T> T first(Connection conn,String sql,Class<?> type,Object[] parameters){
		// Typed first on the caller's connection, which is passed on untouched.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.first(conn,sql,type, parameters);
	}
	
	/**执行指定查询语句
	 * @param conn 连接数据库
	 * @param sql 执行的SQL语句
	 * @param parameters
	 * @return
	 */
	public static Object first(Connection conn,String sql,Object[] parameters){
		// Untyped first on the caller's connection.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.first(conn,sql, parameters);
	}
	
	/**根据模型名向数据库添加数据
	 * @param modelName Modelname
	 * @param values Map with field and value
	 * @return A Result instance
	 */
	public static Result<?> insert(String modelName,Map<String,?> values){
		// Write methods report a missing provider as a failed Result carrying the shared message
		// rather than null. A caller can therefore always inspect the result without a null check.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(modelName, values);
	}
	
	/** 根据模型名向数据库添加数据
	 * @param conn
	 * @param modelName
	 * @param values
	 * @return
	 */
	public static Result<?> insert(Connection conn,String modelName,Map<String,?> values){
		// Connection-bound form of the map insert.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(conn, modelName, values);
	}
	
	/** 添加实体数据
	 * @param model
	 * @param values
	 * @return
	 */
	public static Result<?> insert(Model model,Map<String,?> values){
		// Uses a Model object instead of a model name.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(model, values);
	}
	
	/** 根据当前数据源向数据库添加数据
	 * @param entity 实体的实例
	 * @return A Result instance
	 */
	public static <T> Result<T> insert(T entity){
		// Inserts from an entity instance. No model name or Model is passed, so picking the target
		// is left to the provider.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(entity);
	}
	
	public static <T> Result<T> insert(Connection conn,T entity){
		// Entity insert on the caller's connection.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(conn, entity);
	}
	
	public static <T> Result<?> insert(Connection conn,String modelName,T entity){
		// Declared as Result<?>, unlike the other entity inserts, which return Result<T>.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(conn,modelName, entity);
	}
	
	/**根据指定实体类型向指定模型名添加数据
	 * @param modelName 指定的模型名称
	 * @param entity 实体类型的数据源
	 * @return Result 实例
	 * @throws ModelNotFoundException 操作指定的模型不存在时产生的异常
	 */
	public static <T> Result<T> insert(String modelName,T entity) throws ModelNotFoundException{
		// The only insert that declares ModelNotFoundException, which can come only from the
		// provider call. A missing provider still yields a failed Result, not this exception.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(modelName, entity);
	}
	
	public static <T> Result<T> insert(Model model,T entity){
		// Entity insert into an explicit Model.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(model, entity);
	}
	
	public static <T> Result<T> insert(Connection conn,Model model,T entity){
		// Entity insert into an explicit Model on the caller's connection.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert( conn,model, entity);
	}
	
	public static Result<?> insert(Connection conn,Model model,Map<String,?> values){
		// Map insert into an explicit Model on the caller's connection.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.insert(conn, model, values);
	}
	
	/** 修改数据
	 * @param modelName 模型名称
	 * @param values 字段和值的键值对
	 * @param where 条件语句
	 * @return 操作结果
	 */
	public static Result<?> update(String modelName,Map<String,?> values,String where){
		// where is handed over as text and is not checked or escaped here.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(modelName, values, where);
	}
	
	public static Result<?> update(Connection conn,String modelName,Map<String,?> values,String where){
		// Connection-bound form of the map update.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(conn, modelName, values, where);
	}
	
	public static Result<?> update(Model model,Map<String,?> values,String where){
		// Map update against a Model object.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(model, values, where);
	}

	/** 根据默认模型修改数据项
	 * @param entity
	 * @return
	 */
	public static <T> Result<T> update(T entity){
		// Updates from an entity alone. As with insert(T), the provider decides which model it
		// targets.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(entity);
	}
	
	public static <T> Result<T> update(String modelName,T entity){
		// Entity update into the named model.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(modelName, entity);
	}
	
	public static <T> Result<T> update(Model model,T entity){
		// Entity update into an explicit Model.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(model, entity);
	}
	
	public static <T> Result<T> update(Connection conn,T entity){
		// Entity update on the caller's connection.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(conn, entity);
	}
	
	public static <T> Result<?> update(Connection conn,Model model,T entity){
		// Calls the four-argument provider update with null as where. This is the same call that
		// update(Connection,Model,T,String) makes when given a null where.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(conn, model, entity,null);
	}
	
	public static <T> Result<?> update(Connection conn,Model model,T entity,String where){
		// Passes the caller's where along with the entity.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.update(conn, model, entity,where);
	}
	
	/** 根据模型名检测模型项是否存在，如果存在就修改，否则添加
	 * @param modelName 模型名称
	 * @param values 模型值键值对
	 * @return
	 */
	public static Result<?> save(String modelName,Map<String,?> values){
		// Map-based save. Any existence check happens in the provider; this method makes none of
		// its own.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.save(modelName, values);
	}
	
	public static Result<?> save(Connection conn,String modelName,Map<String,?> values){
		// Connection-bound form of the map save.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.save(conn, modelName, values);
	}
	
	public static Result<?> save(Model model,Map<String,?> values){
		// Map save against a Model object.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.save(model, values);
	}
	
	public static Result<?> save(Connection conn,Model model,Map<String,?> values){
		// Map save against a Model object on the caller's connection.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.save(conn, model, values);
	}
	
	/** 根据实体类型保存数据
	 * @param model 模型
	 * @param entity 实体数据源
	 * @return
	 */
	public static <T> Result<T> save(Model model,T entity){
		// Entity save into an explicit Model.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.save(model, entity);
	}
	
	public static <T> Result<T> save(Connection conn,Model model,T entity){
		// Entity save into an explicit Model on the caller's connection.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.save(conn, model, entity);
	}
	
	public static <T> Result<T> save(T entity){
		// Entity save with the target left to the provider.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.save(entity);
	}
	
	public static <T> Result<T> save(Connection conn,T entity){
		// Entity save on the caller's connection.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.save(conn, entity);
	}
	
	public static Result<Integer> delete(String modelName,String where){
		// Deletes return Result<Integer>. A missing provider gives a failed Result<Integer> with
		// the shared message.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<Integer>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(modelName, where);
	}
				
	public static Result<Integer> delete(Connection conn,String modelName,String where){
		// Connection-bound delete by model name and condition.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<Integer>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(conn, modelName, where);
	}
	
	public static Result<Integer> delete(Model model,String where){
		// Delete by Model object and condition.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<Integer>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(model, where);
	}
	
	public static Result<Integer> delete(Model model,Map<String,?> values){
		// Delete by Model object and a map of field values.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<Integer>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(model, values);
	}
	
	public static <T> Result<Integer> delete(T entry){
		// Delete from an entity alone, with the target left to the provider.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<Integer>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(entry);
	}
	
	public static <T> Result<Integer> delete(Model model,T entry){
		// Entity delete from an explicit Model.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<Integer>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(model, entry);
	}
	
	public static Result<Integer> delete(Connection conn,Model model,String where){
		// Connection-bound delete by Model object and condition.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<Integer>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(conn, model, where);
	}
	
	public static Result<Integer> delete(Connection conn,Model model,Map<String,?> values){
		// Passes null for the provider's fourth argument.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<Integer>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(conn, model, values,null);
	}
	
	public static <T> Result<Integer> delete(Connection conn,Model model,T entity){
		// Also passes null for the fourth argument, as the map form does.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<Integer>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.delete(conn,model,entity,null);
	}
	
	public static boolean exists(String modelName,Map<String,?> values){
		// A missing provider returns false, which a caller can tell apart from not found only
		// through the error log.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(modelName, values);
	}
	
	/** 检测实体是否存在
	 * @param modelName 模型名称
	 * @param entity 实体的实例
	 * @return
	 */
	public static <T>  boolean exists(String modelName,T entity){
		// Existence check for an entity within the named model.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(modelName,entity);
	}
	
	public static boolean exists(Connection conn,String modelName,Map<String,?> values){
		// Connection-bound map existence check.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(conn, modelName, values);
	}
	
	public static <T> boolean exists(Connection conn,String modelName,T entity){
		// Connection-bound entity existence check by model name.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(conn, modelName, entity);
	}
	
	public static boolean exists(Model model,Map<String,?> values){
		// Map existence check against a Model object.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(model, values);
	}
	
	public static <T> boolean exists(T entity){
		// Entity existence check with the model left to the provider.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(entity);
	}
	
	public static <T> boolean exists(Model model,T entity){
		// Entity existence check against an explicit Model.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(model, entity);
	}
	
	public static boolean exists(String where){
		// Takes only a condition; no model or entity is given.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(where);
	}
	
	public static boolean exists(Connection conn,String where){
		// Condition-only check on the caller's connection.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(conn,where);
	}
	
	public static boolean exists(Connection conn,Model model,Map<String,?> values){
		// Map existence check against a Model on the caller's connection.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(conn,model, values);
	}
	
	public static <T> boolean exists(Connection conn,T entity){
		// Entity existence check on the caller's connection.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		// Forwarded unchanged, connection first.
		return provider.exists(conn, entity);
	}
	
	public static <T> boolean exists(Connection conn,Model model,T entity){
		// Entity existence check against an explicit Model on the caller's connection.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return false;
		}
		return provider.exists(conn, model, entity);
	}
	
	public static Query getQuery(String name,String queryName){
		// Looks up a named query through the default provider. It returns null when no provider is
		// loaded.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return null;
		}
		return provider.getQuery(name, queryName);
	}
		
	public static Result<?> query(Query query,Parameter[] parameters){
		// Query calls report a missing provider as a failed Result rather than null.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		// The provider runs the Query with the typed Parameter array.
		return provider.query(query,parameters);
	}
		
	/** 执行查询操作
	 * @param sql 查询语句
	 * @param parameters
	 * @return 返回执行结果
	 */
	public static Result<?> query(String sql,Object[] parameters){
		// Raw SQL form of query with a plain object array.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(sql, parameters);
	}
        
        public static Result<?> query(String query_code, String query_name_code, Parameter[] p_parameters) {
            // Names a query by two codes, which are passed on as given to the provider's own
            // lookup.
            Provider provider = getDefaultProvider();
            if (provider == null) {
                Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
                return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
            }
            return provider.query(query_code, query_name_code, p_parameters);
        }
		
	public static <T> Result<T> query(String query_code,String query_name_code,Class<T> type,Parameter[] p_parameters){
		// Two-code lookup with the result typed as T.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(query_code, query_name_code, type, p_parameters);
	}
	
	/**执行查询操作
	 * @param <T> 结果类型
	 * @param query 查询语句
	 * @param p_parameters 参数
	 * @return 操作结果
	 */
	public static <T> Result<T> query(Query query, Class<T> type,Parameter[] p_parameters){
		// Query object with the result typed as T.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(query,type, p_parameters);
	}
		
        @TestMethod(parameters = {"select * from mishu_log order by logid desc", "com.calrefen.log.Log", ""})
        public static <T> Result<T> query(String query_code, Class<T> clazz, Object[] p_parameters) {
            // Raw SQL with the result typed by clazz.
            Provider provider = getDefaultProvider();
            if (provider == null) {
                Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
                return new Result<>(false, DEFAULT_PROVIDER_NOT_FOUND);
            }
            return provider.query(query_code, clazz, p_parameters);
        }
		
	public static <T> Result<T[]> query(Query query,T[] array,Parameter[] p_parameters){
		// Array form: the array argument goes to the provider, and the result is typed T[].
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(query, array, p_parameters);
	}
	
	/**执行查询操作
	 * @param sql 查询语句
	 * @param parameters 参数
	 * @return 操作结果
	 */
	public static <T> Result<T[]> query(String sql,T[] array,Object[] parameters){
		// Raw SQL array form.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(sql, array, parameters);
	}
	
	public static Result<?> query(Connection connection,Query query,Parameter[] parameters){
		// Connection-bound Query form, with the caller's connection passed on untouched.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(connection,query,parameters);
	}
		
	/** 执行查询操作
	 * @param sql 查询语句
	 * @param parameters
	 * @return 返回执行结果
	 */
	public static Result<?> query(Connection connection,String sql,Object[] parameters){
		// Connection-bound raw SQL form.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(connection,sql, parameters);
	}
	
	
	public static <T> Result<T> query(Connection connection,Query query,Class<T> type,Parameter[] p_parameters){
		// Connection-bound Query form typed as T.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(connection,query,type, p_parameters);
	}
	
	/**执行查询操作
	 * @param <T> 结果类型
	 * @param sql 查询语句
	 * @param p_parameters 参数
	 * @return 操作结果
	 */
	public static <T> Result<T> query(Connection connection,String sql, Class<T> type,Object[] p_parameters){
		// Connection-bound raw SQL form typed as T.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(connection,sql, type,p_parameters);
	}
	
	public static <T> Result<T[]> query(Connection connection,Query query,T[] array,Parameter[] p_parameters){
		// Connection-bound Query array form.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(connection,query,array,p_parameters);
	}
	
	/**执行查询操作
	 * @param sql 查询语句
	 * @param parameters 参数
	 * @return 操作结果
	 */
	public static <T> Result<T[]> query(Connection connection,String sql,T[] array,Object[] parameters){
		// Connection-bound raw SQL array form.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return new Result<>(false,DEFAULT_PROVIDER_NOT_FOUND);
		}
		return provider.query(connection,sql, array,parameters);
	}
	
	/** 根据模型和查询条件搜索并返回项的个数
	 * @param modelName 模型名
	 * @param where 条件
	 * @return
	 * @throws ModelNotFoundException
	 * @throws ProviderNotFoundException
	 */
	public static long count(String modelName,String where) throws ModelNotFoundException, ProviderNotFoundException {
		// The only count overload that throws ProviderNotFoundException when no provider is
		// loaded. The others return 0, which a caller cannot tell apart from an empty match.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			throw new ProviderNotFoundException("找不到默认的数据提供程序。");
		}
		return provider.count(modelName, where);
	}
	
	/**根据模型和查询条件搜索并返回项的个数
	 * @param connection
	 * @param modelName
	 * @param where
	 * @return
	 * @throws ModelNotFoundException
	 */
	public static long count(Connection connection,String modelName,String where) throws ModelNotFoundException {
		// A missing provider returns 0 here instead of throwing.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return 0;
		}
		return provider.count(connection, modelName, where);
	}
	
	/** 搜索满足条件的项的个数
	 * @param model
	 * @param where
	 * @return
	 */
	public static long count(Model model,String where) {
		// Counts by Model object; a missing provider returns 0.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return 0;
		}
		return provider.count(model, where);
	}
	
	/**搜索满足条件的项的个数
	 * @param connection 要连接的数据库对象
	 * @param model 模型
	 * @param where 搜索条件
	 * @return 返回搜索到的项的总个数
	 */
	public static long count(Connection connection,Model model,String where) {
		// Counts by Model object on the caller's connection; a missing provider returns 0.
		Provider provider=getDefaultProvider();
		if(provider==null){
			Logger.error(DEFAULT_PROVIDER_NOT_FOUND);
			return 0;
		}
		return provider.count(connection, model, where);
	}
	
	/** 创建条件语句对象
	 * @return
	 */
	public static Where createWhere(){
		// Returns null without logging when no provider is loaded, unlike every other forwarding
		// method.
		Provider provider=getDefaultProvider();		
		return provider!=null?provider.createWhere():null;
	}
	
	public static void main(String[] args) {

	}

}
