/*
 * Fills a ListView with note-detail rows of several layouts from one list of items that each
 * report a current type. getItemViewType maps that type to one of seven int codes. getView
 * switches on the code to inflate or recycle the matching layout, keep its child views in a holder
 * stored as the view tag, and bind whatever the bean carries. Row kinds must stay in step across
 * getItemViewType, getViewTypeCount and the switch in getView, because the list only hands back a
 * recycled view that has the same code.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.bean.InvestProjectBean;
import com.quanotix.bean.InvestProjectItemBean;
import com.quanotix.bean.NoteDetailGridBean;
import com.quanotix.bean.NoteDetailImage2Bean;
import com.quanotix.bean.NoteDetailImageBean;
import com.quanotix.bean.NoteDetailLineBean;
import com.quanotix.bean.NoteDetailText2Bean;
import com.quanotix.bean.NoteDetailTextBean;
import com.quanotix.bean.NoteDetailTextTitleBean;
import com.quanotix.slh.R;
import com.quanotix.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * T is bounded by InvestProjectItemBean so getCurrentType is available. getView casts each item
 * down to a concrete bean class chosen by its type, so an item whose class doesn't match its
 * reported type throws ClassCastException.
 */
public class InvestProjectAdapter<T extends InvestProjectItemBean> extends BaseAdapter {

	/**
	 * Starts empty when the one-argument constructor is used. The two-argument constructor
	 * replaces it with the caller's list itself, so later changes to that list show up on the next
	 * bind.
	 */
	List<T> itemDatas = new ArrayList<T>();
	/**
	 * Codes must run without gaps from 0 to getViewTypeCount() - 1, because the list uses them as
	 * indexes into its pools of recycled views.
	 */
	public static final int TYPE_LINE = 0;
	public static final int TYPE_TEXT= 1;
	public static final int TYPE_GRID = 2;
	public static final int TYPE_IMAGE = 3;
	public static final int TYPE_IMAGE2 = 4;
	public static final int TYPE_TEXT2= 5;
	public static final int TYPE_TEXT_TITLE= 6;
	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * The context must be an Activity; the cast throws ClassCastException for any other Context,
	 * such as the application context.
	 */
	public InvestProjectAdapter(Context context){
		this.mContext = context;
		inflater = ((Activity)this.mContext).getLayoutInflater();
	}
	public InvestProjectAdapter(Context context,List<T> datas){
		this.mContext = context;
		this.itemDatas = datas;
		inflater = ((Activity)this.mContext).getLayoutInflater();
	}

	public int getItemViewType(int position) {
		// Stays TYPE_TEXT for any type the switch doesn't list.
		int p = TYPE_TEXT;

		switch (itemDatas.get(position).getCurrentType()) {
		case Text:
			p = TYPE_TEXT;
			break;
		case Line:
			p = TYPE_LINE;
			break;
		case GridView:
			p = TYPE_GRID;
			break;
		case Image:
			p = TYPE_IMAGE;
			break;
		case Image2:
			p = TYPE_IMAGE2;
			break;
		case Text2:
			p = TYPE_TEXT2;
			break;
		case TextTitle:
			p = TYPE_TEXT_TITLE;
			break;

		default:
			break;
		}
		return p;
	}

	@Override
	public int getViewTypeCount() {
		// Covers the seven codes 0 through 6; adding a row type means raising this count as well.
		return 7;
	}



	@Override
	public int getCount() {
		return itemDatas.size();
	}

	@Override
	public T getItem(int position) {
		return itemDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;

		// A non-null convertView came from a row with the same view type, so its tag can be cast
		// to the holder class that this case created.
		switch (getItemViewType(position)) {
		case TYPE_LINE:
			ViewHolderLine holderLine;
			if (convertView ==null) {
				result= inflater.inflate(R.layout.item_note_detail_line, null);
				holderLine= new ViewHolderLine();
				holderLine.view = result.findViewById(R.id.view_line);
				result.setTag(holderLine);
			}else{
				result = convertView;
				holderLine= (ViewHolderLine) result.getTag();
			}

			// The item must be a NoteDetailLineBean here; any other class under this type throws
			// ClassCastException.
			@SuppressWarnings("unchecked")
			NoteDetailLineBean bean1 = (NoteDetailLineBean)itemDatas.get(position);
			break;
		case TYPE_TEXT:
			ViewHolderText holder;
			if (convertView == null) {
				result= inflater.inflate(R.layout.item_note_detail_text, null);
				holder= new ViewHolderText();
				holder.tvContent = (TextView)result.findViewById(R.id.tv_content);
				holder.tvTitle = (TextView)result.findViewById(R.id.tv_title);
				result.setTag(holder);
			}else{
				result = convertView;
				holder= (ViewHolderText) convertView.getTag();
			}

			NoteDetailTextBean bean= (NoteDetailTextBean)itemDatas.get(position);
			if (bean != null) {
				holder.tvTitle.setText(bean.getTitle());
				holder.tvContent.setText(bean.getContent());
			}
			break;
		case TYPE_GRID:
			ViewHolderGridView holder2;
			if (convertView == null) {
				result= inflater.inflate(R.layout.item_note_detail_gridview, null);
				holder2= new ViewHolderGridView();
				holder2.tvTitle = (TextView)result.findViewById(R.id.tv_title);
				holder2.gridView = (MyGridView)result.findViewById(R.id.gv_main);
				result.setTag(holder2);
			}else{
				result = convertView;
				holder2= (ViewHolderGridView) result.getTag();
			}

			// The item must be a NoteDetailGridBean for this type, or the cast fails.
			@SuppressWarnings("unchecked")
			NoteDetailGridBean bean2= (NoteDetailGridBean)itemDatas.get(position);

			break;
		case TYPE_IMAGE:
			ViewHolderImage holder3;
			if (convertView == null) {
				result= inflater.inflate(R.layout.item_note_detail_image, null);
				holder3= new ViewHolderImage();
				holder3.tvTitle = (TextView)result.findViewById(R.id.tv_image_title);
				holder3.gridView = (RecyclerView)result.findViewById(R.id.gv_main);
				result.setTag(holder3);
			}else{
				result = convertView;
				holder3= (ViewHolderImage) result.getTag();
			}

			@SuppressWarnings("unchecked")
			NoteDetailImageBean mImageBean= (NoteDetailImageBean)itemDatas.get(position);
			if (mImageBean != null) {
				holder3.tvTitle.setText(mImageBean.getImageTitle());
				List<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean> bannerList = mImageBean.getmContentList();
				// A new adapter and a horizontal LinearLayoutManager are built on every bind,
				// whether or not the row was recycled, so the RecyclerView always shows this
				// bean's content list instead of the previous row's.
				NoteDetailRecycleAdapter mAdapter = new NoteDetailRecycleAdapter(bannerList, mContext);
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
				linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
				holder3.gridView.setLayoutManager(linearLayoutManager);
				holder3.gridView.setAdapter(mAdapter);
			}


			break;
		case TYPE_IMAGE2:
			ViewHolderImage2 holder4;
			if (convertView == null) {
				result= inflater.inflate(R.layout.item_note_detail_image2, null);
				holder4= new ViewHolderImage2();
				holder4.tvTitle = (TextView)result.findViewById(R.id.tv_image_title);
				holder4.ivImage= (ImageView)result.findViewById(R.id.tv_image);
				holder4.tvTitle1 = (TextView)result.findViewById(R.id.tv_image_title1);
				holder4.ivImage1  = (ImageView)result.findViewById(R.id.tv_image1);
				result.setTag(holder4);
			}else{
				result = convertView;
				holder4= (ViewHolderImage2) result.getTag();
			}

			// The item must be a NoteDetailImage2Bean for this type, or the cast fails.
			@SuppressWarnings("unchecked")
			NoteDetailImage2Bean bean4= (NoteDetailImage2Bean)itemDatas.get(position);
			break;
		case TYPE_TEXT2:
			ViewHolderText holder5;
			if (convertView == null) {
				result= inflater.inflate(R.layout.item_note_detail_text2, null);
				holder5= new ViewHolderText();
				holder5.tvContent = (TextView)result.findViewById(R.id.tv_content);
				holder5.tvTitle = (TextView)result.findViewById(R.id.tv_title);
				result.setTag(holder5);
			}else{
				result = convertView;
				holder5= (ViewHolderText) convertView.getTag();
			}

			NoteDetailText2Bean bean5= (NoteDetailText2Bean)itemDatas.get(position);
			if (bean5 != null) {
				holder5.tvTitle.setText(bean5.getTitle());
				holder5.tvContent.setText(bean5.getContent());
			}
			break;
		case TYPE_TEXT_TITLE:
			// Reuses the text2 layout under its own view type. A row whose content view was hidden
			// here is therefore never recycled into a TYPE_TEXT2 row, which never sets that view's
			// visibility back.
			ViewHolderText holder6;
			if (convertView == null) {
				result= inflater.inflate(R.layout.item_note_detail_text2, null);
				holder6= new ViewHolderText();
				holder6.tvContent = (TextView)result.findViewById(R.id.tv_content);
				holder6.tvTitle = (TextView)result.findViewById(R.id.tv_title);
				result.setTag(holder6);
			}else{
				result = convertView;
				holder6= (ViewHolderText) convertView.getTag();
			}
			// Hidden on every bind, recycled or not, so only the title shows.
			holder6.tvContent.setVisibility(View.GONE);
			NoteDetailTextTitleBean bean6= (NoteDetailTextTitleBean)itemDatas.get(position);
			if (bean6 != null) {
				holder6.tvTitle.setText(bean6.getTitle());
			}
			break;
		default:
			result = convertView;
			break;
		}
		return result;
	}

	/**
	 * Shared by TYPE_TEXT, TYPE_TEXT2 and TYPE_TEXT_TITLE rows, which all look up tv_title and
	 * tv_content.
	 */
	class ViewHolderText{
		TextView tvTitle;
		TextView tvContent;
	}
	class ViewHolderLine{
		View view;
	}
	class ViewHolderGridView{
		TextView tvTitle;
		MyGridView gridView;
	}
	class ViewHolderImage{
		TextView tvTitle;
		RecyclerView gridView;
	}
	class ViewHolderImage2{
		ImageView ivImage;
		TextView tvTitle;
		ImageView ivImage1;
		TextView tvTitle1;
	}


}
