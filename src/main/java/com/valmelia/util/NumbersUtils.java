/*
 * Shortens digit-only count strings for display, e.g. 12345 to 1.2w, cutting to at most one
 * decimal place. formatBigNum validates with isNumeric, then picks a scale by ApiConfig.appKey.
 * For "16fjyx", values from 10000 are divided by 10000 (w) or 100000000 (亿); otherwise values from
 * 1000 are divided by 1000 (k). Invalid input gives "0", and any exception returns the input
 * unchanged.
 */
package com.valmelia.util;

import android.text.TextUtils;

import java.math.BigDecimal;

import unnamed.ApiConfig;

/*
 * 功能描述：大数字格式化显示
 */
public class NumbersUtils {
	/**
	 * Scans from the last character backwards and returns false at the first one Character.isDigit
	 * rejects. The empty string passes, while a sign, a point or a space fails.
	 */
	public static boolean isNumeric(String str) {
		int i=str.length();
		while (--i>=0) {
			if (!Character.isDigit(str.charAt(i)))
				return false;
		}
		return true;
	}
	/**
	 *
	 * @param nums 需要进行处理的字符串
	 * @param hasTen 是否处理条件，
	 *               为true -> 进行对数据的处理并返回
	 *                为false -> 直接返回传进来的字符串
	 * @return
	 */
	public static String formatBigNum(String nums, boolean hasTen)
    {
      // With hasTen false the input is returned as is, even when it is null or non-numeric.
      if(!hasTen) return nums;
      if(TextUtils.isEmpty(nums))
        return "0";
      try{
        StringBuffer rs = new StringBuffer();
        // Only plain digits continue, so "-5" or "1.5" give "0".
        if(!isNumeric(nums)) return "0";
        if(ApiConfig.appKey.equals("16fjyx")){
          BigDecimal k = new BigDecimal("1000");
          BigDecimal w = new BigDecimal("10000");
          BigDecimal y = new BigDecimal("100000000");
          BigDecimal num =new BigDecimal(nums);

          String n = "";
          String m = "";
          // Values below 10000 are printed unchanged, e.g. "9999".
          if(num.compareTo(w)==-1) {
            rs.append(num.toString());
          }else if(((num.compareTo(w)==0 && num.compareTo(w)==1))||num.compareTo(y)==-1) {
			//>10000
            n = num.divide(w).toString();
            // Dividing by a power of ten always terminates, so divide without a MathContext cannot
            // throw for lack of an exact result.
            m = "w";
          }else if(num.compareTo(y)==0 || num.compareTo(y)==1) {
			//>100000000
            n = num.divide(y).toString();
            // Values from 100000000 up are divided by it: 250000000 gives 2.5, then 2.5亿.
            m = "亿";
          }
          //如果没有类型为空直接退出
          if("".equals(n)) return rs.toString();
          //得到.对应的位置
          int dian = n.indexOf(".");
          // Keeps one fractional digit by cutting, not rounding. 19999 gives 1.9999 and 1.9w.
          // 10500 gives 1.05, whose first fractional digit is 0, so 1w. 30000 gives 3 with no
          // point, so 3w.
          if(dian==-1){//如果是整数
            rs.append(n);
            rs.append(m);
          }else{
              if(!n.substring(dian+1,dian+2).equals("0")){//判断.后是否有值
                rs.append(n.substring(0,dian+2));
                rs.append(m);
              }else{
                rs.append(n.substring(0,dian));//判断.后是否有值
                rs.append(m);
              }
          }
        }else{
          BigDecimal k = new BigDecimal("1000");
          BigDecimal w = new BigDecimal("10000");
          BigDecimal y = new BigDecimal("100000000");
          BigDecimal num =new BigDecimal(nums);
          String n = "";
          String m = "";
		  // Values below 1000 are printed unchanged.
		  if(num.compareTo(k)==-1) {
			  rs.append(num.toString());
		  }else if(num.compareTo(k)!=0 && num.compareTo(k)!=1 && num.compareTo(w)!=-1) {
			  if(((num.compareTo(w)==0 && num.compareTo(w)==1))||num.compareTo(y)==-1) {
				  //>10000
				  n = num.divide(w).toString();
				  m = "w";
			  }else if(num.compareTo(y)==0 || num.compareTo(y)==1) {
				  //>100000000
				  n = num.divide(y).toString();
				  m = "亿";
			  }
		  }else {
			  //>=1000
			  n = num.divide(k).toString();
			  // For example, 1500 / 1000 = 1.5 gives 1.5k, and 25000 gives 25, so 25k.
			  m = "k";
		  }
         //如果没有类型为空直接退出
          if("".equals(n)) return rs.toString();
          //得到.对应的位置
          int dian = n.indexOf(".");
          if(dian==-1){//如果是整数
            rs.append(n);
            rs.append(m);
          }else{
            if(!n.substring(dian+1,dian+2).equals("0")){//判断.后是否有值
                rs.append(n.substring(0,dian+2));
                rs.append(m);
            }else{
                rs.append(n.substring(0,dian));//判断.后是否有值
                rs.append(m);
            }
          }
        }
        if(rs.length() == 0){
            rs.append("0");
        }
        return rs.toString();
      }catch (Exception e){
         e.printStackTrace();
      }
      // Reached only when parsing, dividing or slicing throws; the caller then gets its own input
      // back.
      return nums;
    }

	/**
	 * 游戏评论数格式化
	 * @param nums
	 * @param hasTen
	 * @return
	 */
	public static String formatBigNum_youxi(String nums, boolean hasTen)
	{
		// Applies the same hasTen, empty and digit checks as formatBigNum.
		if(!hasTen) return nums;
		if(TextUtils.isEmpty(nums))
			return "0";
		try{
			StringBuffer rs = new StringBuffer();
			if(!isNumeric(nums)) return "0";
			if(rs.length() == 0){
				rs.append("0");
			}
			return rs.toString();
		}catch (Exception e){
			e.printStackTrace();
		}
		return nums;
	}
}
