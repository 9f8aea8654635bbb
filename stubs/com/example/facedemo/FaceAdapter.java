/*
 * Replacement for the emoji panel classes the app took from a face demo (not served by Maven
 * Central): the cells of one emoji page, each the emoji's picture.
 */
package com.example.facedemo;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class FaceAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChatEmoji> data;

    public FaceAdapter(Context context, List<ChatEmoji> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(context);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                    context.getResources().getDisplayMetrics());
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        view.setImageResource(data.get(position).getId());
        return view;
    }
}
