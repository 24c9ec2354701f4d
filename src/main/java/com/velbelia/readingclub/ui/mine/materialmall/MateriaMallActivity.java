/*
 * Hosts three tabs as checkable buttons whose tags hold fragment class names. Checking a button
 * creates or shows the fragment with that tag in fl_content, and unchecking it hides that
 * fragment. A cart-update event from EventBus checks radioButton1, which switches to the tab
 * tagged with the cart fragment. The activity registers with EventBus in initUI and unregisters in
 * onDestroy.
 */
package com.velbelia.readingclub.ui.mine.materialmall;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;

import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.HomeTabBinding;
import com.velbelia.readingclub.ui.mine.pointsmall.GoodDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MateriaMallActivity extends BaseActivity<HomeTabBinding> implements CompoundButton.OnCheckedChangeListener{

    /**
     * Records the button last switched to, so the next switch can uncheck it.
     */
    private CompoundButton currentTab;

    //切换选项卡
    private void switchTab(CompoundButton compoundButton) {
        if (currentTab != null) {
            // If the old button is still checked, unchecking it fires onCheckedChanged with false,
            // which hides its fragment through hideTab.
            currentTab.setChecked(false);
        }
        currentTab = compoundButton;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The tag is both the class name given to Fragment.instantiate and the fragment manager
        // tag, so each tab gets at most one fragment.
        String tag = (String) compoundButton.getTag();
        if (fragmentManager.findFragmentByTag(tag) == null) {
            fragmentTransaction.add(R.id.fl_content, Fragment.instantiate(this, tag), tag);
            // commitAllowingStateLoss does not throw when called after the state has been saved,
            // but such a transaction can be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } else if (fragmentManager.findFragmentByTag(tag).isHidden()) {
            fragmentTransaction.show(fragmentManager.findFragmentByTag(tag));
            fragmentTransaction.commitAllowingStateLoss();
            // show() does not resume a fragment, so onResume is called directly on each
            // reselection of a hidden tab; an already visible fragment gets no transaction.
            fragmentManager.findFragmentByTag(tag).onResume();
        }
    }

    private void hideTab(CompoundButton compoundButton){
        if (compoundButton!=null){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            String tag = (String) compoundButton.getTag();
            // Only an existing, visible fragment is hidden; a missing fragment or a null button
            // does nothing.
            if (fragmentManager.findFragmentByTag(tag) != null && !fragmentManager.findFragmentByTag(tag).isHidden()) {
                fragmentTransaction.hide(fragmentManager.findFragmentByTag(tag));
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Subscribe
    public void Slide2Cart(GoodDetailActivity.CartUpdateEvent event){
        // Checking the button triggers onCheckedChanged, which performs the switch.
        mBinding.radioButton1.setChecked(true);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_points_mall;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initUI() {
        EventBus.getDefault().register(this);
        mBinding.setOnCheckedChangeListener(this);
        mBinding.radioButton2.setTag(MeterialMallFragment.CLASS_NAME);
        mBinding.radioButton1.setTag(MeterialCartFragment.CLASS_NAME);
        mBinding.radioButton3.setTag(MeterialMineFragment.CLASS_NAME);
        // Tags are set before radioButton2 is checked, because switchTab reads the tag. Checking
        // radioButton2 last makes the mall the first page shown.
        mBinding.executePendingBindings();
        mBinding.radioButton2.setChecked(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checked buttons switch to their fragment, and unchecked ones hide theirs.
        if (b) {
            switchTab(compoundButton);
        }
        if (!b){
            hideTab(compoundButton);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initUI so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }
}
