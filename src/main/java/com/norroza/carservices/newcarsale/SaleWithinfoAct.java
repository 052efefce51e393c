/*
 * Shows the details of one group sale passed in the starting intent. initViews finds the views.
 * initData reads the SaleWithDetailBean extra and, from the first entry of its page result, fills
 * the progress bar, the participant count, the gift-bag labels, the countdown clock, the image
 * carousel and a list of gift packs. initListeners opens a CarModelPopup with that same entry from
 * the contact and take-part buttons, and hooks up the back button. Every section reads page_result
 * entry 0, so the extra must carry at least one entry.
 */
package com.norroza.carservices.newcarsale;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.newcarsale.bean.SaleWithDetailBean;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.DateUtils;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.utils.ViewHolder;
import com.norroza.carservices.widget.CustomDigitalClock;
import com.norroza.carservices.widget.ImageCycleView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.ParseException;
import java.util.ArrayList;

public class SaleWithinfoAct extends BaseAct {

    private ImageCycleView mAdView;
    private ArrayList<String> mImageUrls = null;
    private ListView mPackListView;
    private TextView mTvContactCounselor;
    private TextView mTvImmediateTakePart;
    private TextView mTvCenterTitle;
    private ImageView mIvBack;
    private CustomDigitalClock mRemainTime;
    private ProgressBar mProgressBar;
    private SaleWithDetailBean mDetailBean;
    private TextView mTvTakePartNum;
    private LinearLayout mGiftBagContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.act_salewithinfo;
    }

    @Override
    protected void initViews() {
        mAdView = findView(R.id.ad_view);
        mPackListView = findView(R.id.lv_salepack);
        mPackListView.setFocusable(false);
        mTvContactCounselor = findView(R.id.tv_contactcounsoler);
        mTvImmediateTakePart = findView(R.id.tv_immediatetakepart);
        mIvBack = findView(R.id.iv_back);
        mTvCenterTitle = findView(R.id.tv_centertitle);
        mRemainTime = findView(R.id.remainTime);
        mProgressBar = findView(R.id.progress_count);
        mTvTakePartNum = findView(R.id.tv_takepartnum);
        mGiftBagContainer = findView(R.id.lin_categroy);
    }

    @Override
    protected void initData() {
        // The bean arrives as a Serializable extra under the key salewithdetail and is kept in a
        // field for the click listeners.
        mDetailBean = (SaleWithDetailBean) getIntent().getSerializableExtra("salewithdetail");
        mTvCenterTitle.setText(R.string.salewithfnfo);
        // jdpercent is a numeric string that is parsed as a double and cut to an int, so "42.7"
        // sets the bar to 42.
        mProgressBar.setProgress((int) Double.parseDouble(mDetailBean.getPage_result().get(0).getJdpercent()));
        mTvTakePartNum.setText("已有" + mDetailBean.getPage_result().get(0).getTuxedo_num() + "人参团");
        // The container is cleared first, so each call adds exactly one label per gift bag rather
        // than stacking onto earlier ones.
        mGiftBagContainer.removeAllViews();
        for (int i = 0; i < mDetailBean.getPage_result().get(0).getGift_bag().size(); i++) {
            TextView giftBag = (TextView) LayoutInflater.from(this).inflate(R.layout.item_tvprogress, mGiftBagContainer, false);
            giftBag.setText(mDetailBean.getPage_result().get(0).getGift_bag().get(i).getT());
            mGiftBagContainer.addView(giftBag);
        }
        try {
            // eof_time is parsed with the pattern yyyy-MM-dd HH:mm:ss; if it does not match, the
            // stack trace is printed and setEndTime is skipped.
            mRemainTime.setEndTime(DateUtils.parseMillis(mDetailBean.getPage_result().get(0).getEof_time(),"yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The image URLs are copied into mImageUrls because the ad click listener looks them up
        // there by position.
        mImageUrls = new ArrayList<String>();
        for (int i = 0; i < mDetailBean.getPage_result().get(0).getImgarray().size(); i++) {
            mImageUrls.add(mDetailBean.getPage_result().get(0).getImgarray().get(i));
        }
        mAdView.setImageResources(mImageUrls, null, mAdClickListener);
        // Each row shows one gift bag, with its t value as the title and its i strings as tags in
        // a flow layout, one inflated TextView per string.
        mPackListView.setAdapter(new CommonAdapter<SaleWithDetailBean.PageResultBean.GiftBagBean>(this, mDetailBean.getPage_result().get(0).getGift_bag(), R.layout.item_salepack) {
            @Override
            protected void convert(ViewHolder holder, SaleWithDetailBean.PageResultBean.GiftBagBean itemData) {
                holder.setText(R.id.tv_title, itemData.getT());
                final TagFlowLayout flowLayout = holder.getView(R.id.flow_salepack);
                flowLayout.setAdapter(new TagAdapter<String>(itemData.getI()) {

                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView pack = (TextView) getLayoutInflater().inflate(R.layout.item_salepackchild, flowLayout, false);
                        pack.setText(s);
                        return pack;
                    }
                });
            }
        });
    }

    @Override
    protected void initListeners() {
        mTvContactCounselor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons open the same popup with the first page-result entry; they differ
                // only in the third argument, 0 here and 1 for the take-part button.
                new CarModelPopup(SaleWithinfoAct.this, v, 0, mDetailBean.getPage_result().get(0)).show();
            }
        });

        mTvImmediateTakePart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CarModelPopup(SaleWithinfoAct.this, v, 1, mDetailBean.getPage_result().get(0)).show();
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        mRemainTime.setClockListener(new CustomDigitalClock.ClockListener() {
            @Override
            public void onFiveMinutesLeft() {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * As a field initializer, the listener exists before initData passes it to the carousel, even
     * though it is declared last.
     */
    private ImageCycleView.OnAdClickListener mAdClickListener = new ImageCycleView.OnAdClickListener() {
        @Override
        public void onAdClick(int position, View view) {
            ToastUtils.showToast(SaleWithinfoAct.this, mImageUrls.get(position) + position);
        }
    };
}
