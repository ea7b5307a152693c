/*
 * Shows a list of FirstFamilyListAdapterBeanNew items, each row holding name, detail and rate
 * text. Rows are recycled, and child views are fetched through ViewHolderUtil.get rather than a
 * holder class.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.bean.FirstFamilyListAdapterBeanNew;
import com.quanotix.slh.R;
import com.quanotix.utils.ViewHolderUtil;

import java.util.List;

public class FirstIndexFamilyListAdapterNew extends BaseAdapter {
	private List<FirstFamilyListAdapterBeanNew> list;
	private LayoutInflater mInflater;
	private Resources resource;
	private Activity context;

	public FirstIndexFamilyListAdapterNew(Activity context, List<FirstFamilyListAdapterBeanNew> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.context = context;
		resource = context.getResources();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The position serves as the item id.
		return id;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		// A layout is inflated only when no row is being recycled. The three text views are
		// overwritten on every bind of a non-null item.
		if (cv == null) {
			cv = mInflater.inflate(R.layout.firstindexfamilyadapter_item_new, null);
		}
		try {
			FirstFamilyListAdapterBeanNew item = list.get(position);
			TextView name = ViewHolderUtil.get(cv, R.id.tv_name);
			TextView detail = ViewHolderUtil.get(cv, R.id.tv_detail);
			TextView apr = ViewHolderUtil.get(cv, R.id.tv_apr);
			// A null item leaves the recycled row's previous text in place.
			if (item != null) {
				name.setText(item.getName());
				detail.setText(item.getDetail());
				apr.setText(item.getApr());
			}

		} catch (NullPointerException e) {

		}
		return cv;
	}
}
