/*
 * Settings screen that routes row clicks in doClick to other screens and keeps the push switch in
 * step with AppStatusPrefs and PushAccount. It also measures and clears the app's cache folders
 * and logs the user out. The cache size is computed when data loads and again after each clear, by
 * walking both cache folders recursively. Logout clears the stored token and user, then returns to
 * MainActivity with the read tab's event posted.
 */
package com.velbelia.readingclub.ui.mine.setting;

import android.content.Intent;
import android.view.View;

import com.suke.widget.SwitchButton;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.AppStatusPrefs;
import com.velbelia.baselibrary.common.PercentFormatter;
import com.velbelia.baselibrary.common.PushAccount;
import com.velbelia.baselibrary.data.event.TabSwitchEvent;
import com.velbelia.baselibrary.data.local.TokenStore;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.SettingsBinding;
import com.velbelia.readingclub.ui.MainActivity;
import com.velbelia.readingclub.ui.mine.safeManager.SafeManagerActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 设置: address book, account security, change password, push switch, feedback, about us, help,
 * clear cache and logout.
 */
public class SettingActivity extends BaseActivity<SettingsBinding> {

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("设置");
        // The stored state is shown before the listener is set, so showing it saves nothing.
        mBinding.switchButton.setChecked(AppStatusPrefs.isPushEnabled());
        mBinding.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The choice is stored first and the push account is then bound or released to
                // match, so the stored flag and the push state agree.
                AppStatusPrefs.setPushEnabled(isChecked);
                if (isChecked) {
                    PushAccount.bindPushAccount();
                } else {
                    PushAccount.logout();
                }
            }
        });
    }

    @Override
    protected void initData() {
        showCacheSize();
    }

    /**
     * The app's internal and external cache folders, in MB with two decimals, e.g. "1.50M".
     */
    private void showCacheSize() {
        // Either folder may be null or missing, which folderSize counts as 0; e.g. 1048576 bytes
        // in total is 1048576 / 1024 / 1024 = 1.0 MB.
        long size = folderSize(getCacheDir()) + folderSize(getExternalCacheDir());
        mBinding.tvCacheSize.setText(PercentFormatter.format(size / 1024f / 1024f) + "M");
    }

    /**
     * Sums file lengths recursively: a file gives its length and a folder the sum of its children.
     * Null, a missing path or a folder whose listing returns null each give 0.
     */
    private long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes what is inside the folder; the folder itself stays.
     */
    private void clearFolder(File dir) {
        // getExternalCacheDir can return null when external storage is unavailable, so a null
        // folder is simply skipped.
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Subfolders are emptied before their own delete, since File.delete removes
                    // only empty folders; a failed delete is ignored and that entry is still
                    // counted by the next size check.
                    clearFolder(child);
                }
                child.delete();
            }
        }
    }

    /**
     * The listener runs first, while the token and user it reads are still stored. Back on the
     * main screen the read tab is selected, since the mine tab needs a login.
     */
    private void logout() {
        if (MApplication.getInstance().logoutListener != null) {
            MApplication.getInstance().logoutListener.onLogout();
        }
        TokenStore.clearToken();
        UserManager.clearUser();

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes the screens above an existing MainActivity and hands
        // this intent to it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // The event carries the read tab's id; this screen then finishes, so back does not return
        // to the logged-out settings.
        EventBus.getDefault().post(new TabSwitchEvent(R.id.rb_read));
        finish();
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        // Ids not listed here do nothing beyond super.doClick.
        switch (v.getId()) {
            case R.id.ll_address:
                ActivityNavigator.startActivity(this, AdressManegementActivity.class);
                break;
            case R.id.ll_safe_manager:
                ActivityNavigator.startActivity(this, SafeManagerActivity.class);
                break;
            case R.id.ll_change_password:
                ActivityNavigator.startActivity(this, ChangPasswordActivity.class);
                break;
            case R.id.ll_feedback:
                ActivityNavigator.startActivity(this, FeedbackActivity.class);
                break;
            case R.id.ll_about_us:
                ActivityNavigator.startActivity(this, AboutUsActivity.class);
                break;
            case R.id.ll_help:
                ActivityNavigator.startActivity(this, HelpActivity.class);
                break;
            case R.id.ll_clear_cache:
                // Both cache folders are emptied before the size is recomputed, so the label shows
                // only what could not be deleted.
                clearFolder(getCacheDir());
                clearFolder(getExternalCacheDir());
                showCacheSize();
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }
}
