/*
 * Shows one article in a WebView and lets the reader like it, bookmark it, share it and save
 * images from it. The article id arrives in the launching intent's extras and is read into a field
 * by initUI. initData then logs view counts and loads the article detail, whose success callback
 * stores the entity in the article field and calls setupViews. Every other action reads that field
 * and is refused with a wait message while it is still null. Network calls are bound to the
 * activity's DESTROY event, and share results return through the platform listener methods at the
 * end of the class.
 */
package com.velbelia.readingclub.ui.find.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.LogUtils;
import com.velbelia.baselibrary.common.StatusHelper;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.WebViewSettings;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.UserInfoEntity;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ArticleDetailBinding2;
import com.velbelia.readingclub.event.PlayAudioEvent;
import com.velbelia.readingclub.event.ResumePlayEvent;
import com.velbelia.readingclub.data.api.ArticleApi;
import com.velbelia.readingclub.data.api.CourseApi;
import com.velbelia.readingclub.data.entity.ShareTypeEntity;
import com.velbelia.readingclub.data.entity.find.ArticleDetailsEntity;
import com.velbelia.readingclub.ui.ShareDialog;
import com.velbelia.readingclub.ui.read.bookbrowser.BookPosterDialog;
import com.velbelia.readingclub.ui.view.ItemLongClickPopup;
import com.velbelia.readingclub.utils.ShareHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;

/**
 * Implements the sharing library's PlatformActionListener so that ShareHelper can report share
 * completion, failure and cancellation back to this activity, which passes itself as the listener
 * argument.
 */
public class ArticleDetailsActivity extends BaseActivity<ArticleDetailBinding2> implements PlatformActionListener {
    /**
     * Obtained from the binding in initUI; setupViews loads the article page into it and onDestroy
     * destroys it.
     */
    private WebView webView;
    /**
     * Kept as a String because the API calls take it as text; initData parses it to int only for
     * the two view-count calls.
     */
    private String articleId;
    /**
     * Null until loadArticle succeeds; the click handlers and showShareDialog test it before use,
     * and like/unlike and collect/uncollect update its flags and counts in place.
     */
    private ArticleDetailsEntity article;
    private ShareDialog shareDialog;
    /**
     * Set from the long-press hit test and read later by the save-image click, so it holds the
     * image that was pressed most recently.
     */
    private String imageUrl;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that built the activity, the main thread. The download listener posts the finished file here
     * so the gallery insert and the toast run on that thread.
     */
    private Handler saveHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // A media-scanner broadcast for the saved file's Uri asks the system to index it,
                // so it appears in gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // msg.obj is always the File passed by fileDownLoadFinish; the cast relies on that
                // being the only sender.
                File fee = (File) msg.obj;
                final Bitmap bitmap = BitmapFactory.decodeFile(fee.getAbsolutePath());
                // Inserts a decoded copy of the bitmap into the MediaStore images table, using the
                // same text for title and description, separately from the downloaded file itself.
                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                        bitmap, "invite", "invite");
                intent.setData(Uri.fromFile(fee));
                getActivity().sendBroadcast(intent);
                // The toast shows the downloaded file's path, concatenated from msg.obj through
                // File.toString.
                ToastUtil.showText("图片已经保存至：" + msg.obj);
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_artical_details;
    }

    @Override
    protected void initData() {
        // articleId comes from initUI, so initData must run after initUI for the view counts to be
        // recorded; with a null id only loadArticle is called.
        if (articleId != null) {
            // Both counters are sent without waiting on each other or on the article load; their
            // results are ignored.
            recordPageView(Integer.parseInt(articleId));
            recordUniqueView(Integer.parseInt(articleId));
        }
        loadArticle();

    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        // Like, comment and collection clicks all need the loaded article; sharing checks login
        // here and checks the article inside showShareDialog.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_article_comments:
                if (article != null) {
                    Bundle bundle = new Bundle();
                    // Opens the comment list with the fixed type code 256 and the article id and
                    // title as extras; the comment screen reads these keys, so they must keep
                    // these names.
                    bundle.putInt("comments_type", 256);
                    bundle.putString("in_id", articleId);
                    bundle.putString("title", article.getTitle());
                    ActivityNavigator.startActivity(this, ArticleCommentsActivity.class, bundle);
                } else {
                    showError("请等待数据加载完成");
                }
                break;
            case R.id.tv_article_like:
                if (article != null) {
                    if (MApplication.getInstance().checkUserIsLogin()) {
                        // is_fabulous uses 1 for liked and 2 for not liked; any other value leaves
                        // the click with no effect.
                        if (article.getIs_fabulous() == 1) {
                            unlikeArticle();
                        } else if (article.getIs_fabulous() == 2) {
                            likeArticle();
                        }
                    }
                } else {
                    showError("请等待数据加载完成");
                }
                break;
            case R.id.iv_article_share:
                if (MApplication.getInstance().checkUserIsLogin())
                    showShareDialog();
                break;
            case R.id.tv_artical_collection:
                if (article != null) {
                    if (MApplication.getInstance().checkUserIsLogin()) {
                        // is_collection follows the same scheme, 1 collected and 2 not; this
                        // branch is reachable only if the button is made visible again, as initUI
                        // hides it.
                        if (article.getIs_collection() == 1) {
                            uncollectArticle();
                        } else if (article.getIs_collection() == 2) {
                            collectArticle();
                        }
                    }
                } else {
                    showError("请等待数据加载完成");
                }
                break;
        }
    }

    @Override
    protected void initUI() {
        // getExtras can return null, so the activity must be started with a bundle holding the
        // "article_id" key.
        Bundle bundle = getIntent().getExtras();
        // Hides the collection button, so collect and uncollect are not offered from this screen
        // even though their handlers remain.
        mBinding.bottomLayout.tvArticalCollection.setVisibility(View.GONE);
        articleId = bundle.getString("article_id");
        webView = mBinding.webContent;
        // WebView settings are applied here, before setupViews attaches the client and loads the
        // URL.
        WebViewSettings.configure(webView);
    }

    /**
     * Called only from loadArticle's success path, so article is non-null throughout; it fills in
     * the title and counts, wires the WebView, loads the page and sets the initial like and
     * collection icons.
     */
    private void setupViews() {
        mBinding.titleText.setText(article.getTitle());
        // Comment and like counts are strings in the entity, so they go to setText as they are.
        mBinding.bottomLayout.tvArticleComments.setText(article.getComment_num());
        mBinding.bottomLayout.tvArticleLike.setText(article.getZan_count());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // js:// links are calls from the page, not navigation
                if (uri.getScheme().equals("js")) {
                    if (uri.getAuthority().equals("webview")) {
                        EventBus.getDefault().post(new PlayAudioEvent());
                        EventBus.getDefault().post(new ResumePlayEvent());
                    }
                    return true;
                }
                // Non-js URLs keep the default WebViewClient behaviour, so ordinary links load
                // inside the WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // The page address is the param field of the loaded entity; the page itself is rendered by
        // the WebView, not by native views.
        webView.loadUrl(article.getParam());
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hit-test result describes what lay under the finger at the time of the long
                // press.
                WebView.HitTestResult result = webView.getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                // UNKNOWN_TYPE, meaning nothing identifiable was pressed, and a null result both
                // return false so the WebView handles the press as usual.
                if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;

                // The popup is built for every recognised long press but shown only for images;
                // for links or text the listeners below are still attached and the press is
                // consumed by returning true.
                final ItemLongClickPopup popup = new ItemLongClickPopup(getActivity(), 5, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    // For IMAGE_TYPE the extra is the image's URL, which is stored for the save
                    // button.
                    imageUrl = result.getExtra();// 获取图片
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    // Dims the whole window to 70 percent opacity while the popup is up; cancel
                    // resets it to 1.
                    lp.alpha = 0.7f;
                    getActivity().getWindow().setAttributes(lp);
                    popup.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
                }

                popup.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1f;
                        getActivity().getWindow().setAttributes(lp);
                    }
                });
                popup.findViewById(R.id.item_longclicked_saveImage)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popup.dismiss();
                                // The file name carries the current millisecond time, so two saves
                                // land in distinct files unless they start within the same
                                // millisecond.
                                StatusHelper downloader = new StatusHelper(imageUrl, null, "wvImage" + System.currentTimeMillis() + ".jpg");
                                downloader.setDownloadListener(new StatusHelper.FileDownloadListener() {
                                    @Override
                                    public void fileDownLoadFinish(File file) {
                                        // The download listener only forwards the file through
                                        // saveHandler; the gallery insert and toast happen in
                                        // handleMessage.
                                        Message msg = new Message();
                                        msg.obj = file;
                                        saveHandler.sendMessage(msg);
                                    }
                                });
                                // canDownload gates the start, so when it returns false the button
                                // only closes the popup.
                                if (downloader.canDownload()) {
                                    downloader.download();
                                }
                            }
                        });
                return true;
            }
        });
        // Anything other than 1 is drawn as not liked, and anything other than 1 for collection as
        // not collected, including values outside 1 and 2.
        if (article.getIs_fabulous() == 1) {
            showLikedState();
        } else {
            showUnlikedState();
        }
        if (article.getIs_collection() == 1) {
            showCollectedState();
        } else {
            showUncollectedState();
        }
    }

    /**
     * The collected and uncollected looks differ in text colour and in the left compound drawable.
     */
    private void showCollectedState() {
        mBinding.bottomLayout.tvArticalCollection.setTextColor(getContext().getResources().getColor(R.color.red_2A));
        mBinding.bottomLayout.tvArticalCollection.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.icon_collection_select), null, null, null);
    }

    private void showUncollectedState() {
        mBinding.bottomLayout.tvArticalCollection.setTextColor(getContext().getResources().getColor(R.color.gray_B1));
        mBinding.bottomLayout.tvArticalCollection.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.mipmap.icon_collection_unselect), null, null, null);
    }

    /**
     * Sharing needs the loaded article, since the share URL and every share path read its fields.
     */
    private void showShareDialog() {
        if (article == null) {
            ToastUtil.showText("当前没有可以分享的内容，请稍后");
            return;
        }
        // The dialog is created once and reused; setShowPoster(false) is applied only on that
        // first creation.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setShowPoster(false);
        }
        if (!shareDialog.isShowing()) {
            shareDialog.showAtBottom();
        }
        // The listener is set again on every call and replaces the previous one, so only one
        // handler reacts to a selection.
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShareTypeSelected(ShareTypeEntity shareType) {
                if (article != null) {
                    // A missing user profile leaves nickname and invitation code null rather than
                    // stopping the share.
                    UserInfoEntity userInfo = UserManager.getUserInfo();
                    String nickname = null;
                    String invite_code = null;
                    if (userInfo != null) {
                        nickname = UserManager.getUserInfo().getNickname();
                        invite_code = UserManager.getUserInfo().getInvitation_code();
                        LogUtils.log("用户昵称：" + nickname + ",用户邀请码：" + invite_code);
                    }
                    // nickname and invitation_code are URL-encoded. With no user info,
                    // both appear as the text "null".
                    String shareUrl = "http://web.articles.example/#/articleshare?id=" + article.getId() + "&nickname=" + Uri.encode(nickname) + "&invitation_code=" + Uri.encode(invite_code);
                    // The codes map to platforms: 1000 Weibo, 1001 QQ, 1002 WeChat chat, 1003
                    // WeChat Moments, 1004 the poster. When is_rq equals 1 a server-made share
                    // image is sent instead of a web-page card; for example is_rq 1 with code 1001
                    // calls shareWithImage with the QQ name.
                    switch (shareType.getShareType()) {
                        case 1000:
                            if (article.getIs_rq() == 1) {
                                shareWithImage(SinaWeibo.NAME);
                            } else {
                                ShareHelper.shareWebPage(SinaWeibo.NAME, article.getTitle(), article.getRemark(), article.getShare_img(), shareUrl, ArticleDetailsActivity.this);
                            }
                            break;
                        case 1001:
                            if (article.getIs_rq() == 1) {
                                shareWithImage(QQ.NAME);
                            } else {
                                ShareHelper.shareWebPage(QQ.NAME, article.getTitle(), article.getRemark(), article.getShare_img(), shareUrl, ArticleDetailsActivity.this);
                            }
                            break;
                        case 1002:
                            if (article.getIs_rq() == 1) {
                                shareWithImage(Wechat.NAME);
                            } else {
                                ShareHelper.shareWebPage(Wechat.NAME, article.getTitle(), article.getRemark(), article.getShare_img(), shareUrl, ArticleDetailsActivity.this);
                            }
                            break;
                        case 1003:
                            if (article.getIs_rq() == 1) {
                                shareWithImage(WechatMoments.NAME);
                            } else {
                                // The Moments card uses the article's img_url, whereas the other
                                // three web-page shares use share_img.
                                ShareHelper.shareWebPage(WechatMoments.NAME, article.getTitle(), article.getRemark(), article.getImg_url(), shareUrl, ArticleDetailsActivity.this);
                            }
                            break;
                        case 1004:
                            // The poster option closes the share dialog before the login check, so
                            // it closes even when the user is not logged in.
                            shareDialog.dismiss();
                            if (MApplication.getInstance().checkUserIsLogin()) {
                                showPoster();
                            }
                            break;
                    }
                } else {
                    showError("请等待数据加载完成");
                }
            }
        });
    }

    /**
     * The response is treated as a BaseData of ArticleDetailsEntity; errcode 0 means success and
     * any other code shows the server's errmsg. Load failures are only logged, so the page stays
     * empty and later taps show the wait message.
     */
    private void loadArticle() {
        ApiClient.create(ArticleApi.class).getArticleDetail(articleId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException exception) {
                        LogUtils.log("Error:" + exception.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onSuccess(BaseData<ArticleDetailsEntity> data) {
                        if (data.getErrcode() == 0) {
                            article = data.getData();
                            setupViews();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // BaseObserver delivers a raw Object; onNext casts it and routes it to the
                        // typed onSuccess, and the same pattern repeats in every request below.
                        onSuccess((BaseData) o);
                    }
                });
    }

    /**
     * Reached only when is_fabulous is 2. The flag and count change only after a success code from
     * the server, so a failed request leaves the screen as it was.
     */
    private void likeArticle() {
        showProgress("");
        ApiClient.create(ArticleApi.class).addFabulous(articleId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException exception) {
                        hideProgress();
                        LogUtils.log(exception.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        // The progress indicator is hidden on completion or on error, so it closes
                        // on both paths.
                        hideProgress();
                    }

                    public void onSuccess(BaseData data) {
                        if (data.getErrcode() == 0) {
                            ToastUtil.showText("点赞成功");
                            article.setIs_fabulous(1);
                            // The count is kept as text, so it is parsed, increased and turned
                            // back into a string; "12" becomes "13".
                            article.setZan_count(String.valueOf(Integer.parseInt(article.getZan_count()) + 1));
                            mBinding.bottomLayout.tvArticleLike.setText(article.getZan_count());
                            showLikedState();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseData) o);
                    }
                });
    }

    /**
     * Mirror of likeArticle, reached only when is_fabulous is 1; success sets the flag to 2 and
     * lowers the count by one.
     */
    private void unlikeArticle() {
        showProgress("");
      ApiClient.create(ArticleApi.class).removeFabulous(articleId)
              .compose(RxSchedulers.applySchedulers())
              .compose(bindUntilEvent(ActivityEvent.DESTROY))
              .subscribe(new BaseObserver() {
                  @Override
                  protected void onError(ApiException exception) {
                      hideProgress();
                      LogUtils.log(exception.getErrorMessage());
                  }

                  @Override
                  public void onComplete() {
                      hideProgress();
                  }

                  public void onSuccess(BaseData data) {
                      if (data.getErrcode() == 0) {
                          ToastUtil.showText("取消点赞成功");
                          article.setIs_fabulous(2);
                          // A count of "13" becomes "12"; the text must parse as an int, as in
                          // likeArticle.
                          article.setZan_count(String.valueOf(Integer.parseInt(article.getZan_count()) - 1));
                          mBinding.bottomLayout.tvArticleLike.setText(article.getZan_count());
                          showUnlikedState();
                      } else {
                          showError(data.getErrmsg());
                      }
                  }

                  @Override
                  public void onNext(Object o) {
                      onSuccess((BaseData) o);
                  }
              });
    }

    /**
     * Both like states change only the colour and left drawable; the count text is set separately
     * by the callers.
     */
    private void showUnlikedState() {
        mBinding.bottomLayout.tvArticleLike.setTextColor(getContext().getResources().getColor(R.color.gray_B1));
        mBinding.bottomLayout.tvArticleLike.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_like_unselect), null, null, null);
    }

    private void showLikedState() {
        mBinding.bottomLayout.tvArticleLike.setTextColor(getContext().getResources().getColor(R.color.red_2A));
        mBinding.bottomLayout.tvArticleLike.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_like_select), null, null, null);
    }

    /**
     * Success sets is_collection to 1; no collection count is stored, so only the icon and colour
     * change.
     */
    private void collectArticle() {
        showProgress("");
      ApiClient.create(ArticleApi.class).addCollection(articleId)
              .compose(RxSchedulers.applySchedulers())
              .compose(bindUntilEvent(ActivityEvent.DESTROY))
              .subscribe(new BaseObserver() {
                  @Override
                  protected void onError(ApiException exception) {
                      hideProgress();
                      LogUtils.log(exception.getErrorMessage());
                  }

                  @Override
                  public void onComplete() {
                      hideProgress();
                  }

                  public void onSuccess(BaseData data) {
                      if (data.getErrcode() == 0) {
                          ToastUtil.showText("收藏成功");
                          article.setIs_collection(1);
                          showCollectedState();
                      } else {
                          showError(data.getErrmsg());
                      }
                  }

                  @Override
                  public void onNext(Object o) {
                      onSuccess((BaseData) o);
                  }
              });
    }

    /**
     * Success sets is_collection to 2 and restores the uncollected icon and colour.
     */
    private void uncollectArticle() {
        showProgress("");
        ApiClient.create(ArticleApi.class).removeCollection(articleId)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException exception) {
                        hideProgress();
                        LogUtils.log(exception.getErrorMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    public void onSuccess(BaseData data) {
                        if (data.getErrcode() == 0) {
                            ToastUtil.showText("取消收藏成功");
                            article.setIs_collection(2);
                            showUncollectedState();
                        } else {
                            showError(data.getErrmsg());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseData) o);
                    }
                });
    }

    /**
     * The int and map arguments are ignored; any successful share hides progress and closes the
     * share dialog if open.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        hideProgress();
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * On a failed share the dialog stays open so the user can pick a platform again.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        hideProgress();
        showError("分享出错，请重试");
    }

    /**
     * A cancelled share shows a message and closes the dialog, unlike onError.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        hideProgress();
        showError("您取消了分享");
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * Asks the server for a share image for this article and passes the returned string with the
     * platform name to ShareHelper.shareImage. The dialog is dismissed on completion or on error,
     * and a non-zero errcode shows the server message.
     */
    private void shareWithImage(final String platform) {
     ApiClient.create(ArticleApi.class).getShareImage(article.getId())
             .compose(RxSchedulers.applySchedulers())
             .compose(bindUntilEvent(ActivityEvent.DESTROY))
             .subscribe(new BaseObserver() {
                 @Override
                 protected void onError(ApiException exception) {
                     shareDialog.dismiss();
                     hideProgress();
                     showError("请求出错：" + exception.getErrorMessage() + "请重试");
                 }

                 @Override
                 public void onComplete() {
                     shareDialog.dismiss();
                     hideProgress();
                 }

                 public void onSuccess(BaseData<String> data) {
                     if (data.getErrcode() == 0) {
                         ShareHelper.shareImage(platform, data.getData(), ArticleDetailsActivity.this);
                     } else {
                         showError(data.getErrmsg());
                     }
                 }

                 @Override
                 public void onNext(Object o) {
                     onSuccess((BaseData) o);
                 }
             });
    }

    /**
     * Fetches the poster data and opens a BookPosterDialog with the returned string plus the
     * article title and id; request errors and non-zero codes both end in a shown error.
     */
    private void showPoster() {
     ApiClient.create(ArticleApi.class).getPoster(article.getId())
             .compose(RxSchedulers.applySchedulers())
             .compose(bindUntilEvent(ActivityEvent.DESTROY))
             .subscribe(new BaseObserver() {
                 @Override
                 protected void onError(ApiException exception) {
                     showError("请求出错：" + exception.getErrorMessage() + "请重试");
                 }

                 @Override
                 public void onComplete() {

                 }

                 public void onSuccess(BaseData<String> data) {
                     if (data.getErrcode() == 0) {
                         new BookPosterDialog(getContext(), data.getData(), article.getTitle(), article.getId()).show();
                     } else {
                         showError(data.getErrmsg());
                     }
                 }

                 @Override
                 public void onNext(Object o) {
                     onSuccess((BaseData) o);
                 }
             });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base class has run its destroy handling, which ends
        // the DESTROY-bound requests.
        webView.destroy();
    }

    @Override
    protected void onResume() {
        // Returning from a sharing app resumes the activity, and any share dialog still open is
        // closed before the base resume runs.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        super.onResume();
    }

    /**
     * Sends a page-view record for this id through CourseApi's book PV call; errors are ignored
     * and the returned flag is only read, not acted on.
     */
    private void recordPageView(int id) {
       ApiClient.create(CourseApi.class).recordBookPv(id)
               .compose(RxSchedulers.applySchedulers())
               .compose(bindUntilEvent(ActivityEvent.DESTROY))
               .subscribe(new BaseObserver() {
                   @Override
                   protected void onError(ApiException exception) {

                   }

                   @Override
                   public void onComplete() {
                       // Hides progress on completion even though this request never shows it, so
                       // any indicator open at that moment is closed too.
                       hideProgress();
                   }

                   public void onSuccess(BaseData<Boolean> data) {
                       data.getErrcode();
                   }

                   @Override
                   public void onNext(Object o) {
                       onSuccess((BaseData) o);
                   }
               });
    }

    /**
     * Like recordPageView, but through the book UV call; both are started together from initData.
     */
    private void recordUniqueView(final int id) {
        ApiClient.create(CourseApi.class).recordBookUv(id)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onError(ApiException exception) {

                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }

                    public void onSuccess(BaseData<Boolean> data) {
                        data.getErrcode();
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseData) o);
                    }
                });
    }
}
