/*
 * Lets the user pick a service date on a calendar and then one time slot on that date, and returns
 * the date, slot id and slot text to the caller. If no date was passed in, initData chooses
 * tomorrow, marks it on the calendar and calls loadTimeSlots. That method posts the date and, when
 * the state is "y", fills a two-column grid with the parsed slots. Tapping a slot stores its id
 * and text and moves the check marks. Picking another date clears the choice and reloads the
 * slots. The confirm button passes the choice to OnTimeSelectListener only once a slot text has
 * been set.
 */
package com.norroza.carservices.order;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseDialog;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.order.bean.OrderAppointBean;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.widget.CalendarCard;
import com.norroza.carservices.widget.SpaceItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderTimeDialog extends BaseDialog {
    private ImageView closeView;
    private TextView hintView, sureView, todayView;
    private RecyclerView timeRecycler;
    private CalendarCard calendarCard;

    private Context context;
    /**
     * The date sent as yuyuedate and handed back on confirm. An empty string from the caller is
     * replaced with tomorrow in initData.
     */
    private String selectedDate;
    private String selectedServiceId;
    /**
     * Empty means no slot has been picked, and confirm refuses while it stays empty.
     */
    private String selectedSlot;
    /**
     * Adapter position of the checked slot, or -1 for none. convert checks both boxes only on the
     * row whose position equals this value.
     */
    private int selectedPosition;

    private OnTimeSelectListener listener;

    public OrderTimeDialog(String selectedDate, Context context, OnTimeSelectListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;
        this.selectedDate = selectedDate;
        selectedPosition = -1;
        selectedSlot = "";
    }

    /**
     * 加载时间槽
     */
    private void loadTimeSlots(String yuyuedate) {
        // Posts the chosen date as yuyuedate. The slots arrive later on the callback below, after
        // this method has returned.
        OkHttpUtils.post().url(URLConfig.MYORDERAPPOINTDATA.toString()).addParams("token_key", "").addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("yuyuedate", yuyuedate)
                .build().execute(new ResultCallback() {
            @Override
            public void onResponse(List<String> list, int id) {
                // Indexes 0, 1 and 2 of the callback list are read as state, data and message, and
                // only the state "y" counts as success.
                String state = list.get(0);
                String data = list.get(1);
                String msg = list.get(2);

                if (state.equals("y")) {
                    try {
                        // The slots are a JSON array under "servicelist" in the data object, and
                        // Gson turns them into OrderAppointBean items. Malformed data ends in the
                        // catch and leaves the grid as it was.
                        JSONObject object = new JSONObject(data);
                        List<OrderAppointBean> appointBeans = new Gson().fromJson(
                                object.getString("servicelist"), new TypeToken<List<OrderAppointBean>>() {
                                }.getType());

                        // Each load builds and sets a fresh adapter, so the grid shows only the
                        // slots of the latest date.
                        CommonAdapter<OrderAppointBean> timeAdapter = new CommonAdapter<OrderAppointBean>(context, R.layout.item_datetime, appointBeans) {
                            @Override
                            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final OrderAppointBean item, final int position) {
                                CheckBox timeCheck = holder.getView(R.id.chk_time);
                                CheckBox carNumCheck = holder.getView(R.id.chk_carnum);
                                timeCheck.setText(item.getBegin_time() + "-" + item.getEnd_time());
                                carNumCheck.setText("（" + item.getPark_num() + "辆）");

                                // Rows are recycled, so both branches set the checked state.
                                // Without the else branch, a reused row could keep an earlier
                                // row's check marks.
                                if (selectedPosition == position) {
                                    timeCheck.setChecked(true);
                                    carNumCheck.setChecked(true);
                                } else {
                                    timeCheck.setChecked(false);
                                    carNumCheck.setChecked(false);
                                }

                                // The tapped item is read from mDatas by the click's own position,
                                // not taken from the item captured when this row was bound.
                                setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                        OrderAppointBean item = mDatas.get(position);
                                        // The hint tells the user how many cars the tapped slot
                                        // can still take, using its park_num.
                                        hintView.setText("注：此时间段还可服务" + item.getPark_num() + "辆车");

                                        // A begin time of 08:00 and an end time of 10:00 give
                                        // "08:00-10:00". selectedServiceId holds the slot id.
                                        selectedSlot = item.getBegin_time() + "-" + item.getEnd_time();
                                        selectedServiceId = item.getId();

                                        // Order matters here: notifyItemChanged is called with the old position
                                        // before selectedPosition is overwritten, and then with
                                        // the new one.
                                        notifyItemChanged(selectedPosition);

                                        selectedPosition = position;
                                        notifyItemChanged(position);
                                    }

                                    @Override
                                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                        return false;
                                    }
                                });
                            }
                        };

                        timeRecycler.setAdapter(timeAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On any state other than "y", the server's message is shown as a toast and
                    // the grid keeps what it had.
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures are only logged, so the grid stays unchanged and the user sees
                // no message.
                com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
            }
        });
    }

    @Override
    protected void initViews() {
        closeView = findView(R.id.iv_close);
        hintView = findView(R.id.tv_hint);
        sureView = findView(R.id.tv_sure);
        timeRecycler = findView(R.id.rcy_datetime);
        calendarCard = findView(R.id.calendar);
        todayView = findView(R.id.tv_today);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dia_ordertime;
    }

    @Override
    protected void initListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only selectedSlot is checked here. It is set together with selectedServiceId on
                // a tap and cleared on a date change.
                if (selectedSlot.isEmpty()) {
                    ToastUtils.showToast(context, "请选择时间段！");
                } else {
                    listener.onTimeSelected(selectedDate, selectedServiceId, selectedSlot);

                    dismiss();
                }
            }
        });

        calendarCard.setDateClick(new CalendarCard.DateClickListener() {
            @Override
            public void onDateClick() {
                // A new date clears the slot chosen for the earlier one; its slots are chosen anew.
                selectedDate = calendarCard.getSelectedDate();
                selectedPosition = -1;
                selectedSlot = "";

                loadTimeSlots(selectedDate);
            }
        });
    }

    @Override
    protected void initData() {
        if (selectedDate.isEmpty()) {   //默认选中明天
            // Adds 24 × 60 × 60 × 1000 = 86,400,000 ms to the current time and formats the result
            // as yyyy-MM-dd, which gives tomorrow's date. The product fits in an int and is
            // widened to long when added to the millis.
            selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date().getTime() + 24 * 60 * 60 * 1000);
        }

        calendarCard.setChosenDay(selectedDate);

        loadTimeSlots(selectedDate);

        //设置当前时间点
        calendarCard.setToday(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // The header uses a dotted yyyy.MM.dd form, while the calendar and the request use dashes.
        todayView.setText("今天：" + new SimpleDateFormat("yyyy.MM.dd").format(new Date()));

        // Slots are laid out two per row, with the spacing decoration between them.
        timeRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        timeRecycler.addItemDecoration(new SpaceItemDecoration(context));
    }

    /**
     * Receives the date, the slot id and the slot text in "begin-end" form.
     */
    public interface OnTimeSelectListener {
        void onTimeSelected(String date, String serviceId, String slot);
    }
}
