/*
 * Formats user and loan data for display. It masks names and ID numbers, completes image paths,
 * maps numeric codes to string resources, and builds coloured HTML fragments for text views. All
 * methods except getString are static and keep no state.
 */
package com.quanotix.manager;

import android.content.Context;
import android.content.res.Resources;

import com.quanotix.engine.DataHandler;
import com.quanotix.slh.R;

/** 
 * 通过借款状态转换成显示文字
 */
public class PersonUtils {
	  
	
	/**
	 * 转化中文名
	 * */
	public static String getName(String username){
		// Keeps only the first character, so "Abc" becomes "A***"; an empty string throws
		// StringIndexOutOfBoundsException.
		return username.charAt(0)+"***";
	}
	
	/**
	 * 转化身份证号
	 * */
	public static String getIdentity(String identity){
		// Masks characters 6 to 13 and needs at least 14 characters, so "123456789012345678"
		// becomes "123456******5678". String.replace swaps every occurrence of that substring, not
		// just the one at index 6.
		return identity.replace(identity.substring(6, 14), "******"); 
	}
	
	
	/**
	 * 获取path
	 * */
	public static String getImgPath(String path){
		if(path==null){
			path="";
		}else if(!path.toLowerCase().startsWith("http")){
			path = DataHandler.DOMAIN + path;
		}
		return path;
	}
	
	/**
	 * 装换时间单位
	 * @param period_unit
	 * */
	public static  String getTimeUnit(int period_unit,Context res){
		if(period_unit==0){
			return res.getString(R.string.the_month);
		}else if(period_unit==1){
			return res.getString(R.string.day);
		}
		// Any unit other than 0 or 1, including negatives, falls through to the year string.
		return res.getString(R.string.year);
	}
	
	public static int getSchedule(String v){
		int s=0;
		double d=StringManager.parseDouble(v);
		// Values strictly between 0 and 1 round up to 1, so "0.3" gives 1 rather than 0. Anything
		// else, such as "45", goes through StringManager.parseInt.
		if((d>0)&&(d<1)){
			s=1;
		}else{
			s=StringManager.parseInt(v);
		}
		return s;
	}
	
	
	/**
	 * 生成字符串
	 * @param t1 字符1
	 * @param n1 整数1
	 * @param t2 字符2
	 * @param n2 整数2
	 * @param t3 字符3
	 * @return String
	 * */
	public static String getRecord(String t1,int n1,String t2,int n2,String t3){
		StringBuilder sb=new StringBuilder();
		// Text pieces use #333333 and the two numbers use #18b15f, so t1 n1 t2 n2 t3 render as
		// alternating grey and green runs.
		sb.append("<font color=\"#333333\">");
		sb.append(t1);
		sb.append("</font>");
		sb.append("<font color=\"#18b15f\">");
		sb.append(n1);
		sb.append("</font>");
		sb.append("<font color=\"#333333\">");
		sb.append(t2);
		sb.append("</font>");
		sb.append("<font color=\"#18b15f\">");
		sb.append(n2);
		sb.append("</font>");
		sb.append("<font color=\"#333333\">");
		sb.append(t3);
		sb.append("</font>");
		sb.append("</font>");
		return sb.toString();
	}
	
	/**
	 * 合成一段htmlText
	 * @param t1 描述1
	 * @param name 投资用户
	 * @param t2 描述2
	 * @param title 投标标题
	 * @param t3 描述3
	 * */
	public static String getSuccessInfo(String t1,String name ,String t2,String title,String t3,String amount,String t4){
		StringBuilder sb=new StringBuilder();
		sb.append("<font color=\"#333333\">");
		sb.append(t1);
		sb.append("</font>");
		sb.append("<font color=\"#666666\">");
		sb.append(name);
		sb.append("</font>");
		sb.append("<font color=\"#333333\">");
		sb.append(t2);
		sb.append("</font>");
		sb.append("<font color=\"#FF0000\">");
		sb.append(title);
		sb.append("</font>");
		sb.append("<font color=\"#333333\">");
		sb.append(t3);
		sb.append("<font color=\"#666666\">");
		sb.append(amount);
		sb.append("</font>");
		sb.append("<font color=\"#333333\">");
		sb.append(t4);
		sb.append("</font>");
		return sb.toString();
	}
	
	/**
	 * 组装htmlstring
	 * */
	public static String gethtmlText(String keyColor,String key,String valueColor,String value){
		StringBuilder sb=new StringBuilder();
		sb.append("<span>");
		// Colours are inserted without quotes, so callers pass values such as #ff0000 that need
		// none.
		sb.append("<font color=");
		sb.append(keyColor);
		sb.append(">");
		sb.append(key);
		sb.append("</font>");
		sb.append("<font color=");
		sb.append(valueColor);
		sb.append(">");
		sb.append(value);
		sb.append("</font>");
		sb.append("</span>");
		return sb.toString();
	}
	

	/**
	 * 解析投标状态
	 * @param id 状态id
	 * @return String
	 */
	public static String getborrowStatus(Resources res, int id) {
		String state=null;
		// Ids 1, 2 and 3 share the borrowing label, and any id outside 1 to 5 gets the flow-bid
		// label.
		switch (id) {
			case 1:
			case 2:
			case 3:
				state = res.getString(R.string.borrow_state_borrowing);
				break;
			case 4:
				state = res.getString(R.string.borrow_state_payment);
				break;
			case 5:
				state = res.getString(R.string.borrow_state_finished);
				break;
			default:
				state = res.getString(R.string.borrow_state_flowbid);
				break;
		} 
		return state;
	}
	
	
	/**
	 * 解析债权
	 * @param id 状态id
	 * @return String
	 */
	public static String getCreditorStatus(Resources res,int id){
		String state=null;
		// For any id other than 1 to 4, state stays null and null is returned.
		switch (id) {
			case ConstantManager.ONE:
				state=res.getString(R.string.creditor_state_auctioning);
			 break;
			case ConstantManager.THREE:
				state=res.getString(R.string.creditor_state_succeed);
			 break;
			case ConstantManager.TWO:
				state=res.getString(R.string.borrow_state_wait);
			 break;
			case 4:
				state=res.getString(R.string.creditor_state_confirmed);
			break;
		}
		return state;
	}
	
	
	 
	public String getString(Resources res, int id) {
		return res.getString(id);
	}
}
