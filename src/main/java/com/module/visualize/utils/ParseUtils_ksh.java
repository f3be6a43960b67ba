/*
 * Turns a JSON response into a list of VisualBean modules, one for each element of its top-level
 * "data" array. For each module, the "iremarks" string is parsed as a JSON object of its own and
 * split into main, outer, inner, private and title settings, which are gathered in one RemarkBean.
 * "icodata" is read in one of two ways: for seven listed control ids it is an HTML-like fragment,
 * and for all others it is a JSON array of item objects. The static helpers parse_str,
 * parse_title, parse_title_id and parse_url cut single values out of those fragments by finding a
 * marker and then a closing delimiter. A failure outside the iremarks block ends parsing and
 * returns the modules already built.
 */
package com.module.visualize.utils;

import android.text.TextUtils;
import android.util.Log;

import com.module.visualize.bean.InnerModuleBean;
import com.module.visualize.bean.MainSetBean;
import com.module.visualize.bean.OuterModuleBean;
import com.module.visualize.bean.PrivateModuleBean;
import com.module.visualize.bean.RemarkBean;
import com.module.visualize.bean.TitleBean;
import com.module.visualize.bean.VisualBean;
import com.module.visualize.bean.VisualItemBean;
import com.module.visualize.module.DefaultData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ParseUtils_ksh {

    /**
     * Returns an empty list when responseData is null, is not a JSON object or has no "data"
     * array, because the outer catch takes every Exception. A failure part-way through returns
     * only the modules that finished before it.
     */
    public static ArrayList<VisualBean> GetVisualData(String responseData) throws JSONException {
        ArrayList<VisualBean> beans = new ArrayList<>();
        try {
            // nextValue yields a JSONObject only when the text starts with '{'. An array or a bare
            // value makes the cast throw, and the outer catch then returns an empty list.
            JSONObject objData = (JSONObject) new JSONTokener(responseData).nextValue();
            JSONArray array = objData.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                VisualBean moduleBean = new VisualBean();
                // Every element must be an object. Any other value makes the cast throw and stops
                // the whole parse, not just this module.
                JSONObject moduleData = (JSONObject) array.get(i);
                ArrayList<VisualItemBean> itemBeans = new ArrayList<VisualItemBean>();
                // A missing or null controlId becomes "", which matches none of the listed ids, so
                // the module goes down the JSON-array branch at the end of the loop.
                moduleBean.setControlId(moduleData.isNull("controlId") ? "":moduleData.getString("controlId"));
                // sortId has no isNull guard, so a module without this key aborts the parse.
                moduleBean.setSortId(moduleData.getString("sortId"));
                String iremarks = moduleData.isNull("iremarks") ? "":moduleData.getString("iremarks");
                moduleBean.setIremarks(iremarks);
                String AD = moduleData.isNull("AD") ? "":moduleData.getString("AD");

                // Created before the branch so that a module with empty iremarks still receives an
                // empty RemarkBean in the else branch.
                RemarkBean remarkBean = new RemarkBean();
                // 全局数据
                if (!TextUtils.isEmpty(iremarks)) {
                    // A JSONException here, such as iremarks that is not valid JSON or a value
                    // that can't be read as a double, is swallowed. Because setRemarkBean sits at
                    // the end of this try, such a module gets no RemarkBean from this method, and
                    // parsing goes on with its icodata.
                    try {
                        JSONObject remarks = new JSONObject(iremarks);
                        //全局公共设置
                        MainSetBean mainSetBean = new MainSetBean();
                        // Each key falls back when it is absent or JSON null: "" for strings and a
                        // fixed number for doubles. mainHSpace and mainVSpace fall back to -1,
                        // while other numeric keys use 0, 1 or a DefaultData value.
                        mainSetBean.setMainBgType(remarks.isNull("mainBgType") ? "":remarks.getString("mainBgType"));
                        mainSetBean.setMainBg(remarks.isNull("mainBg") ? "":remarks.getString("mainBg"));
                        mainSetBean.setMainHSpace(remarks.isNull("mainHSpace") ? -1:remarks.getDouble("mainHSpace"));
                        mainSetBean.setMainVSpace(remarks.isNull("mainVSpace") ? -1:remarks.getDouble("mainVSpace"));
                        remarkBean.setMainSetBean(mainSetBean);
                        // 外部原生
                        OuterModuleBean outerModuleBean = new OuterModuleBean();
                        outerModuleBean.setFullWidth(remarks.isNull("fullWidth") ? "":remarks.getString("fullWidth"));
                        outerModuleBean.setBgType(remarks.isNull("bgType") ? "":remarks.getString("bgType"));
                        outerModuleBean.setBg(remarks.isNull("bg") ? "":remarks.getString("bg"));
                        outerModuleBean.setBgMergePosition(remarks.isNull("bgMergePosition") ? "":remarks.getString("bgMergePosition"));
                        // The key is spelled "bgOpasity" and must match the response exactly. When
                        // it is absent the value is 1, not 0.
                        outerModuleBean.setBgOpasity(remarks.isNull("bgOpasity") ? 1d:remarks.getDouble("bgOpasity"));
                        outerModuleBean.setBgRadiusSize(remarks.isNull("bgRadiusSize") ? 0d:remarks.getDouble("bgRadiusSize"));
                        outerModuleBean.setBgRadiusPosition(remarks.isNull("bgRadiusPosition") ? "":remarks.getString("bgRadiusPosition"));
                        outerModuleBean.setScale(remarks.isNull("scale") ? 0:remarks.getDouble("scale"));
                        outerModuleBean.setShadowSize(remarks.isNull("shadowSize") ? 0:remarks.getDouble("shadowSize"));
                        remarkBean.setOuterModuleBean(outerModuleBean);
                        // 内部原生
                        InnerModuleBean innerModuleBean = new InnerModuleBean();
                        innerModuleBean.setImgRadius(remarks.isNull("imgRadius") ? 0:remarks.getDouble("imgRadius"));
                        innerModuleBean.setShowText(remarks.isNull("showText") ? "":remarks.getString("showText"));
                        // This key starts with a capital T ("TextBgOpacity"), and JSONObject
                        // lookups are case-sensitive.
                        innerModuleBean.setTextBgOpacity(remarks.isNull("TextBgOpacity") ? 0:remarks.getDouble("TextBgOpacity"));
                        innerModuleBean.setFontSize(remarks.isNull("fontSize") ? DefaultData.contentTitleSize:remarks.getDouble("fontSize"));
                        innerModuleBean.setFontColor(remarks.isNull("fontColor") ? "":remarks.getString("fontColor"));
                        innerModuleBean.setFontShadow(remarks.isNull("fontShadow") ? "":remarks.getString("fontShadow"));
                        innerModuleBean.setStyle(remarks.isNull("style") ? "":remarks.getString("style"));
                        innerModuleBean.setWithinScale(remarks.isNull("withinScale") ? 1d:remarks.getDouble("withinScale"));
                        innerModuleBean.setWithinWeight(remarks.isNull("withinWeight") ? "":remarks.getString("withinWeight"));
                        // The same "contentSpace" key is read again for the private settings. When
                        // it is absent, this copy gets DefaultData.contentSpace and the private
                        // copy gets 0.
                        innerModuleBean.setContentSpace(remarks.isNull("contentSpace") ? DefaultData.contentSpace:remarks.getDouble("contentSpace"));
                        remarkBean.setInnerModuleBean(innerModuleBean);
                        //私有化模块设置数据
                        PrivateModuleBean privateModuleBean = new PrivateModuleBean();
                        privateModuleBean.setHorizontalScale(remarks.isNull("horizontalScale") ? 0:remarks.getDouble("horizontalScale"));
                        privateModuleBean.setHorizontalSpacing(remarks.isNull("horizontalSpacing") ? 0:remarks.getDouble("horizontalSpacing"));
                        privateModuleBean.setDotStyle(remarks.isNull("dotStyle") ? "":remarks.getString("dotStyle"));
                        privateModuleBean.setLableType(remarks.isNull("lableType") ? "":remarks.getString("lableType"));
                        privateModuleBean.setLableScale(remarks.isNull("lableScale") ? 0d:remarks.getDouble("lableScale"));
                        privateModuleBean.setLableContent(remarks.isNull("lableContent") ? "":remarks.getString("lableContent"));
                        privateModuleBean.setColumn(remarks.isNull("column") ? 0:remarks.getDouble("column"));
                        privateModuleBean.setRows(remarks.isNull("rows") ? 0:remarks.getDouble("rows"));
                        privateModuleBean.setContentSpace(remarks.isNull("contentSpace") ? 0:remarks.getDouble("contentSpace"));
                        privateModuleBean.setWidthPercent(remarks.isNull("widthPercent") ? 0:remarks.getDouble("widthPercent"));
                        privateModuleBean.setContentHeight(remarks.isNull("contentHeight") ? 0:remarks.getDouble("contentHeight"));
                        privateModuleBean.setShowStyle(remarks.isNull("showStyle") ? "":remarks.getString("showStyle"));
                        remarkBean.setPrivateModuleBean(privateModuleBean);
                        //设置标题属性
                        TitleBean titleBean = new TitleBean();
                        // showTitle falls back to false when absent.
                        titleBean.setShowTitle(remarks.isNull("showTitle") ? false:remarks.getBoolean("showTitle"));
                        titleBean.setAddStyle(remarks.isNull("addStyle") ? "":remarks.getString("addStyle"));
                        titleBean.setTitle(remarks.isNull("title") ? "":remarks.getString("title"));
                        titleBean.setTitleSize(remarks.isNull("titleSize") ? DefaultData.titleSize:remarks.getDouble("titleSize"));
                        titleBean.setTitleColor(remarks.isNull("titleColor") ? DefaultData.titleColor:remarks.getString("titleColor"));
                        titleBean.setTitleShadow(remarks.isNull("titleShadow") ? "":remarks.getString("titleShadow"));
                        titleBean.setTitleWeight(remarks.isNull("titleWeight") ? 0:remarks.getDouble("titleWeight"));
                        titleBean.setIcon(remarks.isNull("icon") ? "":remarks.getString("icon"));
                        titleBean.setIconScale(remarks.isNull("iconScale") ? 1d:remarks.getDouble("iconScale"));
                        titleBean.setSubTitle(remarks.isNull("subTitle") ? "":remarks.getString("subTitle"));
                        titleBean.setSubTitleSize(remarks.isNull("subTitleSize") ? DefaultData.subTitleSize:remarks.getDouble("subTitleSize"));
                        titleBean.setSubTitleColor(remarks.isNull("subTitleColor") ? DefaultData.subTitleColor:remarks.getString("subTitleColor"));
                        titleBean.setSubTitleShadow(remarks.isNull("subTitleShadow") ? "":remarks.getString("subTitleShadow"));
                        titleBean.setSubtitleUrl(remarks.isNull("subtitleUrl") ? "":remarks.getString("subtitleUrl"));
                        remarkBean.setTitleBean(titleBean);
                        // Attached only after all five sections are filled, so one bad key leaves
                        // the module with none of them.
                        moduleBean.setRemarkBean(remarkBean);
                    } catch (JSONException e) {

                    }
                } else {
                    moduleBean.setRemarkBean(remarkBean);
                }
                //获取icodata数据构造不同的非自定义模块区分的itembean类
                if (  moduleBean.getControlId().equals("threeColumnAd")|| moduleBean.getControlId().equals("twoColumnAd")|| moduleBean.getControlId().equals("oneColumnAd")
                        || moduleBean.getControlId().equals("navIcon")|| moduleBean.getControlId().equals("title")
                        || moduleBean.getControlId().equals("space")|| moduleBean.getControlId().equals("line")
                        ) {
                    // For these seven ids the raw icodata string is also kept on the bean.
                    // getString throws when icodata is missing, which aborts the parse. "space"
                    // and "line" match none of the inner branches, so they get no item list from
                    // this method.
                    moduleBean.setIcodata(moduleData.getString("icodata"));
                    if (moduleBean.getControlId().equals("navIcon")){
                        // navIcon items are taken from the CSS url() of each chunk and from its
                        // <span> text.
                        String iamgeIcod = moduleData.getString("icodata");
                        // Only "&lt;" is decoded. The markup is then cut at each "</div>", giving
                        // one item per chunk.
                        iamgeIcod = iamgeIcod.replace("&lt;","<");
                        // Java's split drops trailing empty strings, so markup that ends with
                        // "</div>" yields no empty last chunk. For example,
                        // "<div>A</div><div>B</div>" gives "<div>A" and "<div>B".
                        String[] aData = iamgeIcod.split("</div>");
                        Log.i("VisualParse","navIcon数据:"+aData.length);
                        for (int j = 0; j < aData.length; j++) {
                            // Chunks that are empty or only whitespace, such as the text between
                            // two adjacent "</div>", produce no item.
                            if (TextUtils.isEmpty(aData[j])|| TextUtils.isEmpty(aData[j].trim())){
                                continue;
                            }
                            VisualItemBean itemBean = new VisualItemBean();
                            // Each marker is optional. A chunk that has none of them still adds an
                            // item with its fields left unset.
                            if (aData[j].contains("href='")){
                                itemBean.setUrl(parse_str(aData[j],"href='"));
                            }
                            if (aData[j].contains("url(")){
                                // With a quote after "url(" the value runs to the next quote
                                // through parse_str. Without one, parse_url is used, which also
                                // cuts off the two characters before the next quote.
                                itemBean.setImg(aData[j].contains("url('") ? parse_str(aData[j],"url('") :parse_url(aData[j],"url("));
                            }
                            if (aData[j].contains("<span>")){
                                // The title is the text between the first "<span>" and the
                                // following "</span>".
                                itemBean.setTitle(parse_title(aData[j],"<span>"));
                            }
                            itemBeans.add(itemBean);
                        }
                        moduleBean.setItemBeans(itemBeans);
                    }else if (moduleBean.getControlId().equals("threeColumnAd")|| moduleBean.getControlId().equals("oneColumnAd")|| moduleBean.getControlId().equals("twoColumnAd") ){
                        String iamgeIcod = moduleData.getString("icodata");
                        iamgeIcod = iamgeIcod.replace("&lt;","<");
                        String[] aData = iamgeIcod.split("</div>");

                            for (int j = 0; j < aData.length; j++) {
                                if (TextUtils.isEmpty(aData[j])||TextUtils.isEmpty(aData[j].trim())){
                                    continue;
                                }
                                VisualItemBean itemBean = new VisualItemBean();
                                if (aData[j].contains("href='")){
                                    itemBean.setUrl(parse_str(aData[j],"href='"));
                                }
                                if (aData[j].contains("src='")){
                                    itemBean.setImg(parse_str(aData[j],"src='"));
                                }
                                if (aData[j].contains("nodename='")){
                                    itemBean.setTitle(parse_str(aData[j],"nodename='"));
                                }
                                if (aData[j].contains("alt='")){
                                    // When a chunk has both nodename= and alt=, alt wins because
                                    // it is set last.
                                    itemBean.setTitle(parse_str(aData[j],"alt='"));
                                }
                                itemBeans.add(itemBean);
                            }
                            moduleBean.setItemBeans(itemBeans);

                    }else if (moduleBean.getControlId().equals("title")){
                        // Title modules produce one item for each chunk, holding a link and the
                        // text of the anchor that carries title=.
                        String iamgeIcod = moduleData.getString("icodata");
                        iamgeIcod = iamgeIcod.replace("&lt;","<");
                        String[] aData = iamgeIcod.split("</div>");
                        for (int j = 0; j < aData.length; j++) {
                            if (TextUtils.isEmpty(aData[j])||TextUtils.isEmpty(aData[j].trim())){
                                continue;
                            }
                            VisualItemBean itemBean = new VisualItemBean();
                            if (aData[j].contains("href='")){
                                itemBean.setUrl(parse_str(aData[j],"href='"));
                            }
                            if (aData[j].contains("title='")){
                                // For example, "title='x'>Hello</a>" gives "Hello": the text after
                                // the first ">" that follows the marker, up to "</a>".
                                itemBean.setTitle(parse_title_id(aData[j],"title='"));
                            }
                            itemBeans.add(itemBean);
                        }
                        moduleBean.setItemBeans(itemBeans);
                    }

                }
                //icodata为一般列表数据
                else{

                    // For every other id, icodata must be a JSON array string. If it is missing or
                    // malformed, the parse aborts.
                    String iData = moduleData.getString("icodata");
                    JSONArray iDataArray = new JSONArray(iData);
                    if (iDataArray.length()<1){
                        // An empty array stores null, not an empty list, so callers get null items
                        // for such modules.
                        itemBeans = null;
                    }else {
                        for (int j = 0; j < iDataArray.length(); j++) {
                            VisualItemBean visualItemBean = new VisualItemBean();
                            // Each element must be an object. Item keys are upper-case (IMG, URL,
                            // TITLE), except updateTime, which is stored as the item's time.
                            JSONObject objDataObj = (JSONObject) iDataArray.get(j);
                            visualItemBean.setImg(objDataObj.isNull("IMG") ? "":objDataObj.getString("IMG"));
                            visualItemBean.setUrl(objDataObj.isNull("URL") ? "":objDataObj.getString("URL"));
                            visualItemBean.setTitle(objDataObj.isNull("TITLE") ? "":objDataObj.getString("TITLE"));
                            visualItemBean.setTime(objDataObj.isNull("updateTime") ? "":objDataObj.getString("updateTime"));
                            itemBeans.add(visualItemBean);
                        }
                    }
                    moduleBean.setItemBeans(itemBeans);
                }

                // A module is added only after its items are done, so a module that throws
                // part-way is left out of the result.
                beans.add(moduleBean);
            }
        } catch (Exception e) {
            // Logs and falls through, returning the modules that were completed before the
            // failure.
            Log.i("VisualParse","新首页数据解析异常");
        }

        return beans;
    }

    /**
     * Returns the text after the first occurrence of the marker, up to the next single quote. For
     * example, parse_str("<a href='p.html'>", "href='") gives "p.html". Callers check contains
     * first. Without a closing quote, indexOf returns -1 and substring throws.
     */
    public static String parse_str(String str,String url){
        String text = str.substring(str.indexOf(url)+url.length());
        int lastIndex = text.indexOf("'");
        text = text.substring(0,lastIndex);
        return  text;
    }
    /**
     * The result starts after the first ">" that follows the marker and ends before the next
     * "</a>". This skips the rest of the attribute and the end of the tag.
     */
    public static String parse_title_id(String   str,String url){
        String text = str.substring(str.indexOf(url)+url.length());
        int lastIndex = text.indexOf("</a>");
        int startindex = text.indexOf(">")+1;
        text = text.substring(startindex,lastIndex);
        return  text;
    }
    /**
     * Returns the text between the marker and the next "</span>", with no trimming.
     */
    public static String parse_title(String  str,String url){
        String text = str.substring(str.indexOf(url)+url.length());
        int lastIndex = text.indexOf("</span>");
        text = text.substring(0,lastIndex);
        return  text;
    }
    /**
     * Expects the value to end two characters before a quote. For example, "url(a.png);'" leaves
     * "a.png);'" after the marker; the quote is at index 7, so substring(0,5) gives "a.png".
     */
    public static String parse_url(String str,String url){
        String text = str.substring(str.indexOf(url)+url.length());
        int lastIndex = text.indexOf("'");
        text = text.substring(0,lastIndex-2);
        return  text;//去掉引号前的两个字符
    }

}
