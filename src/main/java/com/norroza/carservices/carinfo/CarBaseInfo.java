/*
 * Activity for a form that edits an existing car (intent extra "type" 0, with a serialized
 * CarInfoBean under "carinfobean") or adds a new one ("type" 1). initData fills the form from the
 * bean and builds one response callback that both save paths share. initListeners keeps the save
 * button state and the preview labels in step with what is typed. The province popup and
 * applyCarModel feed the province and model choices back into the form. onClick copies the form
 * into carInfo, posts it to URLConfig.UPDATECAR, and on success hands the bean back to the caller
 * through setResult.
 */
package com.norroza.carservices.carinfo;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.carinfo.bean.CarInfoBean;
import com.norroza.carservices.common.Permissions;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.newcarsale.CarBrandChoicePopup;
import com.norroza.carservices.usercenter.MyCounselorAct;
import com.norroza.carservices.usercenter.bean.CarModelBean;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PermissionAct;
import com.norroza.carservices.utils.PermissionUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.utils.ViewHolder;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back, province, series, save and phone views through one onClick that
 * switches on the view id.
 */
public class CarBaseInfo extends BaseAct implements View.OnClickListener {

    private PopupWindow provincePopup; //车牌省份PopupWindow
    private View provincePopupView;
    /**
     * Built once with the popup; its convert reads selectedIndex, so calling notifyDataSetChanged
     * redraws which cell is checked.
     */
    private CommonAdapter<String> carNumAdapter;

    private ImageView backButton;
    private TextView titleText, areaText, chooseSeriesText, saveButton;
    private ImageView carImage;
    private EditText engineNumEdit, frameNumEdit;
    private TextView brandText, seriesText;
    private TextView plateText;
    private EditText mileageEdit;
    private TextView mileageText;
    private TextView telText;
    /**
     * The bean that save posts and then returns to the caller; in edit mode it is replaced by the
     * intent's bean, which is how the existing id reaches the car_id parameter.
     */
    private CarInfoBean carInfo;
    /**
     * Read from the "type" extra with a default of -1; any value other than 0 or 1 leaves the form
     * blank, and save then posts nothing.
     */
    private int editMode;//0更改车辆信息 1新车辆添加
    /**
     * Stays null until applyCarModel runs; while null, save keeps the brand, series, model and
     * image already held in carInfo.
     */
    private CarModelBean selectedModel;
    /**
     * Shared by the add and edit post requests in onClick.
     */
    private ResultCallback updateCallback;
    private String memberId;
    /**
     * Filled lazily on the first popup show and indexed by grid position.
     */
    private String[] provinces;
    /**
     * -1 means no province is checked; the value survives between shows because the popup is
     * reused.
     */
    private int selectedIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.act_carbaseinfo;
    }

    @Override
    protected void initViews() {
        backButton = findView(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleText = findView(R.id.tv_centertitle);
        areaText = findView(R.id.tv_cararea);
        areaText.setOnClickListener(this);
        chooseSeriesText = findView(R.id.tv_choosecarserise);
        chooseSeriesText.setOnClickListener(this);
        carImage = findView(R.id.iv_car);
        engineNumEdit = findView(R.id.edt_enginersixnum);
        frameNumEdit = findView(R.id.edt_carsixnum);
        brandText = findView(R.id.tv_carbrand);
        seriesText = findView(R.id.tv_carserise);
        plateText = findView(R.id.edt_carnum);
        saveButton = findView(R.id.tv_save);
        saveButton.setOnClickListener(this);
        mileageEdit = findView(R.id.edt_distance);
        mileageText = findView(R.id.tv_distance);
        telText = findView(R.id.tv_tel);
        telText.setOnClickListener(CarBaseInfo.this);
    }

    @Override
    protected void initData() {
        // Without the extra, editMode is -1 and neither branch below runs.
        editMode = getIntent().getIntExtra("type", -1);
        memberId = getIntent().getStringExtra("member_id");
        // A fresh bean serves add mode; edit mode swaps it for the bean passed in.
        carInfo = new CarInfoBean();
        if (editMode == 1) {
            titleText.setText("新增车辆");
            // New cars start as non-default, with "--" for the maintenance and insurance days, and
            // the caller gets these values back with the bean.
            carInfo.setCar_default("0");
            carInfo.setMaintenance_day("--");
            carInfo.setInsure_day("--");
        } else if (editMode == 0) {
            titleText.setText("车辆基本信息");
            // Edit mode requires this extra with a non-null image string; the isEmpty call below
            // dereferences both.
            CarInfoBean info = (CarInfoBean) getIntent().getSerializableExtra("carinfobean");
            carInfo = info;
            // An empty image URL shows the local drawable directly; otherwise Picasso loads it,
            // using the same drawable as placeholder and error image.
            if (info.getCar_img().isEmpty()) {
                carImage.setImageResource(R.drawable.img_nolload);
            } else {
                Picasso.with(this).load(info.getCar_img()).fit().centerCrop()
                        .placeholder(R.drawable.img_nolload)
                        .error(R.drawable.img_nolload).into(carImage);
            }
            // Province and plate are joined for the preview, e.g. "京" and "A12345" give "京A12345".
            brandText.setText(info.getCar_hometown() + info.getCar_plate());
            // The preview puts the model on a second line, while chooseSeriesText joins all three
            // names on one line.
            seriesText.setText(info.getBrand_name() + info.getSeries_name() + "\n" + info.getModel_name());
            chooseSeriesText.setText(info.getBrand_name() + info.getSeries_name() + info.getModel_name());
            areaText.setText(info.getCar_hometown());
            plateText.setText(info.getCar_plate());
            frameNumEdit.setText(info.getCar_frame_six());
            engineNumEdit.setText(info.getCar_engine_six());
            // Appending "" turns the stored mileage into text for the field.
            mileageEdit.setText(info.getLast_maintenance_mileage() + "");
            mileageText.setText("当前里程：" + info.getLast_maintenance_mileage() + "km");
            // Plate and series are already filled in edit mode, so save is enabled at once without
            // waiting for the watchers.
            saveButton.setBackgroundResource(R.drawable.shape_orangebg);
            saveButton.setEnabled(true);
        }
        updateCallback = new ResultCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(List<String> response, int id) {
                // The response list is read by position: 0 is the status, 1 the data JSON, 2 the
                // message.
                String status = response.get(0);
                String data = response.get(1);
                String msg = response.get(2);
                // Only the status "y" counts as success; anything else leaves the activity open.
                if (status.equals("y")) {
                    Intent intent = new Intent();
                    try {
                        //如果是新增车辆的话 在这里取得carid
                        JSONObject jsonObject = new JSONObject(data);
                        // If data has no "car_id", getString throws, the catch below swallows it
                        // and the bean keeps its previous id.
                        carInfo.setId(jsonObject.getString("car_id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The updated bean goes back to the caller with RESULT_OK before the activity
                    // closes.
                    intent.putExtra("carinfobean", carInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // On failure the server's message is shown as a toast and the user can retry.
                    ToastUtils.showToast(CarBaseInfo.this, msg);
                }
            }
        };
    }

    @Override
    protected void initListeners() {
        plateText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Save needs both a plate and a chosen series. Picking a series runs the same
                // check in applyCarModel.
                if (s.length() > 0 && chooseSeriesText.getText().length() > 0) {
                    saveButton.setBackgroundResource(R.drawable.shape_orangebg);
                    saveButton.setEnabled(true);
                } else {
                    saveButton.setEnabled(false);
                    saveButton.setBackgroundResource(R.drawable.shape_graysolidconer);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Mirrors the mileage field into its label as the user types, e.g. "12000" shows
        // 当前里程：12000km.
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mileageText.setText("当前里程：" + s.toString() + "km");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A second watcher on the plate field rebuilds the brandText preview from the current
        // province. Changing only the province does not rerun it; applyCarModel refreshes the same
        // preview.
        plateText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                brandText.setText(areaText.getText().toString() + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Model fields are overwritten only when a new model was picked; otherwise the
                // values from the intent bean are kept.
                if (null != selectedModel) {
                    carInfo.setBrand_id(selectedModel.getBrand_id());
                    carInfo.setBrand_name(selectedModel.getBrand_name());
                    carInfo.setSeries_id(selectedModel.getSerie_id());
                    carInfo.setSeries_name(selectedModel.getSeries_name());
                    carInfo.setModel_id(selectedModel.getModel_id());
                    carInfo.setModel_name(selectedModel.getModel_name());
                    carInfo.setCar_img(selectedModel.getModels_img());
                }
                // The engine, frame, province and plate fields always overwrite the bean, even
                // when empty.
                carInfo.setCar_engine_six(engineNumEdit.getText().toString());
                carInfo.setCar_frame_six(frameNumEdit.getText().toString());
                carInfo.setCar_hometown(areaText.getText().toString());
                carInfo.setCar_plate(plateText.getText().toString());
                // An empty mileage field leaves the earlier mileage in the bean instead of
                // clearing it.
                if (mileageEdit.getText().toString().length() > 0) {
                    carInfo.setLast_maintenance_mileage(mileageEdit.getText().toString());
                }
                // Both modes post to the same endpoint; the edit branch differs only by sending
                // car_id so the server updates that record instead of creating one.
                if (editMode == 1) {
                    OkHttpUtils.post()
                            .url(URLConfig.UPDATECAR.toString())
                            .addParams("token_key", "")
                            .addParams("client_id", "YOUR_CLIENT_ID")
                            .addParams("client_pass", "YOUR_CLIENT_PASS")
                            .addParams("member_id", memberId)
                            .addParams("brand_id", carInfo.getBrand_id())
                            .addParams("series_id", carInfo.getSeries_id())
                            .addParams("model_id", carInfo.getModel_id())
                            .addParams("car_plate", carInfo.getCar_plate())
                            .addParams("car_hometown", carInfo.getCar_hometown())
                            .addParams("car_frame_six", carInfo.getCar_frame_six())
                            .addParams("car_engine_six", carInfo.getCar_engine_six())
                            .build()
                            .execute(updateCallback);
                } else if (editMode == 0) {
                    OkHttpUtils.post()
                            .url(URLConfig.UPDATECAR.toString())
                            .addParams("token_key", "")
                            .addParams("client_id", "YOUR_CLIENT_ID")
                            .addParams("client_pass", "YOUR_CLIENT_PASS")
                            .addParams("member_id", memberId)
                            .addParams("car_id", carInfo.getId())
                            .addParams("brand_id", carInfo.getBrand_id())
                            .addParams("series_id", carInfo.getSeries_id())
                            .addParams("model_id", carInfo.getModel_id())
                            .addParams("car_plate", carInfo.getCar_plate())
                            .addParams("car_hometown", carInfo.getCar_hometown())
                            .addParams("car_frame_six", carInfo.getCar_frame_six())
                            .addParams("car_engine_six", carInfo.getCar_engine_six())
                            .build()
                            .execute(updateCallback);
                }
                break;
            case R.id.tv_choosecarserise:
                new CarBrandChoicePopup(CarBaseInfo.this, v).show();
                break;
            case R.id.tv_cararea:
                // The popup writes the chosen province into areaText, which save reads as
                // car_hometown.
                showProvincePopup();
                break;
            case R.id.iv_back:
                back(v);
                break;
            case R.id.tv_tel:
                // An empty stored consultant number sends the user to the counselor screen instead
                // of dialing.
                String phone = PreferenceUtils.getString(CarBaseInfo.this, "pre_consultant_mobile");
                if (phone.isEmpty()) {
                    IntentUtils.startActivity(CarBaseInfo.this, MyCounselorAct.class);
                } else {
                    // If the phone permission is denied, the permission screen is launched and
                    // this tap ends without dialing; the user must tap again afterwards.
                    if (PermissionUtils.isPermissionDenied(CarBaseInfo.this, Permissions.PHONE)) {
                        PermissionAct.launch(CarBaseInfo.this, 0, Permissions.PHONE);
                        return;
                    }
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择车牌省份
     **/
    private void showProvincePopup() {
        // The popup, its grid and its adapter are built only on the first show; later shows reuse
        // them, so the checked province stays marked.
        if (provincePopup == null) {

            provinces = new String[]{"京", "津", "冀", "鲁", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "豫", "鄂", "湘", "粤", "桂", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "琼", "新", "港", "澳", "台", "宁"};
            provincePopupView = LayoutInflater.from(CarBaseInfo.this).inflate(R.layout.popup_selectcarnum, null);
            //创建PopupWindow
            provincePopup = new PopupWindow(provincePopupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
            // A background drawable together with outside-touchable lets a tap outside the popup
            // dismiss it.
            provincePopup.setBackgroundDrawable(new BitmapDrawable());
            provincePopup.setOutsideTouchable(true);
            provincePopup.setFocusable(true);
            GridView provinceGrid = provincePopupView.findViewById(R.id.gri_choose);
            ImageView closeButton = provincePopupView.findViewById(R.id.iv_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provincePopup.dismiss();
                }
            });

            carNumAdapter = new CommonAdapter<String>(CarBaseInfo.this, Arrays.asList(provinces), R.layout.item_carnum) {
                @Override
                protected void convert(ViewHolder holder, String item) {
                    holder.setText(R.id.chk_carnum, item);
                    // selectedIndex starts at -1, so no cell is checked until a province is picked.
                    if (selectedIndex == holder.getPosition()) {
                        holder.setChecked(R.id.chk_carnum, true);
                    } else {
                        holder.setChecked(R.id.chk_carnum, false);
                    }
                }
            };
            provinceGrid.setAdapter(carNumAdapter);
            //设置PopupWindow的View里面的控件事件
            provinceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position indexes provinces directly, e.g. position 0 sets "京".
                    areaText.setText(provinces[position]);
                    selectedIndex = position;
                    // Redraws the grid so the newly picked cell is checked and the previous one is
                    // cleared, before the popup closes.
                    carNumAdapter.notifyDataSetChanged();
                    provincePopup.dismiss();
                }
            });
            provincePopup.setAnimationStyle(android.R.style.Animation_InputMethod);
            // Lets the window resize instead of being covered when the soft keyboard is open.
            provincePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            //显示PopupWindow
            provincePopup.showAtLocation(titleText, Gravity.BOTTOM, 0, 0);
        } else {
            // On later shows the existing popup is shown again at the bottom, anchored to the
            // title view's window.
            provincePopup.showAtLocation(titleText, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Takes a chosen model: it updates the series label and car image and stores the model for
     * save to copy into carInfo. It can enable save when a plate is present but never disables it.
     */
    public void applyCarModel(CarModelBean carModel) {
        chooseSeriesText.setText(carModel.getBrand_name() + carModel.getSeries_name() + carModel.getModel_name());
        selectedModel = carModel;
        if (carModel.getModels_img().isEmpty()) {
            carImage.setImageResource(R.drawable.img_nolload);
        } else {
            Picasso.with(this).load(carModel.getModels_img()).fit().centerCrop()
                    .placeholder(R.drawable.img_nolload)
                    .error(R.drawable.img_nolload).into(carImage);
        }
        // With a plate already typed, the model completes what save needs.
        if (plateText.getText().length() > 0) {
            saveButton.setBackgroundResource(R.drawable.shape_orangebg);
            saveButton.setEnabled(true);
        }
        // Refreshes the brand preview from the current province and plate, since a province change
        // alone does not update it.
        brandText.setText(areaText.getText().toString() + plateText.getText().toString());
        seriesText.setText(carModel.getBrand_name() + carModel.getSeries_name() + "\n" + carModel.getModel_name());
    }
}
