/*
 * Collects feedback text, an optional contact phone and up to MAX_PICS pictures chosen with
 * ImagePicker, then posts them through ReadingClubApi.addSuggestion. The picture grid's adapter
 * holds the chosen file paths plus one extra add cell. onActivityResult replaces those paths, and
 * selectedImages keeps the picker's own items so they can be handed back when the picker reopens.
 * On submit the input is checked first. Any paths are then uploaded with OssUploader, and
 * sendSuggestion sends the joined URLs; with no pictures it sends an empty string at once.
 */
package com.velbelia.readingclub.ui.mine.setting;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.velbelia.baselibrary.common.ParseUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.common.oss.OssUploader;
import com.velbelia.baselibrary.common.oss.UploadCallback;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.FeedbackBinding;
import com.velbelia.readingclub.binding.ImageClickBinding;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈: content, a contact phone and up to three pictures. The pictures go to object storage
 * first; their URLs are sent comma-separated with the text.
 */
public class FeedbackActivity extends BaseActivity<FeedbackBinding> {

    /**
     * Caps the picker's selection and decides when the add cell hides; with four grid columns,
     * three pictures plus the add cell fill exactly one row.
     */
    private static final int MAX_PICS = 3;

    /**
     * The picker's items from the last accepted result, passed back through the "IMAGES" extra;
     * picAdapter holds only their paths, in the same order.
     */
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private BaseRViewAdapter<String, BaseViewHolder> picAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("意见反馈");
        // Prefills the contact field from the logged-in user; without a user the field stays
        // empty, which submit accepts because the phone is optional.
        if (UserManager.getUser() != null) {
            mBinding.etPhone.setText(UserManager.getUser().getPhone());
        }
        mBinding.rvPic.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The last cell adds pictures; it is hidden once MAX_PICS are chosen.
        picAdapter = new BaseRViewAdapter<String, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        ImageClickBinding cell = (ImageClickBinding) getBinding();
                        // The add cell's position equals the number of chosen pictures. With two
                        // pictures it sits at position 2 and shows; with three it sits at 3, and 3
                        // >= MAX_PICS hides it.
                        if (position == getItemCount() - 1) {
                            cell.imageView.setVisibility(position >= MAX_PICS ? View.GONE : View.VISIBLE);
                            cell.imageView.setImageResource(R.mipmap.ic_upload_file);
                        } else {
                            cell.imageView.setVisibility(View.VISIBLE);
                            ImageLoader.loadPlaceholder(context, getItem(position), cell.imageView, R.drawable.baselib_bg_default_pic);
                        }
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        // The same bound guards the click, so a hidden add cell cannot open the
                        // picker; the select limit lets the picker return at most MAX_PICS items
                        // in total.
                        if (position == getItemCount() - 1 && position < MAX_PICS) {
                            ImagePicker.getInstance().setMultiMode(true);
                            ImagePicker.getInstance().setSelectLimit(MAX_PICS);
                            Intent intent = new Intent(getContext(), ImageGridActivity.class);
                            intent.putExtra("IMAGES", selectedImages);
                            // Request code 100 is the one onActivityResult checks before reading
                            // the result.
                            startActivityForResult(intent, 100);
                        }
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.modpersonal_item_multi_pic;
            }

            @Override
            public int getItemCount() {
                // One more than the number of paths, for the add cell; with no paths the grid
                // shows just that cell at position 0.
                return super.getItemCount() + 1;
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                // Binding goes by position alone, so bindData ignores its argument and picture
                // cells read getItem(position) themselves.
                holder.position = position;
                holder.bindData(null);
            }
        };
        mBinding.rvPic.setAdapter(picAdapter);
        mBinding.btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void submit() {
        final String content = mBinding.etContent.getText().toString().trim();
        final String phone = mBinding.etPhone.getText().toString().trim();
        // Content is required after trimming; the phone may be empty, but when given it must pass
        // ParseUtils.isMobile before anything is sent.
        if (TextUtils.isEmpty(content)) {
            showError("请输入反馈内容");
            return;
        }
        if (!TextUtils.isEmpty(phone) && !ParseUtils.isMobile(phone)) {
            showError("请输入正确的手机号码");
            return;
        }
        // With no pictures there is nothing to upload, so the suggestion goes out directly with an
        // empty URL string.
        if (picAdapter.getItems().isEmpty()) {
            sendSuggestion(content, phone, "");
            return;
        }
        showProgress("");
        // Uploads the local paths in order; on success the returned URLs are joined with commas,
        // e.g. two URLs u1 and u2 become "u1,u2".
        new OssUploader().init().uploadFiles(picAdapter.getItems(), 0, new UploadCallback() {
            @Override
            public void onUploadSuccess(final List<String> urls) {
                // Both upload callbacks hop to runOnUiThread, so the request and the progress and
                // toast views are handled on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendSuggestion(content, phone, TextUtils.join(",", urls));
                    }
                });
            }

            @Override
            public void onUploadFailed(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Upload failure ends the submit: the spinner from submit is hidden and no
                        // suggestion is sent, so the user can tap submit again.
                        hideProgress();
                        ToastUtil.showText("图片上传失败，请重试！");
                    }
                });
            }
        });
    }

    private void sendSuggestion(String content, String phone, String imgUrl) {
        // Shown here as well because the no-picture path never went through submit's showProgress;
        // onComplete hides it.
        showProgress("");
        // bindUntilEvent(DESTROY) disposes the call when the activity is destroyed, so no callback
        // reaches a finished screen.
        ApiClient.create(ReadingClubApi.class).addSuggestion(content, phone, imgUrl)
                .compose(RxSchedulers.<BaseData<Boolean>>applySchedulers())
                .compose(this.<BaseData<Boolean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<Boolean>>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        showError(ex.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    @Override
                    public void onNext(BaseData<Boolean> data) {
                        // Only an errcode of 0 counts as accepted: the thank-you text is shown and
                        // the screen closes. Otherwise the server's message is shown and the input
                        // stays for another try.
                        if (data.getErrcodeJugde() == 0) {
                            showError("提交成功，感谢您的反馈");
                            finish();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's reply to request 100, with the result code this code expects and
        // non-null data, is used; any other result leaves the selection as it was.
        if (resultCode == 1004 && requestCode == 100 && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images == null) {
                return;
            }
            // The returned list replaces the selection rather than adding to it, since the picker
            // was opened with the current items already passed in.
            selectedImages.clear();
            selectedImages.addAll(images);
            List<String> paths = new ArrayList<>();
            for (ImageItem image : images) {
                paths.add(image.path);
            }
            // The add cell then follows the new paths, because its position comes from
            // getItemCount, which is the path count plus one.
            picAdapter.setData(paths);
        }
    }
}
