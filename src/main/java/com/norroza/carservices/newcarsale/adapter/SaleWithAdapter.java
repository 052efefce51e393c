/*
 * Binds group-sale beans to rows that show a countdown to the end time, gift tags, participant
 * count, price range, name, a banner image and a progress bar. Tapping "more" posts a detail
 * request for that sale. On success it turns each model's JSON colour string into a list and opens
 * SaleWithinfoAct with the detail bean. Otherwise it toasts the server message, or logs the error
 * if the request fails. Rows are recycled through a SaleWithViewHolder kept in the view tag.
 */
package com.norroza.carservices.newcarsale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.newcarsale.SaleWithinfoAct;
import com.norroza.carservices.newcarsale.bean.SaleWithDetailBean;
import com.norroza.carservices.newcarsale.bean.SaleWithPageResultBean;
import com.norroza.carservices.utils.DateUtils;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.widget.CustomDigitalClock;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.util.List;

import okhttp3.Call;

public class SaleWithAdapter extends BaseAdapter {
    private Context context;
    private List<SaleWithPageResultBean> saleList;
    private int layoutRes;
    private int startIndex = 0;
    private int endIndex = 0;
    private int expandedIndex = 0;
    private int selectedIndex = 0;
    private boolean loading = false;

    public SaleWithAdapter(Context context, List<SaleWithPageResultBean> saleList, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.saleList = saleList;
    }

    public SaleWithPageResultBean getSaleItem(int position) {
        return saleList.get(position);
    }

    @Override
    public int getCount() {
        return saleList.size();
    }

    @Override
    public Object getItem(int i) {
        return getSaleItem(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View v, ViewGroup viewGroup) {

        SaleWithViewHolder saleWithViewHolder;
        if (v == null) {
            saleWithViewHolder = new SaleWithViewHolder();
            v = LayoutInflater.from(context).inflate(layoutRes, null);
            saleWithViewHolder.clockView = v.findViewById(R.id.remainTime);
            saleWithViewHolder.takePartNumView = v.findViewById(R.id.tv_takepartnum);
            saleWithViewHolder.minMaxPriceView = v.findViewById(R.id.tv_minmaxprice);
            saleWithViewHolder.moreView = v.findViewById(R.id.tv_more);
            saleWithViewHolder.backgroundView = v.findViewById(R.id.iv_background);
            saleWithViewHolder.brandNameView = v.findViewById(R.id.tv_brandname);
            saleWithViewHolder.categoryLayout = v.findViewById(R.id.lin_categroy);
            saleWithViewHolder.progressBar = v.findViewById(R.id.progress_count);
            v.setTag(saleWithViewHolder);

        } else {
            saleWithViewHolder = (SaleWithViewHolder) v.getTag();
        }
        try {
            // eof_time must match "yyyy-MM-dd HH:mm:ss". On a ParseException the trace is printed
            // and setEndTime is not called for this row.
            saleWithViewHolder.clockView.setEndTime( DateUtils.parseMillis(saleList.get(i).getEof_time(),"yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Recycled rows still hold the previous item's gift tags, so they are cleared before the
        // current ones are added.
        saleWithViewHolder.categoryLayout.removeAllViews();
        for (int t=0;t<saleList.get(i).getGift_bag().size();t++){
            // Inflating against the container without attaching gives the tag the container's
            // layout params; addView then attaches it.
            TextView giftView = (TextView)LayoutInflater.from(context).inflate(R.layout.item_tvprogress,saleWithViewHolder.categoryLayout,false);
            giftView.setText(saleList.get(i).getGift_bag().get(t).getT());
            saleWithViewHolder.categoryLayout.addView(giftView);
        }
        saleWithViewHolder.takePartNumView.setText(saleList.get(i).getTuxedo_num());
        // Shown as min and max joined by a hyphen, e.g. 1000 and 2000 become "1000-2000".
        saleWithViewHolder.minMaxPriceView.setText(saleList.get(i).getMinprice()+"-"+saleList.get(i).getMaxprice());
        saleWithViewHolder.brandNameView.setText(saleList.get(i).getBulk_name());
        // An empty image string shows the fallback drawable with no load. Otherwise Picasso loads
        // the image and uses the same drawable as placeholder and on error.
        if (saleList.get(i).getImg().isEmpty()) {
            saleWithViewHolder.backgroundView.setImageResource(R.drawable.banner_noload);
        } else {
            Picasso.with(context).load(saleList.get(i).getImg())
                    .fit()
                    .placeholder(R.drawable.banner_noload)
                    .error(R.drawable.banner_noload)
                    .into(saleWithViewHolder.backgroundView);
        }

        // intValue drops any fraction, e.g. a percent of 45.8 sets progress 45.
        saleWithViewHolder.progressBar.setProgress(saleList.get(i).getJdpercent().intValue());
        // The listener is set again on each bind and captures the final i, so a recycled row
        // requests its current sale.
        saleWithViewHolder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for page 1 with 10 per page for this row's sale id, sending the member_id
                // stored in preferences.
                OkHttpUtils
                        .post()
                        .url(URLConfig.GETSALEWITHBEAN.toString())
                        .addParams("token_key", "")
                        .addParams("client_id", "YOUR_CLIENT_ID")
                        .addParams("client_pass", "YOUR_CLIENT_PASS")
                        .addParams("member_id", PreferenceUtils.getString(context,"member_id"))
                        .addParams("page", "1")
                        .addParams("pagenum", "10")
                        .addParams("id", saleList.get(i).getId())
                        .build()
                        .execute(new ResultCallback() {
                            @Override
                            public void onResponse(List<String> result, int id) {
                                // The callback's list is read by position: code, then data, then
                                // message; code "y" means success.
                                String code = result.get(0);
                                String data = result.get(1);
                                String msg = result.get(2);
                                if (code.equals("y")) {
                                    SaleWithDetailBean saleWithDetailBean = new Gson().fromJson(data,SaleWithDetailBean.class);
                                    // Only the first page_result entry's models are converted.
                                    for (int p=0;p<saleWithDetailBean.getPage_result().get(0).getModelist().size();p++){

                                        // An empty colour string leaves mcolor null. Otherwise it
                                        // is read as a JSON string array, e.g. ["red","blue"]
                                        // becomes a two-element list.
                                        if (saleWithDetailBean.getPage_result().get(0)
                                                .getModelist().get(p).getModels_color().equals("")){
                                            saleWithDetailBean.getPage_result().get(0)
                                                    .getModelist().get(p).setMcolor(null);
                                        }else {
                                            List<String> colorlist = new Gson().fromJson(saleWithDetailBean.getPage_result().get(0)
                                                    .getModelist().get(p).getModels_color().toString(), new TypeToken<List<String>>(){}.getType());//这里要注意类型，如果是多元素的则需要重写getType（）
                                            saleWithDetailBean.getPage_result().get(0)
                                                    .getModelist().get(p).setMcolor(colorlist);
                                        }

                                    }
                                    // The converted bean goes to the detail screen under the key
                                    // "salewithdetail".
                                    IntentUtils.startActivityWithExtra(context, SaleWithinfoAct.class,
                                            "salewithdetail",saleWithDetailBean);
                                }else{
                                    ToastUtils.showToast(context,msg);
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A failed request is only logged, and the user sees nothing.
                                Logger.e(e.toString(), new Object[0]);
                            }
                        });
            }
        });
        saleWithViewHolder.clockView.setClockListener(new CustomDigitalClock.ClockListener() {
            @Override
            public void onFiveMinutesLeft() {

            }

            @Override
            public void onFinished() {

            }
        });
        return v;
    }

}
