/*
 * Lets the user create a new delivery address or edit an existing one, posts it to the address
 * endpoint, and returns the saved record to the calling screen. initData reads the launch intent:
 * "type" selects new (1) or edit (0) mode, and in edit mode the "info" extra fills the fields and
 * seeds selectedAddress with province, city and area entries. Clicking the district row opens an
 * AddressPickerPopup, and updateDistrictText takes the chosen three levels. Save validates the
 * fields, builds addressBean and posts it; uploadCallback then sets the server's address_id and
 * finishes with RESULT_OK and the bean under "addressbean".
 */
package com.norroza.carservices.usercenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.usercenter.bean.AddressInfoBean;
import com.norroza.carservices.usercenter.bean.ProvinceBean;
import com.norroza.carservices.utils.DateUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述: 修改地址或者新增地址页面
 */
public class UpdateAddress extends BaseAct implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView saveButton;
    private LinearLayout districtLayout;
    private EditText consigneeEdit;
    private EditText contactEdit;
    private EditText addressEdit;
    private TextView districtView;
    private AddressPickerPopup areaPicker;
    /**
     * Read from the "type" extra with a default of -1; any value other than 0 or 1 leaves the
     * title blank and makes save send no request.
     */
    private int addressType;// 0为编辑地址，1为新增地址
    /**
     * Id of the address being edited, copied from the "info" extra and sent as address_id only in
     * edit mode.
     */
    private String addressId;
    private String memberId;
    /**
     * Rebuilt on each save that passes the district check, before any request is sent, because the
     * success callback reads and returns it.
     */
    private AddressInfoBean addressBean;
    /**
     * Shared by the add and edit requests and created in initData, so a save click that sends a
     * request relies on initData having run.
     */
    private ResultCallback uploadCallback;
    /**
     * Holds province, city and area in that order, and indexes 0, 1 and 2 are read everywhere. It
     * stays null in add mode until a district is picked, and save treats null as "no district
     * chosen".
     */
    private List<ProvinceBean> selectedAddress;

    /**
     * Stores the picked list and shows the three names joined with no separator, so names A, B and
     * C display as "ABC". The list must hold at least three entries or get(2) throws.
     */
    public void updateDistrictText(List<ProvinceBean> selectedAddress){
        this.selectedAddress = selectedAddress;
        districtView.setText(selectedAddress.get(0).getN()+selectedAddress.get(1).getN()+selectedAddress
                .get(2).getN());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.act_updateaddress;
    }

    @Override
    protected void initViews() {
        titleView = findView(R.id.tv_centertitle);
        backButton = findView(R.id.iv_back);
        backButton.setOnClickListener(this);
        districtLayout = findView(R.id.lin_indistrict);
        districtLayout.setOnClickListener(this);
        saveButton = findView(R.id.btn_save);
        saveButton.setOnClickListener(this);
        consigneeEdit = findView(R.id.edt_consignee);
        contactEdit = findView(R.id.edt_contactmethod);
        addressEdit = findView(R.id.edt_addressdetail);
        districtView = findView(R.id.tv_indistrict);
    }

    @Override
    protected void initData() {
        addressType = getIntent().getIntExtra("type", -1);
        memberId = getIntent().getStringExtra("member_id");
        if (addressType == 1) {
            titleView.setText("新增地址");
        } else if (addressType == 0) {
            titleView.setText("地址编辑");
            // Edit mode needs a serialized AddressInfoBean under "info"; its fields fill the form
            // so the user sees the current values.
            AddressInfoBean addressInfo = (AddressInfoBean) getIntent().getSerializableExtra("info");
            // 设置编辑的地址回显
            consigneeEdit.setText(addressInfo.getContact_name());
            contactEdit.setText(addressInfo.getContact_tel());
            addressEdit.setText(addressInfo.getAddress());
            districtView.setText(addressInfo.getProvince_name() + addressInfo.getCity_name() +
                    addressInfo.getArea_name());
            addressId = addressInfo.getId();
            // Rebuilds the three-level selection from the saved ids and names, so save works
            // without reopening the picker and the picker can start from the current choice.
            ProvinceBean provinceBean = new ProvinceBean();
            ProvinceBean cityBean = new ProvinceBean();
            ProvinceBean areaBean = new ProvinceBean();
            provinceBean.setId(addressInfo.getProvince_id());
            provinceBean.setN(addressInfo.getProvince_name());
            cityBean.setId(addressInfo.getCity_id());
            cityBean.setN(addressInfo.getCity_name());
            areaBean.setId(addressInfo.getArea_id());
            areaBean.setN(addressInfo.getArea_name());
            selectedAddress = new ArrayList<>();
            selectedAddress.add(provinceBean);
            selectedAddress.add(cityBean);
            selectedAddress.add(areaBean);
        }
        // Handles the reply for both add and edit. resultList is read as state at index 0, data at
        // 1 and description at 2, and "y" means success.
        uploadCallback = new ResultCallback() {
            @Override
            public void onResponse(List<String> resultList, int requestId) {
                String state = resultList.get(0);
                String data = resultList.get(1);
                String desc = resultList.get(2);
                if (state.equals("y")) {
                    Intent intent = new Intent();

                    try {
                        // The data string is parsed as JSON and its address_id replaces the id set
                        // on save ("-1" for new, addressId for edits); if parsing fails the stack
                        // trace is printed and the bean keeps that earlier id.
                        JSONObject jsonObject = new JSONObject(data);
                        String id = jsonObject.getString("address_id");
                        addressBean.setId(id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Returns the bean to the launching screen under "addressbean" before this
                    // screen closes.
                    intent.putExtra("addressbean", addressBean);
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    // On failure the server's description is shown and the screen stays open, so
                    // the user can correct the input and save again.
                    ToastUtils.showToast(UpdateAddress.this, desc);
                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // Network errors are only logged, and the user sees no message.
                Logger.d(e.toString());
            }
        };
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back(v);
                break;
            case R.id.lin_indistrict: // 所在区域选择的点击事件
                // The popup is built once and reused on later clicks. Mode 1 is passed when no
                // district text is shown yet; otherwise mode 0 is passed with the current
                // selection, which in edit mode is the saved address.
                if (areaPicker == null) {
                    if (TextUtils.isEmpty(districtView.getText().toString())) {
                        areaPicker = new AddressPickerPopup(UpdateAddress.this, v, 1);
                    } else {
                        areaPicker = new AddressPickerPopup(UpdateAddress.this, v, 0);
                        areaPicker.setSelectedAddress(selectedAddress);
                    }
                }
                areaPicker.show();
                break;
            case R.id.btn_save: // 保存按钮的点击事件
                // 尚未选择所在区域
                if (selectedAddress == null) {
                    ToastUtils.showToast(this, "请填写完整信息！");
                    break;
                }
                addressBean = new AddressInfoBean();
                addressBean.setMember_id(memberId);
                // New addresses carry id "-1" until the server reply supplies one; edit mode
                // overwrites it with addressId before sending.
                addressBean.setId("-1");
                addressBean.setAddress(addressEdit.getText().toString());
                addressBean.setContact_tel(contactEdit.getText().toString());
                addressBean.setContact_name(consigneeEdit.getText().toString());
                addressBean.setProvince_id(selectedAddress.get(0).getId());
                addressBean.setProvince_name(selectedAddress.get(0).getN());
                addressBean.setCity_id(selectedAddress.get(1).getId());
                addressBean.setCity_name(selectedAddress.get(1).getN());
                addressBean.setArea_id(selectedAddress.get(2).getId());
                addressBean.setArea_name(selectedAddress.get(2).getN());
                // Both the bean and the request mark the address as non-default with "0".
                addressBean.setAddress_default("0");

                // All three text fields must be non-empty, and then the contact number must pass
                // DateUtils.isPhoneNumber; either failure shows a toast and sends nothing.
                if (TextUtils.isEmpty(addressEdit.getText().toString()) || TextUtils.isEmpty
                        (consigneeEdit.getText().toString()) || TextUtils.isEmpty
                        (contactEdit.getText().toString())) {
                    ToastUtils.showToast(this, "请填写完整信息！");
                } else if (!(DateUtils.isPhoneNumber(contactEdit.getText().toString()))) {
                    ToastUtils.showToast(this, "请输入正确的电话号码！");
                } else {
                    // Add and edit post the same fields to the same URL, and only edit mode adds
                    // address_id.
                    if (addressType == 1) {
                        OkHttpUtils
                                .post()
                                .url(URLConfig.UPDATEADDRESS.toString())
                                .addParams("token_key", "")
                                .addParams("client_id", "YOUR_CLIENT_ID")
                                .addParams("client_pass", "YOUR_CLIENT_PASS")
                                .addParams("member_id", memberId)
                                .addParams("contact_name", consigneeEdit.getText().toString())
                                .addParams("contact_tel", contactEdit.getText().toString())
                                .addParams("address", addressEdit.getText().toString())
                                .addParams("province_id", selectedAddress.get(0).getId())
                                .addParams("city_id", selectedAddress.get(1).getId())
                                .addParams("area_id", selectedAddress.get(2).getId())
                                .addParams("address_default", "0")
                                .build()
                                .execute(uploadCallback);
                    } else if (addressType == 0) {
                        // Puts the edited id on the bean, so the result returned to the caller
                        // keeps it even if the reply has no parseable address_id.
                        addressBean.setId(addressId);
                        OkHttpUtils
                                .post()
                                .url(URLConfig.UPDATEADDRESS.toString())
                                .addParams("token_key", "")
                                .addParams("client_id", "YOUR_CLIENT_ID")
                                .addParams("client_pass", "YOUR_CLIENT_PASS")
                                .addParams("member_id", memberId)
                                .addParams("contact_name", consigneeEdit.getText().toString())
                                .addParams("contact_tel", contactEdit.getText().toString())
                                .addParams("address", addressEdit.getText().toString())
                                .addParams("province_id", selectedAddress.get(0).getId())
                                .addParams("city_id", selectedAddress.get(1).getId())
                                .addParams("area_id", selectedAddress.get(2).getId())
                                .addParams("address_default", "0")
                                .addParams("address_id", addressId)
                                .build()
                                .execute(uploadCallback);
                    }
                }
                break;
        }
    }
}
