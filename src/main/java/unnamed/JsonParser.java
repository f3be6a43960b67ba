/*
 * Turns JSON text from server responses into the app's bean objects, with one static method per
 * response shape and no state shared between calls. Most methods parse the string into a
 * JSONObject, walk one named array, and copy keys into setters, mapping absent or JSON-null values
 * to "" (or "0" for a few fields). Some methods catch JSONException and return what they had built
 * so far, while others declare it and leave the error to the caller. parseShouyeBeans also cuts
 * HTML-like icodata apart with substring searches, two of which go through the extract helpers.
 * parseWeatherInfo first trims wrapper text around the JSON body.
 */
package unnamed;

import com.valmelia.bean.ChannelSunSun;
import com.valmelia.bean.DianboInfo;
import com.valmelia.bean.LiveInfo;
import com.valmelia.bean.Liveiteminfo;
import com.valmelia.bean.MainInfo;
import com.valmelia.bean.MovieInfo;
import com.valmelia.bean.MovieItemInfo;
import com.valmelia.bean.NearShopInfo;
import com.valmelia.bean.Pvbean;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.bean.WeatherInfo;
import com.valmelia.bean.channelList;
import com.valmelia.bean.scoreInfo;
import com.valmelia.bean.shouyebean;
import com.valmelia.bean.shouyeitembean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {
	/**
	 * 解析模块获得数据
	 *
	 * @return 解析后的模块实体
	 */
	public static ArrayList<MainInfo> parseMainInfos(String arg)
	{
		// The list is filled item by item, so if a JSONException interrupts the loop, the entries
		// already added are still returned.
		ArrayList<MainInfo> arraylist=new ArrayList<MainInfo>();
		try {
			// Throws JSONException, caught below, if arg is not a JSON object or has no "data"
			// array; the result is then an empty list.
			JSONArray jsonArray=new JSONObject(arg).getJSONArray("data");
			int i=0;
			int length=jsonArray.length();
			
			while(i<length)
			{
				// getJSONObject throws for an element that is not an object, which ends the loop
				// at that index.
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				MainInfo mainInfo=new MainInfo();
				// isNull is true both for an absent key and for a JSON null, so either case gets
				// the default. Text fields default to "", while lOADORDERNUM, ordernum and
				// s_VIDEO_LOAD default to "0".
				if(jsonObject.isNull("belongsapptype")){
					mainInfo.setBelongsapptype("");
				}else{
					mainInfo.setBelongsapptype(jsonObject.getString("belongsapptype"));
				}
				if(jsonObject.isNull("mdico")){
					mainInfo.setMdico("");
				}else{
					mainInfo.setMdico(jsonObject.getString("mdico"));
				}
				if(jsonObject.isNull("lOADTYPE")){
					mainInfo.setlOADTYPE("");
				}else{
					mainInfo.setlOADTYPE(jsonObject.getString("lOADTYPE"));
				}
				if(jsonObject.isNull("lOADORDERNUM")){
					mainInfo.setlOADORDERNUM("0");
				}else{
					mainInfo.setlOADORDERNUM(jsonObject.getString("lOADORDERNUM"));
				}
				if(jsonObject.isNull("cMDTPYE")){
					mainInfo.setcMDTPYE("");
				}else{
					mainInfo.setcMDTPYE(jsonObject.getString("cMDTPYE"));
				}
				if(jsonObject.isNull("mdtpyename")){
					mainInfo.setMdtpyename("");
				}else{
					mainInfo.setMdtpyename(jsonObject.getString("mdtpyename"));
				}
				if(jsonObject.isNull("ordernum")){
					mainInfo.setOrdernum("0");
				}else{
					mainInfo.setOrdernum(jsonObject.getString("ordernum"));
				}
				if(jsonObject.isNull("seqno")){
					mainInfo.setSeqno("");
				}else{
					mainInfo.setSeqno(jsonObject.getString("seqno"));
				}
				if(jsonObject.isNull("systype")){
					mainInfo.setSystype("");
				}else{
					mainInfo.setSystype(jsonObject.getString("systype"));
				}
				if(jsonObject.isNull("uRLADR")){
					mainInfo.setuRLADR("");
				}else{
					mainInfo.setuRLADR(jsonObject.getString("uRLADR"));
				}
				if(jsonObject.isNull("v1")){
					mainInfo.setV1("");
				}else{
					mainInfo.setV1(jsonObject.getString("v1"));
				}
				if(jsonObject.isNull("v2")){
					mainInfo.setV2("");
				}else{
					mainInfo.setV2(jsonObject.getString("v2"));
				}
				if(jsonObject.isNull("v3")){
					mainInfo.setV3("");
				}else{
					mainInfo.setV3(jsonObject.getString("v3"));
				}
				if(jsonObject.isNull("v4")){
					mainInfo.setV4("");
				}else{
					mainInfo.setV4(jsonObject.getString("v4"));
				}
				if(jsonObject.isNull("v5")){
					mainInfo.setV5("");
				}else{
					mainInfo.setV5(jsonObject.getString("v5"));
				}
				if(jsonObject.isNull("s_VIDEO_LOAD")){
					mainInfo.setS_VIDEO_LOAD("0");
				}else{
					mainInfo.setS_VIDEO_LOAD(jsonObject.getString("s_VIDEO_LOAD"));
				}
				if(jsonObject.isNull("remark")){
					mainInfo.setRemark("");
				}else{
					mainInfo.setRemark(jsonObject.getString("remark"));
				}
				if(jsonObject.isNull("pageColor")){
					mainInfo.setPageColor("");
				}else{
					mainInfo.setPageColor(jsonObject.getString("pageColor"));
				}
				if(jsonObject.isNull("wordColor")){
					mainInfo.setWordColor("");
				}else{
					mainInfo.setWordColor(jsonObject.getString("wordColor"));
				}
				// Each element of "data" yields one MainInfo, in array order.
				arraylist.add(mainInfo);
				i++;
				
			}
			
		} catch (JSONException e) {
			// The exception is logged, not rethrown, so the caller receives the partial list.
			LogUtil2.log("解析模块信息异常");
		}
		
		return arraylist;
	}

	/*
	 * 解析升级信息，data 为空时返回 null
	 */
	public static UpdateInfo parseUpdateInfo(String arg) throws JSONException {
		
		// Invalid JSON throws JSONException to the caller, because this method declares it instead
		// of catching it.
		JSONObject dataObj=new JSONObject(arg);
		JSONObject jsonObject=null;
		// A missing "data" key and a JSON null both lead to a null return; a value that is not an
		// object makes getJSONObject throw.
		if(dataObj.isNull("data")){
			jsonObject=null;
		}else{
			jsonObject=dataObj.getJSONObject("data");
		}
		if(jsonObject==null){
			return null;
		}
		UpdateInfo info=new UpdateInfo();
		// Every field uses the same pattern: isNull picks "" for absent or null keys, and
		// otherwise optString gives the value as text, so a number 1 is stored as "1".
		info.setVnResult(jsonObject.isNull("vnResult")?"":jsonObject.optString("vnResult"));
		info.setVsOutData0(jsonObject.isNull("vsOutData0")?"":jsonObject.optString("vsOutData0"));
		info.setVsOutData1(jsonObject.isNull("vsOutData1")?"":jsonObject.optString("vsOutData1"));
		info.setVsOutData2(jsonObject.isNull("vsOutData2")?"":jsonObject.optString("vsOutData2"));
		info.setVsOutData3(jsonObject.isNull("vsOutData3")?"":jsonObject.optString("vsOutData3"));
		info.setVsOutData4(jsonObject.isNull("vsOutData4")?"":jsonObject.optString("vsOutData4"));
		info.setVsOutData5(jsonObject.isNull("vsOutData5")?"":jsonObject.optString("vsOutData5"));
		info.setVsOutData6(jsonObject.isNull("vsOutData6")?"":jsonObject.optString("vsOutData6"));
		info.setVsOutData7(jsonObject.isNull("vsOutData7")?"":jsonObject.optString("vsOutData7"));
		info.setVsOutData8(jsonObject.isNull("vsOutData8")?"":jsonObject.optString("vsOutData8"));
		info.setVsOutData9(jsonObject.isNull("vsOutData9")?"":jsonObject.optString("vsOutData9"));
		info.setVsOutData10(jsonObject.isNull("vsOutData10")?"":jsonObject.optString("vsOutData10"));
		info.setVsOutData11(jsonObject.isNull("vsOutData11")?"":jsonObject.optString("vsOutData11"));
		info.setVsOutData12(jsonObject.isNull("vsOutData12")?"":jsonObject.optString("vsOutData12"));
		info.setVsOutData13(jsonObject.isNull("vsOutData13")?"":jsonObject.optString("vsOutData13"));
		info.setVsOutData14(jsonObject.isNull("vsOutData14")?"":jsonObject.optString("vsOutData14"));
		info.setVsOutData15(jsonObject.isNull("vsOutData15")?"":jsonObject.optString("vsOutData15"));
		info.setVsOutData16(jsonObject.isNull("vsOutData16")?"":jsonObject.optString("vsOutData16"));
		info.setVsOutData17(jsonObject.isNull("vsOutData17")?"":jsonObject.optString("vsOutData17"));
		info.setVsOutData18(jsonObject.isNull("vsOutData18")?"":jsonObject.optString("vsOutData18"));
		info.setVsOutData19(jsonObject.isNull("vsOutData19")?"":jsonObject.optString("vsOutData19"));
		info.setVsOutData20(jsonObject.isNull("vsOutData20")?"":jsonObject.optString("vsOutData20"));
		info.setVsOutData21(jsonObject.isNull("vsOutData21")?"":jsonObject.optString("vsOutData21"));
		info.setVsOutData22(jsonObject.isNull("vsOutData22")?"":jsonObject.optString("vsOutData22"));
		info.setVsOutData23(jsonObject.isNull("vsOutData23")?"":jsonObject.optString("vsOutData23"));
		info.setVsOutData24(jsonObject.isNull("vsOutData24")?"":jsonObject.optString("vsOutData24"));
		info.setVsOutData25(jsonObject.isNull("vsOutData25")?"":jsonObject.optString("vsOutData25"));
		info.setVsOutData26(jsonObject.isNull("vsOutData26")?"":jsonObject.optString("vsOutData26"));
		info.setVsOutData27(jsonObject.isNull("vsOutData27")?"":jsonObject.optString("vsOutData27"));
		info.setVsOutData28(jsonObject.isNull("vsOutData28")?"":jsonObject.optString("vsOutData28"));
		info.setVsOutData29(jsonObject.isNull("vsOutData29")?"":jsonObject.optString("vsOutData29"));
		info.setVsOutData30(jsonObject.isNull("vsOutData30")?"":jsonObject.optString("vsOutData30"));
		info.setVsOutData31(jsonObject.isNull("vsOutData31")?"":jsonObject.optString("vsOutData31"));
		info.setVsOutData32(jsonObject.isNull("vsOutData32")?"":jsonObject.optString("vsOutData32"));
		info.setVsOutData33(jsonObject.isNull("vsOutData33")?"":jsonObject.optString("vsOutData33"));
		info.setVsOutData34(jsonObject.isNull("vsOutData34")?"":jsonObject.optString("vsOutData34"));
		info.setVsOutData35(jsonObject.isNull("vsOutData35")?"":jsonObject.optString("vsOutData35"));
		info.setVsOutData36(jsonObject.isNull("vsOutData36")?"":jsonObject.optString("vsOutData36"));
		info.setVsOutData37(jsonObject.isNull("vsOutData37")?"":jsonObject.optString("vsOutData37"));
		info.setVsOutData38(jsonObject.isNull("vsOutData38")?"":jsonObject.optString("vsOutData38"));
		info.setVsOutData39(jsonObject.isNull("vsOutData39")?"":jsonObject.optString("vsOutData39"));
		info.setVsOutData40(jsonObject.isNull("vsOutData40")?"":jsonObject.optString("vsOutData40"));
		info.setVsOutData41(jsonObject.isNull("vsOutData41")?"":jsonObject.optString("vsOutData41"));
		info.setVsOutData42(jsonObject.isNull("vsOutData42")?"":jsonObject.optString("vsOutData42"));
		info.setVsOutData43(jsonObject.isNull("vsOutData43")?"":jsonObject.optString("vsOutData43"));
		info.setVsOutData44(jsonObject.isNull("vsOutData44")?"":jsonObject.optString("vsOutData44"));
		info.setVsOutData45(jsonObject.isNull("vsOutData45")?"":jsonObject.optString("vsOutData45"));
		info.setVsOutData46(jsonObject.isNull("vsOutData46")?"":jsonObject.optString("vsOutData46"));
		info.setVsOutData47(jsonObject.isNull("vsOutData47")?"":jsonObject.optString("vsOutData47"));
		// Copying jumps from vsOutData47 to vsOutData53, so keys 48 to 52 are not read by this
		// method.
		info.setVsOutData53(jsonObject.isNull("vsOutData53")?"":jsonObject.optString("vsOutData53"));
		info.setVsOutData54(jsonObject.isNull("vsOutData54")?"":jsonObject.optString("vsOutData54"));
		info.setVsOutData55(jsonObject.isNull("vsOutData55")?"":jsonObject.optString("vsOutData55"));
		info.setVsOutData56(jsonObject.isNull("vsOutData56")?"":jsonObject.optString("vsOutData56"));
		info.setFreshToken(jsonObject.isNull("freshToken")?"":jsonObject.optString("freshToken"));

		info.setVsResultmsg(jsonObject.isNull("vsResultmsg")?"":jsonObject.optString("vsResultmsg"));
		return info;
	}

	/*
	 * 解析 success、msg、vnResult 结果
	 */
	public static UpdateInfo parseMsgUpdateInfo(String arg) throws JSONException {
		// Keys are read from the top level of the response, not from a "data" child as in
		// parseUpdateInfo.
		JSONObject dataObj=new JSONObject(arg);

		UpdateInfo info=new UpdateInfo();
		info.setVnResult(dataObj.isNull("vnResult")?"":dataObj.optString("vnResult"));
		// The server's "msg" key is stored through setVsResultmsg, the same field parseUpdateInfo
		// fills from "vsResultmsg".
		info.setVsResultmsg(dataObj.isNull("msg")?"":dataObj.optString("msg"));
		// success is kept as text, so a JSON boolean true becomes "true".
		info.setSuccess(dataObj.isNull("success")?"":dataObj.optString("success"));
		return info;
	}

	/**
	 * 解析返回码信息
	 * 不存在的字段为空
	 */
	public static UpdateInfo parseReturnCodeUpdateInfo(String arg) throws JSONException {

		JSONObject jsonObject=new JSONObject(arg);

		UpdateInfo info=new UpdateInfo();
		// Reads the top level like parseMsgUpdateInfo, but the message comes from "returnMsg" and
		// the code from "returnCode"; absent keys give "".
		info.setVnResult(jsonObject.isNull("vnResult")?"":jsonObject.optString("vnResult"));
		info.setReturnCode(jsonObject.isNull("returnCode")?"":jsonObject.optString("returnCode"));
		info.setVsResultmsg(jsonObject.isNull("returnMsg")?"":jsonObject.optString("returnMsg"));
		return info;
	}

	/**
	 * 解析电影数据
	 */
	public static ArrayList<MovieInfo> parseMovieInfos(String arg) throws JSONException {
		ArrayList<MovieInfo> arrayList=new ArrayList<MovieInfo>();
		JSONObject object=new JSONObject(arg);
		// optJSONArray returns null when "obj" is absent or not an array, and the empty list is
		// then returned without error; only malformed arg throws.
		JSONArray jsonArray=object.optJSONArray("obj");
		if(jsonArray!=null){
			for (int i = 0; i < jsonArray.length(); i++) {
				MovieInfo info=new MovieInfo();
				JSONObject jsonObject=jsonArray.optJSONObject(i);
				// Fields read with optString or optInt default to "" or 0 when absent, while url
				// and reserve2 use isNull so that absent or null both give "".
				info.setActor(jsonObject.optString("actor"));
				// Each childItem entry becomes a MovieItemInfo. An element that is not a JSON
				// object still adds an empty MovieItemInfo, so list positions match the array.
				JSONArray jsonArray2=jsonObject.optJSONArray("childItem");
				List<MovieItemInfo> list=new ArrayList<MovieItemInfo>();
				if(jsonArray2!=null){
					for (int j = 0; j < jsonArray2.length(); j++) {
						MovieItemInfo itemInfo=new MovieItemInfo();
						JSONObject object2=jsonArray2.optJSONObject(j);
						if(object2!=null){
							itemInfo.setActor(object2.optString("actor"));
							itemInfo.setDirector(object2.optString("director"));
							itemInfo.setId(object2.optString("id"));
							itemInfo.setIntroduction(object2.optString("introduction"));
							itemInfo.setIsRecommend(object2.optInt("isRecommend"));
							itemInfo.setName(object2.optString("name"));
							itemInfo.setPath(object2.optString("path"));
							itemInfo.setShowIntro(object2.optString("showIntro"));
							itemInfo.setPlayNo(object2.optInt("playNo"));
							itemInfo.setSort(object2.optInt("sort"));
							itemInfo.setUrl(object2.isNull("url")?"":object2.optString("url"));
							itemInfo.setReserve2(object2.isNull("reserve2")?"":object2.optString("reserve2"));

							info.setUrl(object2.isNull("url")?"":jsonObject.optString("url"));
							info.setReserve2(object2.isNull("reserve2")?"":jsonObject.optString("reserve2"));
						}
						list.add(itemInfo);
					}
					// setChildItem is called only when childItem is an array; otherwise info keeps
					// whatever default that field has.
					info.setChildItem(list);
				}
				List<channelList> lists=new ArrayList<channelList>();
				// channelList follows the same rule: one channelList bean per element, left blank
				// if the element is not an object, and set on info only when the array exists.
				JSONArray jsonArray3=jsonObject.optJSONArray("channelList");
				if(jsonArray3!=null){
					for (int j = 0; j < jsonArray3.length(); j++) {
						channelList clist=new channelList();
						JSONObject object2=jsonArray3.optJSONObject(j);
						if(object2!=null){
							clist.setChannelType(object2.optString("channelType"));
							clist.setId(object2.optString("id"));
						}
						lists.add(clist);
					}
					info.setChannelList(lists);
				}
				// Top-level fields are copied after the nested lists, so the url and reserve2 set
				// here overwrite any values set on info inside the childItem loop.
				info.setDirector(jsonObject.optString("director"));
				info.setId(jsonObject.optString("id"));
				info.setIntroduction(jsonObject.optString("introduction"));
				info.setItemType(jsonObject.optString("itemType"));
				info.setIsRecommend(jsonObject.optInt("isRecommend"));
				info.setName(jsonObject.optString("name"));
				info.setPath(jsonObject.optString("path"));
				info.setPlayNo(jsonObject.optInt("playNo"));
				info.setShowIntro(jsonObject.optString("showIntro"));
				info.setSort(jsonObject.optInt("sort"));
				info.setUrl(jsonObject.isNull("url")?"":jsonObject.optString("url"));
				info.setReserve2(jsonObject.isNull("reserve2")?"":jsonObject.optString("reserve2"));
				arrayList.add(info);

			}
		}
		return arrayList;
	}

	/**
	 * 解析点播数据
	 */
	public static ArrayList<DianboInfo> parseDianboInfos(String arg) throws JSONException {
		ArrayList<DianboInfo> arrayList=new ArrayList<DianboInfo>();
		JSONObject object=new JSONObject(arg);
		// As in parseMovieInfos, an absent or non-array "obj" gives an empty list.
		JSONArray jsonArray=object.optJSONArray("obj");
		if(jsonArray!=null){
			for (int i = 0; i < jsonArray.length(); i++) {
				DianboInfo info=new DianboInfo();
				JSONObject jsonObject=jsonArray.optJSONObject(i);
				info.setDescription(jsonObject.optString("description"));
				JSONArray jsonArray2=jsonObject.optJSONArray("channelList");
				List<ChannelSunSun> lists=new ArrayList<ChannelSunSun>();
				if(jsonArray2!=null){
					for (int j = 0; j < jsonArray2.length(); j++) {
						ChannelSunSun channelSunSun=new ChannelSunSun();
						JSONObject object2=jsonArray2.optJSONObject(j);
						if(object2!=null){
							// Each channel field maps absent or null keys to "". An element that
							// is not an object adds a ChannelSunSun with nothing set.
							channelSunSun.setChannelType(object2.isNull("channelType")?"":object2.optString("channelType"));
							channelSunSun.setDescription(object2.isNull("description")?"":object2.optString("description"));
							channelSunSun.setName(object2.isNull("name")?"":object2.optString("name"));
							channelSunSun.setId(object2.isNull("id")?"":object2.optString("id"));
						}
						lists.add(channelSunSun);
					}
					info.setChannelList(lists);
				}
				// icon, id, name and sort are read with optString, so sort stays text and a
				// missing key gives "".
				info.setIcon(jsonObject.optString("icon"));
				info.setId(jsonObject.optString("id"));
				info.setName(jsonObject.optString("name"));
				info.setSort(jsonObject.optString("sort"));

				arrayList.add(info);
			}
		}
		return arrayList;
	}

	/**
	 * 解析直播数据
	 */
	public static ArrayList<LiveInfo> parseLiveInfos(String arg) throws JSONException {
		ArrayList<LiveInfo> arrayList=new ArrayList<LiveInfo>();
		JSONObject object=new JSONObject(arg);
		JSONArray jsonArray=object.optJSONArray("obj");
		if(jsonArray!=null){
			for (int i = 0; i < jsonArray.length(); i++) {
				LiveInfo info=new LiveInfo();
				JSONObject jsonObject=jsonArray.optJSONObject(i);
				// An entry's name, catId and channel list are set only inside this branch, so an
				// entry without a channelList array is added with none of them set.
				JSONArray jsonArray2=jsonObject.optJSONArray("channelList");
				ArrayList<Liveiteminfo> arrayList2=new ArrayList<Liveiteminfo>();
				if(jsonArray2!=null){
					for (int j = 0; j < jsonArray2.length(); j++) {
						Liveiteminfo liveiteminfo=new Liveiteminfo();
						JSONObject object2=jsonArray2.optJSONObject(j);
						if(object2!=null){
							liveiteminfo.setName(object2.optString("name"));
							liveiteminfo.setPath(object2.optString("path"));
							liveiteminfo.setUrl(object2.optString("url"));
							liveiteminfo.setChaId(object2.optString("chaId"));
							// Every parsed channel starts with toPlay false; this method never
							// sets it to true.
							liveiteminfo.setToPlay(false);
						}
						arrayList2.add(liveiteminfo);
					}
					info.setName(jsonObject.optString("name"));
					info.setCatId(jsonObject.optString("catId"));
					info.setChannelList(arrayList2);
				}
				arrayList.add(info);
			}
		}
		return arrayList;
	}

	/**
	 * 解析积分信息
	 */
	public static ArrayList<scoreInfo> parseScoreInfos(String arg) {
		ArrayList<scoreInfo> arrayList=new ArrayList<scoreInfo>();
		try {
			JSONObject object=new JSONObject(arg);
			// A missing "data" array or invalid JSON throws, is printed by the catch, and yields
			// an empty list. A bad element later stops the loop but keeps the earlier entries.
			JSONArray jsonArray=object.getJSONArray("data");
			int i=0;
			int length2=jsonArray.length();
			while(i<length2)
			{
				JSONObject sObject=jsonArray.getJSONObject(i);
				scoreInfo score=new scoreInfo();
				// All six fields are kept as text from optString, so numeric amounts such as
				// addnum arrive as strings and absent keys as "".
				score.setAdddesc(sObject.optString("adddesc"));
				score.setAddnum(sObject.optString("addnum"));
				score.setBaccountnum(sObject.optString("baccountnum"));
				score.setCdate(sObject.optString("cdate"));
				score.setEaccountnum(sObject.optString("eaccountnum"));
				score.setSeqno(sObject.optString("seqno"));

				arrayList.add(score);
				i++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * Turns the home-page layout response into one shouyebean per "data" element, choosing how to
	 * read icodata by controlId.
	 */
	public static ArrayList<shouyebean> parseShouyeBeans(String arg) {

		ArrayList<shouyebean> arrayList=new ArrayList<shouyebean>();

		try {
			// nextValue is cast to JSONObject. A top-level array or other value throws
			// ClassCastException, which the catch-all below absorbs, leaving an empty list.
			JSONObject jsonObject = (JSONObject) new JSONTokener(arg)
					.nextValue();
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				ArrayList<shouyeitembean> array = new ArrayList<shouyeitembean>();
				shouyebean bean = new shouyebean();
				JSONObject object = (JSONObject) jsonArray.get(i);
				// controlId and sortId are required: getString throws when either is missing,
				// which ends parsing with the beans added so far.
				bean.setControlId(object.getString("controlId"));
				bean.setSortId(object.getString("sortId"));
				// These seven control types carry icodata as raw markup, stored as is. All other
				// types carry icodata as a JSON array string, handled in the else branch. space
				// and line match here but have no branch below, so they get only the raw icodata
				// and no item list.
				if (bean.getControlId().equals("threeColumnAd")
						|| bean.getControlId().equals("twoColumnAd")
						|| bean.getControlId().equals("oneColumnAd")
						|| bean.getControlId().equals("navIcon")
						|| bean.getControlId().equals("title")
						|| bean.getControlId().equals("space")
						|| bean.getControlId().equals("line")) {
					//json有特别字符icodata需要处理 顾单独解析

					bean.setIcodata(object.getString("icodata"));
					if (bean.getControlId().equals("navIcon")) {
						// The markup arrives with "<" escaped as "&lt;". It is unescaped first so
						// the "</div>", "<span>" and "</span>" markers below can match.
						String dataString = object.getString("icodata").replace("&lt;", "<");
						// Each "</div>" ends one item, so "<div>A</div><div>B</div>" gives
						// segments "<div>A" and "<div>B". split drops trailing empty strings, but
						// a segment with none of the markers still adds an empty item.
						String[] dataStrings = dataString.split("</div>");
						LogUtil2.log("3333333:"+dataStrings.length);
						for (int k = 0; k < dataStrings.length; k++) {

							shouyeitembean itembean=new shouyeitembean();

							String dataString2=dataStrings[k];
							 if (dataString2.contains("href='")) {
								 // The 6 skipped is the length of "href='", and the URL runs to
								 // the next single quote. If none follows, indexOf gives -1,
								 // substring throws, and the outer catch ends the whole parse.
								 String rest=dataString2.substring(dataString2.indexOf("href='")+6);
								 int end=rest.indexOf("'");
								 itembean.setURL(rest.substring(0,end));
							}

							if (dataString2.contains("url(")) {
								// A quoted url('x') is cut at its closing quote. An unquoted
								// url(x) is cut two characters before the next quote, so
								// "url(a.png);'" gives "a.png" by dropping ");".
								itembean.setIMG(dataString2.contains("url('")
										? extractUntilQuote(dataString2, "url('")
										: extractUntilQuoteTrimmed(dataString2, "url("));
							}

							if (dataString2.contains("<span>")) {
								// Skips the 6 characters of "<span>" and keeps the text up to
								// "</span>", so "<span>Home</span>" gives "Home".
								String rest=dataString2.substring(dataString2.indexOf("<span>")+6);
								int end=rest.indexOf("</span>");
								itembean.setTITLE(rest.substring(0, end));
							}
							array.add(itembean);
						}
						bean.setShouyeitembeans(array);
					} else if (bean.getControlId().equals("threeColumnAd")||bean.getControlId().equals("oneColumnAd")||bean.getControlId().equals("twoColumnAd")) {
						// Uses the same unescape and split as the navIcon branch, but the image
						// comes from src='...' and the title from nodename='...' or alt='...'.
						String dataString = object.getString("icodata").replace("&lt;", "<");
						String[] dataStrings=dataString.split("</div>");
						for (int k = 0; k < dataStrings.length; k++) {
							shouyeitembean itembean=new shouyeitembean();
							String dataString2=dataStrings[k];
							if (dataString2.contains("href='")) {
								 // Each offset added to indexOf in this branch is the length of
								 // its marker: 6 for href=', 5 for src=', 10 for nodename=' and 5
								 // for alt='.
								 String rest=dataString2.substring(dataString2.indexOf("href='")+6);
								 int end=rest.indexOf("'");
								 itembean.setURL(rest.substring(0,end));
							}
							if (dataString2.contains("src='")) {
								 String rest=dataString2.substring(dataString2.indexOf("src='")+5);
								 int end=rest.indexOf("'");
								 itembean.setIMG(rest.substring(0,end));
							}
							if (dataString2.contains("nodename='")) {
								 String rest=dataString2.substring(dataString2.indexOf("nodename='")+10);
								 int end=rest.indexOf("'");
								 itembean.setTITLE(rest.substring(0,end));
							}
							// Runs after the nodename check, so an alt value overwrites any TITLE
							// already set.
							if (dataString2.contains("alt='")) {
								String rest=dataString2.substring(dataString2.indexOf("alt='")+5);
								int end=rest.indexOf("'");
								itembean.setTITLE(rest.substring(0,end));
							}
							array.add(itembean);
						}
						bean.setShouyeitembeans(array);
					} else if (bean.getControlId().equals("title")) {
						// Title controls are split the same way and yield only URL and TITLE per
						// segment.
						String dataString = object.getString("icodata").replace("&lt;", "<");
						String[] dataStrings = dataString.split("</div>");
						for (int k = 0; k < dataStrings.length; k++) {

							shouyeitembean itembean=new shouyeitembean();

							String dataString2=dataStrings[k];
							 if (dataString2.contains("href='")) {
								 String rest=dataString2.substring(dataString2.indexOf("href='")+6);
								 int end=rest.indexOf("'");
								 itembean.setURL(rest.substring(0,end));
							}
							 if (dataString2.contains("title='")) {
								 // Skips the 7 characters of "title='" and takes the link text
								 // between the next ">" and "</a>". For rest "x'>News</a>", start
								 // is 2 and end is 7, giving TITLE "News".
								 String rest=dataString2.substring(dataString2.indexOf("title='")+7);
								 int start=rest.indexOf(">");
								 int end =rest.indexOf("</a>");
								 itembean.setTITLE(rest.substring(start+1,end));
							}
							array.add(itembean);
						}
						bean.setShouyeitembeans(array);
					}
				} else {
					// Other controls hold icodata as text containing a JSON array. Text that is
					// not a valid array throws and ends parsing through the catch-all.
					JSONArray voiceItensArray = new JSONArray(object.getString("icodata"));
					if (voiceItensArray.length() < 1) {
						// An empty array gives the bean a null item list rather than an empty one,
						// so null marks a control with no items.
						array = null;
					} else {
						for (int j = 0; j < voiceItensArray.length(); j++) {

							shouyeitembean item = new shouyeitembean();
							// Each element must be a JSON object or the cast throws. IMG, URL,
							// TITLE and updateTime default to "" when absent or null, and
							// updateTime is stored through setTime.
							JSONObject object1 = (JSONObject) voiceItensArray.get(j);
							item.setIMG(object1.isNull("IMG") ? "" : object1.getString("IMG"));
							item.setURL(object1.isNull("URL") ? "" : object1.getString("URL"));
							item.setTITLE(object1.isNull("TITLE") ? "" : object1.getString("TITLE"));
							item.setTime(object1.isNull("updateTime") ? "" : object1.getString("updateTime"));
							array.add(item);
						}
					}
					bean.setShouyeitembeans(array);
				}
				// A bean is added only after its icodata has been fully handled, so a bean whose
				// parsing threw is not in the result.
				arrayList.add(bean);
			}
		} catch (Exception e) {
			
		}

		// Any exception above, including ClassCastException and StringIndexOutOfBoundsException
		// from the substring searches, is swallowed, so this returns the beans completed before
		// the failure.
		return arrayList;
	}

	/**
	 * 取 marker 之后、下一个单引号之前的内容
	 */
	public static String extractUntilQuote(String text, String marker) {
		// For text "src='a.png'" and marker "src='", the result is "a.png". If no quote follows
		// the marker, the -1 end index makes substring throw StringIndexOutOfBoundsException.
		String rest = text.substring(text.indexOf(marker) + marker.length());
		return rest.substring(0, rest.indexOf("'"));
	}

	/**
	 * 取 marker 之后第一个 ">" 与 "</a>" 之间的链接文字
	 */
	public static String extractLinkText(String text, String marker) {
		// For text "title='x'>News</a>" and marker "title='", rest is "x'>News</a>" and the result
		// is "News". If "</a>" is absent, substring throws.
		String rest = text.substring(text.indexOf(marker) + marker.length());
		return rest.substring(rest.indexOf(">") + 1, rest.indexOf("</a>"));
	}

	/**
	 * 取 marker 之后、"</span>" 之前的内容
	 */
	public static String extractUntilSpanEnd(String text, String marker) {
		// For marker "<span>" on "<span>Home</span>", the result is "Home". Without "</span>", the
		// -1 end index makes substring throw.
		String rest = text.substring(text.indexOf(marker) + marker.length());
		return rest.substring(0, rest.indexOf("</span>"));
	}

	/**
	 * 取 marker 之后、下一个单引号之前的内容，并去掉单引号前的两个字符
	 */
	public static String extractUntilQuoteTrimmed(String text, String marker) {
		String rest = text.substring(text.indexOf(marker) + marker.length());
		// Drops the two characters just before the quote, so "url(a.png);'" with marker "url("
		// gives "a.png". A quote fewer than two characters after the marker gives a negative end
		// index and throws.
		return rest.substring(0, rest.indexOf("'") - 2);
	}

	public static String parseViews(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// Returns "" when "views" is absent or null and its text otherwise. The catch returns
			// null when data is not a JSON object, so there are three distinct outcomes.
			return jsonObject.isNull("views")?"":jsonObject.optString("views");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	public static Pvbean parsePvBean(String data) {
		// The bean is created before the try so that invalid JSON still returns it, with neither
		// field set.
		Pvbean pvbean=new Pvbean();
		try {
			JSONObject jsonObject = new JSONObject(data);
			pvbean.setData(jsonObject.isNull("data")?"":jsonObject.optString("data"));
			pvbean.setReturnCode(jsonObject.isNull("returnCode")?"":jsonObject.optString("returnCode"));
			return pvbean;
		} catch (JSONException e) {
			e.printStackTrace();
			return pvbean;
		}
	}

	public static ArrayList<NearShopInfo> parseNearShopInfos(String data) {
		ArrayList<NearShopInfo> list=new ArrayList<NearShopInfo>();

		try {
			JSONObject dataObject=new JSONObject(data);
			JSONArray jsonArray = null;
			// A missing or null csMemebers returns null. A JSONException instead returns the list
			// built so far.
			if(dataObject.isNull("csMemebers")){
				jsonArray = null;
			}else{
				jsonArray = dataObject.getJSONArray("csMemebers");
			}
			if(jsonArray==null){
				return null;
			}
			JSONObject jsonObject = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				// The cast requires each element to be an object. Any other element throws
				// ClassCastException, which is not a JSONException and so propagates to the
				// caller.
				jsonObject = (JSONObject) jsonArray.get(i);
				NearShopInfo info = new NearShopInfo();
				// userid goes into Id and nickname into Title. Each field maps absent or null keys
				// to "".
				info.setId(jsonObject.isNull("userid")?"":jsonObject.getString("userid"));
				info.setPicture(jsonObject.isNull("picture")?"":jsonObject.getString("picture"));
				info.setUsername(jsonObject.isNull("username")?"":jsonObject.getString("username"));
				info.setTitle(jsonObject.isNull("nickname")?"":jsonObject.getString("nickname"));
				info.setUrl(jsonObject.isNull("url")?"":jsonObject.getString("url"));
				info.setDistance(jsonObject.isNull("distance")?"":jsonObject.getString("distance"));
				info.setSnippet(jsonObject.isNull("snippet")?"":jsonObject.getString("snippet"));
				info.setShopLng(jsonObject.isNull("lng")?"":jsonObject.getString("lng"));
				info.setShopLat(jsonObject.isNull("lat")?"":jsonObject.getString("lat"));
				info.setType(jsonObject.isNull("type")?"":jsonObject.getString("type"));

				// Builds a separate small JSON string from the same entry, with keys Url, Picture,
				// Title (from nickname) and Add (from snippet). If building it fails, "" is kept
				// and the entry is still added.
				String shopInfoStr="";
				try {
					JSONObject everObject=new JSONObject();
					everObject.put("Url",jsonObject.isNull("url")?"":jsonObject.getString("url"));
					everObject.put("Picture",jsonObject.isNull("picture")?"":jsonObject.getString("picture"));
					everObject.put("Title",jsonObject.isNull("nickname")?"":jsonObject.getString("nickname"));
					everObject.put("Add",jsonObject.isNull("snippet")?"":jsonObject.getString("snippet"));
					shopInfoStr=everObject.toString();
				} catch (Exception e) {

				}
				info.setShopInfoStr(shopInfoStr);
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static WeatherInfo parseWeatherInfo(String data) {
		// info is created up front and is returned even after a parse error, holding whatever
		// fields were set before the error.
		WeatherInfo info=new WeatherInfo();
		String jsonDataTmp=data;
		boolean appended=true;

		// Drops leading characters one at a time until the text starts with "[" or "{" or is
		// empty, so "cb({...});" becomes "{...});".
		while(appended){
			if(jsonDataTmp.startsWith("[") || jsonDataTmp.startsWith("{")){
				appended=false;
				continue;
			}
			if(jsonDataTmp.length()==0){
				appended=false;
				continue;
			}else{
				jsonDataTmp=jsonDataTmp.substring(1);
				appended=true;
			}
		}
		LogUtil2.log("处理中的天气数据："+jsonDataTmp);
		appended=true;
		// Then drops trailing characters until the text ends with "]" or "}", so "{...});" becomes
		// "{...}". A body that starts with "[" survives both loops but makes the JSONObject
		// constructor below throw.
		while(appended){
			if(jsonDataTmp.endsWith("]") || jsonDataTmp.endsWith("}")){
				appended=false;
				continue;
			}
			if(jsonDataTmp.length()==0){
				appended=false;
				continue;
			}else{
				jsonDataTmp=jsonDataTmp.substring(0,jsonDataTmp.length()-1);
				appended=true;
			}
		}
		LogUtil2.log("处理后的天气数据："+jsonDataTmp);
		try {
			// Empty text left by the trimming fails here, and the catch returns info with nothing
			// set.
			JSONObject jsonObject = new JSONObject(jsonDataTmp);
			JSONArray jsonArray = jsonObject.getJSONArray("HeWeather5");
			// An empty array returns null. A missing "HeWeather5" key throws instead and ends in
			// the catch.
			if(jsonArray==null || jsonArray.length()==0){
				return null;
			}
			// Every entry writes into the same info, so when there are several entries the last
			// one's values win.
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject=jsonArray.getJSONObject(i);
				String status=jsonObject.isNull("status")?"":jsonObject.getString("status");
				String ADDURL=jsonObject.isNull("ADDURL")?"":jsonObject.getString("ADDURL");
				String pic=jsonObject.isNull("pic")?"":jsonObject.getString("pic");

				info.setStatus(status);
				info.setADDURL(ADDURL);
				info.setPic(pic);

				// getJSONObject throws when "basic" is absent or not an object, which ends the
				// parse through the catch with only the fields set so far.
				JSONObject basic=jsonObject.getJSONObject("basic");
				if(basic==null){
					info.setId("");
					info.setUtc("");
					info.setLoc("");
					info.setLon("");
					info.setCnty("");
					info.setLat("");
					info.setCity("");
				}else{
					String id=basic.isNull("id")?"":basic.getString("id");
					String lon=basic.isNull("lon")?"":basic.getString("lon");
					String cnty=basic.isNull("cnty")?"":basic.getString("cnty");
					String lat=basic.isNull("lat")?"":basic.getString("lat");
					String city=basic.isNull("city")?"":basic.getString("city");
					info.setId(id);
					info.setLon(lon);
					info.setCnty(cnty);
					info.setLat(lat);
					info.setCity(city);

					// utc and loc come from the "update" object nested under basic, which must
					// also be present for the parse to continue.
					JSONObject update=basic.getJSONObject("update");
					if(update==null){

						info.setUtc("");
						info.setLoc("");
					}else{
						String utc=update.isNull("utc")?"":update.getString("utc");
						String loc=update.isNull("loc")?"":update.getString("loc");
						info.setUtc(utc);
						info.setLoc(loc);
					}
				}

				// Follows the same rule as basic: "now" must be an object for the rest of the
				// entry to be read.
				JSONObject now=jsonObject.getJSONObject("now");
				if(now==null){

					info.setDir("");
					info.setDeg("");
					info.setSc("");
					info.setSpd("");
					info.setHum("");
					info.setFl("");
					info.setPcpn("");
					info.setTmp("");
					info.setPres("");
					info.setCode("");
					info.setTxt("");
					info.setVis("");
				}else{
					String hum=now.isNull("hum")?"":now.getString("hum");
					String fl=now.isNull("fl")?"":now.getString("fl");
					String pcpn=now.isNull("pcpn")?"":now.getString("pcpn");
					String tmp=now.isNull("tmp")?"":now.getString("tmp");
					String pres=now.isNull("pres")?"":now.getString("pres");
					String vis=now.isNull("vis")?"":now.getString("vis");
					info.setHum(hum);
					info.setFl(fl);
					info.setPcpn(pcpn);
					info.setTmp(tmp);
					info.setPres(pres);
					info.setVis(vis);

					// wind and cond are nested objects under now and are read the same way. A
					// missing one throws and ends the parse.
					JSONObject wind=now.getJSONObject("wind");
					if(wind==null){
						info.setDir("");
						info.setDeg("");
						info.setSc("");
						info.setSpd("");
					}else{
						String dir=wind.isNull("dir")?"":wind.getString("dir");
						String deg=wind.isNull("deg")?"":wind.getString("deg");
						String sc=wind.isNull("sc")?"":wind.getString("sc");
						String spd=wind.isNull("spd")?"":wind.getString("spd");
						info.setDir(dir);
						info.setDeg(deg);
						info.setSc(sc);
						info.setSpd(spd);
					}

					JSONObject cond=now.getJSONObject("cond");
					if(cond==null){
						info.setCode("");
						info.setTxt("");
					}else{
						String code=cond.isNull("code")?"":cond.getString("code");
						String txt=cond.isNull("txt")?"":cond.getString("txt");
						info.setCode(code);
						info.setTxt(txt);

					}
				}
			}
		} catch (JSONException e) {
			// Parse errors are logged, not thrown, so the caller gets a partly filled info instead
			// of an exception.
			LogUtil2.log("获取天气信息数据解析异常");
		}

		return info;
	}

}
