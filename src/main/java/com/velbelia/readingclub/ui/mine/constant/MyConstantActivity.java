/*
 * Shows the device's phone contacts grouped under index letters, with a tappable "#", A to Z strip
 * beside them, and lets the user tick contacts one at a time or all at once before handing their
 * numbers to an SMS app along with a message body fetched from the server. initUI builds both
 * adapters, and initData starts the message request, fills the strip, then checks the contacts
 * permissions. Once access is granted, directly or through onRequestPermissionsResult,
 * buildContactList fills listItems, which every click handler and sendSms read. allSelected
 * mirrors whether every row is ticked and is pushed to the binding after each change.
 */
package com.velbelia.readingclub.ui.mine.constant;

import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ConstantInfoBinding;
import com.velbelia.readingclub.binding.ConstantItemBinding;
import com.velbelia.readingclub.binding.ConstantPointBinding;
import com.velbelia.readingclub.binding.SelectAllBinding;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.entity.ConstantInfoEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @desc 我的通讯录
 */
public class MyConstantActivity extends BaseActivity<SelectAllBinding> {

    /**
     * Index letters for the side strip, "#" first and then A to Z, filled in initData.
     */
    private List<String> letters = new ArrayList<>();
    private BaseRViewAdapter<String, BaseViewHolder> letterAdapter;

    /**
     * Flat list behind the contact list, holding String headers and ConstantInfoEntity rows; a
     * header sits just before the first row with its key. Example: keys A, A, B give "A", row,
     * row, "B", row.
     */
    private List<Object> listItems = new ArrayList<>();
    private BaseRViewAdapter<Object, BaseViewHolder> contactAdapter;

    /**
     * Both permissions are checked one by one but always requested together, under request code
     * 1001.
     */
    private String[] permissions = {Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};
    private boolean permissionGranted;

    private List<ConstantInfoEntity> contacts = new ArrayList<>();
    /**
     * Body text for the SMS. It stays empty until loadSmsContent succeeds, so sending earlier
     * passes an empty body.
     */
    private String smsContent = "";
    /**
     * True only while every contact row is ticked; each change is pushed to mBinding.setSelectAll.
     */
    private boolean allSelected = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_constant;
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("我的通讯录");

        // Pushes the initial false so the select-all control starts unticked.
        mBinding.setSelectAll(allSelected);

        // Both lists show a fixed set of items, so pull-to-refresh and load-more are switched off
        // on each.
        mBinding.rvConstantPoint.setLoadingMoreEnabled(false);
        mBinding.rvConstantPoint.setPullRefreshEnabled(false);
        mBinding.rvConstantPoint.setLayoutManager(new LinearLayoutManager(this));
        letterAdapter = new BaseRViewAdapter<String, BaseViewHolder>(this) {
            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_constant_point;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        // The text is read from the adapter's items at the holder's position
                        // rather than from the passed item.
                        super.bindData(item);
                        ((ConstantPointBinding) getBinding()).constantPoint.setText(items.get(position));
                    }

                    @Override
                    public void doClick(View view) {
                        super.doClick(view);

                        // Finds the first header equal to the tapped letter and passes its index
                        // to scrollToPosition. Letters with no contacts match nothing and do nothing.
                        if (listItems != null) {
                            for (int i = 0; i < listItems.size(); i++) {
                                if (listItems.get(i) instanceof String && ((String) listItems.get(i)).equals(items.get(position))) {
                                    mBinding.rvConstantContent.scrollToPosition(i);
                                    break;
                                }
                            }
                        }

                    }
                };
            }
        };
        mBinding.rvConstantPoint.setAdapter(letterAdapter);

        mBinding.rvConstantContent.setLoadingMoreEnabled(false);
        mBinding.rvConstantContent.setPullRefreshEnabled(false);
        mBinding.rvConstantContent.setLayoutManager(new LinearLayoutManager(this));
        contactAdapter = new BaseRViewAdapter<Object, BaseViewHolder>(this) {
            // Headers map to view type 0 and contact rows to view type 1; any other item falls
            // back to the base type, for which layoutResId returns 0.
            @Override
            public int getItemViewType(int position) {
                if (items.get(position) instanceof String) {
                    return 0;
                } else if (items.get(position) instanceof ConstantInfoEntity) {
                    return 1;
                }
                return super.getItemViewType(position);
            }

            @Override
            public int layoutResId(int viewType) {
                switch (viewType) {
                    case 0:
                        return R.layout.item_constant_sortkey;
                    case 1:
                        return R.layout.item_constant_info;
                }
                return 0;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        // A header row shows its sort-key letter through ConstantInfoBinding.
                        if (items.get(position) instanceof String) {
                            String sortKey = (String) items.get(position);
                            ((ConstantInfoBinding) getBinding()).constantInfo.setText(items.get(position).toString());
                        } else if (items.get(position) instanceof ConstantInfoEntity) {
                            ConstantItemBinding itemBinding = (ConstantItemBinding) getBinding();
                            // A row's selected flag is true when it is the last of its group,
                            // meaning the next item is a header or there is no next item. Example:
                            // "A", row1, row2, "B" gives row1 false and row2 true.
                            if (position + 1 < items.size()) {
                                if (items.get(position + 1) instanceof ConstantInfoEntity) {
                                    itemBinding.setSelected(false);
                                } else {
                                    itemBinding.setSelected(true);
                                }
                            } else {
                                itemBinding.setSelected(true);
                            }
                        }
                        super.bindData(item);
                    }

                    @Override
                    public void doClick(View view) {
                        super.doClick(view);

                        // Taps on headers do nothing; only contact rows toggle.
                        if (items.get(position) instanceof ConstantInfoEntity) {
                            // 取反选择值
                            ((ConstantInfoEntity) items.get(position)).setSelect(!((ConstantInfoEntity) items.get(position)).isSelect());
                            // The whole list is redrawn after the tick flips.
                            contactAdapter.notifyDataSetChanged();

                            // The first unticked row found clears allSelected and returns early.
                            // allSelected becomes true only when the scan finds no unticked row.
                            for (Object o : items) {
                                if (o instanceof ConstantInfoEntity) {
                                    // 存在未选中条目，则全选按钮变为未选中
                                    if (!((ConstantInfoEntity) o).isSelect()) {
                                        allSelected = false;
                                        mBinding.setSelectAll(allSelected);
                                        return;
                                    }
                                }
                            }
                            // 没有未选中的条目，则全选按钮变为选中
                            allSelected = true;
                            mBinding.setSelectAll(allSelected);
                        }
                    }
                };
            }
        };

        mBinding.rvConstantContent.setAdapter(contactAdapter);

    }

    @Override
    protected void initData() {
        // The message request runs asynchronously, so the contact list may be built before
        // smsContent arrives.
        loadSmsContent();

        // "#" first, then char codes 'A' through 'Z' inclusive, 27 entries in all.
        letters.add("#");
        for (int i = 'A'; i < 'Z' + 1; i++) {
            letters.add(String.valueOf((char) i));
        }
        letterAdapter.setData(letters);
        checkPermissionAndLoad();
    }

    /**
     * On API 23 and above, the first permission found missing triggers a request for both and
     * stops, and loading then continues in onRequestPermissionsResult. The list is built only
     * after the last permission passes. Below API 23 it loads directly.
     */
    private void checkPermissionAndLoad() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                int permResult = ContextCompat.checkSelfPermission(MApplication.getAppContext(), permissions[i]);
                if (permResult != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), permissions, 1001);
                    permissionGranted = false;
                    return;
                } else {
                    permissionGranted = true;
                    if (permissionGranted && i == permissions.length - 1) {
                        buildContactList();
                    }
                }
            }
        } else {
            buildContactList();
        }
    }

    /**
     * After sorting by ConstantInfoEntity's natural order, a header is emitted whenever the sort
     * key changes. Each key gets a single header only if that order keeps equal keys together.
     * toIndexLetter never returns an empty string, so the first contact always opens a header.
     */
    private void buildContactList() {
        List<ConstantInfoEntity> infoEntityList = queryPhoneContacts();
        Collections.sort(infoEntityList);

        String tempKey = "";
        for (ConstantInfoEntity entity : infoEntityList) {
            if (!entity.getSortKey().equals(tempKey)) {
                tempKey = entity.getSortKey();
                listItems.add(tempKey);
            }
            listItems.add(entity);
        }

        // Appends to listItems, which the letter strip, select-all and row taps all read.
        contactAdapter.setData(listItems);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's request code is handled. Empty results do nothing, and any denied
        // permission shows an error and stops, so the list is built only when every result is
        // granted.
        if (requestCode == 1001) {
            if (grantResults.length == 0) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                int result = grantResults[i];
                if (result != PackageManager.PERMISSION_GRANTED) {
                    showError("您没有授予相关权限，无法获取您的通讯录");
                    return;
                }
            }
            buildContactList();
        }
    }

    /**
     * Each cursor row is one phone number from the Phone data table, so a contact with several
     * numbers yields one entity per number. When the query returns no cursor, an error is shown
     * and an empty list is returned.
     */
    private List<ConstantInfoEntity> queryPhoneContacts() {
        List<ConstantInfoEntity> list = new ArrayList<>();

        // 1.获取内容解析者
        ContentResolver resolver = getContentResolver();
        // 2.设置查询路径
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // 3.设置要查询表中哪些列
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
        };
        // 4.查询记录
        Cursor cursor = resolver.query(uri, projection, null, null, null);
        // 5.使用循环将游标指向的每一行记录值取出
        if (cursor != null) {

            while (cursor.moveToNext()) {
                // 列索引值和查询的表中列的顺序有关，从0开始
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // 获取用户手机号
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                // Column 1 is SORT_KEY_PRIMARY by its place in the projection, and it is reduced
                // to a single index letter.
                String sortKey = toIndexLetter(cursor.getString(1));

                LogUtils.log("获取到的通讯录数据：" + contactId + "," + name + "," + number + "," + sortKey);
                ConstantInfoEntity entity = new ConstantInfoEntity(contactId, name, number, sortKey);

                list.add(entity);
            }
            cursor.close();
        } else {
            showError("未能获取到联系人信息，请检查权限是否开启");
        }
        return list;
    }

    /**
     * Maps a sort key to one strip letter. Null or empty input gives "#". A first char above 128
     * becomes the initial of its first pinyin reading, and any exception from that lookup or from
     * indexing its result gives "#". ASCII letters are kept and uppercased, and every other char,
     * including 128 itself, gives "#". Examples: 'k' gives "K", and '7' gives "#".
     */
    private String toIndexLetter(String name) {

        if (!TextUtils.isEmpty(name)) {

            char first = name.charAt(0);
            Log.e("aaaaaaa", first + "");


            net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
            format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

            // 非ASCII字符取拼音首字母，字母保留，其余归为#
            if (first > 128) {
                String pinyin;
                try {
                    pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(first)[0];
                    LogUtils.log("汉字转换后的拼音为：" + pinyin);
                } catch (Exception e) {
                    pinyin = "#";
                }
                first = pinyin.charAt(0);
            } else if ((first <= '@' || first >= '[') && (first <= '`' || first >= '{')) {
                first = '#';
            }

            // Uppercasing turns lowercase letters and pinyin initials into strip letters; "#" is
            // unchanged.
            return String.valueOf(first).toUpperCase();

        } else {
            return "#";
        }

    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        // For select-all, every row is set to the opposite of allSelected. With an empty list, the
        // untick branch does nothing silently, while the tick branch shows an error.
        switch (view.getId()) {
            case R.id.tv_send:
                sendSms();
                break;
            case R.id.ll_select_all:
                // 全选
                if (allSelected) {

                    if (listItems != null && listItems.size() > 0) {
                        for (Object o : listItems) {
                            if (o instanceof ConstantInfoEntity) {
                                ((ConstantInfoEntity) o).setSelect(false);
                            }
                        }

                        allSelected = false;
                        contactAdapter.notifyDataSetChanged();
                        mBinding.setSelectAll(allSelected);
                    }
                } else {
                    if (listItems != null && listItems.size() > 0) {
                        for (Object o : listItems) {
                            if (o instanceof ConstantInfoEntity) {
                                ((ConstantInfoEntity) o).setSelect(true);
                            }
                        }

                        allSelected = true;
                        contactAdapter.notifyDataSetChanged();
                        mBinding.setSelectAll(allSelected);
                    } else {
                        showError("没有可用于发送短信的联系人");
                    }
                }
                break;
        }
    }

    /**
     * Joins the numbers of ticked rows with ";", drops the trailing separator, and opens an SMS
     * app through ACTION_SENDTO with an "smsto:" URI and a "sms_body" extra. Example: ticked 111
     * and 222 give "111;222;", which becomes "smsto:111;222".
     */
    private void sendSms() {
        StringBuilder builder = new StringBuilder();
        for (Object item : contactAdapter.getItems()) {
            if (item instanceof ConstantInfoEntity) {
                ConstantInfoEntity entity = (ConstantInfoEntity) item;
                if (entity.isSelect()) {
                    builder.append(entity.getNumber()).append(";");
                }
            }
        }
        // With no ticked row the builder is empty; returning here also keeps the substring length
        // from going to -1.
        if (TextUtils.isEmpty(builder.toString())) {
            showError("请选择要发送的联系人");
            return;
        }
        String phones = builder.toString().substring(0, builder.toString().length() - 1);
        LogUtils.log("要发送的手机号：" + phones);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:" + phones));
        intent.putExtra("sms_body", smsContent);
        startActivity(intent);
    }

    /**
     * Shows progress, then asks MineApi for the "default" message text. A response with errcode 0
     * stores data.toString() as smsContent, and any other errcode shows errmsg.
     */
    private void loadSmsContent() {
        showProgress("");
        ApiClient.create(MineApi.class)
                .requestSmsCode("default")
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    public void handleData(BaseData data) {
                        if (data.getErrcode() == 0) {
                            LogUtils.log("短信数据：" + data.getData());
                            smsContent = data.getData().toString();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Progress is hidden here on normal completion.
                        hideProgress();
                    }

                    @Override
                    public void onNext(Object o) {
                        // onNext hands each response to handleData, casting it to BaseData.
                        handleData((BaseData) o);
                    }
                });
    }
}
