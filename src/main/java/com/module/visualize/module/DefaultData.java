/*
 * Shared default values for module styling: image aspect ratios, margins, radius, spacing, title
 * and subtitle font sizes and colours, and line and highlight colours. The fields are public,
 * static and not final, so any assignment changes the defaults for every later caller.
 */
package com.module.visualize.module;

public class DefaultData {


    public static double defultImgScale_2_3=0.67;
    public static double defultImgScale_9_16=0.56;

    public static double marginSize_LR=25;//默认左右边距
    public static double marginSize_TB=25;//默认上下边距
    public static double defultRadius=20;//默认圆角
    public static double contentSpace=15;//默认字体行间距
    public static double contentTitleSize=15;//默认标题字体大小
    public static double titleSize=16;//正文标题字体大小
    /**
     * Colours here are hex strings without a leading "#"; they are turned into colour ints by
     * ColorUtils_ksh where used.
     */
    public static String titleColor="333333";//正文标题字体颜色
    public static double subTitleSize=12;//副标题字体大小

    public static String subTitleColor="888888";//副标题字体颜色

    //颜色代码
    public static int line= 0x80888888;//默认线条颜色
    public static double lineWidth = 1.0;//默认线条宽度


    public static String contentTitleColor_black = "444444";
    public static String contentTitleColor_white = "ffffff";

    //颜色代码
    public static int hot = 0xffff0000;//红色


}
