/*
 * Sets up process-wide state at app start: a default pull-to-refresh header and footer for
 * SmartRefreshLayout, multidex loading, the default main tab, push debugging, a logout hook that
 * removes the push account, and the LitePal database. The static block runs once when the class
 * loads, before onCreate, so the defaults are in place for any refresh layout created later.
 */
package com.velbelia.readingclub;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.velbelia.baselibrary.data.config.MainTabConfig;
import com.velbelia.baselibrary.data.listener.LogoutListener;
import com.velbelia.baselibrary.data.local.TokenStore;
import com.velbelia.baselibrary.ui.MApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import org.litepal.LitePal;

public class BaseApplication extends MApplication {
    static {
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // This runs each time a default header is built, so every refresh layout that uses
                // it gets these primary colors.
                layout.setPrimaryColorsId(R.color.gray_2A, R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);//指定为经典Header
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached and before onCreate, so classes from
        // secondary dex files can load by the time onCreate runs.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MainTabConfig.defaultTabId = R.id.rb_read;

        XGPushConfig.enableDebug(this, true);
        logoutListener = new LogoutListener() {
            @Override
            public void onLogout() {// logout -> delete push account
                // The uid is read from TokenStore when onLogout runs, so the user info must still
                // be present at that moment. The prefix plus uid must equal the name the push
                // account was bound under, or the wrong account is targeted.
                XGPushManager.delAccount(BaseApplication.this
                        .getApplicationContext(), "liemi_" + TokenStore.getUserInfo().getUid());
            }
        };
        LitePal.initialize(this);

        // an empty VM policy keeps file:// URIs from failing on API 24+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
    }
}
