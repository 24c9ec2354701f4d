/*
 * Shows one material good from the mall as a single list of sections, and lets the user pick a
 * spec and an amount before checkout. initData starts a chain of requests: the gallery first, then
 * on success the good's detail, which in turn starts the spec list and the comment load. Each
 * success inserts its section into the shared adapter, whose row type is the row's index, so the
 * inserts must keep their order. The spec sheet reads chooseList, detail, quantity and maxNum, and
 * each option tap fetches the stock and price of the chosen combination into limitInfo.
 * startCheckout then hands limitInfo, quantity and detail to the next screen.
 */
package com.velbelia.readingclub.ui.mine.materialmall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.ParseUtils;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.PageEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.baselibrary.widget.BaseWebViewClient;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.BannerOrderBinding;
import com.velbelia.readingclub.binding.CommentItemBinding3;
import com.velbelia.readingclub.binding.GoodChooseItemBinding;
import com.velbelia.readingclub.binding.GoodDetailBinding;
import com.velbelia.readingclub.binding.GoodsItemBinding;
import com.velbelia.readingclub.binding.TitleRecyclerBinding;
import com.velbelia.readingclub.binding.WebViewBinding3;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.entity.pointsmall.CommentEntity;
import com.velbelia.readingclub.data.entity.pointsmall.GoodBannerEntity;
import com.velbelia.readingclub.data.entity.pointsmall.GoodChooseEntity;
import com.velbelia.readingclub.data.entity.pointsmall.GoodDetailEntity;
import com.velbelia.readingclub.data.entity.pointsmall.GoodLimitInfoEntity;
import com.velbelia.readingclub.ui.common.WebImageBridge;
import com.velbelia.readingclub.ui.mine.pointsmall.CommentDetailActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.GoodDetailActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MeterialGoodDetailActivity extends BaseActivity<GoodDetailBinding> implements XRecyclerView.LoadingListener {

    /**
     * Backs the detail list, filled in this order: index 0 the banner URL list, 1 the
     * GoodDetailEntity, 2 and 3 plain objects for the service and spec rows, 4 the comment list
     * and 5 the HTML details string.
     */
    private BaseRViewAdapter<Object, BaseViewHolder> adapter;
    /**
     * The spec sheet currently built by showChooseDialog. Its buttons dismiss it through this
     * field, so it is assigned before bindChooseView wires them.
     */
    private Dialog chooseDialog;
    private Context context = this;
    /**
     * Read from the "id" intent extra in initUI. The spec and limit requests parse it as an int.
     */
    String goodId = "";
    /**
     * Image URLs from the gallery. setBanners appends to this list and then places the list object
     * itself as row 0.
     */
    List<String> bannerUrls = new ArrayList<>();
    int bannerCount = 0;
    /**
     * Set once loadChooseList has stored a spec list. The bottom-bar buttons and the choose row
     * open the sheet only after that.
     */
    Boolean chooseLoaded = false;
    int minNum = 1;
    /**
     * Cap for the amount, taken from the chosen sku's stock. While it is 0, before any spec is
     * chosen, the plus button can't raise quantity.
     */
    int maxNum = 0;
    /**
     * True while a limit-info request is in flight. Option taps are refused during that time, so
     * only one combination is fetched at once.
     */
    Boolean requesting = false;
    /**
     * Stock, price and sku of the chosen combination. It is replaced whenever fetchLimitInfo
     * succeeds and is passed to checkout as "info".
     */
    GoodLimitInfoEntity limitInfo = new GoodLimitInfoEntity();
    /**
     * Amount shown in the sheet. It is kept between openings of the sheet and set back to 1
     * whenever a new combination's limits arrive.
     */
    int quantity = 1;
    /**
     * Spec groups, each with its own option list and adapter. collectCheckedIds walks it to build
     * the request for a combination.
     */
    List<GoodChooseEntity> chooseList = new ArrayList<>();
    /**
     * Set by loadGoodDetail. The sheet header, the comment row and checkout read it, and
     * loadComments adds the HTML row only once it is set.
     */
    GoodDetailEntity detail;

    /**
     * Passes the current limit info, amount and detail on to a checkout once a spec is chosen (a
     * sku id of 0 is none); before that it says 请选择规格 and returns false.
     */
    private boolean startCheckout(Class<?> checkout) {
        if (limitInfo.getSku_id() == 0) {
            showError("请选择规格");
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("info",limitInfo);
        bundle.putInt("num",quantity);
        bundle.putSerializable("detail",detail);
        ActivityNavigator.start(getContext(), checkout, bundle);
        return true;
    }

    /**
     * Wires the spec sheet inflated by showChooseDialog: three footer buttons, the good's header,
     * the plus/minus amount stepper, and a nested list of spec groups whose option chips call
     * fetchLimitInfo.
     */
    private void bindChooseView(View view) {
        View buy =  view.findViewById(R.id.tv_buy);//立即购买
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet and this screen close only when checkout actually started. Without a
                // chosen spec, both stay open for another try.
                if (startCheckout(MeterialOrderInfoConfigureActivity.class)) {
                    chooseDialog.dismiss();
                    finish();
                }
            }
        });
        View tvCart = view.findViewById(R.id.tv_cart);//加入购物车
        tvCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no material cart to add to; the sheet's other button opens the online
                // checkout of material goods, which takes the same extras as 立即购买.
                startCheckout(OrderMInfoConfigureActivity.class);
            }
        });
        // Closes the sheet and this screen after posting CartUpdateEvent on the default EventBus,
        // so its subscribers can react.
        view.findViewById(R.id.cart1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //close dialog
                if (chooseDialog.isShowing()){
                    chooseDialog.dismiss();
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new GoodDetailActivity.CartUpdateEvent());
                finish();
            }
        });
        ImageView imageView = view.findViewById(R.id.iv_good);//商品图片
        ImageLoader.loadPlaceholder(getContext(), detail.getCover_img_url(),imageView,R.drawable.ic_rectangle_white);
        TextView priceText = view.findViewById(R.id.tv_price);//商品价格
        TextView pointText = view.findViewById(R.id.tv_score);//商品积分
        ImageView minus = view.findViewById(R.id.iv_minus);//减
        ImageView add = view.findViewById(R.id.iv_add);//加
        TextView num = view.findViewById(R.id.tv_num);//数量
        TextView name = view.findViewById(R.id.tv_name);//商品名
        name.setText(detail.getTitle());
        TextView price = view.findViewById(R.id.tv_price);
        // The header first shows the good's own price. Once a spec is chosen, the option callback
        // replaces it with that sku's price through priceText, which finds the same tv_price view.
        price.setText("¥" + detail.getPrice());
        TextView point = view.findViewById(R.id.tv_score);
        point.setText("+" + detail.getScore() + "积分");
        num.setText(String.valueOf(quantity));

        // The icons are set to match the kept quantity; for example, with quantity 2 and maxNum 5
        // the plus turns red and the minus active. Only these two states are set here; otherwise
        // the layout's own icons stand.
        if (quantity < maxNum) {
            add.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_add_red));
        }
        if (quantity > 1) {
            minus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_good_minus));
        }
        //数量加法
        view.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = quantity + 1;
                // Raises the amount by one only while it stays within maxNum. With maxNum 3, taps
                // take it 1→2→3; at 3 the plus icon switches to ic_good_add, and further taps do
                // nothing. Each raise activates the minus icon, since the amount is now above 1.
                if (next <= maxNum) {
                    quantity = quantity + 1;
                    minus.setImageDrawable(ContextCompat.getDrawable(getContext(),
                            R.mipmap.ic_good_minus));
                    num.setText(String.valueOf(quantity));
                    if (quantity == maxNum) {
                        add.setImageDrawable(ContextCompat.getDrawable(getContext(),
                                R.mipmap.ic_good_add));
                    }
                }
            }
        });
        //数量减法
        view.findViewById(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = quantity - 1;
                // Lowers the amount but never below 1. From 2, a tap gives 1 and greys the minus
                // icon; a tap at 1 is ignored.
                if (next > 0) {
                    quantity = quantity - 1;
                    // After any lowering the amount is under the cap again, so the plus icon turns
                    // red.
                    add.setImageDrawable(ContextCompat.getDrawable(getContext(),
                            R.mipmap.ic_add_red));
                    num.setText(String.valueOf(quantity));
                    if (quantity == 1) {
                        minus.setImageDrawable(ContextCompat.getDrawable(getContext(),
                                R.mipmap.ic_minus_grey));
                    }
                }
            }
        });

        RecyclerView chooseRecycler = view.findViewById(R.id.rv_choose);//商品规格列表
        // Outer list: one row per spec group, showing its title and a grid of option chips.
        BaseRViewAdapter<GoodChooseEntity, BaseViewHolder> chooseAdapter = new BaseRViewAdapter<GoodChooseEntity, BaseViewHolder>(getContext()) {
            @Override
            public int layoutResId(int position) {
                return R.layout.item_good_choice;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding viewBinding) {
                return new BaseViewHolder(viewBinding) {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);
                        TitleRecyclerBinding binding = (TitleRecyclerBinding) getBinding();
                        // Each bind builds a fresh option adapter and stores it on the group. The
                        // chip click handler below reaches the group's current adapter through
                        // group.getAdapter().
                        GoodChooseEntity group = getItem(position);
                        binding.tvTitle.setText(group.getTitle());
                        RecyclerView optionList = binding.rvChoices;
                        List<GoodChooseEntity.ListBean> options = group.getList();
                        group.setAdapter(new BaseRViewAdapter<GoodChooseEntity.ListBean, BaseViewHolder>(MeterialGoodDetailActivity.this.getContext()) {

                            @Override
                            public int layoutResId(int position) {
                                return R.layout.item_choices;
                            }

                            @Override
                            public BaseViewHolder holderInstance(ViewDataBinding viewBinding) {
                                return new BaseViewHolder(viewBinding) {
                                    @Override
                                    public void bindData(Object item) {
                                        super.bindData(item);
                                        GoodChooseItemBinding binding =
                                                (GoodChooseItemBinding) getBinding();
                                        GoodChooseEntity.ListBean bean = getItem(position);
                                        binding.text.setText(bean.getTitle());
                                    }

                                    @Override
                                    public void doClick(View v) {
                                        super.doClick(v);
                                        // A second tap while a limit request runs would start an
                                        // overlapping request, so it is refused with a message
                                        // instead.
                                        if (requesting) {
                                            showError("您点太快了");
                                            return;
                                        }
                                        GoodChooseEntity.ListBean bean = getItem(position);
                                        // Tapping a chip that is already checked does nothing, so
                                        // a group can't be emptied once a value is chosen.
                                        if (!bean.getChecked()) {
                                            //未选中的，设置选中，并调接口获取价格和库存数量
                                            List<GoodChooseEntity.ListBean> items = getItems();
                                            // Options in one group are exclusive: all are
                                            // unchecked before this one is checked, so each group
                                            // contributes at most one id.
                                            for (GoodChooseEntity.ListBean item : items) {
                                                item.setChecked(false);
                                            }
                                            bean.setChecked(true);
                                            group.getAdapter().notifyDataSetChanged();
                                            JSONObject jsonObject = new JSONObject();
                                            //获取当前的option
                                            List<String> ids =
                                                    collectCheckedIds(chooseList);
                                            fetchLimitInfo(ids.toArray(new String[]{}),
                                                    new GoodDetailActivity.GoodLimitInfoCallback() {
                                                        @Override
                                                        public void onLoaded(GoodLimitInfoEntity info) {
                                                            // The new combination's stock becomes the cap and
                                                            // its price replaces the header. The amount restarts
                                                            // at 1 so it can't exceed a smaller stock; for
                                                            // example, from 4 with new stock 2 the amount shows
                                                            // 1.
                                                            limitInfo = info;
                                                            maxNum = info.getSku_stock();
                                                            priceText.setText(info.getPrice());
                                                            resetQuantity();
                                                            num.setText("1");
                                                            minus.setImageDrawable(ContextCompat.getDrawable(MeterialGoodDetailActivity.this.getContext(),
                                                                    R.mipmap.ic_minus_grey));
                                                        }
                                                    });
                                        }
                                    }
                                };
                            }
                        });
                        optionList.setAdapter(group.getAdapter());
                        // A 36-span grid sizes each option chip by its title: 3 spans per
                        // character, or 4 when the title is empty. A two-character title takes 6
                        // spans, so six fit in a row. A title over 12 characters takes the whole
                        // row, as a span size may not exceed 36.
                        GridLayoutManager manager = new GridLayoutManager(MeterialGoodDetailActivity.this.getContext(), 36);
                        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // options is this group's list, the same one set as the adapter's
                                // data below, so the position indexes the same chip.
                                String content = options.get(position).getTitle();
                                if (TextUtils.isEmpty(content)) {
                                    return 4;
                                } else {
                                    return Math.min(content.length() * 3, 36);
                                }
                            }
                        });
                        optionList.setLayoutManager(manager);
                        group.getAdapter().setData(options);
                        group.getAdapter().notifyDataSetChanged();
                    }
                };
            }
        };
        // The outer list reads chooseList as it is now. loadChooseList replaces that list object,
        // so the sheet is built only after the load, which the chooseLoaded checks ensure.
        chooseRecycler.setAdapter(chooseAdapter);
        chooseRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        chooseAdapter.setData(chooseList);
    }

    /**
     * First link of the load chain. It fetches the gallery, and only a successful answer (errcode
     * 0) goes on to the detail; a failure or an error code stops the chain with a message.
     */
    private void loadBanners(String goodId) {
        showProgress("");
        ApiClient.create(MallApi.class)
                .getMaterielGoodGallery(goodId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        @SuppressWarnings("unchecked")
                        BaseData<List<GoodBannerEntity>> data = (BaseData<List<GoodBannerEntity>>) o;
                        if (data.getErrcodeJugde() == 0) {
                            setBanners(data.getData());
                            //load good detail.
                            loadGoodDetail(goodId);
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Hides the spinner shown above. loadGoodDetail shows and hides its own.
                        hideProgress();
                    }
                });
    }

    /**
     * Clears the adapter and places the URL list itself as row 0, so a reload starts the rows over
     * from the banner.
     */
    private void setBanners(List<GoodBannerEntity> data) {
        for (GoodBannerEntity item : data) {
            bannerUrls.add(item.getImg_url());
        }
        bannerCount = bannerUrls.size();
        adapter.clear();
        adapter.insert(0, (Object) bannerUrls);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches stock, price and sku for a set of option value ids, and hands the entity to callback
     * only on errcode 0. requesting is set before the call and cleared in onFailure or onComplete,
     * which releases the chip guard.
     */
    private void fetchLimitInfo(String[] options, GoodDetailActivity.GoodLimitInfoCallback callback) {
        requesting = true;
        ApiClient.create(MallApi.class)
                .getGoodLimitInfo(Integer.parseInt(goodId), options)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                        requesting = false;
                    }

                    @Override
                    public void onNext(Object o) {
                        BaseData<GoodLimitInfoEntity> data =
                                (BaseData<GoodLimitInfoEntity>) o;
                        if (data.getErrcodeJugde() == 0) {
                            callback.onLoaded(data.getData());
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        requesting = false;
                    }
                });
    }

    /**
     * Gathers the value id of every checked option, group by group in list order. For example,
     * with red checked in the colour group and L in the size group, it returns [redId, LId].
     */
    private List<String> collectCheckedIds(List<GoodChooseEntity> list) {
        List<String> ids = new ArrayList<>();
        for (GoodChooseEntity option : list) {
            List<GoodChooseEntity.ListBean> choices = option.getList();
            for (GoodChooseEntity.ListBean item : choices) {
                if (item.getChecked()) {
                    ids.add(item.getValue_id());
                }
            }
        }
        return ids;
    }

    /**
     * Second link of the chain. It stores the detail, appends rows 1 to 3 (the entity and two
     * plain objects that only fill the service and spec positions), then starts both the spec and
     * comment loads.
     */
    private void loadGoodDetail(String goodId) {
        showProgress("");
        ApiClient.create(MallApi.class)
                .getMaterielGoodDetail(goodId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        BaseData<GoodDetailEntity> data = (BaseData<GoodDetailEntity>) o;
                        if (data.getErrcodeJugde() == 0) {
                            GoodDetailEntity result = data.getData();
                            detail =result;
                            // Rows must arrive in position order, since the adapter's view type is
                            // the index. The entity takes 1 and the two placeholders 2 and 3
                            // before the comments take 4.
                            adapter.insert(result);
                            adapter.notifyDataSetChanged();
                            adapter.insert(new Object());
                            adapter.insert(new Object());
                            loadChooseList(goodId);
                            loadComments(goodId);
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    private void resetQuantity() {
        quantity = 1;
    }

    /**
     * Loads the spec groups without a progress spinner. On success it replaces chooseList and sets
     * chooseLoaded, which unlocks the sheet. The choose row calls it again while that flag is
     * still false.
     */
    private void loadChooseList(String goodId) {
        ApiClient.create(MallApi.class)
                .getMaterielGoodSpecs(Integer.parseInt(goodId))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        BaseData<List<GoodChooseEntity>> data =
                                (BaseData<List<GoodChooseEntity>>) o;
                        if (data.getErrcodeJugde() == 0) {
                            // The list object is replaced, not filled, so the sheet's outer
                            // adapter picks it up only when the sheet is next built.
                            chooseList = data.getData();
                            chooseLoaded = true;
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the service info as a bottom sheet. Width -1 and height -2 are MATCH_PARENT and
     * WRAP_CONTENT, and the zero decor padding lets the sheet span the full screen width.
     */
    private void showServiceDialog() {
        Dialog dialog = new Dialog(getContext(), R.style.RoundDialogStyle);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_service, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = -1;
        params.height = -2;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialog_bottom_anim_style);
        window.getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }

    /**
     * Last link of the chain. It adds the comment list as row 4 and then the details HTML as row
     * 5, then ends the list's refresh state and the spinner. Comments are requested with arguments
     * 0 and 1, and the comment row shows only the list's first entry.
     */
    private void loadComments(String goodId) {
        ApiClient.create(MallApi.class)
                .listGoodComments(goodId, 0, 1)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        BaseData<PageEntity<CommentEntity>> data =
                                (BaseData<PageEntity<CommentEntity>>) o;
                        if (data.getErrcodeJugde() != 0) {
                            showError(data.getErrmsg());
                            return;
                        }
                        List<CommentEntity> list = data.getData().getList();
                        adapter.insert(list);
                        adapter.notifyDataSetChanged();
                        // Without the detail there is no HTML for row 5, so the list stops at the
                        // comment row.
                        if (detail == null) {
                            return;
                        }
                        String details = detail.getDetails();
                        adapter.insert(details);
                        xRecyclerView.refreshComplete();
                        hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * Builds a new sheet each time, binding its views before setting the content. The amount and
     * the chosen combination carry over through the activity's fields.
     */
    private void showChooseDialog() {
        chooseDialog = new Dialog(getContext(), R.style.RoundDialogStyle);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_good_choose, null);
        bindChooseView(view);
        chooseDialog.setContentView(view);
        Window window = chooseDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = -1;
        params.height = -2;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialog_bottom_anim_style);
        window.getDecorView().setPadding(0, 0, 0, 0);
        chooseDialog.show();
    }

    @Override
    public void onRefresh() {
        // Re-runs the whole load chain from the gallery. onLoadMore has nothing to page, and
        // initUI turns both pull gestures off.
        initData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_good_details;
    }

    @Override
    protected void initData() {
        // Without an id there is nothing to load, so only an error message is shown.
        if (!TextUtils.isEmpty(goodId)) {
            loadBanners(goodId);
        } else {
            showError("暂无商品信息");
        }
    }

    @Override
    protected void initUI() {
        findViewById(R.id.cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posts the same CartUpdateEvent as the sheet's cart1 button and closes this
                // screen.
                org.greenrobot.eventbus.EventBus.getDefault().post(new GoodDetailActivity.CartUpdateEvent());

                finish();
            }
        });
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing. TextUtils.isEmpty in initData
        // treats that the same as an empty id.
        goodId = intent.getStringExtra("id");
        getTvTitle().setText("商品详情");
        adapter = new BaseRViewAdapter<Object, BaseViewHolder>(getContext()) {
            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so layoutResId maps the index straight to a
                // section layout. Positions beyond 5 get 0.
                return position;
            }

            @Override
            public int layoutResId(int viewType) {
                if (viewType == 0) {
                    return R.layout.item_good_banner;
                }
                if (viewType == 1) {
                    return R.layout.item_good_price_info;
                }
                if (viewType == 2) {
                    return R.layout.item_good_service;
                }
                if (viewType == 3) {
                    return R.layout.item_good_choose;
                }
                if (viewType == 4) {
                    return R.layout.item_good_comment;
                }
                if (viewType == 5) {
                    return R.layout.item_good_detail;
                }
                return 0;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding viewBinding) {
                return new BaseViewHolder(viewBinding) {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);
                        // The bound section is recognised by its binding class, not its position.
                        // Row 0's item is the bannerUrls list placed by setBanners.
                        if (getBinding() instanceof BannerOrderBinding) {
                            final List<String> lists = (List<String>) getItem(position);
                            BannerOrderBinding binding;
                            binding = (BannerOrderBinding) getBinding();
                            ConvenientBanner banner = binding.banner;
                            TextView pageText = binding.orderText;
                            banner.setPages(
                                    new CBViewHolderCreator<com.velbelia.readingclub.ui.common.BannerImageHolder<String>>() {
                                        @Override
                                        public com.velbelia.readingclub.ui.common.BannerImageHolder createHolder() {
                                            return new com.velbelia.readingclub.ui.common.BannerImageHolder<String>();
                                        }
                                    }, lists)
                                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int pixel) {
                                            // The banner text shows a 1-based page number over the
                                            // image count. For example, with 3 images, position 4
                                            // gives 4 % 3 = 1, shown as "2/3".
                                            int sc = position % lists.size();
                                            pageText.setText((sc + 1) + "/" + lists.size());
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {

                                        }

                                        @Override
                                        public void onPageSelected(int state) {

                                        }
                                    });
                        }

                        if (getBinding() instanceof GoodsItemBinding) {
                            GoodsItemBinding binding = (GoodsItemBinding) getBinding();
                            // Row 1's item is the detail entity inserted by loadGoodDetail.
                            GoodDetailEntity entity = (GoodDetailEntity) getItem(position);
                            binding.tvTitle.setText(entity.getTitle());
                            binding.tvPrice.setText("¥" + entity.getPrice());
                            binding.tvOriginalPrice.setText("原价：¥" + entity.getOriginal_price());
                            binding.tvScore.setText("+" + entity.getScore() + "积分");
                            // Freight is shown only when is_freight is 2. Any other value shows
                            // the free-shipping text.
                            if (entity.getIs_freight() == 2) {
                                binding.tvFreight.setText("运费：" + entity.getFreight());
                            } else {
                                binding.tvFreight.setText("免运费");
                            }
                        }

                        if (getBinding() instanceof WebViewBinding3) {
                            // Row 5's item is the details HTML string that loadComments inserts
                            // last.
                            String context = (String) getItem(position);
                            WebView view = ((WebViewBinding3) getBinding()).webView;
                            view.setWebViewClient(new BaseWebViewClient());
                            WebSettings settings = view.getSettings();
                            BaseWebViewClient.initSettings(settings);
                            view.setHorizontalScrollBarEnabled(false);//水平不显示
                            view.setVerticalScrollBarEnabled(false);//垂直不显示
                            // Registers WebImageBridge under the name "App" for scripts in the
                            // detail HTML. The HTML is loaded as UTF-8 text with no base URL.
                            view.addJavascriptInterface(new WebImageBridge(MeterialGoodDetailActivity.this.getActivity()), "App");
                            view.loadDataWithBaseURL(null, context, "text/html", "utf-8", null);
                        }

                        if (getBinding() instanceof CommentItemBinding3) {
                            List<CommentEntity> entities;
                            List<ImageView> starList = new ArrayList<>();
                            CommentItemBinding3 binding = (CommentItemBinding3) getBinding();
                            // Row 4's item is the comment list inserted by loadComments.
                            entities = (List<CommentEntity>) getItem(position);
                            // An empty comment list hides the whole comment block. Otherwise only
                            // the first comment is shown, under the good's total comment count
                            // from detail.
                            if (entities.size() > 0) {
                                CommentEntity entity = ((List<CommentEntity>) getItem(position)).get(0);
                                binding.tvCommentCount.setText("评论（" + detail.getComment_count() + ")");
                                binding.tvSpecs.setText("规格：" + entity.getSpecs_values_name());
                                binding.tvNickname.setText(entity.getUser().getNickname());


                                starList.add(binding.ivStar1);
                                starList.add(binding.ivStar2);
                                starList.add(binding.ivStar3);
                                starList.add(binding.ivStar4);
                                starList.add(binding.ivStar5);
                                binding.tvContent.setText(entity.getContent());


                                // An exact count of one, two or three images fills that many image
                                // views, skipping null URLs. A count of zero hides the image row.
                                int pics = entity.getMeSkuCommentImgs().size();
                                if (pics == 0) {
                                    binding.llImages.setVisibility(View.GONE);
                                }

                                if (pics == 1) {
                                    if (entity.getMeSkuCommentImgs().get(0) != null) {
                                        ImageLoader.loadRoundImage(MeterialGoodDetailActivity.this.getContext(),
                                                entity.getMeSkuCommentImgs().get(0),
                                                binding.ivImage1,
                                                R.drawable.ic_rectangle_white, 3);

                                    }
                                }

                                if (pics == 2) {
                                    if (entity.getMeSkuCommentImgs().get(0) != null) {
                                        ImageLoader.loadRoundImage(MeterialGoodDetailActivity.this.getContext(),
                                                entity.getMeSkuCommentImgs().get(0),
                                                binding.ivImage1,
                                                R.drawable.ic_rectangle_white, 3);
                                    }
                                    if (entity.getMeSkuCommentImgs().get(1) != null) {
                                        ImageLoader.loadRoundImage(MeterialGoodDetailActivity.this.getContext(),
                                                entity.getMeSkuCommentImgs().get(1),
                                                binding.ivImage2,
                                                R.drawable.ic_rectangle_white, 3);
                                    }
                                }

                                if (pics == 3) {
                                    if (entity.getMeSkuCommentImgs().get(0) != null) {
                                        ImageLoader.loadRoundImage(MeterialGoodDetailActivity.this.getContext(),
                                                entity.getMeSkuCommentImgs().get(0),
                                                binding.ivImage1,
                                                R.drawable.ic_rectangle_white, 3);
                                    }
                                    if (entity.getMeSkuCommentImgs().get(1) != null) {
                                        ImageLoader.loadRoundImage(MeterialGoodDetailActivity.this.getContext(),
                                                entity.getMeSkuCommentImgs().get(1),
                                                binding.ivImage2,
                                                R.drawable.ic_rectangle_white, 3);
                                    }
                                    if (entity.getMeSkuCommentImgs().get(2) != null) {
                                        ImageLoader.loadRoundImage(MeterialGoodDetailActivity.this.getContext(),
                                                entity.getMeSkuCommentImgs().get(2),
                                                binding.ivImage3,
                                                R.drawable.ic_rectangle_white, 3);
                                    }
                                }
                                // The rating fills one full star per whole point and a half star
                                // after them for any fraction. For example, "3.5" gives stars 1 to
                                // 3 full and star 4 half.
                                float count = ParseUtils.toFloat(entity.getStar());
                                int full = (int) (count / 1);
                                for (int i = 0; i < full; i++) {
                                    starList.get(i).setImageDrawable(
                                            ContextCompat.getDrawable(MeterialGoodDetailActivity.this.getContext(),
                                                    R.mipmap.ic_star_full));
                                }
                                if (count % 1 > 0) {
                                    starList.get(full).setImageDrawable(
                                            ContextCompat.getDrawable(MeterialGoodDetailActivity.this.getContext(),
                                                    R.mipmap.ic_star_half));
                                }
                            }else {
                                binding.llComment.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        // Clicks are told apart by view id, so one handler serves the service,
                        // spec and comment rows.
                        if (v.getId() == R.id.rl_service) {
                            showServiceDialog();
                        }
                        if (v.getId() == R.id.rl_choose) {
                            // If specs haven't loaded, the tap asks the user to retry and starts
                            // another spec load, so a later tap can open the sheet.
                            if (chooseLoaded) {
                                showChooseDialog();
                            } else {
                                showError("请稍后再试");
                                if (!TextUtils.isEmpty(goodId)) {
                                    loadChooseList(goodId);
                                }
                            }
                        }
                        if (v.getId() == R.id.rl_comment) {
                            Bundle bundle = new Bundle();
                            // Opens the full comment list for this good, passing its id as "id".
                            bundle.putString("id", goodId);
                            ActivityNavigator.start(MeterialGoodDetailActivity.this.getContext(), CommentDetailActivity.class,
                                    bundle);
                        }
                    }
                };
            }
        };
        xRecyclerView = mBinding.rvGoodDetail;
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setAdapter(adapter);
        // The list's rows come only from the load chain, so both pull gestures are turned off.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);

        // The bottom-bar buttons open the same spec sheet once specs are loaded; before that a tap
        // does nothing and shows no message.
        mBinding.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseLoaded) {
                    showChooseDialog();
                }
            }
        });
        mBinding.tvCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseLoaded) {
                    showChooseDialog();
                }
            }
        });
    }

}
