/*
 * Tracks one paged list: the current page, page size, server total and rows loaded so far.
 * setPageAndList replaces list on page 1 and appends on later pages; hasNext holds while fewer
 * rows than totalNum are held.
 */
package com.quanotix.entity;

import com.quanotix.manager.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
*分页对象
*
*/
public class PageBean<T> {
	public int currPage = 1;
	public int pageSize;
	public int totalNum;

	public List<T> list = new ArrayList<T>();
	public Class<T> cla; // 数据类型

	public PageBean() {

	}

	public PageBean(Class<T> cla) {
		this.cla = cla;
	}

	public boolean hasNext() {
		if (null != list) {
			if (list.size() < totalNum) {
				return true;
			}
		}
		return false;
	}

	public boolean isFirst() {
		return currPage == 1;
	}

	public boolean isLoadMore() {
		return currPage > 1 ? true : false;
	}

	public List<T> setPageAndList(JSONObject jo, String name) {
		return setPageAndList(jo, cla, name);
	}

	public List<T> setPageAndList(JSONObject jo, Class<? extends Object> cla,
			String name) {

		totalNum = jo.optInt("totalNum");
		// Any failure here, such as a missing array, a null cla or one without a public no-arg
		// constructor, is caught silently; list comes back unchanged though totalNum is already
		// updated.
		try {
			List<T> l = Utils.parseJSONArray(
					jo.getJSONArray(name),
					(T) cla.newInstance());
			if (isFirst()) {
				list = l;
			} else if (isLoadMore()) {
				list.addAll(l);
			}
		} catch (Exception e) {
		}
		return list;
	}

	public void resetData() { // 清空数据 恢复到初始页
		currPage = 1;
		pageSize = 0;
		totalNum = 0;
		if (null != list) {
			list.clear();
		}
	}

	public boolean isEmpty() {
		return totalNum <= 0;
	}

}
