/*
 * Shows one points-mall product: a square image carousel on top, then a list of five rows (price
 * info, service, spec choice, latest comment, HTML details), plus a bottom-sheet dialog for
 * picking a spec and quantity before buying or adding to the cart. The data loads as a chain of
 * requests: gallery, then detail, then a service text, then specs and comments together. Each step
 * inserts its row in turn, so the adapter's position always matches the layout chosen for it. The
 * choice dialog reads and writes shared fields (selectedLimit, stock, quantity, spec). A shared
 * requesting flag blocks overlapping spec lookups.
 */
package com.velbelia.readingclub.ui.mine.pointsmall;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.ParseUtils;
import com.velbelia.baselibrary.common.WebViewSettings;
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
import com.velbelia.readingclub.binding.LabelChooseBinding;
import com.velbelia.readingclub.binding.TitleBarBinding;
import com.velbelia.readingclub.binding.TitleRecyclerBinding;
import com.velbelia.readingclub.binding.WebViewBinding3;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.RichTextEntity;
import com.velbelia.readingclub.data.entity.SpecEntity;
import com.velbelia.readingclub.data.entity.pointsmall.CommentEntity;
import com.velbelia.readingclub.data.entity.pointsmall.GoodBannerEntity;
import com.velbelia.readingclub.data.entity.pointsmall.GoodChooseEntity;
import com.velbelia.readingclub.data.entity.pointsmall.GoodDetailEntity;
import com.velbelia.readingclub.data.entity.pointsmall.GoodLimitInfoEntity;
import com.velbelia.readingclub.ui.common.BannerImageHolder;
import com.velbelia.readingclub.ui.common.WebImageBridge;
import com.velbelia.readingclub.utils.HtmlUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商品详情
 */
public class GoodDetailActivity extends BaseActivity<GoodDetailBinding> implements XRecyclerView.LoadingListener {

    /**
     * Product id taken from the "id" intent extra in initUI. Network calls that use
     * Integer.parseInt need it to be numeric.
     */
    private String goodId = "";
    /**
     * Detail rows whose position is also their view type. Rows 0 to 4 must be inserted in exactly
     * that order, with the item types each bind branch casts to.
     */
    private BaseRViewAdapter<Object, BaseViewHolder> adapter;
    /**
     * Carousel header added above the list rows. Its image count label is updated on page changes.
     */
    private BannerOrderBinding bannerBinding;
    /**
     * Image URLs collected by setupBanner. The page-change listener uses its size for the
     * "n/total" label.
     */
    private List<String> bannerUrls = new ArrayList<>();
    /**
     * Recreated on every showChooseDialog call. The add-to-cart and cart callbacks dismiss
     * whichever instance was created last.
     */
    private Dialog chooseDialog;
    /**
     * The SpecEntity inserted as row 2. Its spec text is replaced after each successful spec
     * lookup, and the "选择：" row shows it.
     */
    private SpecEntity spec;
    /**
     * Service rich text from loadRichText. It stays null until that request succeeds, and
     * showServiceDialog does nothing while it is null.
     */
    private RichTextEntity serviceContent;
    /**
     * Set only when loadDetail succeeds. The choice dialog and the comment row read it.
     */
    private GoodDetailEntity goodDetail;
    /**
     * Becomes true only when loadChooseList succeeds. loadChooseList runs only after goodDetail is
     * stored, so the dialog can read goodDetail whenever this flag is true.
     */
    private boolean chooseLoaded = false;
    /**
     * True while a spec lookup is in flight. It is cleared on failure or completion, and option
     * clicks are refused while it is set.
     */
    private boolean requesting = false;
    /**
     * Stock of the SKU from the last successful spec lookup. It is 0 until one succeeds, so buying
     * is refused before a spec is chosen.
     */
    private int stock;
    /**
     * Screen width in pixels. It is used as the carousel height, which makes the banner square.
     */
    private int screenWidth;
    private int screenHeight;
    private float density;
    /**
     * Quantity chosen in the dialog. It is kept between 1 and stock by the plus and minus buttons,
     * and reset to 1 after each spec lookup.
     */
    int quantity = 1;
    /**
     * Spec groups from getGoodSpecs, each with its options. The checked options across all groups
     * form the request to getGoodLimitInfo.
     */
    List<GoodChooseEntity> chooseList = new ArrayList<>();
    /**
     * SKU data for the current selection. It is replaced by each spec lookup result, and a sku_id
     * of 0 is treated as "no spec chosen".
     */
    private GoodLimitInfoEntity selectedLimit = new GoodLimitInfoEntity();

    @Override
    protected int getContentView() {
        return R.layout.activity_good_details;
    }

    @Override
    protected void initData() {
        // goodId is assigned only in initUI. This check sees the intent value only if initUI has
        // already run. With an empty id the screen reports an error and closes instead of starting
        // the request chain.
        if (!TextUtils.isEmpty(goodId)) {
            loadBanners(goodId);
        } else {
            showError("暂无商品信息");
            finish();
        }
    }

    @Override
    protected void initUI() {
        getTvTitle().setText("商品详情");
        // A missing extra gives null here, and initData's isEmpty check treats null like an empty
        // id.
        goodId = getIntent().getStringExtra("id");
        findViewById(R.id.cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a CartUpdateEvent for subscribers elsewhere, then closes this screen.
                EventBus.getDefault().post(new CartUpdateEvent());
                finish();
            }
        });
        // Only the width feeds into the layout below (the banner height). Height and density are
        // just stored.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        xRecyclerView = mBinding.rvGoodDetail;
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more are both off, which is why onRefresh and onLoadMore are
        // empty.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        // Inflated against rlContent for layout params but not attached, because addHeaderView
        // attaches it. The cast below assumes the banner sits in a RelativeLayout.
        bannerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_good_banner, mBinding.rlContent, false);
        ((RelativeLayout.LayoutParams) bannerBinding.banner.getLayoutParams()).height = screenWidth;
        xRecyclerView.addHeaderView(bannerBinding.getRoot());
        adapter = new BaseRViewAdapter<Object, BaseViewHolder>(getContext()) {
            // 每个位置使用各自的布局
            @Override
            public int getItemViewType(int position) {
                // Returning the position gives each of the five rows its own layout via
                // layoutResId, so one holder class serves all rows and branches on the binding
                // type.
                return position;
            }

            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {


                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);
                        // Exactly one branch matches, chosen by the row's binding class. Each
                        // branch casts the row's item, so row order and item type must stay in
                        // step with layoutResId.
                        if (getBinding() instanceof LabelChooseBinding) {
                            // Shows the shared spec object, so its text changes after a spec
                            // lookup once the adapter is notified.
                            SpecEntity spec = (SpecEntity) getItem(position);
                            ((LabelChooseBinding) getBinding()).tvSpec.setText("选择：" + spec.getSpec());
                        }
                        if (getBinding() instanceof TitleBarBinding) {
                            RichTextEntity richTextEntity = (RichTextEntity) getItem(position);
                            ((TitleBarBinding) getBinding()).tvTitle.setText(richTextEntity.getTitle());
                        }
                        if (getBinding() instanceof GoodsItemBinding) {
                            GoodsItemBinding binding = (GoodsItemBinding) getBinding();
                            final GoodDetailEntity entity = (GoodDetailEntity) getItem(position);
                            binding.tvTitle.setText(entity.getTitle());
                            binding.tvPrice.setText("¥" + entity.getPrice());
                            binding.tvOriginalPrice.setText("原价：¥" + entity.getOriginal_price());
                            binding.tvScore.setText(entity.getScore() + "积分");
                            // An empty sell amount is shown as "0". A null value from
                            // getSell_amount would fail at equals.
                            binding.tvSellAmount.setText(entity.getSell_amount().equals("") ? "0" : entity.getSell_amount());
                            // is_freight == 2 shows the freight amount. Any other value shows the
                            // free-shipping label.
                            binding.tvFreight.setText(entity.getIs_freight() == 2 ? "运费：¥" + entity.getFreight() : "免运费");
                        }

                        // Detail row: the item is the raw HTML string from
                        // goodDetail.getDetails(). It is set up in the WebView and reformatted by
                        // HtmlUtils before loading.
                        if (getBinding() instanceof WebViewBinding3) {
                            String details = (String) getItem(position);
                            WebView webView = ((WebViewBinding3) getBinding()).webView;
                            WebViewSettings.setup(webView);
                            webView.setWebViewClient(new BaseWebViewClient());
                            BaseWebViewClient.configure(webView.getSettings());
                            webView.setHorizontalScrollBarEnabled(false);//水平
                            webView.setVerticalScrollBarEnabled(false);//垂直
                            // Exposes WebImageBridge to page scripts under the name "App".
                            webView.addJavascriptInterface(new WebImageBridge(GoodDetailActivity.this.getActivity()), "App");
                            details = HtmlUtils.formatHtml(details);
                            // Loaded with a base URL, so '#' and '%' in the text stay as they are.
                            webView.loadDataWithBaseURL(null, details, "text/html", "UTF-8", null);
                        }

                        // Comment row: the item is the comment list from loadComments, and only
                        // its first entry is shown. An empty list hides the whole comment block.
                        if (getBinding() instanceof CommentItemBinding3) {
                            CommentItemBinding3 binding = (CommentItemBinding3) getBinding();

                            List<ImageView> imageViews = new ArrayList<>();
                            List<CommentEntity> commentList = (List<CommentEntity>) getItem(position);
                            if (((List<CommentEntity>) getItem(position)).size() > 0) {
                                final CommentEntity entity = commentList.get(0);
                                // The total count comes from goodDetail rather than from the list,
                                // which holds only what this request returned.
                                binding.tvCommentCount.setText("评论（" + goodDetail.getComment_count() + ")");
                                binding.tvSpecs.setText("规格：" + entity.getSpecs_values_name());
                                if (entity.getUser() != null) {
                                    binding.tvNickname.setText(entity.getUser().getNickname());

                                }
                                imageViews.add(binding.ivStar1);
                                imageViews.add(binding.ivStar2);
                                imageViews.add(binding.ivStar3);
                                imageViews.add(binding.ivStar4);
                                imageViews.add(binding.ivStar5);
                                binding.tvContent.setText(entity.getContent());


                                // With 0 images the image strip is hidden. With 1, 2 or 3, that
                                // many slots are filled in order, and null URLs leave their slot
                                // untouched.
                                int size = entity.getMeSkuCommentImgs().size();
                                if (size == 0) {
                                    binding.llImages.setVisibility(View.GONE);
                                }
                                if (size == 1) {
                                    if (entity.getMeSkuCommentImgs().get(0) != null) {
                                        ImageLoader.loadRounded(GoodDetailActivity.this.getContext(), entity.getMeSkuCommentImgs().get(0), binding.ivImage1, R.drawable.ic_rectangle_white, 3);
                                    }
                                }
                                if (size == 2) {
                                    if (entity.getMeSkuCommentImgs().get(0) != null) {
                                        ImageLoader.loadRounded(GoodDetailActivity.this.getContext(), entity.getMeSkuCommentImgs().get(0), binding.ivImage1, R.drawable.ic_rectangle_white, 3);
                                    }
                                    if (entity.getMeSkuCommentImgs().get(1) != null) {
                                        ImageLoader.loadRounded(GoodDetailActivity.this.getContext(), entity.getMeSkuCommentImgs().get(1), binding.ivImage2, R.drawable.ic_rectangle_white, 3);
                                    }
                                }
                                if (size == 3) {
                                    if (entity.getMeSkuCommentImgs().get(0) != null) {
                                        ImageLoader.loadRounded(GoodDetailActivity.this.getContext(), entity.getMeSkuCommentImgs().get(0), binding.ivImage1, R.drawable.ic_rectangle_white, 3);
                                    }
                                    if (entity.getMeSkuCommentImgs().get(1) != null) {
                                        ImageLoader.loadRounded(GoodDetailActivity.this.getContext(), entity.getMeSkuCommentImgs().get(1), binding.ivImage2, R.drawable.ic_rectangle_white, 3);
                                    }
                                    if (entity.getMeSkuCommentImgs().get(2) != null) {
                                        ImageLoader.loadRounded(GoodDetailActivity.this.getContext(), entity.getMeSkuCommentImgs().get(2), binding.ivImage3, R.drawable.ic_rectangle_white, 3);

                                    }
                                }

                                // Whole stars are drawn full and any fraction adds one half star
                                // after them. For example, star "3.5" gives fullStarsCount 3:
                                // stars 1 to 3 are full and the fourth is half. "5" gives five
                                // full and no half, since 5 % 1 is 0.
                                Float star = ParseUtils.toFloat(entity.getStar());
                                int fullStarsCount = (int) (star / 1f);// 满星的个数
                                for (int i = 0; i < fullStarsCount; i++) {
                                    imageViews.get(i).setImageDrawable(
                                            ContextCompat.getDrawable(GoodDetailActivity.this.getContext(),
                                                    R.mipmap.ic_star_full));
                                }
                                if (star % 1f > 0) {// 有半星
                                    imageViews.get(fullStarsCount).setImageDrawable(
                                            ContextCompat.getDrawable(GoodDetailActivity.this.getContext(),
                                                    R.mipmap.ic_star_half));
                                }

                            } else {
                                binding.llComment.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void doClick(View v) {
                        super.doClick(v);
                        // Click handling for the service, choice and comment rows. These ids are
                        // looked up on the row that was clicked.
                        if (v.getId() == R.id.rl_service) {
                            showServiceDialog();
                        }
                        if (v.getId() == R.id.rl_choose) {
                            // If specs aren't loaded yet, the user is told to retry and the spec
                            // request is sent again, so a second tap can open the dialog.
                            if (chooseLoaded) {
                                showChooseDialog();
                            } else {
                                showError("请稍后再试");
                                if (!TextUtils.isEmpty(goodId)) {
                                    loadChooseList(goodId);
                                }
                            }
                        }

                        // Opens the full comment list for this product, passing goodId under "id".
                        if (v.getId() == R.id.rl_comment) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", goodId);
                            ActivityNavigator.startActivity(GoodDetailActivity.this.getContext(), CommentDetailActivity.class, bundle);
                        }
                    }
                };
            }

            @Override
            public int layoutResId(int itemViewType) {
                // Maps row positions 0 to 4 to their layouts. This order matches the order in
                // which the request chain inserts items.
                switch (itemViewType) {
                    case 0:
                        return R.layout.item_good_price_info;
                    case 1:
                        return R.layout.item_good_service;
                    case 2:
                        return R.layout.item_good_choose;
                    case 3:
                        return R.layout.item_good_comment;
                    case 4:
                        return R.layout.item_good_detail;
                }
                // Any position past 4 has no layout.
                return 0;
            }
        };
        xRecyclerView.setAdapter(adapter);

        // 点击 规格
        mBinding.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the specs have loaded, the bottom buy button silently does nothing.
                if (chooseLoaded) {
                    showChooseDialog();
                }
            }
        });
        // The bottom cart button opens the same choice dialog. The actual add-to-cart happens from
        // inside the dialog.
        mBinding.tvCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseLoaded) {
                    showChooseDialog();
                }
            }
        });

    }

    /**
     * First step of the load chain. A successful gallery response sets up the carousel and starts
     * loadDetail. An error code or failure stops the chain, so no list rows appear.
     */
    private void loadBanners(final String id) {
        showProgress("");
        ApiClient.create(MallApi.class).getGoodGallery(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<List<GoodBannerEntity>>>() {

                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<List<GoodBannerEntity>> data) {
                        if (data.getErrcodeJugde() == 0) {
                            // Called before loadDetail, so the carousel is ready before the first
                            // row is inserted.
                            setupBanner(data.getData());
                            // loadDetail shows its own progress, which its own onComplete hides.
                            loadDetail(id);
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // onComplete comes after onNext, so this hide can follow the show that
                        // loadDetail just made.
                        hideProgress();
                    }

                });
    }

    /**
     * Appends to bannerUrls rather than replacing it, so each call adds to the pages already
     * there.
     */
    private void setupBanner(List<GoodBannerEntity> data) {
        for (GoodBannerEntity entity : data) {
            bannerUrls.add(entity.getImg_url());
        }
        ConvenientBanner banner = bannerBinding.banner;
        final TextView orderText = bannerBinding.orderText;
        // Starts at "1/total" because the carousel opens on its first page.
        orderText.setText(1 + "/" + bannerUrls.size());
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return newHolder();
            }

            public BannerImageHolder newHolder() {
                return new BannerImageHolder();
            }
        }, bannerUrls).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)//设置指示器的位置
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The modulo keeps the label inside 1..total even if the pager reports
                        // positions past the list end. For example, with 3 images, position 4
                        // gives pos 1 and the label "2/3".
                        int pos = (position % bannerUrls.size());
                        orderText.setText((pos + 1) + "/" + bannerUrls.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
    }

    /**
     * Fetches SKU data (price, stock, sku id, spec name) for the given option value ids. The
     * callback runs only when the response has error code 0. An error code shows the message
     * without calling back, so the previous selection data stays.
     */
    private void loadLimitInfo(String[] specs, final GoodLimitInfoCallback callback) {
        // Set before the request so option clicks made during it are refused.
        requesting = true;
        // goodId must parse as an int, or this throws before any request is made.
        ApiClient.create(MallApi.class).getGoodLimitInfo(Integer.parseInt(goodId), specs)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<GoodLimitInfoEntity>>() {

                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                        // Cleared here as well as in onComplete, so a failed lookup doesn't leave
                        // option clicks blocked.
                        requesting = false;
                    }

                    @Override
                    public void onNext(BaseData<GoodLimitInfoEntity> data) {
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
     * Second step of the chain. On success it stores goodDetail, inserts it as row 0 and starts
     * loadRichText for the next rows.
     */
    private void loadDetail(String id) {
        showProgress("");
        ApiClient.create(MallApi.class).getGoodDetail(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<GoodDetailEntity>>() {

                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<GoodDetailEntity> data) {
                        if (data.getErrcodeJugde() == 0) {
                            GoodDetailEntity entity = data.getData();
                            goodDetail = entity;
                            // Row 0 (price info) must be the first item inserted.
                            adapter.insert(entity);
                            adapter.notifyDataSetChanged();
                            // Row 1 and the later rows are only requested after row 0 exists.
                            loadRichText();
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

    /**
     * Called after every spec lookup, since the new SKU may have less stock than the old quantity.
     */
    private void resetQuantity() {
        quantity = 1;
    }

    /**
     * Final step, started from loadRichText after rows 1 and 2 are inserted. It inserts the
     * comment list as row 3 and the HTML details as row 4.
     */
    private void loadComments(final String id) {
        ApiClient.create(MallApi.class).listGoodComments(id, 0, 1)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<PageEntity<CommentEntity>>>() {

                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<PageEntity<CommentEntity>> data) {
                        if (data.getErrcodeJugde() != 0) {
                            showError(data.getErrmsg());
                            return;
                        }
                        // The list is inserted even if it is empty. The comment row then hides its
                        // content, so row 4 still lands at position 4.
                        adapter.insert(data.getData().getList());
                        adapter.notifyDataSetChanged();
                        // The details row is only added when goodDetail is set. Without it the
                        // list ends at the comment row.
                        if (goodDetail != null) {
                            String details = goodDetail.getDetails();
                            adapter.insert(details);
                            hideProgress();
                        }

                    }


                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                });
    }

    /**
     * Opens the service text in a bottom-sheet dialog with its own WebView. Until loadRichText has
     * succeeded, this does nothing.
     */
    private void showServiceDialog() {
        // serviceContent is null until the remark request succeeds, so early taps on the service
        // row are ignored.
        if (serviceContent == null) {
            return;
        }
        final Dialog dialog = new Dialog(getContext(), R.style.RoundDialogStyle);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_service, null);
        WebView webView = (WebView) dialogView.findViewById(R.id.wv);
        webView.setWebChromeClient(new WebChromeClient() {
                                       @Override
                                       public void onReceivedTitle(WebView view, String title) {
                                           super.onReceivedTitle(view, title);
                                       }
                                   }
        );
        //设置js可用
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for the formatted service HTML.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);//设置webview自适应屏幕大小
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(true);
        // TEXT_AUTOSIZING only exists from KitKat on. Older versions fall back to SINGLE_COLUMN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);//设置自适应
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);//开启本地DOM存储
        // Uses cached content when present and the network otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAppCacheEnabled(true);//启用应用缓存
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(false);
        webView.setWebViewClient(new WebViewClient());
        webView.setHorizontalScrollBarEnabled(false);//水平
        webView.setVerticalScrollBarEnabled(false);//垂直

        // Loaded with a null base URL, like the detail row, from the HTML formatted by HtmlUtils.
        String content = HtmlUtils.formatHtml(serviceContent.getContent());
        webView.loadDataWithBaseURL(null, content,
                "text/html", "UTF-8", null);

        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width, content height and bottom gravity, with the decor padding removed, make the
        // dialog a bottom sheet flush with the screen edges.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.dialog_bottom_anim_style);
        window.getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();


    }

    /**
     * Builds a new dialog each time. Quantity, stock, selectedLimit and option check states live
     * outside the dialog, so reopening it shows the previous choices.
     */
    private void showChooseDialog() {

        // Overwrites the earlier instance. The dismiss calls elsewhere act only on this newest
        // one.
        chooseDialog = new Dialog(getContext(), R.style.RoundDialogStyle);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_good_choose, null);
        setupDialogView(dialogView);
        chooseDialog.setContentView(dialogView);

        Window window = chooseDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.dialog_bottom_anim_style);
        window.getDecorView().setPadding(0, 0, 0, 0);

        chooseDialog.show();


    }

    /**
     * Wires the dialog's buttons, quantity stepper and spec option grids. Spec lookups triggered
     * here update the shared fields and the dialog's price, stock and quantity views together.
     * goodDetail must already be set.
     */
    private void setupDialogView(View dialogView) {
        dialogView.findViewById(R.id.tv_buy)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stock is checked before the sku id. Before any spec is chosen, stock is
                        // still 0, so this shows the out-of-stock message rather than the
                        // choose-a-spec one.
                        if (stock == 0) {
                            showError("库存不足");
                        } else {
                            // A sku_id of 0 means no successful spec lookup has produced a SKU
                            // yet.
                            if (selectedLimit.getSku_id() == 0) {
                                if (selectedLimit.getSku_id() == 0) {
                                    showError("请选择规格");
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                // The order screen receives the SKU data, the quantity and the
                                // full product detail under "info", "num" and "detail".
                                bundle.putSerializable("info", selectedLimit);
                                bundle.putInt("num", quantity);
                                bundle.putSerializable("detail", goodDetail);
                                ActivityNavigator.startActivity(getContext(),
                                        OrderInfoConfigureActivity.class, bundle);
                                chooseDialog.dismiss();
                                // This screen closes once the order screen has started.
                                finish();
                            }
                        }
                    }
                });
        dialogView.findViewById(R.id.tv_cart)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Adding to the cart needs both a chosen SKU and stock above 0. The
                        // missing spec message takes precedence over the stock message.
                        if (selectedLimit.getSku_id() != 0 && stock > 0) {
                            addToCart(selectedLimit.getSku_id(), quantity);
                        } else {
                            if (selectedLimit.getSku_id() == 0) {
                                showError("请选择规格");
                            } else {
                                showError("库存不足");
                            }
                        }
                    }
                });
        // Same as the cart icon on the main screen: it closes the dialog if open, posts
        // CartUpdateEvent and finishes.
        dialogView.findViewById(R.id.cart1)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (chooseDialog.isShowing()) {
                            chooseDialog.dismiss();
                        }
                        EventBus.getDefault().post(new CartUpdateEvent());
                        finish();
                    }
                });
        final ImageView addButton = (ImageView) dialogView.findViewById(R.id.iv_add);
        final ImageView minusButton = (ImageView) dialogView.findViewById(R.id.iv_minus);

        ImageView good = (ImageView) dialogView.findViewById(R.id.iv_good);
        // Uses the product cover, not a per-SKU image.
        ImageLoader.loadPlaceholder(getContext(), goodDetail.getCover_img_url(), good, R.drawable.ic_rectangle_white);

        TextView price = (TextView) dialogView.findViewById(R.id.tv_price);
        TextView specification = (TextView) dialogView.findViewById(R.id.tv_specification);
        TextView score = (TextView) dialogView.findViewById(R.id.tv_score);
        final TextView num = (TextView) dialogView.findViewById(R.id.tv_num);

        // 标题
        TextView name = (TextView) dialogView.findViewById(R.id.tv_name);
        name.setText(goodDetail.getTitle());
        // 价格
        TextView p = (TextView) dialogView.findViewById(R.id.tv_price);
        p.setText("¥" + goodDetail.getPrice());
        // 库存
        TextView spe = (TextView) dialogView.findViewById(R.id.tv_specification);
        // Shows the product's overall stock until a spec lookup replaces it with the SKU stock.
        spe.setText("库存" + goodDetail.getStock() + "件");
        // On reopening after a spec lookup, the SKU price replaces the product price just set
        // above.
        if (!TextUtils.isEmpty(selectedLimit.getPrice())) {
            price.setText(selectedLimit.getPrice());
        }
        // 积分
        TextView sco = (TextView) dialogView.findViewById(R.id.tv_score);
        sco.setText("+" + goodDetail.getScore() + "积分");
        num.setText(String.valueOf(quantity));

        // Icons show which steps are possible. Red plus means quantity can rise, and the dark
        // minus means it can fall. For example, with stock 3 and quantity 1, only plus is red.
        // With stock 0, neither icon changes from the layout default.
        if (quantity < stock) {
            addButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.mipmap.ic_add_red));
        }
        if (quantity > 1) {
            minusButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                    R.mipmap.ic_good_minus));
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The increase is capped at stock. For example, with stock 3, going 2 to 3
                // succeeds and turns plus to its inactive icon, and a further tap shows the stock
                // message.
                if (quantity + 1 <= stock) {
                    quantity++;
                    minusButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                            R.mipmap.ic_good_minus));
                    num.setText(String.valueOf(quantity));
                    // Reaching the stock limit switches plus to ic_good_add, which marks it as
                    // unavailable.
                    if (quantity == stock) {
                        addButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                                R.mipmap.ic_good_add));
                    }
                } else {
                    showError("库存不足，选选择其他类型");
                }

            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floor is 1. Going from 2 to 1 greys the minus icon, and tapping again shows
                // the minimum-one message.
                if (quantity - 1 > 0) {
                    quantity--;
                    num.setText(String.valueOf(quantity));
                    addButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                            R.mipmap.ic_add_red));
                    if (quantity == 1) {
                        minusButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                                R.mipmap.ic_minus_grey));
                    }
                } else {
                    showError("最少选择一件商品");
                }
            }
        });
        // Outer list: one row per spec group from chooseList. Each row holds a grid of that
        // group's options.
        RecyclerView rvChoose = (RecyclerView) dialogView.findViewById(R.id.rv_choose);
        final BaseRViewAdapter<GoodChooseEntity, BaseViewHolder> adapter = new BaseRViewAdapter<GoodChooseEntity, BaseViewHolder>(getContext()) {
            @Override
            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);
                        TitleRecyclerBinding binding = (TitleRecyclerBinding) getBinding();
                        // The group for this row. Its option adapter is stored on the entity so
                        // option clicks can refresh the group they belong to.
                        final GoodChooseEntity entity = getItem(position);
                        binding.tvTitle.setText(entity.getTitle());
                        RecyclerView rvChoices = binding.rvChoices;
                        // Captured for getSpanSize, which reads titles by option position.
                        final List<GoodChooseEntity.ListBean> list = entity.getList();
                        // A new option adapter is created and attached to the group every time the
                        // row binds.
                        entity.setAdapter(new BaseRViewAdapter<GoodChooseEntity.ListBean, BaseViewHolder>(GoodDetailActivity.this.getContext()) {
                            @Override
                            public BaseViewHolder holderInstance(ViewDataBinding binding) {
                                return new BaseViewHolder(binding) {
                                    @Override
                                    public void bindData(Object item) {
                                        super.bindData(item);
                                        final GoodChooseItemBinding binding = (GoodChooseItemBinding) getBinding();
                                        final GoodChooseEntity.ListBean entity = getItem(position);
                                        binding.text.setText(entity.getTitle());
                                    }

                                    @Override
                                    public void doClick(View v) {
                                        super.doClick(v);
                                        // Refusing clicks during a lookup keeps a later response
                                        // from arriving after an earlier one and leaving
                                        // mismatched SKU data.
                                        if (requesting) {
                                            showError("您点太快了");
                                            return;
                                        }
                                        GoodChooseEntity.ListBean bean = getItem(position);
                                        boolean selected = bean.getChecked();
                                        // Tapping an already-checked option does nothing, so an
                                        // option can't be deselected. Otherwise the choice is
                                        // single within the group.
                                        if (!selected) {
                                            for (GoodChooseEntity.ListBean temp : getItems()) {
                                                temp.setChecked(false);
                                            }
                                            bean.setChecked(true);
                                            entity.getAdapter().notifyDataSetChanged();
                                            // The empty array only sets the element type for
                                            // toArray.
                                            String[] ids = new String[0];
                                            loadLimitInfo(collectCheckedIds(chooseList).toArray(ids), new GoodLimitInfoCallback() {
                                                @Override
                                                public void onLoaded(GoodLimitInfoEntity info) {
                                                    // The result replaces selectedLimit, so its sku_id,
                                                    // price and stock drive the buy and cart checks from
                                                    // now on.
                                                    selectedLimit = info;
                                                    // Updates the row-2 spec object, and refreshAdapter
                                                    // redraws it on the main list.
                                                    spec.setSpec(selectedLimit.getSpecs_values_name());
                                                    refreshAdapter();
                                                    price.setText(info.getPrice());
                                                    // Stock now comes from the chosen SKU rather than
                                                    // the product total.
                                                    stock = info.getSku_stock();
                                                    specification.setText("库存" + stock + "件");
                                                    // The quantity goes back to 1 for the new SKU, and
                                                    // the stepper icons are reset to match.
                                                    resetQuantity();
                                                    num.setText("1");
                                                    if (stock > 0) {
                                                        addButton.setImageDrawable(ContextCompat.getDrawable(GoodDetailActivity.this.getContext(),
                                                                R.mipmap.ic_add_red));
                                                    }
                                                    // quantity is already 1 here, so this check only
                                                    // rewrites the same value.
                                                    if (stock < Integer.parseInt(num.getText().toString())) {
                                                        num.setText(String.valueOf(quantity));
                                                    }
                                                    minusButton.setImageDrawable(ContextCompat.getDrawable(GoodDetailActivity.this.getContext(),
                                                            R.mipmap.ic_minus_grey));
                                                }
                                            });

                                        }
                                    }
                                };
                            }

                            @Override
                            public int layoutResId(int viewType) {
                                return R.layout.item_choices;
                            }
                        });
                        rvChoices.setAdapter(entity.getAdapter());
                        // The grid has 36 columns and each option takes three columns per title
                        // character. For example, "红色" (2 chars) takes 6 spans, so six such
                        // options share a row. A title over 12 characters takes the whole row
                        // (12 * 3 = 36), and an empty title takes 4 spans.
                        GridLayoutManager layoutManager = new GridLayoutManager(GoodDetailActivity.this.getContext(), 36);
                        // 按标题长度分配所占列数
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                String title = list.get(position).getTitle();
                                if (TextUtils.isEmpty(title)) {
                                    return 4;
                                }
                                return Math.min(title.length() * 3, 36);
                            }
                        });
                        rvChoices.setLayoutManager(layoutManager);
                        // Options are set after the adapter and grid layout are attached, then the
                        // whole group is redrawn.
                        entity.getAdapter().setData(list);
                        entity.getAdapter().notifyDataSetChanged();
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                return R.layout.item_good_choice;
            }
        };
        rvChoose.setAdapter(adapter);
        rvChoose.setLayoutManager(new LinearLayoutManager(getContext()));
        // Uses the chooseList held at the time the dialog opens. It is replaced whenever
        // loadChooseList succeeds again.
        adapter.setData(chooseList);
    }

    /**
     * Sends the SKU id and quantity to the cart API. On success the choice dialog closes and this
     * screen stays open.
     */
    private void addToCart(int skuId, int number) {
        showProgress("");
        ApiClient.create(MallApi.class)
                .addToCart(skuId, number)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData data) {
                        if (data.getErrcodeJugde() == 0) {
                            showError("添加成功");
                            // Only the latest chooseDialog instance is checked and dismissed.
                            if (chooseDialog.isShowing()) {
                                chooseDialog.dismiss();
                            }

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

    /**
     * Loads the spec groups and, on success, marks the dialog as ready. It runs once from
     * loadRichText and again on each choice-row tap made before it succeeds.
     */
    private void loadChooseList(final String id) {
        ApiClient.create(MallApi.class).getGoodSpecs(Integer.parseInt(id))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<List<GoodChooseEntity>>>() {

                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<List<GoodChooseEntity>> data) {
                        if (data.getErrcodeJugde() == 0) {
                            // Replaces the whole list, so option check states from an earlier load
                            // are not kept.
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
     * Third step of the chain. It stores the service text, inserts rows 1 and 2, then starts the
     * spec and comment requests.
     */
    private void loadRichText() {
        // Fetches remark 13 from the reading-club API, which supplies the service row's title and
        // dialog content.
        ApiClient.create(ReadingClubApi.class).getRemark(13)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<RichTextEntity>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<RichTextEntity> data) {
                        if (data.getErrcodeJugde() == 0) {
                            RichTextEntity entity = data.getData();
                            serviceContent = entity;
                            // Row 1 (service) must come before the spec row.
                            adapter.insert(entity);
                            // Row 2 uses a fresh SpecEntity, kept in spec so spec lookups can
                            // change its text.
                            adapter.insert(spec = new SpecEntity());
                            // The spec and comment requests run in parallel. Only loadComments
                            // inserts rows, so row order doesn't depend on which finishes first.
                            loadChooseList(goodId);
                            loadComments(goodId);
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
     * 刷新Adapter的item
     */
    private void refreshAdapter() {
        // Redraws every row 10 ms later rather than within the lookup callback, which refreshes
        // the "选择：" text from the updated spec.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, 10);
    }

    /**
     * Returns the value ids of checked options, in group order and then option order. For example,
     * with colour "红色" (id "5") and size "L" (id "9") checked, it returns ["5", "9"]. Groups with
     * nothing checked add nothing.
     */
    private List<String> collectCheckedIds(List<GoodChooseEntity> chooseList) {
        List<String> result = new ArrayList<>();
        for (GoodChooseEntity entity : chooseList) {
            for (GoodChooseEntity.ListBean bean : entity.getList()) {
                if (bean.getChecked()) {
                    result.add(bean.getValue_id());
                }
            }
        }
        return result;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Receives SKU data from loadLimitInfo. It is called only when the response has error code 0.
     */
    public interface GoodLimitInfoCallback {
        void onLoaded(GoodLimitInfoEntity info);
    }

    /**
     * Carries no data. It is posted when leaving for the cart from either cart entry point, before
     * this activity finishes.
     */
    public static class CartUpdateEvent {
    }

}
