/*
 * Shows a bottom popup with a car's prices and colour choices, where a logged-in user picks a
 * colour and then opens a consult screen, reserves the car with a deposit paid through WeChat, or
 * phones a consultant. Clicking a colour tag sets selectedColor and, the first time, recolours the
 * two action buttons. The consult and reserve buttons do nothing until a colour is set. Reserving
 * chains two requests: an order confirmation that returns out_trade_no and payrnd_code, which are
 * kept in fields, then a pay request whose result is sent to WeChat as a PayReq. After sending,
 * payWithWechat stores an encrypted key built from the member id and both codes.
 */
package com.norroza.carservices.newcarsale;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.aftersale.bean.OrdertmpCartBean;
import com.norroza.carservices.bean.WxPayBean;
import com.norroza.carservices.common.Permissions;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.newcarsale.bean.CarlistPageResultBean;
import com.norroza.carservices.usercenter.MyCounselorAct;
import com.norroza.carservices.utils.EncryptUtil;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PermissionAct;
import com.norroza.carservices.utils.PermissionUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：选择颜色弹窗
 */
public class ColorChoicePopup implements View.OnClickListener {

    /**
     * The empty string means no colour chosen; the consult and reserve handlers test isEmpty
     * before acting.
     */
    private String selectedColor = "";
    private Activity activity;
    private List<String> colors;
    private LayoutInflater inflater;
    private View anchorView;
    private PopupWindow popupWindow;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private Window window;
    /**
     * Makes the button recolouring happen only on the first colour click.
     */
    private boolean colorSelected;
    private ImageView closeButton, telButton;
    private TagFlowLayout colorFlow;
    private TextView consultButton, reserveButton;
    private CarlistPageResultBean carInfo;
    /**
     * Set during the reserve flow and read by payWithWechat for the saved key, so that method must
     * run only after both requests have filled them.
     */
    private String memberId, outTradeNo, payrndCode;

    /**
     * Keeps the colour list and car info that initView reads for the price labels and tags, then
     * builds the view at once.
     */
    public ColorChoicePopup(Activity context, View view, List<String> colors, CarlistPageResultBean carInfo) {
        activity = context;
        anchorView = view;
        inflater = LayoutInflater.from(context);
        this.colors = colors;
        this.carInfo = carInfo;
        window = context.getWindow();
        windowManager = context.getWindowManager();
        windowParams = window.getAttributes();
        initView();
    }

    /**
     * Copies the server-supplied partner, prepay, package, nonce, timestamp and sign values into a
     * PayReq and sends it through the WeChat API. It then saves under "paykey" the encrypted
     * string memberId_payrndCode_outTradeNo, so member "12", code "ab" and trade "T1" give
     * "12_ab_T1" before encryption.
     */
    private void payWithWechat(WxPayBean wxPayBean) {
        IWXAPI api;
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wxPayBean.getPartnerid();
        request.prepayId = wxPayBean.getPrepayid();
        request.packageValue = wxPayBean.getPackageX();
        request.nonceStr = wxPayBean.getNoncestr();
        request.timeStamp = wxPayBean.getTimestamp();
        request.sign = wxPayBean.getSign();
        api.sendReq(request);
        PreferenceUtils.putString(activity, "paykey", EncryptUtil.encrypt(memberId + "_" + payrndCode + "_" + outTradeNo));
    }

    private void initView() {
        View view = inflater.inflate(R.layout.popup_choosecolor, null);
        windowParams.dimAmount = 1.0f;
        window.setAttributes(windowParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        closeButton = view.findViewById(R.id.iv_close);
        colorFlow = view.findViewById(R.id.flow_color);
        consultButton = view.findViewById(R.id.tv_immidiateconsult);
        reserveButton = view.findViewById(R.id.tv_reserve);
        telButton = view.findViewById(R.id.iv_tel);
        telButton.setOnClickListener(this);
        reserveButton.setOnClickListener(this);
        consultButton.setOnClickListener(this);
        TextView firstPriceView = view.findViewById(R.id.tv_firstprice);
        TextView ourPriceView = view.findViewById(R.id.tv_ourprice);
        TextView guidePriceView = view.findViewById(R.id.tv_gudieprice);
        // The deposit, shop price and guide price come straight from carInfo with fixed label text
        // added.
        firstPriceView.setText(carInfo.getPrice() + "(定金)");
        ourPriceView.setText("本店价：" + carInfo.getShow_price());
        guidePriceView.setText("指导价：" + carInfo.getOriginal_price());
        // With an empty colour list no adapter or tag listener is set, so selectedColor stays
        // empty and the consult and reserve buttons never act.
        if (colors.size() > 0) {
            final List<String> colorList = colors;
            colorFlow.setAdapter(new TagAdapter<String>(colorList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv_colorflow, colorFlow, false);
                    tv.setText(s);
                    return tv;
                }
            });
            colorFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                @Override
                public boolean onTagClick(View view, final int position, FlowLayout parent) {
                    boolean accepted;
                    // This local shadows the memberId field; login is checked again on every tag
                    // click by reading the stored member id, and an empty value means not logged
                    // in.
                    String memberId = PreferenceUtils.getString(activity, "member_id");
                    if (memberId.isEmpty()) {
                        ToastUtils.showToast(activity, "请先登录！");
                        accepted = false;
                    } else {
                        // A later click simply replaces the colour; only the button recolouring is
                        // limited to the first time.
                        selectedColor = colorList.get(position);
                        if (!colorSelected) {
                            // API 23 and up reads the colour from the context; older versions go
                            // through Resources, because Context.getColor exists only from API 23.
                            if (Build.VERSION.SDK_INT >= 23) {
                                consultButton.setBackgroundColor(activity.getColor(R.color.orange));
                                reserveButton.setBackgroundColor(activity.getColor(R.color.integralpay));
                            } else {

                                consultButton.setBackgroundColor(colorFlow.getResources().getColor(R.color.orange));
                                reserveButton.setBackgroundColor(activity.getResources().getColor(R.color.integralpay));
                            }
                            colorSelected = true;
                        }
                        accepted = true;
                    }

                    // Returns whether the click recorded a colour, which is false only when the
                    // user is not logged in.
                    return accepted;
                }
            });
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // The popup fills the screen width and is only as tall as its content.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fades the activity to 0.95 alpha; the dismiss listener restores 1.
        windowParams.alpha = 0.95f;
        window.setAttributes(windowParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                window.setAttributes(windowParams);
            }
        });

        // A background drawable with no bitmap, which PopupWindow commonly needs for outside
        // touches or back to dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Applies the fade again because dismissal set the alpha back to 1.
     */
    public void show() {
        windowParams.alpha = 0.95f;
        window.setAttributes(windowParams);
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // The single click handler covers the consult, reserve and phone buttons registered in
        // initView.
        switch (view.getId()) {
            case R.id.tv_immidiateconsult:
                if (!selectedColor.isEmpty()) {
                    // Opens CarTryAct with the chosen colour and the whole car info as extras.
                    Intent intent = new Intent(activity, CarTryAct.class);
                    intent.putExtra("color", selectedColor);
                    intent.putExtra("carinfo", carInfo);
                    activity.startActivity(intent);
                }

                break;
            case R.id.tv_reserve:
                if (!selectedColor.isEmpty()) {
                    // Wraps the serialized cart item in an object under the key "0", giving text
                    // shaped like {"0":{...}} for the tmpCart parameter.
                    StringBuilder builder = new StringBuilder();
                    builder.append("{");
                    builder.append("\"0\":");
                    OrdertmpCartBean ordertmpBean = new OrdertmpCartBean();
                    // The item carries the car's model id, series plus model name as its title,
                    // the chosen colour, image and price; the other arguments are fixed values.
                    ordertmpBean.setData("1", "1", "0", "0", carInfo.getModel_id(), "0", "1", carInfo.getSeries_name() + carInfo.getModel_name(),
                            selectedColor, carInfo.getModels_img(), "p", "0", carInfo.getPrice() + "", "0", "0", "0", "0");
                    builder.append(new Gson().toJson(ordertmpBean));
                    builder.append("}");
                    String ordertmpCart = builder.toString();
                    // Saved in the field so payWithWechat can build its key after both requests
                    // finish.
                    memberId = PreferenceUtils.getString(activity, "member_id");
                    OkHttpUtils.post().url(URLConfig.ORDERCONFIRM.toString())
                            .addParams("token_key", "")
                            .addParams("client_id", "YOUR_CLIENT_ID")
                            .addParams("client_pass", "YOUR_CLIENT_PASS")
                            .addParams("member_id", memberId)
                            .addParams("channel", "nc")
                            .addParams("order_model", "0")
                            .addParams("tmpCart", ordertmpCart)
                            .addParams("type", "1")
                            .build().execute(new ResultCallback() {
                        // response: status, data, message
                        @Override
                        public void onResponse(final List<String> response, int id) {
                            String code = response.get(0);
                            String data = response.get(1);
                            String message = response.get(2);
                            // On success the data field is parsed as a JSON object; a missing key
                            // throws JSONException, which is only printed, so no pay request is
                            // sent.
                            if (code.equals("y")) {
                                JSONObject object;
                                try {
                                    object = new JSONObject(data);
                                    outTradeNo = object.getString("out_trade_no");
                                    payrndCode = object.getString("payrnd_code");

                                    // The second request sends the member id and both codes from
                                    // the first response, with payment_id "2", to obtain the
                                    // WeChat payment parameters.
                                    OkHttpUtils.post().url(URLConfig.ORDERCONFIRMPAY.toString())
                                            .addParams("token_key", "")
                                            .addParams("client_id", "YOUR_CLIENT_ID")
                                            .addParams("client_pass", "YOUR_CLIENT_PASS")
                                            .addParams("member_id", PreferenceUtils.getString(activity, "member_id"))
                                            .addParams("payrnd_code", payrndCode)
                                            .addParams("out_trade_no", outTradeNo)
                                            .addParams("payment_id", "2")
                                            .addParams("payment_name", "微信支付")
                                            .build().execute(new ResultCallback() {
                                        @Override
                                        public void onResponse(final List<String> response, int id) {
                                            String code = response.get(0);
                                            String data = response.get(1);
                                            String message = response.get(2);
                                            // Only a "y" status starts the WeChat payment; any
                                            // other status leaves the order unpaid and shows
                                            // nothing here.
                                            if (code.equals("y")) {
                                                WxPayBean wxPayBean = new Gson().fromJson(data, WxPayBean.class);
                                                payWithWechat(wxPayBean);

                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Logger.d(e.toString());
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The server message is shown whatever the status, so the user sees
                            // its text after both success and failure.
                            ToastUtils.showToast(activity, message);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.d(e.toString());
                        }
                    });
                }
                break;
            case R.id.iv_tel:
                // The consultant's number comes from preferences; if none is stored, the
                // consultant screen opens instead of a call.
                String tel = PreferenceUtils.getString(activity, "pre_consultant_mobile");
                if (tel.isEmpty()) {
                    IntentUtils.startActivity(activity, MyCounselorAct.class);
                } else {
                    // If the phone permission is denied, PermissionAct is launched to request it
                    // and nothing is dialled on this click.
                    if (PermissionUtils.isPermissionDenied(activity, Permissions.PHONE)) {
                        PermissionAct.launch(activity, 0, Permissions.PHONE);
                    } else {
                        // ACTION_DIAL opens the dialer with the number filled in and leaves the
                        // user to place the call.
                        Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                        activity.startActivity(it);
                    }
                }

                break;
        }
    }
}
