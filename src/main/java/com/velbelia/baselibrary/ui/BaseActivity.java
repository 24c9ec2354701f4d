package com.velbelia.baselibrary.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.velbelia.baselibrary.R;
import com.velbelia.baselibrary.common.ActivityStack;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.widget.ProgressDialogUtils;

/**
 * Base of every screen: binds getContentView() as the content, then runs initUI and initData in that
 * order. Layout clicks come to doClick (android:onClick="doClick", and the title bar's back views,
 * which finish the screen). The title bar getters find their views by id, so any title bar layout
 * works; a getter gives null when the layout has no such view (or, for the back image, when the
 * view with that id is no image, as the sign-in page's banner).
 */
public abstract class BaseActivity<B extends ViewDataBinding> extends RxAppCompatActivity {
    protected String TAG = getClass().getSimpleName();
    protected B mBinding;
    /**
     * Never set here; subclasses assign their list to it.
     */
    protected XRecyclerView xRecyclerView;

    protected abstract int getContentView();

    protected abstract void initUI();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        mBinding = DataBindingUtil.setContentView(this, getContentView());
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClick(v);
            }
        };
        if (findViewById(R.id.ll_back) != null) {
            findViewById(R.id.ll_back).setOnClickListener(backListener);
        }
        if (getBackImage() != null) {
            getBackImage().setOnClickListener(backListener);
        }
        initUI();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().pop(this);
    }

    public void doClick(View v) {
        if (v.getId() == R.id.iv_back || v.getId() == R.id.ll_back) {
            finish();
        }
    }

    public TextView getTvTitle() {
        return (TextView) findViewById(R.id.tv_title);
    }

    public ImageView getBackImage() {
        View back = findViewById(R.id.iv_back);
        return back instanceof ImageView ? (ImageView) back : null;
    }

    public TextView getRightSetting() {
        return (TextView) findViewById(R.id.tv_setting);
    }

    public ImageView getRightImage() {
        return (ImageView) findViewById(R.id.iv_setting);
    }

    public TextView getLeftText() {
        return (TextView) findViewById(R.id.tv_left_text);
    }

    public void showProgress(String msg) {
        ProgressDialogUtils.show(this, msg);
    }

    public void hideProgress() {
        ProgressDialogUtils.dismiss();
    }

    /** Closes the progress a caller showed before it reports, as on a check that fails. */
    public void showError(String msg) {
        hideProgress();
        ToastUtil.showText(msg);
    }

    public Context getContext() {
        return this;
    }

    public BaseActivity getActivity() {
        return this;
    }
}
