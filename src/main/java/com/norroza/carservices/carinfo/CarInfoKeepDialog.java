/*
 * Edits one car's last maintenance record (type 0) or last insurance record (type 1) in a dialog,
 * and hands the entered values to the subclass through onSubmit. initData picks the mode, sets the
 * title and hints, and posts a request for the car. A successful response fills the picture and
 * names through fillCarInfo and preloads the date and the mileage or company. In insurance mode
 * the same text view shows a company chosen from a popup built by showCompanyPopup. A date popup
 * fills the date, and the submit listener checks both fields before packing them into the shared
 * values array.
 */
package com.norroza.carservices.carinfo;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseDialog;
import com.norroza.carservices.carinfo.bean.CarInsuranceBean;
import com.norroza.carservices.carinfo.bean.CarKeepBean;
import com.norroza.carservices.carinfo.bean.InsuranceListBean;
import com.norroza.carservices.common.Permissions;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.usercenter.MyCounselorAct;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.PermissionAct;
import com.norroza.carservices.utils.PermissionUtils;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.utils.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CarInfoKeepDialog extends BaseDialog {

    private ImageView closeIcon, titleImage;
    private LinearLayout popupParent;
    private TextView titleText, mileageText, dateText, brandText, seriesText, modelText, telText;
    private CheckBox dropdownCheck;
    private ImageView carImage;
    private Button submitButton;
    private CarInfoAct activity;
    private int type;        // 0-保养设置，1-投保设置
    private String companyId;
    private String carId;
    /**
     * Reused for every submit. Key 0 holds the mileage in maintenance mode or the company id in
     * insurance mode, and key 1 holds the company name in insurance mode only. It is never
     * cleared, so the subclass gets the same instance each time.
     */
    private SparseArray<String> values = new SparseArray<>();
    /**
     * Company list from the insurance response. It stays null until that response is parsed, and
     * both the popup and the preselected company index into it.
     */
    private List<InsuranceListBean> insuranceList;
    private PopupWindow companyPopup, datePopup;
    private ListView companyList;

    protected CarInfoKeepDialog(CarInfoAct activity, int type, String carId) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.carId = carId;
    }

    private void fillCarInfo(String models_img, String brand_name, String series_name, String model_name) {
        // An empty image path shows the fallback picture directly instead of handing Picasso an
        // empty string, which Picasso rejects.
        if (models_img.isEmpty()) {
            carImage.setImageResource(R.drawable.img_nolload);
        } else {
            // fit() scales the download to the ImageView's measured size. Placeholder and error
            // use the same fallback, so a failed load looks the same as a missing image.
            Picasso.with(activity)
                    .load(models_img)
                    .placeholder(R.drawable.img_nolload)
                    .error(R.drawable.img_nolload)
                    .fit()
                    .into(carImage);
        }
        brandText.setText(brand_name);
        seriesText.setText(series_name);
        modelText.setText(model_name);
    }

    /**
     * 投保弹框
     *
     * @param insuranceList 保险公司列表
     */
    private void showCompanyPopup(final List<InsuranceListBean> insuranceList) {
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.popup_campany, null);
        // The popup is exactly as wide as popupParent, so the list lines up with the row it drops
        // below; its height wraps the list.
        companyPopup = new PopupWindow(contentView, popupParent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        companyPopup.setOutsideTouchable(true);
        companyPopup.setFocusable(true);
        // A background drawable together with focusability lets a touch outside the popup dismiss
        // it.
        companyPopup.setBackgroundDrawable(new BitmapDrawable());

        companyList = contentView.findViewById(R.id.lv_campany);
        companyList.setAdapter(new CommonAdapter<InsuranceListBean>(activity, insuranceList, R.layout.item_insureancecampny) {

            @Override
            protected void convert(ViewHolder holder, final InsuranceListBean insuranceListBean) {
                // Each row's click writes the company name into mileageText, which in insurance
                // mode is the disabled field showing the chosen company. It also records the
                // company id for the next submit.
                holder.setText(R.id.tv_campany, insuranceListBean.getCompany_name());
                holder.getView(R.id.tv_campany).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mileageText.setText(insuranceListBean.getCompany_name());
                        companyId = insuranceListBean.getId();
                        companyPopup.dismiss();
                    }
                });
            }
        });
        // 设置PopupWindow的OnDismissListener
        companyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Unchecking the dropdown on every dismissal keeps the checkbox in step with the
                // popup, whether the popup closed through a pick, an outside touch or the checkbox
                // itself.
                dropdownCheck.setChecked(false);
                companyPopup.dismiss();
            }
        });
    }

    /**
     * date is the date text as shown, checked for emptiness but not parsed. values is the shared
     * array described above.
     */
    protected abstract void onSubmit(String date, SparseArray<String> values);

    @Override
    protected void initViews() {
        closeIcon = findView(R.id.iv_close);
        titleImage = findView(R.id.iv_title);
        titleText = findView(R.id.tv_title);
        dropdownCheck = findView(R.id.chk_dropdown);
        popupParent = findView(R.id.lin_popparent);
        mileageText = findView(R.id.edt_instance);
        dateText = findView(R.id.tv_datetime);
        carImage = findView(R.id.iv_car);
        brandText = findView(R.id.tv_carbrand);
        seriesText = findView(R.id.tv_carserise);
        modelText = findView(R.id.tv_carmodle);
        submitButton = findView(R.id.btn_submit);
        telText = findView(R.id.tv_tel);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dia_carkeepsetting;
    }

    @Override
    protected void initListeners() {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup and DatePicker are inflated on every tap, so the picker starts at
                // its default date rather than at the date already shown.
                View datePopView = getLayoutInflater().inflate(R.layout.popwindow_swichitems, null, false);
                final Button sureButton = datePopView.findViewById(R.id.tv_sure);
                Button cancelButton = datePopView.findViewById(R.id.tv_cancel);
                final DatePicker picker = datePopView.findViewById(R.id.dp_dates);

                // The last argument makes the popup focusable, which together with the background
                // lets an outside touch close it.
                datePopup = new PopupWindow(datePopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                datePopup.setOutsideTouchable(true);
                datePopup.setBackgroundDrawable(new BitmapDrawable());
                datePopup.showAtLocation(dateText, Gravity.CENTER, 0, 0);

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePopup.dismiss();
                    }
                });

                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // DatePicker months count from 0, hence the +1. Month index 2 and day 5 of
                        // year Y give "Y-3-5", with no zero padding.
                        dateText.setText(picker.getYear() + "-" + (picker.getMonth() + 1) + "-" + picker.getDayOfMonth());
                        datePopup.dismiss();
                    }
                });
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than 0 is checked and submitted as insurance, although initData
                // sets up only types 0 and 1.
                if (type == 0) {
                    if (mileageText.getText().toString().isEmpty()) {
                        ToastUtils.showToast(activity, "保养里程不能为空！");
                    } else if (dateText.getText().toString().isEmpty()) {
                        ToastUtils.showToast(activity, "保养日期不能为空！");
                    } else {
                        values.put(0, mileageText.getText().toString());
                        onSubmit(dateText.getText().toString(), values);
                    }
                } else {
                    if (mileageText.getText().toString().isEmpty()) {
                        ToastUtils.showToast(activity, "请选择投保公司！");
                    } else if (dateText.getText().toString().trim().isEmpty()) {
                        ToastUtils.showToast(activity, "投保日期不能为空！");
                    } else {
                        // companyId comes from a pick in the company popup or from the company
                        // preloaded from the server.
                        values.put(0, companyId);
                        values.put(1, mileageText.getText().toString());
                        onSubmit(dateText.getText().toString(), values);
                    }
                }
            }
        });

        telText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consultant's number is read from preferences at tap time. With none stored,
                // the user is sent to the counselor screen instead of a dialer.
                String mobile = PreferenceUtils.getString(activity, "pre_consultant_mobile");
                if (mobile.isEmpty()) {
                    IntentUtils.startActivity(activity, MyCounselorAct.class);
                } else {
                    if (PermissionUtils.isPermissionDenied(activity, Permissions.PHONE)) {
                        // The dial intent is skipped while CALL_PHONE is denied. PermissionAct is
                        // started instead, with a request code CarInfoAct does not handle.
                        PermissionAct.launch(activity, 2, Permissions.PHONE);
                    } else {
                        // ACTION_DIAL only opens the dialer with the number filled in. Placing the
                        // call is left to the user.
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Each branch sets up the shared fields for its mode, then starts a request whose callback
        // fills them later. Until it answers, the user sees only the hints.
        if (type == 0) {  //保养
            titleText.setText("保养设置");
            // Context.getDrawable exists from Lollipop on; older versions go through the Resources
            // method instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                titleImage.setImageDrawable(activity.getDrawable(R.drawable.title_keepsetting));
            } else {
                titleImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.title_keepsetting));
            }
            dropdownCheck.setVisibility(View.GONE);
            mileageText.setHint("上次保养里程(填写公里数)");
            dateText.setHint("上次保养日期(年/月/日)");
            //请求保养网络
            OkHttpUtils
                    .post()
                    .url(URLConfig.MYINSUREANCE.toString())
                    .addParams("token_key", "")
                    .addParams("client_id", "YOUR_CLIENT_ID")
                    .addParams("client_pass", "YOUR_CLIENT_PASS")
                    .addParams("member_id", PreferenceUtils.getString(activity, "member_id"))
                    .addParams("car_id", carId)
                    .build()
                    .execute(new ResultCallback() {
                        @Override
                        public void onResponse(List<String> result, int id) {
                            // result carries the flag at index 0 and the JSON body at index 1. Any
                            // flag other than "y" leaves the views unchanged.
                            String flag = result.get(0);
                            String data = result.get(1);
                            if (flag.equals("y")) {

                                try {
                                    JSONObject object = new JSONObject(data);

                                    // The car record sits under mycar and is handed to Gson as its
                                    // own JSON text to build the bean.
                                    CarInsuranceBean bean = new Gson().fromJson(object.getString("mycar"), CarInsuranceBean.class);
                                    fillCarInfo(bean.getModels_img(), bean.getBrand_name(), bean.getSeries_name(), bean.getModel_name());
                                    dateText.setText(bean.getLast_maintenance_time());
                                    // A stored mileage of "0" means none was recorded, so the
                                    // field is emptied to let the hint show.
                                    if (!bean.getLast_maintenance_mileage().equals("0")) {
                                        mileageText.setText(bean.getLast_maintenance_mileage());
                                    } else {
                                        mileageText.setText("");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Network errors are only logged; the dialog stays open showing its
                            // hints.
                            Logger.e(e.toString(), new Object[0]);
                        }
                    });
        } else if (type == 1) {   //投保
            titleText.setText("投保设置");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                titleImage.setImageDrawable(activity.getDrawable(R.drawable.title_willkeepsetting));
            } else {
                titleImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.title_willkeepsetting));
            }
            dropdownCheck.setVisibility(View.VISIBLE);
            // Disabled because in this mode the view only displays the company picked from the
            // popup.
            mileageText.setEnabled(false);
            //请求投保网络
            OkHttpUtils
                    .post()
                    .url(URLConfig.MYTAKEPARTINSUREANCE.toString())
                    .addParams("token_key", "")
                    .addParams("client_id", "YOUR_CLIENT_ID")
                    .addParams("client_pass", "YOUR_CLIENT_PASS")
                    .addParams("member_id", PreferenceUtils.getString(activity, "member_id"))
                    .addParams("car_id", carId)
                    .build()
                    .execute(new ResultCallback() {
                        @Override
                        public void onResponse(List<String> result, int id) {
                            String flag = result.get(0);
                            String data = result.get(1);
                            if (flag.equals("y")) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    CarKeepBean bean = new Gson().fromJson(object.getString("mycar"), CarKeepBean.class);
                                    // A TypeToken is needed because Gson cannot be given a generic
                                    // List type as a plain class.
                                    insuranceList = new Gson().fromJson(object.getString("myinsurancelist"),
                                            new TypeToken<List<InsuranceListBean>>() {
                                            }.getType());
                                    fillCarInfo(bean.getModels_img(), bean.getBrand_name(), bean.getSeries_name(), bean.getModel_name());
                                    dateText.setText(bean.getLast_insure_time());
                                    // last_insurance_company is a 1-based position in the returned
                                    // list, with "0" meaning none. A value of "3" selects
                                    // insuranceList.get(2) for both the shown name and companyId.
                                    if (!bean.getLast_insurance_company().equals("0")) {
                                        mileageText.setText(insuranceList.get(Integer.parseInt(bean
                                                .getLast_insurance_company()) - 1).getCompany_name());
                                        companyId = insuranceList.get(Integer.parseInt(bean.getLast_insurance_company()) - 1).getId();
                                    } else {
                                        mileageText.setText("");
                                    }
                                    // Builds the popup as soon as the list exists, before any
                                    // checkbox tap.
                                    showCompanyPopup(insuranceList);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.e(e.toString(), new Object[0]);
                        }
                    });
            // Attached at once, while the popup depends on the response. Checking the box rebuilds
            // the popup from insuranceList and shows it under popupParent; unchecking dismisses
            // it.
            dropdownCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        showCompanyPopup(insuranceList);
                        companyPopup.showAsDropDown(popupParent);
                    } else {
                        companyPopup.dismiss();
                    }
                }
            });
        }
    }
}
