/*
 * Lists the comments for the id passed in the intent as "id" in an XRecyclerView with
 * pull-to-refresh and load-more, ten comments per request. initData and onRefresh request page 0
 * in refresh mode. onLoadMore advances pageIndex and requests the next page in load-more mode.
 * loadMode is shared with the response path: it decides whether showComments replaces or appends
 * rows, and which completion call finishLoading makes. Each row shows the specs, text, up to three
 * images, and a star rating drawn on five image views.
 */
package com.velbelia.readingclub.ui.mine.pointsmall;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.LogUtils;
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
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.CommentItemBinding4;
import com.velbelia.readingclub.binding.DownloadListBinding;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.entity.pointsmall.CommentEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends BaseActivity<DownloadListBinding>
    implements XRecyclerView.LoadingListener {
  String commentId = "";
  BaseRViewAdapter adapter;
  @Override
  protected int getContentView() {
    return R.layout.activity_comment_detail;
  }

  @Override
  protected void initData() {
    showProgress("获取中");
    loadMode = REFRESH_MODE;
    loadComments(0, 10);
    loadedCount = 0;
  }

  @Override
  protected void initUI() {
    LogUtils.print("商品" + commentId);
    // The id read here is the key sent to listGoodComments on every page request.
    commentId = getIntent().getStringExtra("id");
    getTvTitle().setText("评论详情");
    xRecyclerView = mBinding.recyclerView;
    xRecyclerView.setLoadingListener(this);
    xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    xRecyclerView.setAdapter(adapter = new BaseRViewAdapter<CommentEntity, BaseViewHolder>(getContext()) {
      @Override
      public int layoutResId(int viewType) {
        return R.layout.item_pinglun;
      }

      @Override
      public BaseViewHolder holderInstance(ViewDataBinding dataBinding) {
        return new BaseViewHolder(dataBinding) {
          // Holds the star drawables the layout inflated with, captured on this holder's first
          // bind. They are restored on every bind because a reused holder may still show full or
          // half stars from a previous comment.
          private Drawable[] emptyStars;

          @Override
          public void bindData(Object o) {
            super.bindData(o);
            List<ImageView> imageViews = new ArrayList<>();
            CommentItemBinding4 binding = (CommentItemBinding4) getBinding();
            CommentEntity commentEntity = getItem(position);
            binding.tvSpecs.setText("规格：" + commentEntity.getSpecs_values_name());
            imageViews.add(binding.ivStar1);
            imageViews.add(binding.ivStar2);
            imageViews.add(binding.ivStar3);
            imageViews.add(binding.ivStar4);
            imageViews.add(binding.ivStar5);
            if (emptyStars == null) {
              emptyStars = new Drawable[imageViews.size()];
              for (int i = 0; i < emptyStars.length; i++) {
                emptyStars[i] = imageViews.get(i).getDrawable();
              }
            }
            for (int i = 0; i < emptyStars.length; i++) {
              imageViews.get(i).setImageDrawable(emptyStars[i]);
            }
            // Resets every image slot to the placeholder first, so a recycled row never keeps
            // pictures from a previous comment.
            binding.ivImage1.setImageResource(R.drawable.ic_rectangle_white);
            binding.ivImage2.setImageResource(R.drawable.ic_rectangle_white);
            binding.ivImage3.setImageResource(R.drawable.ic_rectangle_white);
            binding.tvContent.setText(commentEntity.getContent());
            // Only lists of one, two or three entries load images. Null entries are skipped and
            // keep the placeholder.
            int len = commentEntity.getMeSkuCommentImgs().size();
            if (len == 1 && commentEntity.getMeSkuCommentImgs().get(0) != null) {
              ImageLoader.load(CommentDetailActivity.this.getContext(), commentEntity.getMeSkuCommentImgs().get(0), binding.ivImage1, R.drawable.ic_rectangle_white, 3);
            }
            if (len == 2) {
              if (commentEntity.getMeSkuCommentImgs().get(0) != null) {
                ImageLoader.load(CommentDetailActivity.this.getContext(), commentEntity.getMeSkuCommentImgs().get(0), binding.ivImage1, R.drawable.ic_rectangle_white, 3);
              }
              if (commentEntity.getMeSkuCommentImgs().get(1) != null) {
                  ImageLoader.load(CommentDetailActivity.this.getContext(), commentEntity.getMeSkuCommentImgs().get(1), binding.ivImage2, R.drawable.ic_rectangle_white, 3);
              }
            }
            if (len == 3) {
              if (commentEntity.getMeSkuCommentImgs().get(0) != null) {
                ImageLoader.load(CommentDetailActivity.this.getContext(), commentEntity.getMeSkuCommentImgs().get(0), binding.ivImage1, R.drawable.ic_rectangle_white, 3);
              }
              if (commentEntity.getMeSkuCommentImgs().get(1) != null) {
                ImageLoader.load(CommentDetailActivity.this.getContext(), commentEntity.getMeSkuCommentImgs().get(1), binding.ivImage2, R.drawable.ic_rectangle_white, 3);
              }
              if (commentEntity.getMeSkuCommentImgs().get(2) != null) {
                ImageLoader.load(CommentDetailActivity.this.getContext(), commentEntity.getMeSkuCommentImgs().get(2), binding.ivImage3, R.drawable.ic_rectangle_white, 3);
              }
            }
            // The whole part of the rating fills that many stars, and any fractional part adds one
            // half star after them. For example, "3.5" gives fullNum 3: stars one to three are
            // full, the fourth is half, and the fifth keeps its empty drawable. "4" gives four
            // full stars and no half star.
            float ratting = ParseUtils.toFloat(commentEntity.getStar());
            int fullNum = (int) (ratting / 1.0f);
            for (int i = 0; i < fullNum; i++) {
              imageViews.get(i).setImageDrawable(ContextCompat.getDrawable(CommentDetailActivity.this.getContext(), R.mipmap.ic_star_full));
            }
            if (ratting % 1.0f > 0) {
              imageViews.get(fullNum).setImageDrawable(ContextCompat.getDrawable(CommentDetailActivity.this.getContext(), R.mipmap.ic_star_half));
            }
          }
        };
      }
    });
  }

  private void loadComments(int pageIndex, int pageSize) {
    showProgress("");
    ApiClient.create(MallApi.class).listGoodComments(commentId, pageIndex, pageSize)
        .compose(RxSchedulers.applySchedulers())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new BaseObserver() {
          @Override
          protected void onFailure(ApiException error) {
            showError(error.getErrorMessage());
            // finishLoading is still called on failure, so the refresh or load-more indicator
            // stops either way.
            if (loadMode == LOAD_MORE_MODE) {
              CommentDetailActivity.this.pageIndex--;
            }
            finishLoading();
          }

          @Override
          public void onNext(Object o) {
            handleComments((BaseData<PageEntity<CommentEntity>>) o);
          }

          @Override
          public void onComplete() {
            hideProgress();
            finishLoading();
          }
        });
  }

  private void handleComments(BaseData<PageEntity<CommentEntity>> data) {
    if (data.getErrcodeJugde() == 0) {
       showComments(data.getData());
    } else {
      showError(data.getErrmsg());
    }
  }

  /**
   * Values for loadMode. The initial 0 matches neither, so finishLoading does nothing until a mode
   * is set.
   */
  private static int REFRESH_MODE = 100;
  private static int LOAD_MORE_MODE = 101;
  private int loadMode = 0;
  /**
   * totalCount takes the page's total_pages value, and loadedCount sums the items received so far.
   * onRefresh resets both.
   */
  protected int totalCount;
  private int loadedCount = 0;
  int pageIndex = 0;
  private void showComments(PageEntity<CommentEntity> pageEntity) {
    List<CommentEntity> commentEntities = pageEntity.getList();
    totalCount = pageEntity.getTotal_pages();
    loadedCount += commentEntities.size();
    // Load-more stays enabled in both branches, and setNoMore marks the end. For example, with
    // totalCount 25, two pages of ten give 25 > 20 and keep loading. A third page of five gives 25
    // > 25, which is false, so no more loading happens.
    if (totalCount > loadedCount) {
      xRecyclerView.setLoadingMoreEnabled(true);
    } else {
      xRecyclerView.setLoadingMoreEnabled(true);
      xRecyclerView.setNoMore(true);
    }
    // Refresh replaces the whole list, while load-more appends the new page after the last
    // existing row.
    if (loadMode == REFRESH_MODE) {
      adapter.clear();
      adapter.setData(commentEntities);
    } else if (loadMode == LOAD_MORE_MODE) {
      adapter.insert(adapter.getItemCount(), commentEntities);
    }
    // Shown only when the adapter holds no rows after this page is applied.
    if (adapter.getItemCount() <= 0) {
      showEmptyLayout();
    }
  }

  /**
   * Picks the XRecyclerView completion call that matches the request in flight, so the right
   * indicator is stopped.
   */
  private void finishLoading() {
    if (loadMode == REFRESH_MODE) {
      xRecyclerView.refreshComplete();
    } else if (loadMode == LOAD_MORE_MODE) {
      xRecyclerView.loadMoreComplete();
    }
  }

  @Override
  public void onRefresh() {
    // Counters are reset before the request, so showComments counts the first page from zero.
    pageIndex = 0;
    loadedCount = 0;
    totalCount = 0;
    loadMode = REFRESH_MODE;
    loadComments(0, 10);
  }

  @Override
  public void onLoadMore() {
    // pageIndex is advanced before the request and is rolled back if it fails.
    pageIndex++;
    loadMode = LOAD_MORE_MODE;
    loadComments(pageIndex, 10);
  }

  /**
   * Hides the list and the empty-state action, leaving only the no-comments hint.
   */
  private void showEmptyLayout() {
    LogUtils.log("显示空数据布局");
    mBinding.recyclerView.setVisibility(View.GONE);
    mBinding.emptyLayout.tvEmptyAction.setVisibility(View.GONE);
    mBinding.emptyLayout.tvEmptyHint.setText("暂无评论");
  }
}
