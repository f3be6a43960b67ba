/*
 * Turns color strings into color ints, adding a leading '#' when none is present, and falls back
 * to black, blue, red or white when parsing fails. isLightColor judges lightness from a weighted
 * sum of the red, green and blue channels.
 */
package unnamed;

import android.graphics.Color;

public class ColorUtils {

    public static int parseColor(String colorStr) {
        if (!colorStr.contains("#")) {
            colorStr = "#" + colorStr;
        }
        // Black is the result whenever Color.parseColor throws.
        int color = Color.BLACK;
        try {
            color = Color.parseColor(colorStr);
        }
        catch (Exception e) {
        }

        return color;
    }

    public static int parseColorOrRed(String colorStr) {
        if (!colorStr.contains("#")) {
            colorStr = "#" + colorStr;
        }
        int color;
        try {
            color = Color.parseColor(colorStr);
        }
        catch (Exception e) {
            // The fallback depends on the configured app key: blue for that one key, red for any
            // other.
            if (ApiConfig.appKey.equals("19cnapp")) {
                color = Color.BLUE;
            }
            else {
                color = Color.RED;
            }
        }

        return color;
    }

    public static int parseColorOrDefault(String colorStr, int type) {
        if (!colorStr.contains("#")) {
            colorStr = "#" + colorStr;
        }
        int color;
        try {
            color = Color.parseColor(colorStr);
        }
        catch (Exception e) {
            if (type == 2) {
                color = Color.WHITE;
            }
            else {
                // colorStr already holds a '#', so this second parse fails the same way and
                // returns parseColorOrRed's blue or red fallback.
                color = parseColorOrRed(colorStr);
            }
        }

        return color;
    }

    public static boolean isLightColor(int color){
        boolean isLight = true;
        try{
            int red =Color.red(color);
            int green =Color.green(color);
            int blue =Color.blue(color);
            // Example: white (255,255,255) gives v = 1 - 255/255 = 0, so it is light; gray 128
            // gives about 0.498, still light; gray 127 gives about 0.502, so it is dark.
            double v = 1-(red*0.299+green*0.587+blue*0.114)/255;
            if(v>=0.5){
                isLight = false;
            }
        }catch (Exception e){
            isLight = false;
            return isLight;
        }

        return isLight;
    }

}
