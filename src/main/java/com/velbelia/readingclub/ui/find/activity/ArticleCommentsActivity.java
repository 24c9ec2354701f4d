/*
 * Shows the comment page for one item whose kind, id and title arrive in the launching intent, and
 * lets the user read, like and post comments on it. Pull-refresh and load-more gestures on the
 * outer XRecyclerView call onRefresh and onLoadMore, which set the paging fields and go through
 * loadByType to one of three list requests, one for each comment kind, each backed by a different
 * API interface. showComments rebuilds a two-entry list holding a hot block and a newest block.
 * The outer adapter gives each block its own layout and binds it through bindHotComments or
 * bindNewComments, which build nested lists of first-level comments and their second-level replies
 * via bindFirstComment. A like is sent to the server first and then applied in place to the shared
 * comment objects through updateLikeInAdapter, while posting a comment ends in a full refresh. The
 * fields replyToId, pageSize and loadedCount are shared between the reply, send and paging paths.
 */
package com.velbelia.readingclub.ui.find.activity;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbelia.baselibrary.common.KeyboardUtils;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.TimeUtils;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.BaseEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ArticleCommentsBinding;
import com.velbelia.readingclub.binding.CommentItemBinding;
import com.velbelia.readingclub.binding.CommentTextItemBinding;
import com.velbelia.readingclub.binding.HotCommentsBinding;
import com.velbelia.readingclub.binding.NewCommentsBinding;
import com.velbelia.readingclub.data.api.ArticleApi;
import com.velbelia.readingclub.data.api.CourseApi;
import com.velbelia.readingclub.data.api.ReadingService;
import com.velbelia.readingclub.data.entity.comments.CommentsEntity;
import com.velbelia.readingclub.data.entity.comments.FirstCommentsEntity;
import com.velbelia.readingclub.data.entity.comments.HotCommentsListEntity;
import com.velbelia.readingclub.data.entity.comments.NewCommentsListEntity;
import com.velbelia.readingclub.data.entity.comments.SecondCommentsEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the XRecyclerView loading listener so that pull-refresh and load-more gestures on the
 * outer list reach onRefresh and onLoadMore.
 */
public class ArticleCommentsActivity extends BaseActivity<ArticleCommentsBinding>
        implements XRecyclerView.LoadingListener {

    // 256: article, 257: course section, 258: book
    private int commentsType = 256;
    /**
     * Id of the commented item, read from the "in_id" extra and sent with every list and
     * add-comment request; it stays null if the intent has no extras.
     */
    private String inId;
    /**
     * Title from the "title" extra, shown in the page header.
     */
    private String pageTitle;
    /**
     * Outer adapter whose entries are the hot and new block objects from displayItems.
     */
    private BaseRViewAdapter<BaseEntity, BaseViewHolder> commentsAdapter;
    /**
     * Holds the hot block followed by the new block after a load in refresh or load-more mode; it
     * is cleared and refilled on every successful load, and the same list object is handed to
     * commentsAdapter each time.
     */
    private List<BaseEntity> displayItems = new ArrayList<>();
    /**
     * A single instance reused across loads; showComments replaces the list inside it, so the
     * block object the adapter holds stays the same and updateLikeInAdapter can reach its
     * comments.
     */
    private HotCommentsListEntity hotComments = new HotCommentsListEntity();
    /**
     * Also reused across loads; its comment list grows on load-more because later pages are
     * appended to it.
     */
    private NewCommentsListEntity newComments = new NewCommentsListEntity();
    /**
     * 0 for a refresh and 1 for a load-more; showComments reads it to decide between replacing and
     * appending, and finishLoading reads it to know which indicator to end.
     */
    private int loadMode = 0;
    /**
     * Zero-based page index sent to the list requests; onLoadMore increments it before the
     * request, and a failed load-more steps it back.
     */
    private int page = 0;
    /**
     * Parsed from the response's total_pages value and compared with loadedCount to decide whether
     * load-more stays on; bindNewComments also shows it in the header.
     */
    private int totalCount = 0;
    /**
     * Number of newest comments on screen, counting only the new list and never the hot list.
     */
    private int loadedCount = 0;
    /**
     * Page size sent to the list requests; a successful send enlarges it to loadedCount + 1, and
     * only onLoadMore sets it back to 10.
     */
    private int pageSize = 10;
    /**
     * Id of the first-level comment tapped last, sent as pid with the next comment; null means no
     * row was tapped before sending.
     */
    private String replyToId = null;

    /**
     * Fills one first-level comment row and its nested reply list. The null check on comment
     * guards only the text and avatar fields; the click listener and the final setData still
     * dereference comment, so callers must pass a non-null entity.
     */
    private void bindFirstComment(CommentItemBinding binding, FirstCommentsEntity comment) {

        if (comment != null) {
            // The name is only written when present, so a row without a nickname keeps whatever
            // text the layout or an earlier binding left in it.
            if (comment.getUser() != null
                    && !TextUtils.isEmpty(comment.getUser().getNickname())) {
                binding.tvCommentsUserName.setText(comment.getUser().getNickname());
            }

            // Any exception while setting the content falls back to a placeholder text instead of
            // failing the whole bind.
            try {
                binding.tvCommentsContent.setText(comment.getContent());
            } catch (Exception e) {
                binding.tvCommentsContent.setText("无效评论");
            }

            // Parses create_time with the full date-time pattern and keeps only hours and minutes,
            // so a value ending in 14:05:30 shows as 14:05.
            String timeStr = TimeUtils.formatDate(
                    TimeUtils.parseDate(comment.getCreate_time(), "yyyy-MM-dd HH:mm:ss"), "HH:mm");
            binding.tvCommentsTime.setText(timeStr);

            // zan_count is a string and is shown as is; updateLikeInList keeps it numeric.
            binding.tvCommentsLike.setText(comment.getZan_count());

            // zan 1 means liked and shows the selected icon; any other value, including the 2 that
            // updateLikeInList writes on unlike, shows the unselected icon.
            if (comment.getZan() == 1) {
                binding.tvCommentsLike.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.mipmap.icon_like_select),
                        null, null, null);
            } else {
                binding.tvCommentsLike.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.mipmap.icon_like_unselect),
                        null, null, null);
            }

        }

        // The tap toggles the like: a liked comment is unliked, anything else is liked, through
        // the API that matches commentsType, and an unknown type does nothing. The row only
        // changes after the server answers with errcode 0.
        binding.tvCommentsLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comment.getZan() == 1) {
                    switch (commentsType) {
                        case 256:
                            unlikeArticleComment(comment.getId());
                            break;
                        case 257:
                            unlikeReplyComment(comment.getId());
                            break;
                        case 258:
                            unlikeSecondaryComment(comment.getId());
                            break;
                    }

                } else {
                    switch (commentsType) {
                        case 256:
                            likeArticleComment(comment.getId());
                            break;
                        case 257:
                            likeReplyComment(comment.getId());
                            break;
                        case 258:
                            likeSecondaryComment(comment.getId());
                            break;
                    }
                }
            }
        });

        // The avatar is loaded as a circle, with the default image as placeholder.
        if (comment != null && comment.getUser() != null) {
            ImageLoader.loadCircle(this, comment.getUser().getHead_url(),
                    binding.ivCommentsUserHead, R.drawable.ic_default_img);
        }

        // The nested reply list has paging and pull-refresh turned off, since it only shows the
        // toIn replies that came inside this comment.
        binding.frCommentsSecond.setLoadingMoreEnabled(false);
        binding.frCommentsSecond.setPullRefreshEnabled(false);
        binding.frCommentsSecond.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is built on every bind, so rebinding a recycled row replaces its reply
        // list.
        BaseRViewAdapter<SecondCommentsEntity, BaseViewHolder> adapter =
                new BaseRViewAdapter<SecondCommentsEntity, BaseViewHolder>(this) {

                    @Override
                    public BaseViewHolder holderInstance(final ViewDataBinding binding) {
                        return new BaseViewHolder(binding) {
                            @Override
                            public void bindData(Object item) {
                                super.bindData(item);
                                CommentTextItemBinding itemBinding = (CommentTextItemBinding) binding;
                                // Each reply row shows the nickname followed by a colon, then the
                                // reply content.
                                if (items.get(position).getUser() != null
                                        && !TextUtils.isEmpty(items.get(position).getUser().getNickname())) {
                                    itemBinding.user.setText(items.get(position).getUser().getNickname() + ":");
                                }
                                LogUtils.log("二级评论数据：" + position + "," + items.get(position).getContent());
                                itemBinding.content.setText(items.get(position).getContent());
                            }
                        };
                    }

                    @Override
                    public int layoutResId(int viewType) {
                        return R.layout.item_comments_second;
                    }
                };
        binding.frCommentsSecond.setAdapter(adapter);
        // Replies come from the comment's toIn list; this call is one of the places that needs
        // comment to be non-null.
        adapter.setData(comment.getToIn());
    }

    /**
     * Binds the hot block: a header with the hot comment count and a non-paging inner list of
     * first-level comments. It runs each time the outer adapter binds the block, so the inner
     * adapter is recreated every time.
     */
    private void bindHotComments(HotCommentsBinding binding, HotCommentsListEntity data) {
        binding.hotCommentsList.setLayoutManager(new LinearLayoutManager(this));
        binding.hotCommentsList.setPullRefreshEnabled(false);
        binding.hotCommentsList.setLoadingMoreEnabled(false);

        // The header counts the hot list itself, so three hot comments show 热评(3); a missing or
        // empty list shows the bare title.
        if (data != null && data.getHotCommentsList() != null && data.getHotCommentsList().size() > 0) {
            binding.hotCommentsNum.setText("热评(" + data.getHotCommentsList().size() + ")");
        } else {
            binding.hotCommentsNum.setText("热评");
        }

        BaseRViewAdapter<FirstCommentsEntity, BaseViewHolder> adapter =
                new BaseRViewAdapter<FirstCommentsEntity, BaseViewHolder>(this) {

                    @Override
                    public BaseViewHolder holderInstance(final ViewDataBinding binding) {
                        return new BaseViewHolder(binding) {
                            @Override
                            public void bindData(Object item) {
                                super.bindData(item);
                                CommentItemBinding itemBinding = (CommentItemBinding) binding;
                                // Each row is bound by bindFirstComment with the comment at this
                                // position.
                                bindFirstComment(itemBinding, items.get(position));

                            }

                            @Override
                            public void doClick(View v) {
                                super.doClick(v);

                                // Tapping a row prepares a reply: focus and the soft keyboard go
                                // to the input box, and the row's id becomes replyToId for the
                                // next send.
                                mBinding.commentInput.requestFocus();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(mBinding.commentInput, 0);
                                replyToId = items.get(position).getId();
                            }
                        };
                    }

                    @Override
                    public int layoutResId(int viewType) {
                        return R.layout.item_article_comments;
                    }
                };
        binding.hotCommentsList.setAdapter(adapter);
        // Without a hot list the inner adapter gets no data.
        if (data != null && data.getHotCommentsList() != null) {
            adapter.setData(data.getHotCommentsList());
        }

    }

    /**
     * The header count is totalCount, not the number of comments loaded. For example, totalCount 5
     * shows "最新评论(5)".
     */
    private void bindNewComments(NewCommentsBinding binding, NewCommentsListEntity data) {
        binding.commentsList.setLayoutManager(new LinearLayoutManager(this));
        binding.commentsList.setPullRefreshEnabled(false);
        binding.commentsList.setLoadingMoreEnabled(false);
        if (totalCount > 0) {
            binding.newCommentsNum.setText("最新评论(" + totalCount + ")");
        } else {
            binding.newCommentsNum.setText("最新评论");
        }

        // Rows behave like those in the hot block: bindFirstComment fills them, and a tap makes
        // that comment the reply target.
        BaseRViewAdapter<FirstCommentsEntity, BaseViewHolder> adapter =
                new BaseRViewAdapter<FirstCommentsEntity, BaseViewHolder>(this) {

                    @Override
                    public BaseViewHolder holderInstance(final ViewDataBinding binding) {
                        return new BaseViewHolder(binding) {

                            @Override
                            public void bindData(Object item) {
                                super.bindData(item);
                                CommentItemBinding itemBinding = (CommentItemBinding) binding;
                                bindFirstComment(itemBinding, items.get(position));
                            }

                            @Override
                            public void doClick(View v) {
                                super.doClick(v);
                                mBinding.commentInput.requestFocus();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(mBinding.commentInput, 0);
                                replyToId = items.get(position).getId();
                            }
                        };
                    }

                    @Override
                    public int layoutResId(int viewType) {
                        return R.layout.item_article_comments;
                    }
                };
        binding.commentsList.setAdapter(adapter);
        // Without a new list the inner adapter gets no data.
        if (data != null && data.getNewCommentsList() != null) {
            adapter.setData(data.getNewCommentsList());
        }
    }

    /**
     * Reads the launch extras and sets up the outer list. The refresh in initData needs the
     * loading listener and adapter set here to be in place.
     */
    @Override
    protected void initUI() {
        // Without extras the defaults stay: type 256, with a null id and title.
        if (getIntent() != null && getIntent().getExtras() != null) {
            commentsType = getIntent().getExtras().getInt("comments_type", 256);
            inId = getIntent().getExtras().getString("in_id");
            pageTitle = getIntent().getExtras().getString("title");
            LogUtils.log("上个页面传递的id:" + inId + "," + pageTitle + "," + commentsType);
        }
        mBinding.articleTitle.setText(pageTitle);
        mBinding.commentsList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.commentsList.setLoadingMoreEnabled(true);
        mBinding.commentsList.setPullRefreshEnabled(true);
        mBinding.commentsList.setLoadingListener(this);
        mBinding.commentsList.setRefreshProgressStyle(7);
        mBinding.commentsList.setLoadingMoreProgressStyle(7);

        commentsAdapter = new BaseRViewAdapter<BaseEntity, BaseViewHolder>(this) {

            // Only two view types are produced: 1 for the hot block and 2 for the new block; any
            // other entry falls back to the base type.
            @Override
            public int getItemViewType(int position) {
                // Reads displayItems directly rather than the adapter's own items.
                if (displayItems.get(position) instanceof HotCommentsListEntity) {
                    return 1;
                } else if (displayItems.get(position) instanceof NewCommentsListEntity) {
                    return 2;
                }
                return super.getItemViewType(position);
            }

            @Override
            public BaseViewHolder holderInstance(final ViewDataBinding binding) {
                return new BaseViewHolder(binding) {
                    @Override
                    public void bindData(Object item) {
                        super.bindData(item);
                        // The binding is cast to the block's own binding class, which relies on
                        // layoutResId having inflated the matching layout for the view type chosen
                        // above.
                        if (items.get(position) instanceof HotCommentsListEntity) {
                            bindHotComments((HotCommentsBinding) binding,
                                    (HotCommentsListEntity) items.get(position));
                        } else if (items.get(position) instanceof NewCommentsListEntity) {
                            bindNewComments((NewCommentsBinding) binding,
                                    (NewCommentsListEntity) items.get(position));
                        }
                    }
                };
            }

            @Override
            public int layoutResId(int viewType) {
                switch (viewType) {
                    case 1:
                        return R.layout.layout_comments_hot;
                    case 2:
                        return R.layout.layout_comments_new;
                }
                // 0 is returned for any other view type; showComments only ever adds the two block
                // entities.
                return 0;
            }
        };
        mBinding.commentsList.setAdapter(commentsAdapter);
    }

    @Override
    protected void initData() {
        // Starting a refresh here triggers the first load through onRefresh.
        mBinding.commentsList.refresh();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_article_comments;
    }

    /**
     * Starts over from page 0 and resets the loaded count. pageSize is left as it is, so a size
     * enlarged after sending stays in force for this request.
     */
    @Override
    public void onRefresh() {
        loadMode = 0;
        page = 0;
        loadedCount = 0;
        loadByType();
    }

    /**
     * Asks for the next page at the default size of 10; if the request fails, the load's onError
     * steps page back, so the next attempt asks for the same page.
     */
    @Override
    public void onLoadMore() {
        loadMode = 1;
        page++;
        pageSize = 10;
        loadByType();
    }

    /**
     * btn_comment sends the typed text through the add-comment API that matches commentsType,
     * replying to replyToId if a row was tapped; iv_back closes the screen.
     */
    @Override
    public void doClick(View view) {
        super.doClick(view);
        switch (view.getId()) {
            case R.id.btn_comment:
                // Nothing is sent unless checkUserIsLogin returns true.
                if (MApplication.getInstance().checkUserIsLogin()) {
                    // Only an empty string is rejected; text made only of spaces is still sent.
                    if (TextUtils.isEmpty(mBinding.commentInput.getText().toString())) {
                        ToastUtil.showText("请输入评论内容");
                        return;
                    }

                    switch (commentsType) {
                        case 256:
                            sendArticleComment(mBinding.commentInput.getText().toString(), replyToId);
                            break;
                        case 257:
                            sendSectionComment(mBinding.commentInput.getText().toString(), replyToId);
                            break;
                        case 258:
                            sendBookComment(mBinding.commentInput.getText().toString(), replyToId);
                            break;
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Unlikes an article comment on the server and, on errcode 0, applies the change locally
     * through updateLikeInAdapter. The progress dialog is hidden both after a result and on error,
     * and onComplete does nothing. The subscription is bound to the DESTROY event, so it is
     * disposed when the activity is destroyed.
     */
    private void unlikeArticleComment(final String commentId) {
        showProgress("");
        ApiClient.create(ArticleApi.class)
                .unlikeComment(commentId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    public void handleResult(BaseData data) {
                        // A nonzero errcode leaves the like state unchanged and shows errmsg.
                        if (data.getErrcode() == 0) {
                            updateLikeInAdapter(commentId, false);
                        } else {
                            showError(data.getErrmsg());
                        }
                        hideProgress();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        hideProgress();
                        LogUtils.log("ERROR:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }

    /**
     * Same flow as unlikeArticleComment, but through CourseApi for course-section comments.
     */
    private void unlikeReplyComment(String commentId) {
        showProgress("");
        ApiClient.create(CourseApi.class)
                .unlikeCourseComment(commentId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    public void handleResult(BaseData data) {
                        if (data.getErrcode() == 0) {
                            updateLikeInAdapter(commentId, false);
                        } else {
                            showError(data.getErrmsg());
                        }
                        hideProgress();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        hideProgress();
                        LogUtils.log("ERROR:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }

    /**
     * Same flow as unlikeArticleComment, but through ReadingService for book comments.
     */
    private void unlikeSecondaryComment(String commentId) {
        showProgress("");

        ApiClient.create(ReadingService.class)
                .unlikeComment(commentId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    public void handleResult(BaseData data) {
                        if (data.getErrcode() == 0) {
                            updateLikeInAdapter(commentId, false);
                        } else {
                            showError(data.getErrmsg());
                        }
                        hideProgress();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        hideProgress();
                        LogUtils.log("ERROR:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }

    /**
     * Mirror of unlikeArticleComment: on errcode 0 the comment is marked liked locally and its
     * count goes up by one.
     */
    private void likeArticleComment(final String commentId) {
        showProgress("");
        ApiClient.create(ArticleApi.class)
                .likeComment(commentId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    public void handleResult(BaseData data) {
                        if (data.getErrcode() == 0) {
                            updateLikeInAdapter(commentId, true);
                        } else {
                            showError(data.getErrmsg());
                        }
                        hideProgress();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        hideProgress();
                        LogUtils.log("ERROR:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }

    /**
     * Same flow as likeArticleComment through CourseApi.
     */
    private void likeReplyComment(String commentId) {
        showProgress("");
        ApiClient.create(CourseApi.class)
                .likeCourseComment(commentId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    public void handleResult(BaseData data) {
                        if (data.getErrcode() == 0) {
                            updateLikeInAdapter(commentId, true);
                        } else {
                            showError(data.getErrmsg());
                        }
                        hideProgress();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        hideProgress();
                        LogUtils.log("ERROR:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }

    /**
     * Same flow as likeArticleComment through ReadingService.
     */
    private void likeSecondaryComment(String commentId) {
        showProgress("");
        ApiClient.create(ReadingService.class)
                .likeComment(commentId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    public void handleResult(BaseData data) {
                        if (data.getErrcode() == 0) {
                            updateLikeInAdapter(commentId, true);
                        } else {
                            showError(data.getErrmsg());
                        }
                        hideProgress();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        hideProgress();
                        LogUtils.log("ERROR:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }

    /**
     * Posts the comment for inId, with pid as the replied-to id. Unlike the like calls, the
     * progress dialog and replyToId are cleared in onComplete, so after onError the dialog is
     * hidden but replyToId stays set for the next send.
     */
    private void sendArticleComment(String content, String pid) {
        showProgress("");
        ApiClient.create(ArticleApi.class)
                .addComment(inId, content, pid)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    public void handleResult(BaseData data) {
                        if (data.getErrcode() == 0) {
                            // On success the input is emptied and the keyboard closed before the
                            // reload.
                            mBinding.commentInput.setText("");
                            KeyboardUtils.hideKeyboard(mBinding.bottomBar);
                            // The reload asks for every comment already shown plus the new one in
                            // a single page: with 20 loaded, pageSize becomes 21. With none
                            // loaded, pageSize keeps its current value.
                            if (loadedCount > 0) {
                                pageSize = loadedCount + 1;
                            }
                            // The reload starts again from page 0 as a refresh, together
                            // with the enlarged pageSize.
                            onRefresh();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                        replyToId = null;
                    }

                    @Override
                    protected void onError(ApiException e) {
                        hideProgress();
                        LogUtils.log("ERROR:" + e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }

    /**
     * Same flow as sendArticleComment through CourseApi.addCourseComment, including the enlarged
     * pageSize and the refresh after success.
     */
    private void sendSectionComment(String content, String pid) {
        LogUtils.log("开始请求评论节目接口");
        showProgress("");
        ApiClient.create(CourseApi.class)
                .addCourseComment(inId, content, pid)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    public void handleResult(BaseData data) {
                        if (data.getErrcode() == 0) {
                            mBinding.commentInput.setText("");
                            KeyboardUtils.hideKeyboard(mBinding.bottomBar);
                            if (loadedCount > 0) {
                                pageSize = loadedCount + 1;
                            }
                            onRefresh();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                        replyToId = null;
                    }

                    @Override
                    protected void onError(ApiException e) {
                        hideProgress();
                        LogUtils.log("ERROR:" + e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }

    /**
     * Same flow as sendArticleComment through ReadingService.addComment.
     */
    private void sendBookComment(String content, String pid) {
        showProgress("");
        ApiClient.create(ReadingService.class)
                .addComment(inId, content, pid)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    public void handleResult(BaseData data) {
                        if (data.getErrcode() == 0) {
                            mBinding.commentInput.setText("");
                            KeyboardUtils.hideKeyboard(mBinding.bottomBar);
                            if (loadedCount > 0) {
                                pageSize = loadedCount + 1;
                            }
                            onRefresh();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                        replyToId = null;
                    }

                    @Override
                    protected void onError(ApiException e) {
                        hideProgress();
                        LogUtils.log("ERROR:" + e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }

    /**
     * Picks the list request for commentsType; an unknown type sends no request, so no
     * finishLoading call follows.
     */
    private void loadByType() {
        switch (commentsType) {
            case 256:
                loadArticleComments();
                break;
            case 257:
                loadSectionComments();
                break;
            case 258:
                loadBookComments();
                break;
        }
    }

    /**
     * Requests one page of article comments. The argument order differs between the three list
     * requests: here it is pageSize, page, inId, while the course call takes inId, page, pageSize
     * and the book call takes inId, pageSize, page.
     */
    private void loadArticleComments() {

        ApiClient.create(ArticleApi.class)
                .listComments(String.valueOf(pageSize), String.valueOf(page), inId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    public void handleResult(BaseData<CommentsEntity> data) {
                        // On errcode 0 the page goes to showComments; otherwise errmsg is shown
                        // and the lists stay as they were.
                        if (data.getErrcode() == 0) {
                            showComments(data.getData());
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // A failed load-more undoes the page increment from onLoadMore, so the
                        // same page is asked for again; a failed refresh needs no undo since it
                        // always starts at 0.
                        if (loadMode == 1) {
                            page--;
                        }
                        finishLoading();
                    }

                    @Override
                    public void onComplete() {
                        // Ends the refresh or load-more indicator after a normal finish; onError
                        // does the same after a failure.
                        finishLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }

    /**
     * Same flow as loadArticleComments for course-section comments; the log line only reads the
     * size of the new list.
     */
    private void loadSectionComments() {
        ApiClient.create(CourseApi.class)
                .listCourseComments(inId, String.valueOf(page), String.valueOf(pageSize))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    public void handleResult(BaseData<CommentsEntity> data) {
                        if (data.getErrcode() == 0) {
                            showComments(data.getData());
                            LogUtils.log("请求到读书评论数据：" + (data.getData().getNewList() != null ? data.getData().getNewList().size() : 0));
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (loadMode == 1) {
                            page--;
                        }
                        finishLoading();
                    }

                    @Override
                    public void onComplete() {
                        finishLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }

    /**
     * Same flow as loadArticleComments for book comments.
     */
    private void loadBookComments() {
        ApiClient.create(ReadingService.class)
                .getBookComments(inId, String.valueOf(pageSize), String.valueOf(page))
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    public void handleResult(BaseData<CommentsEntity> data) {
                        if (data.getErrcode() == 0) {
                            showComments(data.getData());
                            LogUtils.log("请求到读书评论数据：" + (data.getData().getNewList() != null ? data.getData().getNewList().size() : 0));
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (loadMode == 1) {
                            page--;
                        }
                        finishLoading();
                    }

                    @Override
                    public void onComplete() {
                        finishLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseData) o);
                    }
                });
    }

    /**
     * Turns one page response into the two display blocks, updates loadedCount and switches
     * load-more on or off.
     */
    private void showComments(CommentsEntity data) {
        // Integer.parseInt throws NumberFormatException if total_pages is not a whole number,
        // before any list is touched.
        totalCount = Integer.parseInt(data.getTotal_pages());
        // displayItems is rebuilt from scratch, but the hot and new block objects put back into it
        // are the same instances every time.
        displayItems.clear();
        switch (loadMode) {
            case 0:
                //下拉刷新
                loadedCount = data.getNewList() != null ? data.getNewList().size() : 0;

                // A missing or empty hot list keeps the previous hot list in the block. On refresh
                // the same holds for the new list, although loadedCount then drops to 0.
                if (data.getHotList() != null && data.getHotList().size() > 0) {
                    hotComments.setHotCommentsList(data.getHotList());
                }
                if (data.getNewList() != null && data.getNewList().size() > 0) {
                    newComments.setNewCommentsList(data.getNewList());
                }
                displayItems.add(hotComments);
                displayItems.add(newComments);
                break;
            case 1:
                //上拉加载
                loadedCount += data.getNewList() != null ? data.getNewList().size() : 0;

                if (data.getHotList() != null && data.getHotList().size() > 0) {
                    hotComments.setHotCommentsList(data.getHotList());
                }
                if (data.getNewList() != null && data.getNewList().size() > 0) {
                    if (newComments.getNewCommentsList() != null) {
                        // Later pages are appended to the list kept from earlier responses: 10
                        // rows shown plus a page of 10 gives 20 rows and a loadedCount of 20.
                        newComments.getNewCommentsList().addAll(data.getNewList());
                    } else {
                        newComments.setNewCommentsList(data.getNewList());
                    }
                }
                displayItems.add(hotComments);
                displayItems.add(newComments);
                break;
            default:
                loadedCount = data.getNewList().size();
                break;
        }

        commentsAdapter.setData(displayItems);

        // Load-more stays on while totalCount is greater than loadedCount. For example, totalCount
        // 25 with 20 loaded keeps it on, while 25 loaded turns it off and shows the no-more
        // footer.
        if (totalCount > loadedCount) {
            mBinding.commentsList.setLoadingMoreEnabled(true);
        } else {
            mBinding.commentsList.setLoadingMoreEnabled(false);
            mBinding.commentsList.setNoMore(true);
        }

    }

    /**
     * Ends whichever indicator loadMode marks as active: loadMoreComplete for 1 and
     * refreshComplete for 0.
     */
    private void finishLoading() {
        if (loadMode == 1) {
            mBinding.commentsList.loadMoreComplete();
        } else if (loadMode == 0) {
            mBinding.commentsList.refreshComplete();
        }
    }

    /**
     * Finds the comment lists held by the outer adapter's blocks and applies the like change to
     * each, so a comment that appears in both the hot and the new list is updated in both. It
     * checks each block's type instead of assuming the hot block comes first, and with no blocks
     * it does nothing.
     */
    private void updateLikeInAdapter(String commentId, boolean like) {
        List<FirstCommentsEntity> temp;
        // Item counts above 2 match no case and change nothing; showComments adds exactly two
        // blocks.
        switch (commentsAdapter.getItemCount()) {
            case 0:
                return;
            case 1:
                if (commentsAdapter.getItem(0) instanceof HotCommentsListEntity) {
                    temp = ((HotCommentsListEntity) commentsAdapter.getItem(0)).getHotCommentsList();
                    updateLikeInList(commentId, temp, like);
                } else if (commentsAdapter.getItem(0) instanceof NewCommentsListEntity) {
                    temp = ((NewCommentsListEntity) commentsAdapter.getItem(0)).getNewCommentsList();
                    updateLikeInList(commentId, temp, like);
                }
                break;
            case 2:
                if (commentsAdapter.getItem(0) instanceof HotCommentsListEntity) {
                    temp = ((HotCommentsListEntity) commentsAdapter.getItem(0)).getHotCommentsList();
                    updateLikeInList(commentId, temp, like);
                } else if (commentsAdapter.getItem(0) instanceof NewCommentsListEntity) {
                    temp = ((NewCommentsListEntity) commentsAdapter.getItem(0)).getNewCommentsList();
                    updateLikeInList(commentId, temp, like);
                }

                // The second block is checked on its own, so each list gets its own update and
                // redraw.
                if (commentsAdapter.getItem(1) instanceof HotCommentsListEntity) {
                    temp = ((HotCommentsListEntity) commentsAdapter.getItem(1)).getHotCommentsList();
                    updateLikeInList(commentId, temp, like);
                } else if (commentsAdapter.getItem(1) instanceof NewCommentsListEntity) {
                    temp = ((NewCommentsListEntity) commentsAdapter.getItem(1)).getNewCommentsList();
                    updateLikeInList(commentId, temp, like);
                }
                break;
        }

    }

    /**
     * Every comment with a matching id gets its zan flag and count changed. zan_count must parse
     * as an int. For example, "7" becomes "8" on like and "6" on unlike. A block with no list
     * (no hot comments yet) has nothing to change.
     */
    private void updateLikeInList(String commentId, List<FirstCommentsEntity> list, boolean like) {
        if (list == null) {
            return;
        }
        for (FirstCommentsEntity comment : list) {
            if (commentId.equals(comment.getId())) {
                int count;
                if (like) {
                    comment.setZan(1);
                    count = Integer.parseInt(comment.getZan_count()) + 1;
                } else {
                    // 2 is written for unliked; bindFirstComment treats any value other than 1 as
                    // not liked.
                    comment.setZan(2);
                    count = Integer.parseInt(comment.getZan_count()) - 1;
                }
                comment.setZan_count(String.valueOf(count));
            }
        }
        // Redraws the whole outer list, which rebinds the blocks and their rows with the changed
        // objects.
        commentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // A pending reply target is dropped before leaving.
        replyToId = null;
        super.onBackPressed();
    }

}
