package com.velbelia.readingclub.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.githang.statusbar.StatusBarCompat;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.velbelia.baselibrary.common.ActivityNavigator;
import com.velbelia.baselibrary.common.ToastUtil;
import com.velbelia.baselibrary.common.oss.OssUploader;
import com.velbelia.baselibrary.common.image.ImageLoader;
import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.event.RefreshActivityEvent;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.data.entity.UserDataEntity;
import com.velbelia.baselibrary.data.entity.UserInfoEntity;
import com.velbelia.baselibrary.ui.BaseFragment;
import com.velbelia.baselibrary.widget.TitleConfirmDialog;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.MineBinding;
import com.velbelia.readingclub.event.UserInfoUpdateEvent;
import com.velbelia.readingclub.data.api.ArticleApi;
import com.velbelia.readingclub.data.api.MineApi;
import com.velbelia.readingclub.data.api.ReadingClubApi;
import com.velbelia.readingclub.data.entity.mine.ActivityBean;
import com.velbelia.readingclub.data.entity.sign.SignListEntity;
import com.velbelia.readingclub.service.ActivityHolder;
import com.velbelia.readingclub.ui.MainActivity;
import com.velbelia.readingclub.ui.course.KnowledgeMarketActivity;
import com.velbelia.readingclub.ui.mine.account.FixedAccountActivity;
import com.velbelia.readingclub.ui.mine.charge.BecomeClubMemberActivity;
import com.velbelia.readingclub.ui.mine.charge.BecomeLeaderActivity;
import com.velbelia.readingclub.ui.mine.charge.MyGiftPackageActivity;
import com.velbelia.readingclub.ui.mine.constant.MyConstantActivity;
import com.velbelia.readingclub.ui.mine.download.DownloadActivity;
import com.velbelia.readingclub.ui.mine.history.PlayHistoryActivity;
import com.velbelia.readingclub.ui.mine.invitefriends.InviteFreindActivity;
import com.velbelia.readingclub.ui.mine.materialmall.MateriaMallActivity;
import com.velbelia.readingclub.ui.mine.mybought.MyBoughtActivity;
import com.velbelia.readingclub.ui.mine.mycollection.MyCollectionActivity;
import com.velbelia.readingclub.ui.mine.mycoupon.MyCouponActivity;
import com.velbelia.readingclub.ui.mine.myexclusive.MyExclusiveActivity;
import com.velbelia.readingclub.ui.mine.mygain.MyGainActivity;
import com.velbelia.readingclub.ui.mine.mygrowth.MyGrowthActivity;
import com.velbelia.readingclub.ui.mine.mypoints.MyPointsActivity;
import com.velbelia.readingclub.ui.mine.myteam.MyTeamActivity;
import com.velbelia.readingclub.ui.mine.offline.OfflineActivity;
import com.velbelia.readingclub.ui.mine.personaltest.PersonalTestActivity;
import com.velbelia.readingclub.ui.mine.pointsmall.PointsMallActivity;
import com.velbelia.readingclub.ui.mine.setting.SettingActivity;
import com.velbelia.readingclub.ui.mine.setting.UserCenterActivity;
import com.velbelia.readingclub.ui.view.PicSelectDialog;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment<MineBinding> {


    /**
     * Must equal this class's fully qualified name, because onResume compares it with
     * MainActivity.currentTag. It is also used as the log tag.
     */
    public static final String CLASS_NAME = "com.velbelia.readingclub.ui.mine.MineFragment";

    private String headUrl;
    private int giftPackageId;

    private UserInfoEntity userInfo;
    String identityText = "";


    private void loadActivity() {
        ApiClient.getApi(MineApi.class).getHomeIndex("").compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<ActivityBean>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<ActivityBean> result) {
                        if (result.getErrcodeJugde() == 0) {
                            // The result is kept in a static holder rather than in this fragment.
                            // onResume reads its active id for the gift package entry.
                            ActivityHolder.activity = result.getData();
                        } else {
                            showError(result.getErrmsg());
                        }

                    }

                    @Override
                    public void onComplete() {
                        // loadActivity never shows progress itself, so this call only hides an
                        // indicator started elsewhere.
                        hideProgress();
                    }
                });
    }

    /**
     * 初始化用户信息
     */
    private void bindUserInfo(final UserInfoEntity userInfoEntity) {
        // Users with jm_flag "1" whose activate_flag is still "0" see the activation entry. The
        // member and president badges below reject taps under the same condition.
        if (userInfoEntity.getJm_flag().equals("1") && userInfoEntity.getActivate_flag().equals("0")) {
            mBinding.activateEntry.setVisibility(View.VISIBLE);
        } else {
            mBinding.activateEntry.setVisibility(View.GONE);
        }
        mBinding.activateEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "activate");
                ActivityNavigator.startActivity(getActivity(), BecomeClubMemberActivity.class, bundle);
            }
        });

        // headUrl holds the last URL drawn, so an unchanged avatar is not reloaded on every
        // resume. An empty URL leaves the current image in place.
        if (!TextUtils.isEmpty(userInfoEntity.getHead_url()) && !TextUtils.equals(userInfoEntity.getHead_url(), headUrl)) {
            ImageLoader.loadRounded(getContext(), userInfoEntity.getHead_url(), mBinding.ivHead, 5, Color.parseColor("#ffffff"));
            headUrl = userInfoEntity.getHead_url();
        }


        if (userInfoEntity.getNickname() != null) {
            mBinding.tvNickname.setText(userInfoEntity.getNickname());
        }

        // The leader section is hidden only when both is_sup_cdr and is_cdr are 2. Any other
        // combination shows it.
        if (userInfoEntity.getIs_sup_cdr() == 2 && userInfoEntity.getIs_cdr() == 2) {
            mBinding.getRoot().findViewById(R.id.rl_leaderPrivate).setVisibility(View.GONE);
        } else {
            mBinding.getRoot().findViewById(R.id.rl_leaderPrivate).setVisibility(View.VISIBLE);
        }

        // identityText is built in steps. Member only gives "会员", president only gives "会长", and
        // both give "会员 · 会长". If it is still empty after both checks, it becomes "普通用户".
        if (userInfoEntity.getIs_member() == 1) {
            identityText += "会员";
            mBinding.ivMember.setImageResource(R.drawable.ic_open_member);
            mBinding.memberIdentity.setBackgroundResource(R.drawable.ic_open_identity);
        } else {
            identityText = "";
            mBinding.ivMember.setImageResource(R.drawable.ic_no_member);
            mBinding.memberIdentity.setBackgroundResource(R.drawable.ic_no_identity);
        }
        if (userInfoEntity.getIs_cdr() == 1) {
            mBinding.ivPresident.setImageResource(R.drawable.ic_open_president);
            mBinding.presidentIdentity.setBackgroundResource(R.drawable.ic_open_identity);
            if (identityText.isEmpty()) {
                identityText += "会长";
            } else {
                identityText += " · 会长";
            }
        } else {
            mBinding.ivPresident.setImageResource(R.drawable.ic_no_president);
            mBinding.presidentIdentity.setBackgroundResource(R.drawable.ic_no_identity);
        }
        if (identityText.equals("")) {
            identityText = "普通用户";
        }
        mBinding.tvIdentity.setText(identityText);

        mBinding.memberIdentity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoEntity.getJm_flag().equals("1") && userInfoEntity.getActivate_flag().equals("0")) {
                    showError("您是星河用户,激活身份后可享有会员会长权益");
                    return;
                }
                // is_member 1 opens the page in renewal mode through the "xufei" extra, and 2
                // opens it plainly. Any other value ignores the tap.
                if (userInfoEntity.getIs_member() == 1) {
                    //续费
                    Bundle bundle = new Bundle();
                    bundle.putString("xufei", "xufei");
                    ActivityNavigator.startActivity(getActivity(), BecomeClubMemberActivity.class, bundle);

                } else if (userInfoEntity.getIs_member() == 2) {
                    ActivityNavigator.startActivity(getActivity(), BecomeClubMemberActivity.class);
                }
            }
        });
        mBinding.presidentIdentity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoEntity.getJm_flag().equals("1") && userInfoEntity.getActivate_flag().equals("0")) {
                    showError("您是星河用户,激活身份后可享有会员会长权益");
                    return;
                }
                // The president badge mirrors the member badge: is_cdr 1 means renewal, 2 means a
                // plain open, and any other value does nothing.
                if (userInfoEntity.getIs_cdr() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("xufei", "xufei");
                    ActivityNavigator.startActivity(getActivity(), BecomeLeaderActivity.class, bundle);
                } else if (userInfoEntity.getIs_cdr() == 2) {
                    ActivityNavigator.startActivity(getActivity(), BecomeLeaderActivity.class);
                }
            }
        });
    }

    /**
     * 上传头像
     */

    private void uploadHeadUrl(final String url) {
        showProgress("");
        ApiClient.getApi(ReadingClubApi.class).updateHeadUrl(url)
                .compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData value) {
                        if (value.getErrcodeJugde() == 0) {
                            if (url != null) {
                                // The headUrl field is not updated here. If a later bindUserInfo
                                // receives this same URL, it draws the avatar again with the
                                // rounded loader.
                                UserManager.getInstance().setHead_url(url);
                                ImageLoader.loadGif(getContext(), url, mBinding.ivHead, R.color.white);

                            }
                        } else {
                            ToastUtil.showLong("服务器响应失败");
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 签到
     */

    private void sign() {
        showProgress("");
        ApiClient.getApi(ReadingClubApi.class).addSign("").compose(RxSchedulers.applySchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<SignListEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<SignListEntity> result) {
                        if (result.getErrcodeJugde() == 0) {
                            SignListEntity data = result.getData();
                            // is_sign 1 means the user had already signed today. Otherwise
                            // score_once is the number of points just awarded, shown as e.g.
                            // "签到成功+5积分".
                            if (data.getIs_sign() == 1) {
                                showError("今日已签到");
                            } else {

                                showError("签到成功+" + data.getScore_once() + "积分");

                            }
                        } else {
                            showError(result.getErrmsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });

    }


    /**
     * 刷新消息提示
     */


    private void refreshMessageBadge() {
        ApiClient.getApi(ArticleApi.class).getUnreadNum("")
                .compose(RxSchedulers.applySchedulers())
                .compose(this.<BaseData<Integer>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<Integer>>() {
                    // Errors are deliberately silent here: the message dot simply keeps its
                    // previous visibility.
                    @Override
                    protected void onError(ApiException e) {

                    }

                    @Override
                    public void onNext(BaseData<Integer> result) {
                        if (result.getErrcodeJugde() == 0) {
                            // The count drives only the dot. Any value above zero shows it, and
                            // zero hides it.
                            if (result.getData() > 0) {
                                mBinding.ivMessageDot.setVisibility(View.VISIBLE);
                            } else {
                                mBinding.ivMessageDot.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Like loadActivity, this request shows no progress of its own.
                        hideProgress();
                    }
                });
    }

    /**
     * 获取用户资料
     */

    private void loadUserData() {
        ApiClient.getApi(ReadingClubApi.class).getUserDetail(1)
                .compose(RxSchedulers.applySchedulers())
                .compose(this.<BaseData<UserDataEntity>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<UserDataEntity>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<UserDataEntity> result) {
                        if (result != null) {
                            if (result.getErrcodeJugde() == 0) {
                                if (result.getData() != null) {
                                    // userInfo is assigned before bindUserInfo runs, and the gift
                                    // package click reads it. Until this response arrives, that
                                    // click shows the "开通会员、会长" prompt.
                                    userInfo = result.getData().getData();
                                    // Stores the fresh profile in UserManager before binding, so
                                    // code that reads UserManager sees the same data as this
                                    // screen.
                                    UserManager.setUserInfo(userInfo);
                                    EventBus.getDefault().post(new UserInfoUpdateEvent());
                                    Log.e("是否是会员", UserManager.getInstance().getIs_member() + "");
                                    bindUserInfo(userInfo);
                                } else {
                                    // The progress indicator is also hidden when the envelope
                                    // carries no data, which leaves the screen unchanged.
                                    hideProgress();
                                }

                            } else {
                                showError(result.getErrmsg());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    /**
     * 获取用户邀请码
     */
    private void loadInviteCode() {
        ApiClient.getApi(ReadingClubApi.class).getInviteConfig("")
                .compose(RxSchedulers.applySchedulers())
                .compose(this.<BaseData<String>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<BaseData<String>>() {
                    @Override
                    protected void onError(ApiException e) {
                        showError(e.getErrorMessage());
                    }

                    @Override
                    public void onNext(BaseData<String> result) {
                        if (result.getErrcodeJugde() == 0) {
                            mBinding.tvInviteCode.setText(result.getData());
                        } else {
                            // On a non-zero error code the invite code text is left as it was and
                            // no message is shown.
                            hideProgress();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // loadInviteCode is also called from every onResume, so the code refreshes after returning
        // from other pages.
        loadInviteCode();
    }

    @Override
    protected void initUI() {
        // Routes clicks declared in the layout binding to onClick below. The entries wired here
        // with their own listeners do not pass through onClick.
        mBinding.setClickListener(this);
        mBinding.messageEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getActivity(), MessageActivity.class);
            }
        });
        mBinding.settingEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getActivity(), SettingActivity.class);

            }
        });
        mBinding.inviteFriendEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getActivity(), InviteFreindActivity.class);
            }
        });
        mBinding.fixedAccountEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getActivity(), FixedAccountActivity.class);
            }
        });
        mBinding.bossInviteEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getContext(), BossInviteActivity.class);
            }
        });
        mBinding.myTeamEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getContext(), MyTeamActivity.class);
            }
        });

        mBinding.exclusiveEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                // The same activity is opened from exclusiveCodeEntry with show_type 2. Only the
                // bundle is passed; mIntent does not reach ActivityNavigator.
                mBundle.putInt("show_type", 1);
                mIntent.putExtras(mBundle);

                ActivityNavigator.startActivity(getContext(), MyExclusiveActivity.class, mBundle);
            }
        });


        mBinding.knowledgeMarketEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getContext(), KnowledgeMarketActivity.class);
            }
        });
        mBinding.collectionEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getContext(), MyCollectionActivity.class);
            }
        });
        mBinding.boughtEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getContext(), MyBoughtActivity.class);
            }
        });
        mBinding.playHistoryEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getContext(), PlayHistoryActivity.class);
            }
        });
        //缓存
        mBinding.downloadEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getContext(), DownloadActivity.class);
            }
        });
        mBinding.materialMallEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getContext(), MateriaMallActivity.class);

            }
        });

        //专属大礼包
        mBinding.giftPackageEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Members (is_member 1) and presidents (is_cdr 1) reach the gift package page.
                // giftPackageId comes from the last onResume.
                if (userInfo!=null&&(userInfo.getIs_member() == 1 || userInfo.getIs_cdr() == 1)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("gift_package_model", giftPackageId);
                    ActivityNavigator.startActivity(getActivity(), MyGiftPackageActivity.class, bundle);
                } else {
                    showError("开通会员、会长可获得专享大礼包");
                }
            }
        });

        mBinding.exclusiveCodeEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putInt("show_type", 2);
                mIntent.putExtras(mBundle);

                ActivityNavigator.startActivity(getContext(), MyExclusiveActivity.class, mBundle);
            }
        });

        //优惠券
        mBinding.couponEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                // Only the bundle is handed to ActivityNavigator, so page_type 1 is what
                // MyCouponActivity receives.
                mBundle.putInt("page_type", 1);
                mIntent.putExtras(mBundle);

                ActivityNavigator.startActivity(getContext(), MyCouponActivity.class, mBundle);
            }
        });


        mBinding.comingSoonEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TitleConfirmDialog(getContext())
                        .setTitle("温馨提示")
                        .setConfirmText("确定")
                        .setContent("敬请期待")
                        .show();
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1004 is handled, and requestCode is ignored. Both the camera request
        // (100) and the gallery request (1001) end here.
        if (resultCode == 1004) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Only the first selected image is uploaded. A null or empty list does nothing.
                if (images != null && !images.isEmpty()) {
                    Log.d(CLASS_NAME, "onActivityResult: " + images.get(0).path);
                    showProgress("");
                    new OssUploader()
                            .getUploader()
                            .upload(images.get(0).path, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                                    // The OSS callback runs outside the UI thread. uploadHeadUrl
                                    // shows progress and later touches views, so it is moved onto
                                    // the UI thread.
                                    final Activity activity = getActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The public avatar URL is OssUploader.BASE_URL
                                            // followed by the object key the upload used.
                                            uploadHeadUrl(OssUploader.BASE_URL + request.getObjectKey());
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(final PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                    final Activity activity = getActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgress();
                                            ToastUtil.showText("上传失败，请重试！");
                                        }
                                    });
                                }
                            });

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click before the id switch. Ids not listed here are left to
        // it.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_head:

                PicSelectDialog picSelectDialog = new PicSelectDialog(getContext(), new PicSelectDialog.OnPicSourceListener() {
                    @Override
                    public void onSourceSelected(int sourceType) {
                        switch (sourceType) {
                            // Source 1 opens the picker with the "TAKE" extra under request 100.
                            // Source 2 configures the shared ImagePicker instance and uses request
                            // 1001. onActivityResult treats both the same.
                            case 1:
                                Intent intent1 = new Intent(getContext(), ImageGridActivity.class);
                                intent1.putExtra("TAKE", true);
                                startActivityForResult(intent1, 100);
                                break;
                            case 2:
                                // ImagePicker.getInstance returns a shared instance, so these
                                // settings remain for any later picker launch in the app.
                                ImagePicker imagePicker = ImagePicker.getInstance();
                                imagePicker.setShowCamera(false);
                                imagePicker.setMultiMode(false);
                                imagePicker.setCrop(true);
                                Intent intent2 = new Intent(getContext(), ImageGridActivity.class);
                                startActivityForResult(intent2, 1001);
                                break;
                        }
                    }
                });
                picSelectDialog.show();
                break;
            case R.id.ll_mygain:
                ActivityNavigator.startActivity(getContext(), MyGainActivity.class);
                break;
            case R.id.ll_edit:
                ActivityNavigator.startActivity(getContext(), UserCenterActivity.class);
                break;
            case R.id.ll_credits_mall:
                ActivityNavigator.startActivity(getContext(), PointsMallActivity.class);
                break;
            case R.id.ll_myCredits:
                ActivityNavigator.startActivity(getContext(), MyPointsActivity.class);
                break;
            case R.id.ll_myGrowth:
                ActivityNavigator.startActivity(getContext(), MyGrowthActivity.class);
                break;
            case R.id.ll_contact:
                ActivityNavigator.startActivity(getContext(), MyConstantActivity.class);
                break;
            case R.id.ll_offline:
                ActivityNavigator.startActivity(getContext(), OfflineActivity.class);
                break;
            case R.id.ll_test:
                ActivityNavigator.startActivity(getContext(), PersonalTestActivity.class);
                break;
            case R.id.ll_sign:
                sign();
                break;

        }
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, while the fragment instance is still fully set up.
        EventBus.getDefault().unregister(MineFragment.this);
        super.onDestroy();
    }

    /**
     * With ThreadMode.BACKGROUND, loadActivity can be entered from a non-UI thread whenever a
     * RefreshActivityEvent arrives.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(RefreshActivityEvent event) {
        loadActivity();
    }


    @Override
    public void onResume() {
        super.onResume();
        // This cast requires the fragment to be hosted by MainActivity. The status bar turns black
        // only while MainActivity's currentTag equals CLASS_NAME.
        if (((MainActivity) getActivity()).currentTag.equals(CLASS_NAME)) {
            StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.black), false);
        }
        //专属大礼包id
        giftPackageId = Integer.parseInt(ActivityHolder.activity.getActive().getId());


        // Must be cleared before loadUserData, because bindUserInfo appends to this field with +=
        // when the user is a member. Without the reset, each resume would add to the previous
        // text.
        identityText = "";
        loadUserData();
        loadInviteCode();
        refreshMessageBadge();


    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
