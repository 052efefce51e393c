/*
 * Shows a dialog where a member picks one of their cars from a tag list, types its current mileage
 * and submits it. initData posts for the member's cars and fills carFlowLayout. Tapping a tag
 * shows that car and sets selectedCarId and lastMileage, which the submit handler reads for its
 * checks and its request. A successful submit caches the returned car info, writes three
 * preference values, calls OnCarSavedListener and dismisses. The close icon and the back key call
 * OnCloseListener without dismissing, while the trailing add-car tag opens CarBaseInfo and
 * dismisses.
 */
package com.norroza.carservices.aftersale;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.aftersale.bean.AsCarinfo;
import com.norroza.carservices.baseobj.BaseDialog;
import com.norroza.carservices.carinfo.CarBaseInfo;
import com.norroza.carservices.carinfo.bean.CarData;
import com.norroza.carservices.carinfo.bean.CarInfoBean;
import com.norroza.carservices.common.CookieConfig;
import com.norroza.carservices.common.ObjectCache;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCarDialog extends BaseDialog {

    private OnCarSavedListener carSavedListener;
    private OnCloseListener closeListener;
    /**
     * Cache that receives the car info returned by a successful submit, under
     * CookieConfig.ASCARINFO.
     */
    private ObjectCache dataStore;
    private Context context;
    /**
     * Sent as member_id by both the car-list request and the submit request.
     */
    private String memberId;

    private EditText distanceEdit;
    private Button submitButton;
    private TagFlowLayout carFlowLayout;
    /**
     * Null until the car-list response succeeds. After that it holds the server's cars followed by
     * one empty CarInfoBean, so its size is the car count plus one.
     */
    private List<CarInfoBean> carList;
    private TextView carBrandText;
    private TextView carSeriesText;
    private TextView distanceText;
    private ImageView closeView;
    private ImageView carImage;
    /**
     * Null until a car tag is tapped, and the submit handler refuses to send while it is null.
     */
    private String selectedCarId;
    /**
     * Starts at 0 and is replaced on each car tap. The submit handler refuses any typed mileage
     * below it.
     */
    private int lastMileage;

    protected ChooseCarDialog(final Context context, ObjectCache dataStore, String memberId, OnCarSavedListener carSavedListener, OnCloseListener closeListener) {
        super(context);
        this.context = context;
        this.dataStore = dataStore;
        this.carSavedListener = carSavedListener;
        this.memberId = memberId;
        this.closeListener = closeListener;

        // Consuming the back key here means the dialog's default cancel never runs, and closing is
        // left to closeListener, once per press (on key up). Auto-repeats from a held key are
        // ignored.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        closeListener.onClose();
                    }
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * Called by both the close icon and the back key. Neither path dismisses the dialog, so
     * dismissing is left to the implementation.
     */
    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Receives the car info parsed from a successful submit, just before the dialog dismisses
     * itself.
     */
    public interface OnCarSavedListener {
        void onCarSaved(AsCarinfo carinfo);
    }

    /**初始化控件*/
    @Override
    protected void initViews() {
        closeView = findView(R.id.iv_close);
        distanceEdit = findView(R.id.edt_distance);
        submitButton = findView(R.id.btn_submit);
        carFlowLayout = findView(R.id.flow_mycar);
        carImage = findView(R.id.iv_car);
        carBrandText = findView(R.id.tv_carbrand);
        carSeriesText = findView(R.id.tv_carserise);
        distanceText = findView(R.id.tv_distance);

    }

    /**布局文件*/
    @Override
    protected int getLayoutId() {
        return R.layout.dia_choosecar;
    }

    /**监听器*/
    @Override
    protected void initListeners() {

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeListener.onClose();
            }
        });

        // Keeps the submit button enabled, with the orange background, only while the mileage
        // field holds some text. Clearing the field greys the button and disables it again. Only
        // emptiness is tested, not the content.
        distanceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.shape_orangecorner);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.shape_graysolidconer);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered mileage must be at least the selected car's last recorded mileage.
                // For example, with a last mileage of 12000, an input of 11500 is refused with a
                // toast and 12000 is sent. Nothing is sent until a car tag is tapped.
                if (selectedCarId == null) {
                    ToastUtils.showToast(context, "请先选择车辆");
                } else if (Integer.parseInt(distanceEdit.getText().toString()) < lastMileage) {
                    ToastUtils.showToast(context, "提交的里程数不能小于上次里程!");
                } else {

                    // Posts the selected car id, the typed mileage as currentkm and the member id
                    // to SUBMITCARINFO.
                    OkHttpUtils
                            .post()
                            .url(URLConfig.SUBMITCARINFO.toString())
                            .addParams("token_key", "")
                            .addParams("client_id", "YOUR_CLIENT_ID")
                            .addParams("client_pass", "YOUR_CLIENT_PASS")
                            .addParams("car_id", selectedCarId)
                            .addParams("currentkm", distanceEdit.getText().toString())
                            .addParams("member_id", memberId)
                            .build()
                            .execute(new ResultCallback<List<String>>() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // A failed request is only logged. No toast is shown, and the
                                    // dialog stays open with its input so it can be submitted
                                    // again.
                                    Logger.d(e.toString());
                                }

                                @Override
                                public void onResponse(List<String> response, int id) {
                                    String status = response.get(0);
                                    String data = response.get(1);
                                    String message = response.get(2);
                                    // Only the status "y" counts as success. Any other value
                                    // toasts the server's message and leaves the dialog open.
                                    if (status.equals("y")) {
                                        try {
                                            JSONObject object = new JSONObject(data);
                                            // data is a JSON object whose carInfo value is fetched
                                            // as text and then parsed by Gson into AsCarinfo.
                                            AsCarinfo carinfo = new Gson().fromJson(object.getString("carInfo"), AsCarinfo.class);
                                            dataStore.save(context, CookieConfig.ASCARINFO, carinfo);
                                            // Stores the returned mileage time under
                                            // ascurrenttime, the mileage as typed rather than a
                                            // server value under nowdistance, and the returned car
                                            // id under car_id.
                                            PreferenceUtils.putInt(context, "ascurrenttime", carinfo.getGCurrentMileageTime());
                                            PreferenceUtils.putString(context, "nowdistance", distanceEdit.getText().toString());
                                            PreferenceUtils.putString(context, "car_id", carinfo.getId());
                                            carSavedListener.onCarSaved(carinfo);
                                            dismiss();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtils.showToast(context, message);
                                    }
                                }
                            });
                }
            }
        });
    }

    /**初始化数据*/
    @Override
    protected void initData() {

        // Asks GETMEMBERCAR for the member's cars as a list. Until this succeeds there are no
        // tags, so a submit can only toast for the missing car.
        OkHttpUtils
                .post()
                .url(URLConfig.GETMEMBERCAR.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("result_ty", "list")
                .addParams("member_id", memberId)
                .build()
                .execute(new ResultCallback<List<String>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.d(e.toString());
                    }

                    @Override
                    public void onResponse(List<String> response, int id) {
                        String status = response.get(0);
                        String data = response.get(1);
                        String message = response.get(2);
                        if (status.equals("y")) {
                            // Gson parses data into CarData, whose list becomes carList, and the
                            // empty bean is appended to that same list object.
                            CarData carData = new Gson().fromJson(data, CarData.class);
                            carList = carData.getList();
                            // trailing placeholder entry used as the "add car" tag
                            carList.add(new CarInfoBean());
                            // Each tag is a TextView inflated from R.layout.tv_carflow. A real car
                            // shows its hometown and plate joined with no separator, so a hometown
                            // A and a plate 12345 read A12345.
                            carFlowLayout.setAdapter(new com.zhy.view.flowlayout.TagAdapter<CarInfoBean>(carList) {

                                @Override
                                public View getView(FlowLayout parent, int position, CarInfoBean carInfoBean) {
                                    TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_carflow, carFlowLayout, false);
                                    // The last position holds the appended empty bean, whose
                                    // fields are never read, so it shows the add-car label
                                    // instead.
                                    if (position == carList.size() - 1) {
                                        textView.setText("＋新增车辆");
                                    } else {
                                        textView.setText(carInfoBean.getCar_hometown() + carInfoBean.getCar_plate());
                                    }
                                    return textView;
                                }
                            });

                            carFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                @Override
                                public boolean onTagClick(View view, int position, FlowLayout parent) {
                                    // Tapping the add-car tag opens CarBaseInfo with type 1 and
                                    // with the member id read from preferences rather than from
                                    // the memberId field. It then dismisses without calling
                                    // closeListener.
                                    if (position == carList.size() - 1) {
                                        Intent intent = new Intent(context, CarBaseInfo.class);
                                        intent.putExtra("type", 1);
                                        intent.putExtra("member_id", PreferenceUtils.getString(context, "member_id"));
                                        context.startActivity(intent);
                                        dismiss();
                                    } else {
                                        // A non-empty image URL is loaded with Picasso, fitted and
                                        // centre-cropped, with img_nolload shown while loading and
                                        // on error. An empty URL sets img_nolload directly.
                                        if (!carList.get(position).getCar_img().isEmpty()) {
                                            Picasso.with(context).load(carList.get(position).getCar_img()).fit().centerCrop().placeholder(R.drawable.img_nolload).error(R.drawable.img_nolload).into(carImage);
                                        } else {
                                            carImage.setImageResource(R.drawable.img_nolload);
                                        }
                                        carBrandText.setText(carList.get(position).getCar_hometown() + carList.get(position).getCar_plate());
                                        // Brand and series are joined on the first line, and the
                                        // model name goes on a second line.
                                        carSeriesText.setText(carList.get(position).getBrand_name() + carList.get(position).getSeries_name() + "\n" + carList.get(position).getModel_name());
                                        distanceText.setText("上次里程：" + carList.get(position).getLast_maintenance_mileage() + "km");
                                        // Selecting a car sets both the id sent on submit and the
                                        // lower bound for the mileage check. For example, a last
                                        // maintenance mileage of "8000" makes lastMileage 8000, and
                                        // none recorded makes it 0.
                                        selectedCarId = carList.get(position).getId();
                                        String last = carList.get(position).getLast_maintenance_mileage();
                                        lastMileage = TextUtils.isEmpty(last) ? 0 : Integer.parseInt(last);
                                    }
                                    return true;
                                }
                            });
                        } else {
                            // On a status other than "y" the server's message is toasted. carList
                            // keeps its previous value and no tags are set.
                            ToastUtils.showToast(context, message);
                        }
                    }
                });


    }
}
