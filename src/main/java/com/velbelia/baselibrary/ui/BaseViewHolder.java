package com.velbelia.baselibrary.ui;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbelia.baselibrary.BindingIds;

/**
 * Row holder over a data binding. Clicks on the row, and on the views the row binding wires to its
 * click variable (id 9), go to doClick. bindData hands the row item to the binding's item variable
 * (id 15, the same id the title bars use for their title) and runs the bindings at once, so a
 * subclass sets its own texts after super.bindData.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Adapter position of the bound row; set by BaseRViewAdapter.onBindViewHolder.
     */
    public int position;
    private ViewDataBinding binding;

    public BaseViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClick(v);
            }
        };
        itemView.setOnClickListener(clickListener);
        binding.setVariable(BindingIds.clickFieldId, clickListener);
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public void bindData(Object data) {
        binding.setVariable(BindingIds.titleFieldId, data);
        binding.executePendingBindings();
    }

    public void doClick(View v) {
    }
}
