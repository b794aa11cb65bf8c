/*
 * Base adapter that runs all list behaviour on whatever list getDataSource returns; subclasses
 * supply that list and build each row in setItemData.
 */
package com.almedex.pomegranate.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

@SuppressWarnings("ALL")
public abstract class CommonlyAdapter<T> extends BaseAdapter {
    public abstract List<T> getDataSource();

    public abstract View setItemData(int position, View convertView, ViewGroup parent);

    /**
     * Replaces the contents in place, so getDataSource must return the same mutable list on every
     * call. A null argument leaves both data and view unchanged.
     */
    public void upData(List<T> item) {
        if (item != null) {
            getDataSource().clear();
            getDataSource().addAll(item);
            notifyDataSetChanged();
        }

    }

    /**
     * 追加数据
     */
    public void downData(List<T> item) {
        // Appends after the existing entries and refreshes; null is ignored.
        if (item != null) {
            getDataSource().addAll(item);
            notifyDataSetChanged();
        }

    }

    /***
     * 数量
     */
    @Override
    public int getCount() {
        return getDataSource().size();
    }


    @Override
    public Object getItem(int position) {
        return getDataSource().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setItemData(position, convertView, parent);
    }
}
