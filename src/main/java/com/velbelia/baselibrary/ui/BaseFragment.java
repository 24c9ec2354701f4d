package com.velbelia.baselibrary.ui;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.widget.ProgressDialogUtils;

/**
 * Base of every page fragment: inflates getContentView() as a binding, then runs initUI and
 * initData in that order. onClick does nothing here; subclasses that register themselves as click
 * listener handle their views.
 */
public abstract class BaseFragment<B extends ViewDataBinding> extends RxFragment implements View.OnClickListener {
    protected B mBinding;
    /**
     * Never set here; subclasses assign their list to it.
     */
    protected XRecyclerView xRecyclerView;

    protected abstract int getContentView();

    protected abstract void initUI();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, getContentView(), container, false);
        initUI();
        initData();
        return mBinding.getRoot();
    }

    @Override
    public void onClick(View v) {
    }

    public void showProgress(String msg) {
        ProgressDialogUtils.show(getActivity(), msg);
    }

    public void hideProgress() {
        ProgressDialogUtils.dismiss();
    }

    public void showError(String msg) {
        ToastUtil.showText(msg);
    }
}
