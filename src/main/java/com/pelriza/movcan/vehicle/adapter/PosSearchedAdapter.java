/*
 * Feeds place suggestions to a ListView, showing each item's address title in a single TextView
 * row.
 */
package com.pelriza.movcan.vehicle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelriza.movcan.R;
import com.pelriza.movcan.bean.MapSearchResultItem;

import java.util.List;

/**
 * 地点搜索建议列表
 */
public class PosSearchedAdapter extends BaseAdapter {

    /**
     * Held by reference: the caller may change this list, then must call notifyDataSetChanged to
     * redraw.
     */
    private final List<MapSearchResultItem> list;
    private final Context context;

    public PosSearchedAdapter(List<MapSearchResultItem> list, Context context) {
        this.list = list;
        this.context = context;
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
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of item_pos_searched must itself be a TextView, or the cast fails; a recycled
        // row is reused instead of inflating a new one.
        TextView title = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_pos_searched, parent, false));
        title.setText(list.get(position).getAddress_title());
        return title;
    }
}
