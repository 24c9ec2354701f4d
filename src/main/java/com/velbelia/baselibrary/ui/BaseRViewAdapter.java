/*
 * Owns a list of items and drives a RecyclerView from it. onCreateViewHolder inflates the
 * subclass's layout for the view type into a binding and wraps it with holderInstance.
 * onBindViewHolder records the position on the holder and passes the item to bindData. Every
 * change method redraws all rows with notifyDataSetChanged.
 */
package com.velbelia.baselibrary.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are data bindings: a subclass gives the layout of a view type and
 * the holder of a binding. The list is the adapter's own; setData replaces its contents.
 */
public abstract class BaseRViewAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<T> items = new ArrayList<>();

    public BaseRViewAdapter(Context context) {
        this.context = context;
    }

    public abstract int layoutResId(int viewType);

    public abstract VH holderInstance(ViewDataBinding binding);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return holderInstance(DataBindingUtil.inflate(LayoutInflater.from(context), layoutResId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // This is set before bindData, so the holder's bindData and doClick can read which row it
        // shows.
        holder.position = position;
        holder.bindData(getItem(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * This is the live list itself, so changing it directly skips notifyDataSetChanged and the
     * RecyclerView is not told.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the rows; null leaves the list empty.
     */
    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void insert(int position, List<T> data) {
        // Position must lie in 0..size, or addAll throws; with 3 items, position 3 appends. Null
        // data throws here, unlike setData.
        items.addAll(position, data);
        notifyDataSetChanged();
    }

    public void insert(List<T> data) {
        insert(items.size(), data);
    }

    public void insert(int position, T item) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public void insert(T item) {
        insert(items.size(), item);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
