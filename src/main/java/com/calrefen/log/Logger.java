/*
 * Static logging front end: the level methods format a message and build a Log record, and
 * write(Log) prints it to standard error for Error and above or to standard output otherwise, then
 * passes it to each provider whose levels include the record's level. Providers are built once, on
 * the first write, from the provider elements of the config, as file or database providers. The
 * traceCount attribute of /config/log caps how many stack frames trace and debug writes add. If no
 * provider is configured, one FileLogProvider under the key "File" is used.
 */
package com.calrefen.log;

import com.calrefen.Config;
import com.calrefen.Path;
import com.calrefen.data.Database;
import com.calrefen.data.ModelNotFoundException;
import com.calrefen.data.Provider;
import com.calrefen.log.providers.DatabaseLogProvider;
import com.calrefen.log.providers.FileLogProvider;
import com.calrefen.log.providers.LogProvider;
import com.calrefen.log.providers.LogProviderType;
import com.calrefen.utils.StringUtils;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.dom4j.Element;
import org.dom4j.Node;

public class Logger {
    /**
     * Stays null until getProviders has fully built the map; volatile so other threads see the
     * finished map once it is assigned.
     */
    private static volatile Map<String,LogProvider> providers=null;
    /**
     * Holds this thread's map only while it is being built and is cleared after publishing, so a
     * second thread arriving meanwhile builds its own map and the last one assigned is kept.
     */
    private static final ThreadLocal<Map<String,LogProvider>> loading=new ThreadLocal<Map<String,LogProvider>>();
    /**
     * Replaced only by a traceCount attribute made of digits, so values such as "-1" or " 5" keep
     * the default of 10.
     */
    private static int traceCount=10;
    public static Map<String, LogProvider> getProviders() {
        if(providers==null){
            // An entry written by this thread while it builds the map (a database provider loading
            // its model) goes to the providers built so far.
            Map<String, LogProvider> map=loading.get();
            if(map!=null) return map;
            map=new CaseInsensitiveMap<String, LogProvider>();
            loading.set(map);
            Element node= (Element) Config.selectSingleNode("/config/log");
            if(node!=null){
                String s=node.attributeValue("traceCount");
                if(!StringUtils.isNullOrEmpty(s) && Pattern.matches("^\\d+$", s)){
                    traceCount=Integer.valueOf(s);
                }
                // The leading // searches from the document root, so provider elements anywhere in
                // the config are read, not only those under this node.
                List<Node> list= node.selectNodes("//provider");
                for (int i=0;i < list.size();i++){
                    Element e=(Element) list.get(i);
                    String name=e.attributeValue("name");
                    String type=e.attributeValue("type");
                    String level=e.attributeValue("level");
                    LogProvider provider=null;
                    // Type names match case-insensitively; any other type leaves provider null and
                    // the element is skipped.
                    if("text".equalsIgnoreCase(type)){
                        provider=new FileLogProvider();
                        provider.setType(LogProviderType.Text);
                        String path=e.attributeValue("path");
                        if(!StringUtils.isNullOrEmpty(path)) {
                            ((FileLogProvider) provider).setPath(Path.getRealPath(path));
                        }
                    }else if("database".equalsIgnoreCase(type)){
                        provider=new DatabaseLogProvider();
                        provider.setType(LogProviderType.Database);
                        // With no attribute, or a name that Database.getProvider does not resolve,
                        // getDatabaseProvider falls back to Database.getDefaultProvider.
                        String dbProvider=e.attributeValue("database-provider");
                        if(!StringUtils.isNullOrEmpty(dbProvider)){
                            ((DatabaseLogProvider) provider).setDatabaseProvider(Database.getProvider(dbProvider));
                        }
                        if(((DatabaseLogProvider) provider).getDatabaseProvider()==null){
                            ((DatabaseLogProvider) provider).setDatabaseProvider(Database.getDefaultProvider());
                        }
                        Provider databaseProvider=((DatabaseLogProvider) provider).getDatabaseProvider();
                        String model=e.attributeValue("model");
                        if(StringUtils.isNullOrEmpty(model)){
                            model="Log";
                        }
                        // A RuntimeException while loading the model is printed and the provider
                        // is still added with a null model, so DatabaseLogProvider.write then
                        // stores nothing.
                        try {
                            ((DatabaseLogProvider) provider).setModel(databaseProvider.getModel(Log.class,model));
                        } catch (RuntimeException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if(provider!=null) {
                        provider.setName(name);
                        provider.setType(LogProviderType.toLogProviderType(type));
                        // Keys are case-insensitive, so providers named "File" and "file" share
                        // one entry and the later one wins.
                        provider.setLevels(LogLevel.getLogLevels(level));
                        map.put(name,provider);
                    }
                }
            }
            if(map.size()==0){
                map.put("File",new FileLogProvider());
            }
            // Published before the thread-local is cleared, so no later call on this thread can
            // start a second build.
            providers=map;
            loading.remove();
        }
        return providers;
    }
    public static void debug(Object message){
        debug(message,null);
    }
    /**
     * Formatting is skipped when no arguments are given, so info("100%") logs the text as is while
     * info("%d rows", 3) logs "3 rows"; the other level methods follow the same rule.
     */
    public static void debug(Object message,Object...args){
        String msg=String.valueOf(message);
        if(args!=null && args.length>0){
            msg=String.format(msg,args);
        }
        write(LogLevel.Debug,msg);
    }
    public static void info(Object message){
        info(message,null);
    }
    public static void info(Object message,Object...args){
        String msg=String.valueOf(message);
        if(args!=null && args.length>0){
            msg=String.format(msg,args);
        }
        write(LogLevel.Info,msg);
    }
    public static void warn(Object message){
        warn(message,null);
    }
    public static void warn(Object message,Object...args){
        String msg=String.valueOf(message);
        if(args!=null && args.length>0){
            msg=String.format(msg,args);
        }
        write(LogLevel.Warn,msg);
    }
    public static void error(Object message){
        error(message,null);
    }
    public static void error(Object message,Object...args){
        String msg=String.valueOf(message);
        if(args!=null && args.length>0){
            msg=String.format(msg,args);
        }
        write(LogLevel.Error,msg);
    }
    public static void fatal(Object message){
        fatal(message,null);
    }
    public static void fatal(Object message,Object...args){
        String msg=String.valueOf(message);
        if(args!=null && args.length>0){
            msg=String.format(msg,args);
        }
        write(LogLevel.Fatal,msg);
    }
    public static void write(LogLevel level, String message){
        // Records at Error or above get a stack trace appended through the debug flag.
        write(level,message,level.getValue()>=LogLevel.Error.getValue());
    }
    /**
     * Builds a header line naming the first frame outside Thread and Logger, then the formatted
     * message, then the following frames; the header counts toward traceCount, so with 10 it shows
     * one header and up to nine frames. The result is written with debug false so no second trace
     * is added.
     */
    public static void trace(LogLevel level, String format, Object... args){
        StringBuffer res=new StringBuffer();
        StringBuffer msg=new StringBuffer();
        String le=System.getProperty("line.separator");
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int i=0;
        for(int n=0;n < trace.length ;n++){
            StackTraceElement stack=trace[n];
            if(i<traceCount && !stack.getClassName().equals(Thread.class.getName()) && !stack.getClassName().equals(Logger.class.getName())) {
                if(msg.length()==0){
                    msg.append(String.format("---------------------------------- %s.%s ----------------------------------"+System.getProperty("line.separator"),stack.getClassName(),stack.getMethodName()));
                }else{
                    res.append(String.format("\tat %s.%s(%s)",stack.getClassName(),stack.getMethodName(),stack.isNativeMethod()?"Native Method":String.format("%s:%d",stack.getFileName(),stack.getLineNumber())));
                    if(n<trace.length-1 && i<traceCount-1) res.append(le);
                }
                i++;
            }
        }
        // The format is always applied here, even when no arguments are given.
        String str=msg.toString()+String.format(format,args);
        if(res.length()>0){
            str+=le+res.toString();
        }
        str+=le;
        write(null,level,str,null,null,null,false);
    }
    public static void write(LogLevel level, String message,boolean debug){
        write(null,level,message,null,null,null,debug);
    }
    /**
     * With debug set, up to traceCount frames are appended, skipping frames of Thread
     * (getStackTrace itself) and Logger so the trace starts at the caller. A
     * ModelNotFoundException from building the Log is printed and the record is dropped.
     */
    public static void write(String key,LogLevel level, String message,String module,String ip,String mac,boolean debug){
        if(debug){
            StringBuffer buf=new StringBuffer();
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            int j=0;
            for(int i=0;i < trace.length ;i++){
                StackTraceElement stack=trace[i];
                if(j<traceCount && !stack.getClassName().equals(Thread.class.getName()) && !stack.getClassName().equals(Logger.class.getName())) {
                    buf.append(String.format("\tat %s.%s(%s)",stack.getClassName(),stack.getMethodName(),stack.isNativeMethod()?"Native Method":String.format("%s:%d",stack.getFileName(),stack.getLineNumber())));
                    if(i < trace.length -1 && j<traceCount-1) buf.append(System.getProperty("line.separator"));
                    j++;
                }
            }
            message+=System.getProperty("line.separator")+buf.toString();
        }
        try {
            write(new Log(key,level,message,module,ip,mac,new Date()));
        } catch (ModelNotFoundException e) {
            e.printStackTrace();
        }
    }
    public static void write(Log log){
        if(log.getLevel().getValue()>=LogLevel.Error.getValue()){
            System.err.println(log.toString());
        }else {
            System.out.println(log.toString());
        }
        // The first write triggers the lazy loading in getProviders. A provider with null or empty
        // levels receives nothing, and the break keeps a level listed twice from writing the
        // record twice.
        for(Map.Entry<String, LogProvider> entry:getProviders().entrySet()){
            LogProvider provider=entry.getValue();
            LogLevel[] levels=provider.getLevels();
            if(levels!=null && levels.length>0){
                for(LogLevel level:levels){
                    if(level==log.getLevel()) {
                        provider.write(log);
                        break;
                    }
                }
            }
        }
    }
}
