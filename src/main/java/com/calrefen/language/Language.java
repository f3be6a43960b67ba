/*
 * Looks up display strings by key for a named language, reading them lazily from a string.xml file
 * in that language's folder under the language root. Language objects are cached in a static map
 * by name, and the static getString falls back to the default language "zh" when the requested one
 * has no folder.
 */
package com.calrefen.language;

import com.calrefen.Path;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * 语言（Language）
 */
public class Language {
    private static String path = Path.getRealPath("~/language");
    private static String defaultLanguage="zh";
    private static Map<String,Language> languages=new HashMap<String, Language>();

    private Map<String,String> strings=null;
    private String name;
    public Language(String name){
        this.name=name;
    }
    /**
     * The file is read only on the first call that finds it, mapping each string element's name
     * attribute to its text; a later element with the same name replaces an earlier one. While the
     * file is missing, strings stays null and every call checks the disk again. A missing key
     * gives null.
     */
    public synchronized String getString(String key) {
        if(strings==null) {
            File file=new File(path+File.separator+getName()+File.separator+"string.xml");
            if(file.exists()) {
                // The map is created before parsing, so a parse error leaves it empty and the file
                // is not read again.
                strings=new HashMap<String, String>();
                SAXReader reader=new SAXReader();
                try {
                    Document doc = reader.read(file);
                    List<Node> list=doc.selectNodes("//string");
                    for(int i=0;i< list.size();i++){
                        Element node=(Element) list.get(i);
                        String name=node.attributeValue("name");
                        String value=node.getText();
                        strings.put(name,value);
                    }
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            }
        }
        if(strings!=null && strings.containsKey(key)){
            return strings.get(key);
        }else{
            return null;
        }
    }

    public String getName(){
        return name;
    }

    /**
     * Only names whose folder exists are cached; an unknown name returns null and checks the disk
     * on every call.
     */
    public static Language getLanguage(String name){
        if(languages.containsKey(name)){
            return languages.get(name);
        }else{
            File file=new File(path+File.separator+name);
            if(file.exists()){
                Language language=new Language(name);
                languages.put(name,language);
                return language;
            }
        }
        return null;
    }

    public static Language getDefaultLanguage(){
        return getLanguage(defaultLanguage);
    }
    /**
     * Returns "" only when neither the named nor the default language exists; a language that is
     * found but lacks the key returns null.
     */
    public static String getString(String language,String key){
        Language lang=getLanguage(language);
        if(lang!=null){
            return lang.getString(key);
        }else{
            lang=getDefaultLanguage();
            if(lang!=null){
                return lang.getString(key);
            }else {
                return "";
            }
        }
    }
}
