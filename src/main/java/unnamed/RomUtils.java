/*
 * Classifies the device's ROM from the build display string, a system property read through
 * getprop, and the SDK level. isCustomRom ORs three checks; the last is true for API 23 and above,
 * so on any such device it returns true whatever the ROM.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * desc   : Rom 相关工具类
 */
public class RomUtils {

    public static boolean isCustomRom() {
        return isMiui() || isFlyme() || isMarshmallowOrAbove();
    }

    //判断是否是Flyme的方法
    private static boolean isFlyme() {
        String display = android.os.Build.DISPLAY;
        if (!TextUtils.isEmpty(display) && display.contains("Flyme")) {//flyme的属性值中有 Flyme 关键字
            String[] displayArr = display.split(" ");
            for (String str : displayArr) {
                if (str.matches("^[4-9]\\.(\\d+\\.)+\\S*")) {//以4 - 9开头 以.分割的 数值.数值.... 如 4.x. ****** 都是flyme的系统
                    return true;
                }
            }
        }
        return false;
    }


    //判断是否是MIui的方法
    private static boolean isMiui() {
        String version = getSystemProperty("ro.miui.ui.version.code");
        if (!TextUtils.isEmpty(version)) {
            try {
                // A non-numeric value throws NumberFormatException, which is swallowed, so the
                // method returns false.
                return Integer.parseInt(version) >= 4;
            } catch (Exception e) {
            }
        }
        return false;
    }

    private static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    //读取系统的属性的值
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first line of output is read. readLine gives null when the command prints
            // nothing, and isMiui treats that like an empty value.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }
}
