/*
 * Static accessors that keep app and user settings in one private SharedPreferences file named
 * "user". The static prefs field holds that file and is opened lazily by whichever method first
 * receives a non-null Context. Apart from getChangePasswordTime, every method returns at once with
 * a fixed default, without reading or writing, when its Context is null; otherwise getters fall
 * back to a per-key default when the key is absent. The id, phone, head image, password and
 * generated UUID are stored after TextCodec.transform and read back through the same transform,
 * the user name is URL-encoded, and other values are stored as given. Several keys hold
 * semicolon-separated lists that the is...ListMatch methods test against a URL, and one key works
 * as a bracketed accumulator that appendVideoInfo grows and popVideoInfos empties.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.valmelia.libs.utils.GetUUID;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Has no instance state; every caller goes through the static methods and the single static prefs
 * field below.
 */
public class UserPrefs {
    /**
     * Shared by every method and assigned once, from the first non-null Context seen; after that,
     * the Context passed in is only null-checked and never used to reopen the file.
     */
    private static SharedPreferences prefs;

    /**
     * Writes the id under "id" in transformed form, or an empty string, so getUserId reports a
     * cleared id and a never-set id the same way.
     */
    public static void setUserId(Context mContext, String userId) {
        // A null Context returns before anything else, even when prefs is already open, so the
        // value is dropped without any signal to the caller.
        if (mContext == null) {
            return;
        }
        // This lazy open is repeated in every accessor; MODE_PRIVATE limits the file to this app,
        // and the first Context that reaches here fixes the instance for all later calls.
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // TextUtils.isEmpty is true for both null and "", so either input stores an empty string
        // rather than removing the key.
        if (TextUtils.isEmpty(userId)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("id", "");
            editor.apply();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            // getBytes and new String both use the platform default charset, so the stored text is
            // whatever characters the transformed bytes decode to in that charset.
            editor.putString("id",
                    new String(TextCodec.transform(userId.getBytes())));
            // apply updates the in-memory map immediately and writes to disk in the background, so
            // a getter called right afterwards already sees the new value.
            editor.apply();
        }
    }

    public static String getUserId(Context mContext) {
        // A null Context gives "" without consulting prefs, even when the file is already open.
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // An absent key and a stored empty string both yield "", matching what setUserId writes
        // for null or empty input.
        String id = prefs.getString("id", "");
        if (TextUtils.isEmpty(id)) {
            return "";
        } else {
            // The log line and the return each run the transform separately on the stored bytes;
            // the result equals the id given to setUserId only if TextCodec.transform undoes
            // itself.
            Logger2.log("获取id:" + new String(TextCodec.transform(id.getBytes())));
            return new String(TextCodec.transform(id.getBytes()));
        }
    }

    public static void setUserName(Context mContext, String username) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        // Empty or null names are stored as "" so getUserName can return early without calling
        // URLDecoder.
        if (TextUtils.isEmpty(username)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("una", "");
            editor.apply();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            // URLEncoder.encode without a charset uses the platform default; for example "Tom Lee"
            // is stored as "Tom+Lee", and getUserName decodes it back to "Tom Lee".
            editor.putString("una", URLEncoder.encode(username));
            editor.apply();
        }
    }

    public static String getUserName(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        // Unlike the id, the name is not passed through TextCodec.transform; URL encoding is its
        // only stored form.
        String userName = prefs.getString("una", "");
        if (TextUtils.isEmpty(userName)) {
            return "";
        } else {
            // URLDecoder.decode reverses the setter's encoding, but a stored value with a broken
            // percent escape, such as one ending in "%4", makes decode throw
            // IllegalArgumentException, which nothing here catches.
            Logger2.log("获取用户名：" + URLDecoder.decode(userName));
            return URLDecoder.decode(userName);
        }
    }

    public static void setUserPhone(Context mContext, String userPhone) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Same scheme as setUserId, but under "uph"; the red-bag and near-shop domain getters read
        // this value back to choose which domain key to return.
        if (TextUtils.isEmpty(userPhone)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("uph", "");
            editor.apply();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            // The transformed bytes are turned back into a String before storing, because
            // SharedPreferences keeps strings, not byte arrays.
            editor.putString("uph", new String(TextCodec.transform(userPhone
                    .getBytes())));
            editor.apply();
        }
    }

    public static String getUserPhone(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Never returns null: absent or empty gives "", otherwise a new String, so getRedBagDomain
        // can call equals on the result directly.
        String userPhone = prefs.getString("uph", "");
        if (TextUtils.isEmpty(userPhone)) {
            return "";
        } else {
            return new String(TextCodec.transform(userPhone.getBytes()));
        }
    }

    public static void setHeadImage(Context mContext, String head) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Same empty-to-blank rule as the other transformed fields, under key "img".
        if (TextUtils.isEmpty(head)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("img", "");
            editor.apply();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("img", new String(TextCodec.transform(head.getBytes())));
            editor.apply();
        }
        // Runs after either branch; it logs the transformed form, which is the same text just
        // stored, and for null or empty head only the prefix is logged.
        Logger2.log("保存头像："
                + (TextUtils.isEmpty(head) ? "" : new String(TextCodec.transform(head.getBytes()))));
    }

    public static String getHeadImage(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Absent or empty gives ""; otherwise the stored text is logged and returned after the
        // same transform used on write.
        String head = prefs.getString("img", "");
        if (TextUtils.isEmpty(head)) {
            return "";
        } else {
            Logger2.log("获取头像："
                    + new String(TextCodec.transform(head.getBytes())));
            return new String(TextCodec.transform(head.getBytes()));
        }
    }

    public static void setUserPassword(Context mContext, String upw) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // A null or empty password writes "", which getUserPassword turns back into "".
        if (TextUtils.isEmpty(upw)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("upw", "");
            editor.apply();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            // Stored under "upw" through the same TextCodec.transform as the id and phone;
            // getUserPassword applies it again on read.
            editor.putString("upw", new String(TextCodec.transform(upw.getBytes())));
            editor.apply();
        }
    }

    public static String getUserPassword(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Unlike getUserId and getHeadImage, this read path does not log the result.
        String upw = prefs.getString("upw", "");
        if (TextUtils.isEmpty(upw)) {
            return "";
        } else {
            return new String(TextCodec.transform(upw.getBytes()));
        }
    }

    public static void setScore(Context mContext, String score) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        // Stored as given with no empty check; the log line follows apply, so it runs before the
        // background disk write has necessarily finished.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("score", score);
        editor.apply();
        Logger2.log("积分缓存已更新");
    }

    public static void setLongitude(Context mContext, String longitude) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Stored as given; under the SharedPreferences contract a null value removes the key, so
        // getLongitude then falls back to its fixed default coordinate.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lon", longitude);
        editor.apply();
    }

    public static String getLongitude(Context mContext) {
        if (mContext == null) {
            // The same fixed coordinate is returned for a null Context and for an absent key, so
            // callers cannot tell the two cases apart from the value.
            return "116.472995";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Any string a caller stored is returned as is; nothing here checks that it parses as a
        // number.
        return prefs.getString("lon", "116.472995");
    }

    public static void setLatitude(Context mContext, String latitude) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Latitude follows the same raw-string scheme as longitude, under key "lat".
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lat", latitude);
        editor.apply();
    }

    public static String getLatitude(Context mContext) {
        if (mContext == null) {
            return "39.993743";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // With nothing stored, both coordinate getters return their fixed literals, so together
        // they always describe one fixed default point.
        return prefs.getString("lat", "39.993743");
    }

    public static String getAddress(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Plain lookup of "add" with "" as default; location fields such as province, city and
        // district below follow the same pattern.
        return prefs.getString("add", "");
    }

    public static String getProvince(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("province", "");
    }

    public static String getCity(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("city", "");
    }

    public static String getDistrict(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("district", "");
    }

    /**
     * @param mContext
     * @param color
     * @param colortype 取值： 0主色调，1标题棒颜色，2标题文字颜色
     */
    public static void setThemeColor(Context mContext, String color,
                                     int colortype) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // One editor and one apply per call, so exactly one of the three color keys changes.
        SharedPreferences.Editor editor = prefs.edit();
        // Any colortype outside 0 to 2, such as -1 or 5, writes mainColor, the same as 0.
        if (colortype == 0) {
            editor.putString("mainColor", color);
        } else if (colortype == 1) {
            editor.putString("tbbColor", color);
        } else if (colortype == 2) {
            editor.putString("tbtColor", color);
        } else {
            editor.putString("mainColor", color);
        }
        editor.apply();
    }

    public static String getMainColor(Context mContext) {
        if (mContext == null) {
            // A null Context always gives "ff0000", even when ApiConfig.appKey would select the
            // other default below.
            return "ff0000";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // The fallback depends on ApiConfig.appKey: one specific key selects "1b6ae0" and any
        // other value selects "ff0000"; a stored mainColor overrides either.
        String color = ApiConfig.appKey.equals("18cnapp") ? "1b6ae0"
                : "ff0000";
        return prefs.getString("mainColor", color);
    }

    public static String getThemeColor(Context mContext, int colortype) {
        if (mContext == null) {
            return "ff0000";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        String color;
        // With nothing stored and a non-matching appKey, types 0, 1 and any unknown type give
        // "ff0000" and type 2 gives "ffffff"; after mainColor is set to "00aa00", types 0 and 1
        // both give "00aa00" until tbbColor is set.
        if (colortype == 0) {
            color = getMainColor(mContext);
        } else if (colortype == 1) {
            // getMainColor runs before getString as the default argument, so the main color is
            // looked up even when tbbColor is already stored.
            color = prefs.getString("tbbColor", getMainColor(mContext));
        } else if (colortype == 2) {
            // Type 2 does not fall back to the main color; its default is the fixed "ffffff".
            color = prefs.getString("tbtColor", "ffffff");
        } else {
            color = getMainColor(mContext);
        }
        return color;
    }

    public static int getMainColorInt(Context mContext) {
        if (mContext == null) {
            // Returns the int constant Color.RED directly, so no parsing happens on the null path.
            return Color.RED;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        String color = ApiConfig.appKey.equals("18cnapp") ? "1b6ae0"
                : "ff0000";
        // Same lookup and appKey-dependent default as getMainColor, but the string is handed to
        // ColorUtils.parseColorOrRed to produce a color int.
        return ColorUtils.parseColorOrRed(prefs.getString("mainColor", color));
    }

    public static int getColorWithAlpha(Context mContext, String alpha) {
        if (mContext == null) {
            return Color.RED;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        String color = ApiConfig.appKey.equals("18cnapp") ? "1b6ae0"
                : "ff0000";
        // Only an alpha of exactly two characters is used; null, empty or any other length falls
        // back to "80". For example alpha "cc" with main "ff0000" gives "ccff0000", while "c"
        // gives "80ff0000". The alpha is not checked for hex digits here.
        if (!TextUtils.isEmpty(alpha) && alpha.length() == 2) {
            color = alpha + prefs.getString("mainColor", color);
        } else {
            color = "80" + prefs.getString("mainColor", color);
        }
        // The combined eight-character string goes to ColorUtils.parseColorOrRed, the same parser
        // getMainColorInt uses.
        return ColorUtils.parseColorOrRed(color);
    }

    public static int getTabBarColorInt(Context mContext) {
        if (mContext == null) {
            return Color.RED;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Falls back to the main color string when tbbColor is absent, so the tab bar follows the
        // main theme until a color is saved with colortype 1.
        return ColorUtils.parseColorOrRed(prefs.getString("tbbColor",
                getMainColor(mContext)));
    }

    public static int getTabTextColorInt(Context mContext) {
        if (mContext == null) {
            // Defaults differ from the other color getters: white for a null Context and "ffffff"
            // for an absent key.
            return Color.WHITE;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Parsed with ColorUtils.parseColorOrDefault and a second argument of 2, rather than with
        // parseColorOrRed like the other color getters.
        return ColorUtils.parseColorOrDefault(
                prefs.getString("tbtColor", "ffffff"), 2);
    }

    public static void setShortVideoType(Context mContext, String shortVideoType) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as given; a null value removes the key, so getShortVideoType reverts to "0".
        editor.putString("shortVideoType", shortVideoType);
        editor.apply();
    }

    public static String getShortVideoType(Context mContext) {
        if (mContext == null) {
            return "0";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // The same "0" is the default for an absent key and for a null Context.
        return prefs.getString("shortVideoType", "0");
    }

    public static void setSeeNumType(Context mContext, String seeNumType) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("seeNumType", seeNumType);
        editor.apply();
    }

    public static String getSeeNumType(Context mContext) {
        if (mContext == null) {
            return "0";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // The key is read twice, once for the log line and once for the returned value.
        Logger2.log("返回的浏览量展示类型："
                + prefs.getString("seeNumType", "0"));
        return prefs.getString("seeNumType", "0");
    }

    public static void setPv(Context mContext, String pv) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Raw string under "pv"; getPv returns "" when the key is absent.
        editor.putString("pv", pv);
        editor.apply();
    }

    public static String getPv(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("pv", "");
    }

    public static String getLogo(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Branding fields such as logo, title name, version name and download links are plain
        // string lookups with "" as the default.
        return prefs.getString("logo", "");
    }

    public static String getTitleName(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("title_name", "");
    }

    public static String getVersionName(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("versionName", "");
    }

    public static String getAppDownloadUrl(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("appDownloadUrl", "");
    }

    public static String getScoreShopUrl(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("scoreShopUrl", "");
    }

    public static String getIsVideoAll(Context mContext) {
        if (mContext == null) {
            return "0";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Flags such as isvideoAll, isShowWindow and isMustPhone are kept as strings with "0" as
        // default, unlike isHasGuangGao and mustBindPhone, which are stored as booleans.
        return prefs.getString("isvideoAll", "0");
    }

    public static String getHeadImageBg(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("headimg_bg", "");
    }

    public static String getIp(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Server addresses in this group are raw strings with "" as default; nothing here checks
        // their format.
        return prefs.getString("ip", "");
    }

    public static String getIsShowWindow(Context mContext) {
        if (mContext == null) {
            return "0";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Returns the flag text unchanged; any value other than the stored text, including "1", is
        // for the caller to interpret.
        return prefs.getString("isShowWindow", "0");
    }

    public static String getAreaWeatherId(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("areaWeatherId", "");
    }

    public static String getIsMustPhone(Context mContext) {
        if (mContext == null) {
            return "0";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // String flag with "0" both as the absent-key default and as the null-Context value.
        return prefs.getString("isMustPhone", "0");
    }

    public static String getVideoIp(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // The two video address keys "videoIP" and "videoIP_DJ" are separate entries; neither
        // falls back to the other.
        return prefs.getString("videoIP", "");
    }

    public static String getVideoIpDj(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("videoIP_DJ", "");
    }

    public static String getWechatPayIp(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("wechatpayIP", "");
    }

    public static String getElectrombileIp(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("electrombileIP", "");
    }

    public static void setHasAdvert(Context mContext, boolean isHasAdvert) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Boolean stored under "isHasGuangGao"; reading this key with getString would throw
        // ClassCastException, so it must stay a boolean on both sides.
        editor.putBoolean("isHasGuangGao", isHasAdvert);
        editor.apply();
    }

    public static boolean isHasAdvert(Context mContext) {
        if (mContext == null) {
            return false;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Absent key and null Context both give false.
        return prefs.getBoolean("isHasGuangGao", false);
    }

    public static String getTitleIcon1Url(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Icon and shortcut URLs are plain lookups with "" as default.
        return prefs.getString("title_icon1_url", "");
    }

    public static String getTitleIcon2Url(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("title_icon2_url", "");
    }

    public static String getShortcutIcon1(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("shortcut_icon1", "");
    }

    public static String getShortcutIcon2(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("shortcut_icon2", "");
    }

    public static String getRedBagDomain(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // getUserPhone is called up to twice, each time reading and transforming the stored phone;
        // when it equals either of two fixed numbers, the "_tast" key is returned instead of
        // Domain_redBag. An empty phone matches neither, so without a stored phone the normal
        // domain is used.
        if (getUserPhone(mContext).equals("15000000001") || getUserPhone(mContext).equals("15000000002")) {
            return getRedBagTastDomain(mContext);
        } else
            return prefs.getString("Domain_redBag", "");
    }

    public static String getRedBagTastDomain(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Callable directly as well; it returns the "_tast" domain without checking the phone.
        return prefs.getString("Domain_redBag_tast", "");
    }

    public static String getNearShopDomain(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Same phone-based switch as getRedBagDomain, choosing between Domain_nearShop and
        // Domain_nearShop_tast.
        if (getUserPhone(mContext).equals("15000000001") || getUserPhone(mContext).equals("15000000002")) {
            return getNearShopTastDomain(mContext);
        } else
            return prefs.getString("Domain_nearShop", "");
    }

    public static String getNearShopTastDomain(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Like getRedBagTastDomain, this does no phone check of its own.
        return prefs.getString("Domain_nearShop_tast", "");
    }

    public static String getWeatherDomain(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Plain domain lookup with "" as default; the weather, face and short-video domain getters
        // below share this pattern.
        return prefs.getString("Domain_weather", "");
    }

    public static String getFaceOnlineDomain(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("Domain_faceOnline", "");
    }

    //获取短视频域名
    public static String getShortVideoDomain(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("Domain_shortVideo", "");
    }

    public static String getShortVideoDownloadDomain(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // The download domain has its own key and does not fall back to Domain_shortVideo.
        return prefs.getString("Domain_shortVideoDownUrl", "");
    }

    //获取一点域名
    public static String[] getYidianDomains(Context mContext) {
        if (mContext == null) {
            // Returns null rather than an empty array here and for an empty stored value, so
            // callers must null-check.
            return null;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        String st = prefs.getString("Domain_Yidian", "");
        if (TextUtils.isEmpty(st)) {
            return null;
        }
        // split drops trailing empty strings, so "a;b;" gives two entries and ";;" gives an empty
        // array, not null.
        return st.split(";");
    }

    //获取白名单域名
    public static String[] getWhiteListDomains(Context mContext) {
        if (mContext == null) {
            return null;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Same storage format as the match methods below use; this returns the raw entries without
        // testing any URL.
        String st = prefs.getString("Domain_WhiteList", "");
        if (TextUtils.isEmpty(st)) {
            return null;
        }
        return st.split(";");
    }

    //判断当前url是否为白名单
    public static boolean isWhiteListMatch(Context mContext, String curUrl) {
        // Starts false and becomes true at the first entry found anywhere inside curUrl; matching
        // is plain substring containment, so an entry "news" also matches a URL path such as
        // "/a/news/1".
        boolean result = false;
        if (mContext == null) {
            return result;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        String st = prefs.getString("Domain_WhiteList", "");
        // An absent or empty list means no URL matches.
        if (TextUtils.isEmpty(st)) {
            return result;
        }
        // A null curUrl makes contains throw NullPointerException inside this try, and the empty
        // catch turns that into a false result.
        try {
            String[] stArray = st.split(";");
            // Reached when the stored string holds only separators, such as ";;", since split
            // removes every trailing empty string.
            if (stArray.length <= 0) {
                return result;
            }
            for (int i = 0; i < stArray.length; i++) {
                // An empty entry between two separators, as in "a;;b", matches every URL, because
                // every string contains the empty string.
                String blackUrl = stArray[i];
                if (curUrl.contains(blackUrl)) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    //判断当前url是否为蓝名单
    public static boolean isBlueListMatch(Context mContext, String curUrl) {
        boolean result = false;
        if (mContext == null) {
            return result;
        }
        // Two fixed substrings report a match before the stored list is read; this check sits
        // outside the try, so a null curUrl throws here rather than returning false.
        if (curUrl.contains("changning_Civilization") || curUrl.contains("ad.portal.example")) {
            Logger2.log("页面包含指定字段changning_Civilization，不添加onapp=yes");
            result = true;
        } else {
            if (prefs == null) {
                prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
            }
            // Reached only when neither fixed substring is present; prefs is opened lazily inside
            // this branch.
            String st = prefs.getString("Domain_BlueList", "");
            if (TextUtils.isEmpty(st)) {
                return result;
            }
            try {
                String[] stArray = st.split(";");
                if (stArray.length <= 0) {
                    return result;
                }
                // Same first-match substring scan as isWhiteListMatch, over Domain_BlueList.
                for (int i = 0; i < stArray.length; i++) {
                    String blackUrl = stArray[i];
                    if (curUrl.contains(blackUrl)) {
                        result = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

    //判断当前url是否为绿名单
    public static boolean isGreenListMatch(Context mContext, String curUrl) {
        boolean result = false;
        if (mContext == null) {
            return result;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        // Same substring scan as isWhiteListMatch, over Domain_GreenList, with no fixed substrings
        // checked first.
        String st = prefs.getString("Domain_GreenList", "");
        if (TextUtils.isEmpty(st)) {
            return result;
        }
        try {
            String[] stArray = st.split(";");
            if (stArray.length <= 0) {
                return result;
            }
            for (int i = 0; i < stArray.length; i++) {
                String blackUrl = stArray[i];
                if (curUrl.contains(blackUrl)) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    //判断当前url是否为黄名单
    public static boolean isYellowListMatch(Context mContext, String curUrl) {
        boolean result = false;
        if (mContext == null) {
            return result;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        // Same scan over Domain_YellowList; a null curUrl is absorbed by the catch and gives
        // false.
        String st = prefs.getString("Domain_YellowList", "");
        if (TextUtils.isEmpty(st)) {
            return result;
        }
        try {
            String[] stArray = st.split(";");
            if (stArray.length <= 0) {
                return result;
            }
            for (int i = 0; i < stArray.length; i++) {
                String blackUrl = stArray[i];
                if (curUrl.contains(blackUrl)) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    //判断当前url是否为灰名单
    public static boolean isGreyListMatch(Context mContext, String curUrl) {
        boolean result = false;
        if (mContext == null) {
            return result;
        }
        // A URL containing "guajiang" is reported as matching without reading Domain_GreyList; as
        // in isBlueListMatch, a null curUrl throws here.
        if (curUrl.contains("guajiang")) {
            Logger2.log("页面包含指定字段guajiang，不允许刷新");
            result = true;
        } else {
            if (prefs == null) {
                prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
            }
            String st = prefs.getString("Domain_GreyList", "");//灰名单
            if (TextUtils.isEmpty(st)) {
                return result;
            }
            try {
                // Same separator rules as the other lists: trailing separators are dropped and an
                // inner empty entry matches everything.
                String[] stArray = st.split(";");
                if (stArray.length <= 0) {
                    return result;
                }
                for (int i = 0; i < stArray.length; i++) {
                    String blackUrl = stArray[i];
                    if (curUrl.contains(blackUrl)) {
                        result = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    //判断当前url是否为橙名单
    public static boolean isOrangeListMatch(Context mContext, String curUrl) {
        boolean result = false;
        if (mContext == null) {
            return result;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        // Same scan over Domain_OrangeList with no fixed substrings checked first.
        String st = prefs.getString("Domain_OrangeList", "");//橙名单
        if (TextUtils.isEmpty(st)) {
            return result;
        }
        try {
            String[] stArray = st.split(";");
            if (stArray.length <= 0) {
                return result;
            }
            for (int i = 0; i < stArray.length; i++) {
                String blackUrl = stArray[i];
                if (curUrl.contains(blackUrl)) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    //判断当前url是否为紫名单
    public static boolean isPurpleListMatch(Context mContext, String curUrl) {
        boolean result = false;
        if (mContext == null) {
            return result;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        // Same scan over Domain_PurpleList; an empty stored value returns false before any
        // splitting.
        String st = prefs.getString("Domain_PurpleList", "");//紫名单
        if (TextUtils.isEmpty(st)) {
            return result;
        }
        try {
            String[] stArray = st.split(";");
            if (stArray.length <= 0) {
                return result;
            }
            for (int i = 0; i < stArray.length; i++) {
                String blackUrl = stArray[i];
                if (curUrl.contains(blackUrl)) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    //获取签到域名
    public static String getSignDomain(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Plain lookup of Domain_Sign with "" as default.
        return prefs.getString("Domain_Sign", "");
    }

    //获取我的域名
    public static String getMineDomain(Context mContext) {
        if (mContext == null) {
            // The same fixed portal URL is the default both for a null Context and for an absent
            // Domain_mine key, unlike getMyDomain below, which reads Domain_my and defaults to "".
            return "http://portal.example/index.php?m=content&c=sitePeizhiInfo&a=showDetail&domain=me.portal.example";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("Domain_mine", "http://portal.example/index.php?m=content&c=sitePeizhiInfo&a=showDetail&domain=me.portal.example");
    }

    //获取我的域名
    public static String getMyDomain(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("Domain_my", "");
    }

    //获取发现域名
    public static String getFindDomain(Context mContext) {
        if (mContext == null) {
            // Same pattern as getMineDomain, with its own fixed portal URL as the default for both
            // cases.
            return "http://portal.example/index.php?m=content&c=sitePeizhiInfo&a=showDetail&domain=find.portal.example";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("Domain_find", "http://portal.example/index.php?m=content&c=sitePeizhiInfo&a=showDetail&domain=find.portal.example");
    }

    //获取时政域名
    public static String getValmeliaNewsDomain(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Plain lookup with "" as default, under key "Domain_valmelia_news".
        return prefs.getString("Domain_valmelia_news", "");
    }

    //保存是否需要绑定手机号
    public static void setMustBindPhone(Context mContext, boolean mustBindPhone) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Boolean key "mustBindPhone"; it is separate from the string flag isMustPhone read by
        // getIsMustPhone.
        editor.putBoolean("mustBindPhone", mustBindPhone);
        editor.apply();
    }

    //获取是否需要绑定手机号
    public static boolean isMustBindPhone(Context mContext) {
        if (mContext == null) {
            return false;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Absent key and null Context both give false.
        return prefs.getBoolean("mustBindPhone", false);
    }

    public static boolean isVoiceBroadcastOff(Context mContext) {//true 关闭语音  false  不关闭语音
        if (mContext == null) {
            return false;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        String voiceBroadcast = prefs.getString("voiceBroadcast", "");
        // Only the exact string "1" turns broadcasting on; an absent key, "" or any other value
        // such as "0" or "true" reports it as off, while a null Context reports it as on.
        if (voiceBroadcast.equals("1")) {
            return false;
        } else return true;
    }

    public static String getLocalPayDomain(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // The key is spelled "localPayDomian"; any writer must use that exact spelling, or this
        // returns "".
        return prefs.getString("localPayDomian", "");
    }

    public static String getUuid(Context mContext) {
        if (mContext == null) {
            // A null Context yields a fresh value built from ApiConfig.appKey and the current
            // time, so it differs on each call and is never stored.
            return ApiConfig.appKey + "-0000-0000-0000-" + System.currentTimeMillis();
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        String uuid = prefs.getString("UUID", "");
        // First call with storage: build GetUUID.getUUID(mContext), a "-" and the current millis,
        // store the transformed form and return the plain value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = GetUUID.getUUID(mContext) + "-" + System.currentTimeMillis();
            if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(uuid.trim())) {
                try {
                    uuid = ApiConfig.appKey + "-" + System.currentTimeMillis();
                } catch (Exception e) {
                    uuid = ApiConfig.appKey + "-0000-0000-0000";
                }
                if (TextUtils.isEmpty(uuid)) {
                    uuid = ApiConfig.appKey + "-0000-0000-0000";
                }
            }
            SharedPreferences.Editor editor = prefs.edit();
            // Stored transformed like the user id, so the later read path runs the transform once
            // more on the stored text.
            editor.putString("UUID", new String(TextCodec.transform(uuid.getBytes())));
            Logger2.log("保存："
                    + new String(TextCodec.transform(uuid.getBytes())));
            editor.apply();
        } else {
            Logger2.log("获取："
                    + new String(TextCodec.transform(uuid.getBytes())));
            // Later calls return the transform of the stored text; it matches what the first call
            // returned only if TextCodec.transform undoes itself.
            return new String(TextCodec.transform(uuid.getBytes()));
        }

        // Reached only on the generation path; the value is returned while apply's disk write may
        // still be pending, but the in-memory map already holds it.
        return uuid;
    }

    public static String appendVideoInfo(Context mContext, String videoInfo) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        String videoInfos = prefs.getString("videoInfos", "");
        // Empty store: the single entry is wrapped, so "{a}" becomes "[{a}]".
        if (TextUtils.isEmpty(videoInfos)) {
            videoInfos = "[" + videoInfo + "]";
        } else {
            // Otherwise the text is cut at its last "]" and gets ",", the new entry and "]":
            // "[{a}]" plus "{b}" gives "[{a},{b}]". With no "]" in the stored text, as "x", only
            // the entry and "]" are appended, giving "x{b}]". A null videoInfo is concatenated as
            // the text "null".
            videoInfos = (videoInfos.lastIndexOf("]") >= 0 ? videoInfos.substring(0, videoInfos.lastIndexOf("]")) + "," : videoInfos) + videoInfo + "]";
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("videoInfos", videoInfos);
        editor.apply();

        // Returns the whole accumulated string, not only the entry just added.
        return videoInfos;
    }

    public static String popVideoInfos(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        String videoInfos = prefs.getString("videoInfos", "");
        // Returns null when nothing is stored but "" for a null Context, so callers need to handle
        // both values.
        if (TextUtils.isEmpty(videoInfos)) {
            return null;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Clears by writing "" instead of removing the key; the next appendVideoInfo then starts a
        // fresh bracketed list.
        editor.putString("videoInfos", "");
        editor.apply();
        // The value read before clearing is returned, so each accumulated batch is handed out
        // once.
        return videoInfos;
    }

    public static boolean isHaveVideoUser(Context mContext) {
        if (mContext == null) {
            return false;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Absent key gives false; setHaveVideoUser below is the only method here that writes this
        // key.
        return prefs.getBoolean("isHaveVideoUser", false);
    }

    public static void setHaveVideoUser(Context mContext) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Takes no value and always writes true; no method in this class writes false to
        // isHaveVideoUser.
        editor.putBoolean("isHaveVideoUser", true);
        editor.apply();
    }

    //保存是否同意用户协议
    public static void setAgreeAgreement(Context mContext, boolean agreeAgreement) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as a boolean under "isAgreeAgreement"; isAgreeAgreement reads it with false as
        // the default, so a fresh install reports no agreement.
        editor.putBoolean("isAgreeAgreement", agreeAgreement);
        editor.apply();
    }

    //是否同意用户协议
    public static boolean isAgreeAgreement(Context mContext) {
        if (mContext == null) {
            return false;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getBoolean("isAgreeAgreement", false);
    }

    public static void setUserAgreement(Context mContext, String userAgreement) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The agreement text or link is stored as given; a null value removes the key and
        // getUserAgreement returns "".
        editor.putString("userAgreement", userAgreement);

        editor.apply();
    }

    public static String getUserAgreement(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        return prefs.getString("userAgreement", "");
    }

    public static String getAreaId(Context mContext) {
        if (mContext == null) {
            return ApiConfig.appKey;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        // Falls back to ApiConfig.appKey both for a null Context and for an absent areaId.
        return prefs.getString("areaId", ApiConfig.appKey);
    }

    public static void setLpToken(Context mContext, String LPToken) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Stored as given, without TextCodec.transform, unlike the id, phone and password; a null
        // token removes the key, so getLpToken returns "".
        editor.putString("LPToken", LPToken);

        editor.apply();
    }

    public static String getLpToken(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        return prefs.getString("LPToken", "");
    }

    public static void setPrivacyPolicy(Context mContext, String privacyPolicy) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Same raw storage as the user agreement, under "privacyPolicy".
        editor.putString("privacyPolicy", privacyPolicy);
        editor.apply();
    }

    public static String getPrivacyPolicy(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        return prefs.getString("privacyPolicy", "");
    }

    public static String getUmengSecret(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        // Third-party keys and secrets are plain strings here and are not passed through
        // TextCodec.transform.
        return prefs.getString("umengsecret", "");
    }

    public static String getUmengKey(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        return prefs.getString("umengkey", "");
    }

    public static String getMapKey(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        return prefs.getString("mapkey", "");
    }

    public static String getWxId(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        // App ids for the sharing platforms are read from separate keys, each with "" as default.
        return prefs.getString("WX_ID", "");
    }

    public static String getQqId(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        return prefs.getString("QQ_ID", "");
    }

    public static String getWbId(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        return prefs.getString("WB_ID", "");
    }

    public static String getShareSdkKey(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        // The share key and secret are two independent entries; either can be present without the
        // other.
        return prefs.getString("SHARESDK_KEY", "");
    }

    public static String getShareSdkSecret(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        return prefs.getString("SHARESDK_Secret", "");
    }

    public static String getOnlineConfig(Context mContext, int configType) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        // configType 0 to 3 select online_api, online_secretKey, online_licenseID and
        // online_licenseFileName; any other value, such as 4 or -1, leaves the result as "".
        String result = "";
        if (configType == 0) {
            result = prefs.getString("online_api", "");
        } else if (1 == configType) {
            result = prefs.getString("online_secretKey", "");
        } else if (2 == configType) {
            result = prefs.getString("online_licenseID", "");
        } else if (3 == configType) {
            result = prefs.getString("online_licenseFileName", "");
        }

        return result;
    }

    public static void setGetAppInfo(Context mContext, String getAppInfoUrl) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Stores the address as given under "GetAppInfo"; getGetAppInfo reads the same key with ""
        // as default.
        editor.putString("GetAppInfo", getAppInfoUrl);

        editor.apply();
    }

    public static String getGetAppInfo(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        String GetAppInfo = prefs.getString("GetAppInfo", "");

        return GetAppInfo;
    }

    public static void setNewScore(Context mContext, String Newscore) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Stored under "Newscore", separate from the "score" key written by setScore; both setters
        // log the same message.
        editor.putString("Newscore", Newscore);
        editor.apply();
        Logger2.log("积分缓存已更新");
    }

    public static String getNewScore(Context mContext) {
        if (mContext == null) {
            return "0";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Defaults to "0" rather than "", matching the null-Context value.
        String Newscore = prefs.getString("Newscore", "0");

        return Newscore;
    }

    public static void setGetNewScore(Context mContext, String get_Newscore) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // A separate key from "Newscore"; the two score values are never combined here.
        editor.putString("get_Newscore", get_Newscore);
        editor.apply();
        Logger2.log("积分缓存已更新");
    }

    public static String getGetNewScore(Context mContext) {
        if (mContext == null) {
            return "0";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Same "0" default as getNewScore.
        String get_Newscore = prefs.getString("get_Newscore", "0");

        return get_Newscore;
    }

    public static void setLpSysTime(Context mContext, String LPSysTime) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        // The system time arrives and is returned as a string; nothing here parses it.
        editor.putString("LPSysTime", LPSysTime);
        editor.apply();
    }

    public static String getLpSysTime(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        String LPSysTime = prefs.getString("LPSysTime", "");

        return LPSysTime;
    }

    public static void setNewScoreToken(Context mContext, String NewScoreToken) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as given, without the transform used for the password.
        editor.putString("NewScoreToken", NewScoreToken);
        editor.apply();
    }

    public static String getNewScoreToken(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        String NewScoreToken = prefs.getString("NewScoreToken", "");

        return NewScoreToken;
    }

    public static void setVideoShoot(Context mContext, String VideoShoot) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Raw string under "VideoShoot" with "" as the read default.
        editor.putString("VideoShoot", VideoShoot);
        editor.apply();
    }

    public static String getVideoShoot(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        String VideoShoot = prefs.getString("VideoShoot", "");

        return VideoShoot;
    }

    //保存订阅列表
    public static void setAttentionList(Context mContext, String attentionlist) {
        if (mContext == null) {
            return;
        }

        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Writes the list string as given under "attentionlist".
        editor.putString("attentionlist", attentionlist);
        editor.apply();
    }

    //保存最近浏览_热点
    public static void setHotHistory(Context mContext,String hothistory) {
        if (mContext == null) {
            return;
        }

        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        // The whole history string is replaced on each call; nothing is merged with the previous
        // value.
        editor.putString("hothistory", hothistory);
        editor.apply();
    }

    //获取最近浏览_热点
    public static String getHotHistory(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        // Returns "" when no history was saved or the Context is null.
        String StringVideo = prefs.getString("hothistory", "");
        return StringVideo;
    }

    //保存最近浏览_视频
    public static void setVideoHistory(Context mContext,String videohistory) {
        if (mContext == null) {
            return;
        }

        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Same full-replace rule as setHotHistory, under "videohistory".
        editor.putString("videohistory", videohistory);
        editor.apply();
    }

    //获取最近浏览_视频
    public static String getVideoHistory(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        String StringVideo = prefs.getString("videohistory", "");
        return StringVideo;
    }

    //保存改密时间
    public static void setChangePasswordTime(Context mContext, long changePasswordTime) {
        if (mContext == null) {
            return;
        }

        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Stored with putLong, so the key must be read with getLong, as the getter does.
        editor.putLong("changepasswordtime", changePasswordTime);
        editor.apply();
    }

    //获取改密时间
    public static Long getChangePasswordTime(Context mContext) {
        // There is no null-Context early return here: mContext must be non-null unless another
        // method has already opened prefs.
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        // An absent key reads as 0, and the long is auto-boxed into the Long return type.
        return prefs.getLong("changepasswordtime", 0);
    }

    public static String getTenantId(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Plain lookup of "tenantId" with "" as default.
        String TenantId = prefs.getString("tenantId", "");

        return TenantId;
    }

    public static String getZhuxiaoDomain(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Plain lookup of "Domain_zhuxiao" with "" as default.
        return prefs.getString("Domain_zhuxiao", "");
    }

    //我的v2
    public static void setMyV2(Context mContext, String My_V2) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Stores the page data string as given under "My_V2".
        editor.putString("My_V2", My_V2);
        editor.apply();
    }

    public static String getMyV2(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        return prefs.getString("My_V2", "");
    }
    //我的v2页面 推送设置
    public static void setPushState(Context mContext, String PushState) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Push setting kept as a string; getPushState returns "" when nothing is stored.
        editor.putString("PushState", PushState);

        editor.apply();
    }
    public static String getPushState(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        return prefs.getString("PushState", "");
    }

    //保存freshToken
    public static void setFreshToken(Context mContext, String freshToken) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as given under "freshToken", with no transform.
        editor.putString("freshToken", freshToken);
        editor.apply();
    }
    public static String getFreshToken(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        return prefs.getString("freshToken", "");
    }

    public static String getIsAppToken(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        // Returns the raw string; callers interpret its content.
        return prefs.getString("isAppToken", "");
    }

    public static void setStaticV5Str(Context mContext, String staticV5Str) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Raw string under "staticV5Str", read back by getStaticV5Str with "" as default.
        editor.putString("staticV5Str", staticV5Str);
        editor.apply();
    }

    public static String getStaticV5Str(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        return prefs.getString("staticV5Str", "");
    }
    //我的v5
    public static void setMyV5(Context mContext, String My_V5) {
        if (mContext == null) {
            return;
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Same raw storage as setMyV2, under "My_V5".
        editor.putString("My_V5", My_V5);
        editor.apply();
    }

    public static String getMyV5(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        return prefs.getString("My_V5", "");
    }

    //保存新闻列表
    public static void setNewsList(Context mContext, String newsList) {
        if (mContext == null) {
            return;
        }

        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        // The key is "setNewsList", not "newsList"; getNewsList reads the same key.
        editor.putString("setNewsList", newsList);
        editor.apply();
    }

    public static String getNewsList(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("setNewsList", "");
    }

    //保存MobIp
    public static void setMobIp(Context mContext, String ip) {
        if (mContext == null) {
            return;
        }

        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("MobIp", ip);
        editor.apply();
    }

    public static String getMobIp(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        return prefs.getString("MobIp", "0.0.0.0");
    }

    public static void setLocationTime(Context mContext, String time) {
        if (mContext == null) {
            return;
        }

        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Times are stored as caller-supplied strings; nothing here parses or compares them.
        editor.putString("LocationTime", time);
        editor.apply();
    }

    public static String getLocationTime(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        return prefs.getString("LocationTime", "");
    }


    public static void setPhoneTime(Context mContext, String time) {
        if (mContext == null) {
            return;
        }

        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Same string-time scheme as setLocationTime, under "PhoneTime".
        editor.putString("PhoneTime", time);
        editor.apply();
    }

    public static String getPhoneTime(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        return prefs.getString("PhoneTime", "");
    }

    public static void setStorageTime(Context mContext, String time) {
        if (mContext == null) {
            return;
        }

        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Same string-time scheme, under "StorageTime".
        editor.putString("StorageTime", time);
        editor.apply();
    }

    public static String getStorageTime(Context mContext) {
        if (mContext == null) {
            return "";
        }
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }

        return prefs.getString("StorageTime", "");
    }


    public static void setMobBackOk(Context mContext, boolean isMobBackOk) {
        if (mContext == null) {
            return;
        }

        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Boolean under "setIsMobBackOk", the same key isMobBackOk reads.
        editor.putBoolean("setIsMobBackOk", isMobBackOk);
        editor.apply();
    }

    public static boolean isMobBackOk(Context mContext) {
        if (mContext == null) {
            return false;
        }

        if (prefs == null) {
            prefs = mContext.getSharedPreferences("user",
                    Context.MODE_PRIVATE);
        }
        // Absent key and null Context both give false.
        return prefs.getBoolean("setIsMobBackOk", false);
    }


}
