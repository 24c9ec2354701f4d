package com.velbelia.baselibrary.ui;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxDialogFragment;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.widget.ProgressDialogUtils;

/**
 * Base of the dialog fragments: inflates getContentView() as a binding in onCreateView and runs
 * initUI then initData in onActivityCreated, so a subclass may read its arguments into fields
 * before calling super.onActivityCreated.
 */
public abstract class BaseDialogFragment<B extends ViewDataBinding> extends RxDialogFragment {
    protected B mBinding;

    protected abstract int getContentView();

    protected abstract void initUI();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, getContentView(), container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        initData();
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
