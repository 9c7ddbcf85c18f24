/*
 * Shows any list in the platform's one-line row, with each item's text taken from String.valueOf.
 */
package com.elbedex.farmersapp.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of an options dialog: one line of text for each option.
 */
public class OptionsAdapter extends BaseAdapter {

    /**
     * A raw List of any element type is kept as passed, without a copy, so outside changes show on
     * the next redraw.
     */
    private final List options;

    public OptionsAdapter(List options) {
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) convertView).setText(String.valueOf(options.get(position)));
        return convertView;
    }
}
