/*
 * Shows the tracking history for the shipment number passed in the intent as "no". It fetches the
 * express record once, fills the carrier and order-number header, and lists each trace with its
 * date and time. The first row is drawn with red node and line icons. Other rows use the icons the
 * item layout inflates with. If the number is empty, no request is made.
 */
package com.velbelia.readingclub.ui.mine.pointsmall;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.velbelia.baselibrary.data.base.ApiClient;
import com.velbelia.baselibrary.data.base.ApiException;
import com.velbelia.baselibrary.data.base.BaseObserver;
import com.velbelia.baselibrary.data.base.RxSchedulers;
import com.velbelia.baselibrary.data.entity.BaseData;
import com.velbelia.baselibrary.ui.BaseActivity;
import com.velbelia.baselibrary.ui.BaseRViewAdapter;
import com.velbelia.baselibrary.ui.BaseViewHolder;
import com.velbelia.readingclub.R;
import com.velbelia.readingclub.binding.ChapterListBinding;
import com.velbelia.readingclub.binding.ExpressTraceBinding;
import com.velbelia.readingclub.data.api.MallApi;
import com.velbelia.readingclub.data.entity.ExpressEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ExpressRecordActivity extends BaseActivity<ChapterListBinding> {
  RecyclerView recyclerView;
  BaseRViewAdapter adapter;
  /**
   * loadExpress skips the request while this is empty, so it has to be filled from the intent
   * before loadExpress runs.
   */
  String expressNo  = "";
  @Override
  protected int getContentView() {
    return R.layout.activity_express_record;
  }

  @Override
  protected void initData() {
    loadExpress();
  }

  @Override
  protected void initUI() {
    getTvTitle().setText("查看物流");
    recyclerView = mBinding.recyclerView;
    expressNo = getIntent().getStringExtra("no");
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter = new BaseRViewAdapter<ExpressEntity.TracesBean, BaseViewHolder>(getContext()) {
      @Override
      public int layoutResId(int viewType) {
        return R.layout.item_express;
      }

      @Override
      public BaseViewHolder holderInstance(ViewDataBinding dataBinding) {
        return new BaseViewHolder(dataBinding) {
          // Captured once, when the holder is built and before any bind changes the images. A
          // holder that was once bound at position 0 can then return to the default icons.
          private final Drawable defaultNode = ((ExpressTraceBinding) getBinding()).ivNode.getDrawable();
          private final Drawable defaultLine = ((ExpressTraceBinding) getBinding()).ivLine.getDrawable();

          @Override
          public void bindData(Object o) {
            super.bindData(o);
            ExpressTraceBinding binding = (ExpressTraceBinding) getBinding();
            // The time string must be at least 16 characters long. Characters 5 to 9 become the
            // date and 11 to 15 the time, and a shorter string throws
            // StringIndexOutOfBoundsException.
            String dateStr = getItem(position).getTime();
            String date = dateStr.substring(5, 10);
            String time = dateStr.substring(11, 16);
            binding.tvDate.setText(date);
            binding.tvTime.setText(time);
            // Only the first row gets the red node and line icons. Every other row is reset to the
            // captured defaults.
            if (position == 0) {
              binding.ivNode.setImageDrawable(ContextCompat.getDrawable(ExpressRecordActivity.this.getContext(), R.mipmap.ic_express_red));
              binding.ivLine.setImageDrawable(ContextCompat.getDrawable(ExpressRecordActivity.this.getContext(), R.mipmap.ic_port_line_red));
            } else {
              binding.ivNode.setImageDrawable(defaultNode);
              binding.ivLine.setImageDrawable(defaultLine);
            }
          }
        };
      }
    });
  }


  private void loadExpress() {
    // A null or empty number returns before showProgress, so no progress indicator appears and the
    // list stays empty.
    if (TextUtils.isEmpty(expressNo)) return;
    showProgress("");
    ApiClient.create(MallApi.class).getExpress(expressNo)
        .compose(RxSchedulers.applySchedulers())
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new BaseObserver() {
          @Override
          protected void onFailure(ApiException error) {
            showError(error.getErrorMessage());
          }

          @Override
          public void onNext(Object o) {
            handleExpress((BaseData<ExpressEntity>) o);
          }

          @Override
          public void onComplete() {
            hideProgress();
          }
        });
  }

  private void handleExpress(BaseData<ExpressEntity> data) {
    if (data.getErrcodeJugde() == 0) {
      showExpress(data.getData());
    } else {
      showError(data.getErrmsg());
    }
  }

  /**
   * A null record leaves the header untouched. An empty trace list still fills the header but
   * leaves the adapter unchanged.
   */
  private void showExpress(ExpressEntity expressEntity) {
    if (expressEntity == null) return;
    mBinding.tvCompany.setText(expressEntity.getCom());
    mBinding.tvOrderNumber.setText("订单编号：" + expressEntity.getNumber());
    if (expressEntity == null || expressEntity.getTraces().isEmpty()) return;
    adapter.setData(expressEntity.getTraces());
  }


}
