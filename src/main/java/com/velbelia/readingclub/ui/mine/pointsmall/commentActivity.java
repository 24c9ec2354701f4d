/*
 * Lets the user rate each good in an order with one to five stars, write text and attach pictures,
 * then sends all the ratings in one request. initUI reads the order id and the goods list from the
 * intent and shows one row per good. Each row writes its stars, text and picture paths back into
 * its GoodsBean. The submit button calls uploadImages(0). That walks the rows in order, uploads
 * each row's pictures through OssUploader, stores the returned URLs and, after the last row, calls
 * submitComment. Pictures are chosen in the image picker activity, and currentPosition tells
 * onActivityResult which row receives them.
 */
package com.velbelia.readingclub.ui.mine.pointsmall;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.common.oss.OssUploader;
import com.velbelia.baselibrary.common.oss.UploadCallback;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ImageClickBinding;
import com.velbelia.readingclub.binding.OrderGoodsItemBinding;
import com.velbelia.readingclub.binding.RecyclerPageBinding;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.entity.DoCommentEntity;
import com.velbelia.readingclub.data.entity.OrderDetailEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class commentActivity extends BaseActivity<RecyclerPageBinding> {

    RecyclerView recyclerView;
    BaseRViewAdapter<OrderDetailEntity.GoodsBean, BaseViewHolder> goodsAdapter;
    /**
     * Taken from the intent. The adapter shows and edits these same bean objects.
     */
    List<OrderDetailEntity.GoodsBean> goodsList;

    /**
     * Recursive step over the rows, where i is the row index. When i equals the item count, all
     * rows are done and submitComment runs. A row without pictures is skipped at once; otherwise
     * the next step starts only from the upload success callback. Example with 3 rows where only
     * row 1 has pictures: row 0 is skipped, row 1 uploads, row 2 is skipped on success, and i=3
     * submits.
     */
    private void uploadImages(final int i) {
        // Progress is shown again at each step. It is hidden on an upload failure or in
        // submitComment's onComplete.
        showProgress("");
        if (goodsAdapter.getItemCount() == i) {
            submitComment(null);
            return;
        }
        final OrderDetailEntity.GoodsBean item = goodsAdapter.getItems().get(i);
        if (item.getStrings().isEmpty()) {
            uploadImages(i + 1);
            return;
        }

        // Uploads the row's whole list of paths, starting at index 0.
        new OssUploader().init().uploadFiles(item.getStrings(), 0, new UploadCallback() {
            @Override
            public void onUploadFailed(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // error

                ToastUtil.showText("图片上传失败，请重试！");
                // A failure ends the chain, so nothing further is uploaded or submitted. Pressing
                // the button again restarts from row 0.
                hideProgress();
                uploadOk = false;
            }

            @Override
            public void onUploadSuccess(List<String> urls) {
                //success
                item.setUrls(urls);
                // The callback may arrive off the UI thread, so the next step is posted back to it
                // before the adapter is touched.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadImages(i + 1);
                    }
                });
            }
        });
    }

    /**
     * Set to false when an upload fails.
     */
    boolean uploadOk = true;

    /**
     * Builds one CommentBean per adapter row, in row order, copying the star, text, SKU and SPU
     * ids and the uploaded URLs.
     */
    public void submitComment(final SubmitCallback submitCallback) {
        DoCommentEntity entity = new DoCommentEntity();
        entity.setOrder_id(orderId);
        for (OrderDetailEntity.GoodsBean goods : goodsAdapter.getItems()) {
            DoCommentEntity.CommentBean item = new DoCommentEntity.CommentBean();
            item.setStar(goods.getStar());
            item.setContent(goods.getContent());
            item.setSku_id(goods.getSku_id());
            item.setSpu_id(goods.getSpu_id());
            item.setImages(goods.getUrls());
            entity.getComment().add(item);
        }

        ApiClient.create(MallApi.class).postComment(entity)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData baseData) {
                        // On success the message is shown, and the activity closes 1 s later so
                        // the message can be seen first.
                        if (baseData.getErrcodeJugde() == 0) {
                            showError("评价成功");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);

                        } else {
                            showError(baseData.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    public static class SubmitCallback {
    }

    /**
     * Filled from the intent extra "id" and sent as the order id of the comment.
     */
    String orderId = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initUI() {
        orderId = getIntent().getStringExtra("id");
        // The "entity" extra must hold an ArrayList of GoodsBean, as the cast requires.
        goodsList = (ArrayList<OrderDetailEntity.GoodsBean>) getIntent().getSerializableExtra("entity");

        getTvTitle().setText("评价");

        mBinding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImages(0);
            }
        });
        recyclerView = mBinding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        goodsAdapter = new BaseRViewAdapter<OrderDetailEntity.GoodsBean, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(final ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    // Saved at bind time so the picture grid's click handler, which has its own
                    // position, can record which row it belongs to.
                    private int boundPosition;
                    private OrderDetailEntity.GoodsBean currentItem;
                    private List<ImageView> starViews = new ArrayList<>();

                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);

                        boundPosition = position;
                        currentItem = getItem(position);
                        getItem(position).setPosition(position);
                        OrderGoodsItemBinding viewBinding = (OrderGoodsItemBinding) getBinding();

                        // The views are added in star order, so index i is star i+1.
                        starViews.add(viewBinding.actionButton1);
                        starViews.add(viewBinding.actionButton2);
                        starViews.add(viewBinding.actionButton3);
                        starViews.add(viewBinding.actionButton4);
                        starViews.add(viewBinding.actionButton5);


                        // Text changes go straight into the row's bean, so submitComment sees the
                        // latest text without reading any views.
                        viewBinding.editText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                getItem(position).setContent(s.toString());
                            }
                        });

                        getItem(position).getAdapter();

                        RecyclerView picView = viewBinding.recyclerView;
                        // The picture grid has four columns.
                        picView.setLayoutManager(new GridLayoutManager(commentActivity.this.getActivity(), 4));
                        // Shows the row's picture paths followed by one trailing add cell.
                        BaseRViewAdapter<String, BaseViewHolder> userImageAdapter = new BaseRViewAdapter<String, BaseViewHolder>(commentActivity.this.getContext()) {
                            @Override
                            public BaseViewHolder holderInstance(final ViewDataBinding binding) {
                                return new BaseViewHolder(binding) {
                                    @Override
                                    public void bindData(Object item) {
                                        super.bindData(item);
                                        // The last cell is the add cell, which is hidden once the
                                        // row holds maxImageCount pictures. With 4 pictures there
                                        // are 5 cells; the last one sits at position 4, and since
                                        // 4 ≥ 4 it is hidden. With 2 pictures the last cell sits
                                        // at position 2 and shows the upload icon.
                                        if (position == getItemCount() - 1) {
                                            if (position >= maxImageCount) {
                                                ((ImageClickBinding) getBinding()).imageView.setVisibility(View.GONE);
                                                canAddImage = false;
                                            } else {
                                                ((ImageClickBinding) getBinding()).imageView.setVisibility(View.VISIBLE);
                                                ((ImageClickBinding) getBinding()).imageView.setImageResource(R.mipmap.ic_upload_file);
                                                canAddImage = true;
                                            }
                                        } else {
                                            ((ImageClickBinding) getBinding()).imageView.setVisibility(View.VISIBLE);
                                            // Remote URLs are loaded as circles; local paths are
                                            // loaded with a placeholder.
                                            if (getItem(position).startsWith("http")) {
                                                ImageLoader.loadCircle(context, getItem(position), ((ImageClickBinding) getBinding()).imageView, R.drawable.baselib_bg_default_pic);
                                            } else {
                                                ImageLoader.loadPlaceholder(context, getItem(position), ((ImageClickBinding) getBinding()).imageView, R.drawable.baselib_bg_default_pic);
                                            }

                                        }
                                    }

                                    @Override
                                    public void doClick(View v) {
                                        super.doClick(v);
                                        // Only the add cell reacts to clicks. The picker opens
                                        // with this row's previous selection, and currentPosition
                                        // records the row that receives the result.
                                        if (position == getItemCount() - 1) {
                                            if (position < maxImageCount) {
                                                com.lzy.imagepicker.ImagePicker.getInstance().setMultiMode(true);
                                                com.lzy.imagepicker.ImagePicker.getInstance().setSelectLimit(maxImageCount);
                                                Intent intent = new Intent(commentActivity.this.getContext(), ImageGridActivity.class);

                                                intent.putExtra("IMAGES", com.lzy.imagepicker.util.ImageItemUtils.toImageItems(currentItem.getStrings()));
                                                // Request code 100 matches the check in
                                                // onActivityResult.
                                                startActivityForResult(intent, 100);

                                                // Set right after the picker starts, which is still
                                                // before its result can arrive.
                                                currentPosition = boundPosition;
                                            }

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
                                // One extra cell for the add button.
                                return super.getItemCount() + 1;
                            }

                            @Override
                            public void onBindViewHolder(BaseViewHolder holder, int position) {
                                // The holder binds with null and reads its own item by position,
                                // so position has to be assigned first.
                                holder.position = position;
                                holder.bindData(null);
                            }

                        };
                        picView.setAdapter(userImageAdapter);
                        userImageAdapter.setData(getItem(position).getStrings());
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);

                        // Each switch handles one star id. Tapping star n stores n, fills the
                        // first n icons and empties the rest. For example, iv3 stores 3, fills
                        // icons 0–2 and empties icons 3 and 4.
                        switch (v.getId()) {
                            case R.id.iv1:

                                getItem(position).setStar(1);
                                for (int i = 0; i < 1; i++) {
                                    starViews.get(i).setImageDrawable(ContextCompat.getDrawable(commentActivity.this.getContext(), R.mipmap.ic_star_full));
                                }

                                for (int i = 1; i < 5; i++) {
                                    starViews.get(i).setImageDrawable(ContextCompat.getDrawable(commentActivity.this.getContext(), R.mipmap.ic_star_empity));
                                }
                        }
                        switch (v.getId()) {
                            case R.id.iv2:

                                getItem(position).setStar(2);

                                for (int i = 0; i < 2; i++) {
                                    starViews.get(i).setImageDrawable(ContextCompat.getDrawable(commentActivity.this.getContext(), R.mipmap.ic_star_full));
                                }

                                for (int i = 2; i < 5; i++) {
                                    starViews.get(i).setImageDrawable(ContextCompat.getDrawable(commentActivity.this.getContext(), R.mipmap.ic_star_empity));
                                }
                        }
                        switch (v.getId()) {
                            case R.id.iv3:

                                getItem(position).setStar(3);

                                for (int i = 0; i < 3; i++) {
                                    starViews.get(i).setImageDrawable(ContextCompat.getDrawable(commentActivity.this.getContext(), R.mipmap.ic_star_full));
                                }

                                for (int i = 3; i < 5; i++) {
                                    starViews.get(i).setImageDrawable(ContextCompat.getDrawable(commentActivity.this.getContext(), R.mipmap.ic_star_empity));
                                }
                        }
                        switch (v.getId()) {
                            case R.id.iv4:

                                getItem(position).setStar(4);

                                for (int i = 0; i < 4; i++) {
                                    starViews.get(i).setImageDrawable(ContextCompat.getDrawable(commentActivity.this.getContext(), R.mipmap.ic_star_full));
                                }

                                for (int i = 4; i < 5; i++) {
                                    starViews.get(i).setImageDrawable(ContextCompat.getDrawable(commentActivity.this.getContext(), R.mipmap.ic_star_empity));
                                }
                        }
                        switch (v.getId()) {
                            case R.id.iv5:

                                getItem(position).setStar(5);

                                for (int i = 0; i < 5; i++) {
                                    starViews.get(i).setImageDrawable(ContextCompat.getDrawable(commentActivity.this.getContext(), R.mipmap.ic_star_full));
                                }

                                // With five stars this loop runs zero times, because there is no
                                // empty icon left.
                                for (int i = 5; i < 5; i++) {
                                    starViews.get(i).setImageDrawable(ContextCompat.getDrawable(commentActivity.this.getContext(), R.mipmap.ic_star_empity));
                                }
                        }
                    }
                };
            }


            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_comment;
            }
        };

        // The rows share the GoodsBean objects from the intent list, so rating, text and picture
        // edits change those objects directly.
        goodsAdapter.setData(goodsList);

        recyclerView.setAdapter(goodsAdapter);
    }

    /**
     * canAddImage and selectedImages are shared by all rows. The selection from the last picker
     * call is not passed to the next one; each row opens with its own pictures.
     */
    private int maxImageCount = 4;
    private boolean canAddImage = true;
    ArrayList<ImageItem> selectedImages = null;
    /**
     * Index of the row whose picker was opened last.
     */
    int currentPosition = 0;

    /**
     * Only two code pairs are accepted: result 1004 with request 100 reads "extra_result_items",
     * and result 1005 with request 1003 reads "extra_image_items". Any other code, null data or a
     * null list returns without changing anything.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1004) {
            if (data != null && requestCode == 100) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (selectedImages == null) return;
            } else return;
        } else if (resultCode == 1005) {
            if (data != null && requestCode == 1003) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (selectedImages == null) return;
            } else return;
        } else {
            return;
        }
        // The chosen paths replace the row's previous paths rather than being added to them. The
        // whole list is then rebound.
        goodsAdapter.getItem(currentPosition).setStrings(com.lzy.imagepicker.util.ImageItemUtils.toPaths(selectedImages));
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }


}
