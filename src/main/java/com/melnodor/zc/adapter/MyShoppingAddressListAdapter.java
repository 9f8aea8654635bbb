/*
 * Binds ShoppingAddress entries to sure_addr_package_item rows, reusing a ViewHolder taken from
 * each row's tag. It writes the contact name and phone, and joins province, city and street into
 * one line with no separator. setDataList swaps the list by reference and redraws.
 */
package com.melnodor.zc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodor.zc.R;
import com.ralravia.zc.model.ShoppingAddress;

import java.util.List;

/**
 * My shipping addresses (MyAddressActivity): one sure_addr_package_item row per address with the
 * receiver, the phone and province, city and street; the row itself opens the editor, so the
 * row's choice and edit marks stay hidden.
 */
public class MyShoppingAddressListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ShoppingAddress> dataList;

	public MyShoppingAddressListAdapter(Context context, List<ShoppingAddress> data) {
		this.dataList = data;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// Null data yields zero rows, so getView never reads a null list.
		return dataList == null ? 0 : dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setDataList(List<ShoppingAddress> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ShoppingAddress element = dataList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sure_addr_package_item, parent, false);
			holder = new ViewHolder();
			holder.txtId_shou_name = (TextView) convertView.findViewById(R.id.txtId_shou_name);
			holder.txtId_shou_phone = (TextView) convertView.findViewById(R.id.txtId_shou_phone);
			holder.txtId_shou_addr = (TextView) convertView.findViewById(R.id.txtId_shou_addr);
			((ImageView) convertView.findViewById(R.id.radioId_img)).setVisibility(View.GONE);
			((ImageView) convertView.findViewById(R.id.buttonId_bianjishouhuoren)).setVisibility(View.GONE);
			// The choice and edit icons are hidden only once, when the row is inflated. Because no
			// bind ever shows them again, recycled rows keep them hidden.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtId_shou_name.setText(element.getContectName());
		holder.txtId_shou_phone.setText(element.getContectTel());
		// Each part goes through nz, so a missing part is dropped instead of printing "null". For
		// example, province "P", city null and street "S" give "PS".
		holder.txtId_shou_addr.setText(nz(element.getProvince()) + nz(element.getCity()) + nz(element.getAddress()));
		return convertView;
	}

	/**
	 * Maps null to the empty string and returns any other value unchanged, an empty string
	 * included.
	 */
	private static String nz(String s) {
		return s == null ? "" : s;
	}

	static class ViewHolder {
		TextView txtId_shou_name, txtId_shou_phone, txtId_shou_addr;
	}
}
