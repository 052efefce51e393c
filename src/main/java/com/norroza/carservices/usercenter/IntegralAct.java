/*
 * Shows the member's points: a balance, three running totals (income, spending, returns) and a
 * list of entries of one of three kinds. The radio group picks the kind, restyles the heading
 * through updateTitle and calls loadData with the code "1", "2" or "3"; initData starts with "1".
 * loadData posts the member id with that code. Its callback fills the balance, the totals and the
 * list, or shows the empty layout when the server refuses or returns no rows. Each successful
 * answer with rows installs a new adapter, so the list shows the kind that was answered last.
 */
package com.norroza.carservices.usercenter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.newcarsale.CarAllshowAct;
import com.norroza.carservices.usercenter.bean.MyIntergralBean;
import com.norroza.carservices.usercenter.bean.TotalIntergralBean;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.TotalResultCallback;
import com.norroza.carservices.utils.ViewHolder;
import com.norroza.carservices.widget.ListViewForScrollView;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

/**
 * Handles its own clicks for the back arrow and the rules link; both are registered in initViews.
 */
public class IntegralAct extends BaseAct implements View.OnClickListener {
    //返回
    private ImageView backImage;
    //积分个数
    private TextView integralText;
    //选择布局
    private RadioGroup chooseGroup;
    //积分规则
    private TextView ruleText;
    //积分列表
    private ListViewForScrollView integralList;
    //中间的标题
    private TextView centerTitle;
    //第一个标题
    private TextView titleText;
    //父容器
    private ScrollView parentScroll;
    //我的收入
    private TextView incomeText;
    //我的消费
    private TextView consumeText;
    //我的退单
    private TextView returnText;
    //无数据布局
    private LinearLayout noDataLayout;
    //有数据布局
    private LinearLayout hasDataLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.act_integral;
    }

    @Override
    protected void initViews() {
        backImage = findView(R.id.iv_back);
        backImage.setOnClickListener(this);
        integralText = findView(R.id.tv_intergral);
        chooseGroup = findView(R.id.rag_chooseintegral);
        ruleText = findView(R.id.tv_rule);
        ruleText.setOnClickListener(this);
        integralList = findView(R.id.lv_integral);
        centerTitle = findView(R.id.tv_centertitle);
        titleText = findView(R.id.tv_title);
        parentScroll = findView(R.id.scrol_parent);
        incomeText = findView(R.id.tv_myincome);
        consumeText = findView(R.id.tv_myconsume);
        returnText = findView(R.id.tv_myreturn);
        noDataLayout = findView(R.id.lin_nodata);
        hasDataLayout = findView(R.id.lin_havedata);
    }

    @Override
    protected void initData() {
        //修改标题
        centerTitle.setText("用户积分");
        //设置滑动位置
        parentScroll.smoothScrollTo(0, 0);
        //获取数据
        loadData("1");
    }

    @Override
    protected void initListeners() {
        chooseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button sends its own code, and the same code later picks the amount color
                // in the list rows; an id not listed here does nothing.
                switch (checkedId) {
                    //总积分
                    case R.id.rab_totalintergral:
                        updateTitle(R.string.totalintergral, R.color.integraltotal,
                                R.drawable.icon_integraltotal);
                        loadData("1");
                        break;
                    //消费积分
                    case R.id.rab_consumeintergral:
                        updateTitle(R.string.consumeintergral, R.color.integralpay,
                                R.drawable.icon_integralpay);
                        loadData("2");
                        break;
                    //抵扣积分
                    case R.id.rab_deductedintergral:
                        updateTitle(R.string.deductedintergral, R.color.integraldetacted,
                                R.drawable.icon_integralmoment);
                        loadData("3");
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back(v);
                break;
            case R.id.tv_rule:
                // Opens the points-rules page in CarAllshowAct, passing its address as the "url"
                // extra.
                IntentUtils.startActivityWithExtra(this, CarAllshowAct.class, "url", "http://4s.example/apphtml/help/integral_rule.php?mid=29");
                break;
        }
    }

    /**
     * 更改标题
     */
    private void updateTitle(int title, int color, int drawable) {
        titleText.setText(title);
        // Context.getColor exists only from API 23; older releases fall back to the Resources
        // call, which takes no theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleText.setTextColor(getColor(color));
        } else {
            titleText.setTextColor(getResources().getColor(color));
        }
        Drawable image = getResources().getDrawable(drawable);
        // setCompoundDrawables draws a drawable only within its bounds, so the icon is sized to
        // its own minimum width and height before it is placed left of the text.
        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
        titleText.setCompoundDrawables(image, null, null, null);
    }

    /**
     * type is final so the row adapter built in the callback can read it when coloring amounts.
     * The request asks for page 1 with at most 100 rows, so longer histories show only their first
     * 100 entries.
     */
    private void loadData(final String type) {
        OkHttpUtils.post().url(URLConfig.MYCOOLCOIN.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(IntegralAct.this, "member_id"))
                .addParams("page", "1")
                .addParams("pagenum", "100")
                .addParams("mycooltype", type)
                .build()
                .execute(new TotalResultCallback() {
                    @Override
                    public void onResponse(List<String> body, int id) {
                        // The callback hands the reply over as a list of strings: index 0 is the
                        // status flag, 1 the data JSON and, as read below, 4 the JSON of totals.
                        String status = body.get(0);
                        String jsonData = body.get(1);

                        // Only "y" counts as success; any other status falls to the empty layout
                        // at the end.
                        if (status.equals("y")) {
                            hasDataLayout.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);

                            String jsonTotals = body.get(4);
                            TotalIntergralBean totals = new Gson().fromJson(jsonTotals, TotalIntergralBean.class);

                            MyIntergralBean myIntergralBean = new Gson().fromJson(jsonData, MyIntergralBean.class);

                            // The balance comes from the data JSON, not from the totals object.
                            integralText.setText(String.valueOf(myIntergralBean.getMycoin()));
                            // A missing total shows "0" instead of an empty field; for example, a
                            // member with no returns sees "0" under returns.
                            if (totals.getTotal_jin() == null) {
                                incomeText.setText("0");
                            } else {
                                incomeText.setText(totals.getTotal_jin());
                            }
                            if (totals.getTotal_chu() == null) {
                                consumeText.setText("0");
                            } else {
                                consumeText.setText(totals.getTotal_chu());
                            }
                            if (totals.getTotal_forgin() == null) {
                                returnText.setText("0");
                            } else {
                                returnText.setText(totals.getTotal_forgin());
                            }

                            // A list with zero rows shows the empty layout, as a refused load does.
                            if (myIntergralBean.getList().size() > 0) {
                                // A new adapter is built on each load, replacing the rows of the
                                // kind shown before.
                                integralList.setAdapter(new CommonAdapter<MyIntergralBean.ListBean>(IntegralAct.this,
                                        myIntergralBean.getList(), R.layout.item_integral) {
                                    @Override
                                    protected void convert(ViewHolder holder, final MyIntergralBean.ListBean entry) {
                                        holder.setText(R.id.tv_resoure, entry.getWx_name());
                                        holder.setText(R.id.tv_datetime, "时间：" +
                                                entry.getCreate_time());
                                        holder.setText(R.id.tv_department, "订单号：" +
                                                entry.getOrder_number());
                                        TextView tvIntergral = holder.getView(R.id.tv_intergral);
                                        // The amount is the server's sign followed by the figure;
                                        // for example, "+" and "20" give "+20".
                                        tvIntergral.setText(entry.getSymbol() +
                                                entry.getAmount());
                                        // The color follows the code this load was made with:
                                        // orange for "1", the pay color for "2" and the deducted
                                        // color for "3". One adapter serves one code, so its rows
                                        // never mix colors.
                                        switch (type) {
                                            case "1":
                                                tvIntergral.setTextColor(getResources().getColor(R.color.orange));
                                                break;
                                            case "2":
                                                tvIntergral.setTextColor(getResources().getColor(R.color.integralpay));
                                                break;
                                            case "3":
                                                tvIntergral.setTextColor(getResources().getColor(R.color.integraldetacted));
                                                break;
                                        }
                                    }
                                });
                            } else {
                                hasDataLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            hasDataLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged; the layouts and the list from the
                        // previous load stay as they were.
                        Logger.d(e.toString());
                    }
                });
    }
}
