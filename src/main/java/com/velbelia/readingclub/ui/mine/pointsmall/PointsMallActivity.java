/*
 * Hosts the points mall as three tabs whose radio buttons each carry a tag naming a fragment
 * class. Checking a button adds that fragment under its tag the first time and shows it again
 * later, and unchecking hides it, so fragments are kept instead of recreated. A cart update event
 * switches to the cart tab.
 */
package com.velbelia.readingclub.ui.mine.pointsmall;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;

import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.HomeTabBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PointsMallActivity extends BaseActivity<HomeTabBinding> implements CompoundButton.OnCheckedChangeListener {


    /**
     * The last tab switched to; switchTab unchecks it first, and that change reaches
     * onCheckedChanged with false, which hides its fragment.
     */
    private CompoundButton currentTab;

    @Override
    protected int getContentView() {
        return R.layout.activity_points_mall;
    }

    @Override
    protected void initData() {
    }

    private void switchTab(CompoundButton tab) {

        if (currentTab != null) {
            currentTab.setChecked(false);
        }

        currentTab = tab;
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        String viewKey = (String) tab.getTag();

        // The tag serves both as the lookup key and as the class name given to
        // Fragment.instantiate, so each tag must be a fully qualified fragment class name, and
        // each fragment is created only once.
        if (fm.findFragmentByTag(viewKey) == null) {
            Fragment fragment = Fragment.instantiate(this, viewKey);
            transaction.add(R.id.fl_content, fragment, viewKey);
            transaction.commitAllowingStateLoss();
        } else {
            if (fm.findFragmentByTag(viewKey).isHidden()){
                transaction.show(fm.findFragmentByTag(viewKey));
                transaction.commitAllowingStateLoss();
                // A fragment that is shown again gets onResume called directly, because showing a
                // hidden fragment does not resume it.
                fm.findFragmentByTag(viewKey).onResume();
            }
        }
    }

    private void hideTab(CompoundButton tab) {
        if (tab != null) {
            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            String viewKey = (String) tab.getTag();

            if (fm.findFragmentByTag(viewKey) != null) {
                if (!fm.findFragmentByTag(viewKey).isHidden()) {
                    transaction.hide(fm.findFragmentByTag(viewKey));
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    protected void initUI() {
        EventBus.getDefault().register(this);
        mBinding.setOnCheckedChangeListener(this);
        mBinding.radioButton2.setTag(PointsMallFragment.CLASS_NAME);
        mBinding.radioButton1.setTag(MallCartFragment.TAG);
        mBinding.radioButton3.setTag(MallMineFragment.TAG);
        // Pending bindings are applied first so the listener is in place when radioButton2 is
        // checked, which makes the mall fragment the starting tab.
        mBinding.executePendingBindings();
        mBinding.radioButton2.setChecked(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switchTab(buttonView);
        }

        if (!isChecked){
            hideTab(buttonView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe()
    public void Slide2Cart(GoodDetailActivity.CartUpdateEvent event){
        mBinding.radioButton1.setChecked(true);
    }
}
