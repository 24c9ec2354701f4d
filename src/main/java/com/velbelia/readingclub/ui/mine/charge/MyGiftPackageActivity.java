/*
 * Shows the gifts the user has received as one flat list: a text header followed by course
 * entries, then a second header followed by physical goods. initUI reads the package model from
 * the intent and builds an adapter that picks a row layout from each element's class. initData
 * fetches the package, and showGiftPackage flattens it into giftItems. The add-address button's
 * visibility doubles as delivery state: the last goods row reads it to choose between an address
 * prompt, courier details or an in-transit note. Tapping the button opens MemSuccessActivity with
 * request code 0, and a result of 100 hides the button and rebinds the rows.
 */
package com.velbelia.readingclub.ui.mine.charge;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ClassCardBinding;
import com.velbelia.readingclub.binding.GiftPackageBinding;
import com.velbelia.readingclub.binding.PostalAddressItemBinding;
import com.velbelia.readingclub.binding.SingleTextBinding;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.entity.mine.MyGiftPackageEntity;
import com.velbelia.readingclub.ui.course.ClassDetailsActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 我的礼包专区
 */
public class MyGiftPackageActivity extends BaseActivity<GiftPackageBinding> {

    /**
     * Mixed-type adapter: String elements are section headers, while CourseBean and GoodsBean
     * elements are entries.
     */
    private BaseRViewAdapter<Object, BaseViewHolder> adapter;
    /**
     * From the "gift_package_model" extra, defaulting to 3, and passed unchanged to getGiftDetail.
     */
    private int giftPackageModel;
    /**
     * Flattened list given to the adapter; showGiftPackage only appends to it.
     */
    private List<Object> giftItems = new ArrayList<>();
    /**
     * Gift record id, sent as "id" to the address screen; it stays empty when the response has no
     * gift.
     */
    private String giftId = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_my_gift_package;
    }

    @Override
    protected void initData() {
        loadGiftPackage();
    }

    /**
     * Latest response, kept so the last goods row can read its express details whenever it is
     * rebound.
     */
    MyGiftPackageEntity giftPackage;

    /**
     * 获取我的礼包信息
     */
    private void loadGiftPackage() {

        ApiClient.create(MineApi.class).getGiftDetail(giftPackageModel)
                .compose(RxSchedulers.<BaseData<MyGiftPackageEntity>>applySchedulers())
                .compose(this.<BaseData<MyGiftPackageEntity>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<MyGiftPackageEntity>>() {
                    @Override
                    protected void onError(ApiException exception) {
                        showError(exception.getMessage());
                    }

                    @Override
                    public void onNext(BaseData<MyGiftPackageEntity> response) {
                        // Only errcode 0 reaches showGiftPackage; other codes show the server
                        // message and never reach showEmptyState.
                        if (response.getErrcode() == 0) {
                            showGiftPackage(response.getData());
                        } else {
                            showError(response.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 显示礼包数据信息
     */
    private void showGiftPackage(MyGiftPackageEntity myGiftPackage) {
        giftPackage = myGiftPackage;
        // Gift status "1" hides the add-address button, and any other status shows it; with no
        // gift the button keeps its layout state.
        if (null != myGiftPackage.getGift()) {
            giftId = myGiftPackage.getGift().getId();
            if (myGiftPackage.getGift().getStatus().equals("1")) {
                mBinding.tvAddAddress.setVisibility(View.GONE);
            } else
                mBinding.tvAddAddress.setVisibility(View.VISIBLE);
        }

        // There are four cases. If both lists are non-empty, each gets a header followed by its
        // items. If there are only courses, one header is added and the button is hidden. If there
        // are only goods, one header is added with its goods. If there are neither, the button is
        // hidden and nothing is added. Example: two courses and one good give [header, c1, c2,
        // header, g1], five rows with g1 last.
        if (myGiftPackage.getCourse() != null && myGiftPackage.getCourse().size() > 0
                && myGiftPackage.getGoods() != null && myGiftPackage.getGoods().size() > 0) {
            giftItems.add("课程礼包");
            giftItems.addAll(myGiftPackage.getCourse());
            giftItems.add("实物礼包");
            giftItems.addAll(myGiftPackage.getGoods());
        } else if (myGiftPackage.getCourse() != null && myGiftPackage.getCourse().size() > 0
                && (myGiftPackage.getGoods() == null
                || (myGiftPackage.getGoods() != null && myGiftPackage.getGoods().size() == 0))) {
            giftItems.add("课程礼包");
            giftItems.addAll(myGiftPackage.getCourse());
            mBinding.tvAddAddress.setVisibility(View.GONE);
        } else if (myGiftPackage.getGoods() != null && myGiftPackage.getGoods().size() > 0
                && (myGiftPackage.getCourse() == null
                || (myGiftPackage.getCourse() != null && myGiftPackage.getCourse().size() == 0))) {
            giftItems.add("实物礼包");
            giftItems.addAll(myGiftPackage.getGoods());
        } else {
            mBinding.tvAddAddress.setVisibility(View.GONE);
        }

        // Goods are always appended after courses, so whenever goods exist the final row is a
        // goods row, which is what the binder's delivery panel relies on.
        adapter.setData(giftItems);

        // Reached with zero items only in the case where there are neither courses nor goods.
        if (adapter.getItemCount() <= 0) {
            showEmptyState();
        }
    }

    /**
     * 显示空数据布局
     */
    private void showEmptyState() {
        // Hides the list and the empty layout's action button, leaving just the hint.
        LogUtils.log("显示空数据布局");
        // The empty layout's hint text shows the no-gift message.
        mBinding.giftRecycler.setVisibility(View.GONE);
        mBinding.emptyLayout.tvEmptyAction.setVisibility(View.GONE);
        mBinding.emptyLayout.tvEmptyHint.setText("暂无获得礼包");
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("我的礼包专区");
        giftPackageModel = getIntent().getIntExtra("gift_package_model", 3);
        // Pull-to-refresh is turned off, so nothing on this screen reloads the list by gesture.
        mBinding.giftRecycler.setPullRefreshEnabled(false);
        mBinding.giftRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRViewAdapter<Object, BaseViewHolder>(this) {
            @Override
            public int layoutResId(int viewType) {
                // View type to layout: 1 is header text, 2 is the course card, 3 is the goods
                // card; any other type gives 0.
                switch (viewType) {
                    case 1:
                        return R.layout.item_text_list;
                    case 2:
                        return R.layout.item_my_git_package;
                    case 3:
                        return R.layout.item_my_goods_package;
                    default:
                        return 0;
                }
            }

            @Override
            public int getItemViewType(int position) {
                // The type comes from the element's runtime class, checked in the order String,
                // CourseBean, GoodsBean; anything else falls back to the base adapter's type.
                if (items.get(position) instanceof String) {
                    return 1;
                }
                if (items.get(position) instanceof MyGiftPackageEntity.CourseBean) {
                    return 2;
                }
                if (items.get(position) instanceof MyGiftPackageEntity.GoodsBean) {
                    return 3;
                }
                return super.getItemViewType(position);
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {

                    @Override
                    public void bindData(Object item) {
                        // Dispatches on the binding class rather than the view type. It reads the
                        // element at the holder's position and casts it to the class that goes
                        // with that binding.
                        if (getBinding() instanceof SingleTextBinding) {
                            ((SingleTextBinding) getBinding()).textView.setText((String) items.get(position));
                        } else if (getBinding() instanceof ClassCardBinding) {
                            ClassCardBinding classCardBinding = (ClassCardBinding) getBinding();
                            MyGiftPackageEntity.CourseBean course = (MyGiftPackageEntity.CourseBean) items.get(position);
                            ImageLoader.loadRoundedCorners(MyGiftPackageActivity.this, course.getLogo_url(),
                                    classCardBinding.mIvClassCover, R.drawable.baselib_bg_default_pic, 4);
                            classCardBinding.mTvTitle.setText(course.getTitle());
                            // Example: a vip_price of "99" shows "价值99元课程".
                            classCardBinding.mTvPrice.setText("价值" + course.getVip_price() + "元" + "课程");
                        } else if (getBinding() instanceof PostalAddressItemBinding) {
                            PostalAddressItemBinding postalAddressItemBinding = (PostalAddressItemBinding) getBinding();
                            MyGiftPackageEntity.GoodsBean goodsBean = (MyGiftPackageEntity.GoodsBean) items.get(position);
                            ImageLoader.loadRoundedCorners(MyGiftPackageActivity.this, goodsBean.getImg_url(),
                                    postalAddressItemBinding.mIvClassCover, R.drawable.baselib_bg_default_pic, 4);
                            postalAddressItemBinding.mTvTitle.setText(goodsBean.getTitle());
                            postalAddressItemBinding.mTvPrice.setText("价值" + goodsBean.getPrice() + "元");
                            // Only the last row shows the delivery panel; because goods come last,
                            // that is the last goods entry. Every other goods row hides the panel,
                            // so recycled views do not keep it.
                            if (position == adapter.getItemCount() - 1) {
                                postalAddressItemBinding.mRlPostal.setVisibility(View.VISIBLE);
                                // While the add-address button is visible, the panel prompts for
                                // an address in green. Otherwise, an express with a name shows the
                                // courier name and number in gray, and without one the in-transit
                                // text shows in green.
                                if (MyGiftPackageActivity.this.mBinding.tvAddAddress.getVisibility() == View.VISIBLE) {
                                    postalAddressItemBinding.mTvPostal.setText("配货状态");
                                    postalAddressItemBinding.mTvPostalCode.setText("请填写地址");
                                    postalAddressItemBinding.mTvPostalCode.setTextColor(getResources()
                                            .getColor(R.color.green1));
                                } else if (null != giftPackage.getExpress() && giftPackage.getExpress().getName() != null) {
                                    postalAddressItemBinding.mTvPostal.setText(giftPackage.getExpress().getName());
                                    postalAddressItemBinding.mTvPostalCode.setText(giftPackage.getExpress().getNo());
                                    postalAddressItemBinding.mTvPostalCode.setTextColor(getResources()
                                            .getColor(R.color.gray_44));
                                } else {
                                    postalAddressItemBinding.mTvPostal.setText("配货状态");
                                    postalAddressItemBinding.mTvPostalCode.setText("正在配送");
                                    postalAddressItemBinding.mTvPostalCode.setTextColor(getResources()
                                            .getColor(R.color.green1));
                                }
                            } else {
                                postalAddressItemBinding.mRlPostal.setVisibility(View.GONE);
                            }
                        }
                        super.bindData(item);
                    }

                    @Override
                    public void doClick(View view) {
                        // A course tap parses the id to int and sends it as "class_id" to
                        // ClassDetailsActivity. A goods tap sends its id as the "goods_id" string
                        // that RealGiftDetailActivity reads. Header taps only reach super.
                        if (items.get(position) instanceof MyGiftPackageEntity.CourseBean) {
                            MyGiftPackageEntity.CourseBean courseBean =
                                    (MyGiftPackageEntity.CourseBean) items.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putInt("class_id", Integer.parseInt(courseBean.getId()));
                            ActivityNavigator.start(getActivity(), ClassDetailsActivity.class, bundle);
                        } else if (items.get(position) instanceof MyGiftPackageEntity.GoodsBean) {
                            MyGiftPackageEntity.GoodsBean goodsBean =
                                    (MyGiftPackageEntity.GoodsBean) items.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("goods_id", goodsBean.getId());
                            ActivityNavigator.start(getActivity(), RealGiftDetailActivity.class, bundle);
                        }
                        super.doClick(view);
                    }
                };
            }
        };
        mBinding.giftRecycler.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the one doClick uses. notifyDataSetChanged rebinds the rows, so
        // the last goods row leaves the address-prompt state for courier or in-transit text.
        if (requestCode == 0 && resultCode == 100) {
            mBinding.tvAddAddress.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void doClick(View view) {
        if (view.getId() == R.id.tv_add_address) {
            Bundle bundle = new Bundle();
            // giftId is empty when the response had no gift.
            bundle.putString("id", giftId);
            ActivityNavigator.start(this, MemSuccessActivity.class, 0, bundle);
        }
        super.doClick(view);
    }
}
