/*
 * Shows a popup at the bottom of an activity where the user picks one of a sale's car models and a
 * colour. Depending on the mode, it then either dials the user's counselor or places a group-buy
 * order and starts a WeChat payment. The constructor stores the sale data and the activity window,
 * and initPopup builds and wires the views; show must be called afterwards to display them. The
 * model list and colour tag listeners share selectedModel, selectedColor and selectedIndex, which
 * decide whether the action button is enabled and which model is ordered. In order mode, two
 * chained POST requests create the order and fetch payment parameters, and startWxPay hands these
 * to the WeChat SDK.
 */
package com.norroza.carservices.newcarsale;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.aftersale.bean.OrdertmpCartBean;
import com.norroza.carservices.bean.WxPayBean;
import com.norroza.carservices.common.Permissions;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.newcarsale.bean.SaleWithDetailBean;
import com.norroza.carservices.usercenter.MyCounselorAct;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.EncryptUtil;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PermissionAct;
import com.norroza.carservices.utils.PermissionUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.utils.ViewHolder;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CarModelPopup {
    private Activity activity;
    private PopupWindow popupWindow;
    private View anchorView;
    private LayoutInflater inflater;
    private Window window;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private ImageView closeButton;
    private TagFlowLayout colorLayout;
    private ListView modelList;
    private ImageView carImage;
    private TextView reserveText;
    private TextView modelNameText;
    private TextView colorText;
    private TextView guidePriceText;
    private TextView ourPriceText;
    private TextView contactButton;
    /**
     * Zero means contact-counselor mode; any other value turns the action button into group-buy
     * ordering.
     */
    private int mode;
    /**
     * Both start empty, and a colour tag enables the button only when both are non-empty, so a
     * model must be clicked in the list before a colour is tapped.
     */
    private String selectedModel = "";
    private String selectedColor = "";
    /**
     * Its model list backs the list view, the detail area and the order; showModel(0) reads the
     * first entry, so the list must not be empty.
     */
    private SaleWithDetailBean.PageResultBean pageResult;

    /**
     * Takes the activity window's own layout params so the popup can fade the activity behind it;
     * initPopup runs last because it needs every field set above.
     */
    public CarModelPopup(Activity activity, View anchorView, int mode, SaleWithDetailBean.PageResultBean pageResult) {
        this.activity = activity;
        this.anchorView = anchorView;
        inflater = LayoutInflater.from(activity);
        this.mode = mode;
        this.pageResult = pageResult;

        window = activity.getWindow();
        windowManager = activity.getWindowManager();
        windowParams = window.getAttributes();

        initPopup();
    }

    /**
     * Refreshes the detail area for the model at index and builds a new colour tag adapter from
     * that model's colour list. The tag listener captures index, so each tag refers to the model
     * shown when it was built. For example, price 5000 displays "5000元(订金)" and show price 12.8
     * displays "本店价：12.8万".
     */
    private void showModel(final int index) {
        // Empty image URLs skip Picasso and set the fallback drawable directly.
        if (pageResult.getModelist().get(index).getModels_img().isEmpty()) {
            //还未有图片
            carImage.setImageResource(R.drawable.img_nolload);
        } else {
            // fit() scales the image to the ImageView's measured size; the same drawable serves as
            // the placeholder while loading and as the error image.
            Picasso.with(activity).load(pageResult.getModelist().get(index).getModels_img())
                    .fit().error(R.drawable.img_nolload).placeholder(R.drawable.img_nolload).error(R.drawable.img_nolload).into(carImage);
        }
        reserveText.setText(pageResult.getModelist().get(index).getPrice() + "元(订金)");
        modelNameText.setText(pageResult.getModelist().get(index).getModel_name());
        // The label goes back to the prompt because the newly shown model has no colour chosen
        // yet.
        colorText.setText("选择颜色");
        guidePriceText.setText("指导价：" + pageResult.getModelist().get(index).getOriginal_price() + "万");
        ourPriceText.setText("本店价：" + pageResult.getModelist().get(index).getShow_price() + "万");
        colorLayout.setAdapter(new TagAdapter<String>(pageResult.getModelist().get(index).getMcolor()) {
            @Override
            public View getView(FlowLayout parent, int position, String color) {
                // Only the tag view is set here.
                final TextView tagView = (TextView) LayoutInflater.from(activity).inflate(R.layout.tv_colorflow, colorLayout, false);
                tagView.setText(color);
                return tagView;
            }
        });

        colorLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tapped tag's text becomes both the label and selectedColor; the order
                // request later reads the colour from this label.
                colorText.setText(pageResult.getModelist().get(index).getMcolor().get(position));
                selectedColor = pageResult.getModelist().get(index).getMcolor().get(position);
                // Tapping a colour before any list click leaves the button disabled, because
                // selectedModel is still empty.
                if (selectedColor.isEmpty() || selectedModel.isEmpty()) {
                    contactButton.setBackgroundResource(R.color.btnfalsecolor);
                    contactButton.setEnabled(false);
                } else {
                    contactButton.setBackgroundResource(R.color.orange);
                    contactButton.setEnabled(true);
                }
                return true;
            }
        });
    }

    /**
     * Set from the first order response; startWxPay stores them after sending the payment request.
     */
    private String outTradeNo, payrndCode;
    private String memberId;

    /**
     * Fills a WeChat PayReq from the server-issued fields and sends it through the SDK; the
     * payment result does not come back to this class. Afterwards the member id, random code and
     * trade number are joined with underscores, encrypted and saved under "paykey". For example,
     * member 42, code ab and trade T1 become "42_ab_T1" before encryption.
     */
    private void startWxPay(WxPayBean wxPayBean) {
        com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = wxPayBean.getPartnerid();
        req.prepayId = wxPayBean.getPrepayid();
        req.packageValue = wxPayBean.getPackageX();
        req.nonceStr = wxPayBean.getNoncestr();
        req.timeStamp = wxPayBean.getTimestamp();
        req.sign = wxPayBean.getSign();
        api.sendReq(req);
        /**
         * 支付依赖的参数已保存到本地
         */
        PreferenceUtils.putString(activity, "paykey",
                EncryptUtil.encrypt(memberId + "_" + payrndCode + "_" + outTradeNo));
    }

    /**
     * Inflates the layout, finds the views, labels the button by mode, shows model 0 and attaches
     * the listeners, then creates the PopupWindow, which stays hidden until show is called.
     */
    private void initPopup() {
        View view = inflater.inflate(R.layout.popup_salewithtakepart, null);
        windowParams.dimAmount = 1.0f;

        // Changed window params take effect only once they are passed back through setAttributes.
        window.setAttributes(windowParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        closeButton = view.findViewById(R.id.iv_close);
        colorLayout = view.findViewById(R.id.flow_color);
        modelList = view.findViewById(R.id.lv_carmodle);
        carImage = view.findViewById(R.id.iv_carimg);
        reserveText = view.findViewById(R.id.tv_reservenum);
        modelNameText = view.findViewById(R.id.tv_carmondle);
        colorText = view.findViewById(R.id.tv_carcolor);
        guidePriceText = view.findViewById(R.id.tv_guideprice);
        ourPriceText = view.findViewById(R.id.tv_ourprice);
        contactButton = view.findViewById(R.id.tv_contactcounsoler);

        if (mode == 0) {
            contactButton.setText("联系顾问");
        } else {
            contactButton.setText("马上拼团");
        }

        //初始化车型信息
        showModel(0);

        // Each row shows only the model name; row positions match indexes into getModelist, and
        // the click listener relies on that.
        modelList.setAdapter(new CommonAdapter<SaleWithDetailBean.PageResultBean.ModelistBean>
                (activity, pageResult.getModelist(), R.layout.item_carmodel) {
            @Override
            protected void convert(ViewHolder holder, SaleWithDetailBean.PageResultBean.ModelistBean item) {
                holder.setText(R.id.tv_carmodle, item.getModel_name());
            }
        });

        modelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Changing model rebuilds the colour tags and clears the chosen colour, so the
                // button stays disabled until a colour of the new model is tapped.
                showModel(position);
                selectedModel = pageResult.getModelist().get(position).getModel_name();

                //每次改变车型，都应立即清除已选颜色
                selectedColor = "";
                contactButton.setBackgroundResource(R.color.btnfalsecolor);
                contactButton.setEnabled(false);

                // This index is used for the order; before any list click it keeps its default of
                // 0, which matches the model shown by showModel(0).
                selectedIndex = position;
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The popup is full width with content height; alpha 0.95 lightly fades the activity
        // window while the popup is open.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        windowParams.alpha = 0.95f;
        window.setAttributes(windowParams);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Full opacity comes back on every kind of dismissal: close button, outside touch
                // or back.
                windowParams.alpha = 1.0f;
                window.setAttributes(windowParams);
            }
        });

        // A background drawable, even one without a bitmap, is set together with focusable and
        // outside-touchable so that touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        /**
         * 为“联系顾问”按钮设置监听器
         */
        setupContactButton();
    }

    private int selectedIndex;

    /**
     * A single listener serves both modes and reads the login state and the counselor phone from
     * preferences on each click.
     */
    private void setupContactButton() {
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //在点击之前需要判断用户是否已登录，未登录则先登录：
                if (PreferenceUtils.getString(activity, "member_id").isEmpty()) {
                    ToastUtils.showToast(activity, "请先登录！");
                } else {
                    if (mode != 0) {//拼团：购物车下单并发起微信支付
                        // The cart is a JSON object with the single key "0", whose value is the
                        // serialized cart bean, e.g. {"0":{...}}.
                        StringBuilder sbOrderCart = new StringBuilder();
                        sbOrderCart.append("{");
                        sbOrderCart.append("\"0\":");
                        OrdertmpCartBean cartBean = new OrdertmpCartBean();
                        // Name, image and deposit price come from the model at selectedIndex, but
                        // the colour is the current text of colorText.
                        cartBean.setData("1", "2", "0", "0",
                                pageResult.getId(), "0", "1",
                                pageResult.getModelist().get(selectedIndex).getModel_name(), colorText.getText().toString(),
                                pageResult.getModelist().get(selectedIndex).getModels_img(), "p",
                                "0", pageResult.getModelist().get(selectedIndex).getPrice() + "",
                                "0", "0", "0", "0");
                        sbOrderCart.append(new Gson().toJson(cartBean));
                        sbOrderCart.append("}");
                        String tmpCart = sbOrderCart.toString();
                        memberId = PreferenceUtils.getString(activity, "member_id");

                        // This first request creates the order; on success its result JSON carries
                        // out_trade_no and payrnd_code, which the nested request needs.
                        OkHttpUtils.post()//
                                .url(URLConfig.ORDERCONFIRM.toString())//
                                .addParams("token_key", "")
                                .addParams("client_id", "YOUR_CLIENT_ID")
                                .addParams("client_pass", "YOUR_CLIENT_PASS")
                                .addParams("member_id", memberId)
                                .addParams("channel", "nc")
                                .addParams("order_model", "0")
                                .addParams("tmpCart", tmpCart)
                                .addParams("type", "1")
                                .build()//
                                .execute(new ResultCallback() {
                                    @Override
                                    public void onResponse(List<String> data, int id) {
                                        // The code reads entries 0 to 2 as flag, result payload
                                        // and message, where "y" means success.
                                        String flag = data.get(0);
                                        String result = data.get(1);
                                        String msg = data.get(2);

                                        if (flag.equals("y")) {
                                            try {
                                                JSONObject json = new JSONObject(result);
                                                outTradeNo = json.getString("out_trade_no");
                                                payrndCode = json.getString("payrnd_code");
                                                // The second request, for the same member and trade,
                                                // asks for payment_id 2; a successful result is
                                                // parsed into WxPayBean and passed to startWxPay.
                                                OkHttpUtils.post()//
                                                        .url(URLConfig.ORDERCONFIRMPAY.toString())//
                                                        .addParams("token_key", "")
                                                        .addParams("client_id", "YOUR_CLIENT_ID")
                                                        .addParams("client_pass", "YOUR_CLIENT_PASS")
                                                        .addParams("member_id", PreferenceUtils
                                                                .getString(activity, "member_id"))
                                                        .addParams("payrnd_code", payrndCode)
                                                        .addParams("out_trade_no", outTradeNo)
                                                        .addParams("payment_id", "2")
                                                        .addParams("payment_name", "微信支付")
                                                        .build()//
                                                        .execute(new ResultCallback() {
                                                            @Override
                                                            public void onResponse(List<String> data, int id) {
                                                                String flag = data.get(0);
                                                                String result = data.get(1);
                                                                String msg = data.get(2);

                                                                if (flag.equals("y")) {
                                                                    WxPayBean wxPay = new Gson().fromJson(result, WxPayBean.class);
                                                                    startWxPay(wxPay);
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Call call, Exception e, int id) {
                                                                com.orhanobut.logger.Logger.d(e.toString());
                                                            }
                                                        });
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // This runs on both success and failure, so the server
                                        // message is shown whenever the first request answers.
                                        ToastUtils.showToast(activity, msg);
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // Network errors are only logged, and the user sees no
                                        // toast.
                                        com.orhanobut.logger.Logger.d(e.toString());
                                    }
                                });
                    } else {//联系顾问：拨打顾问电话
                        //检查电话权限
                        String counselorPhone = PreferenceUtils.getString(activity, "pre_consultant_mobile");
                        // With no stored counselor number, the counselor screen opens instead of
                        // the dialler.
                        if (counselorPhone.isEmpty()) {
                            IntentUtils.startActivity(activity, MyCounselorAct.class);
                        } else {
                            // Without phone permission, the permission screen opens and nothing is
                            // dialled on this click.
                            if (PermissionUtils.isPermissionDenied(activity,
                                    Permissions.PHONE)) {
                                PermissionAct.launch(activity, 0,
                                        Permissions.PHONE);
                            } else {
                                // ACTION_DIAL only opens the dialler with the number filled in;
                                // the user still places the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + counselorPhone));
                                activity.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fades the window again because every dismissal restores full opacity, then shows the popup
     * at the bottom of the anchor view's window with no offset.
     */
    public void show() {
        windowParams.alpha = 0.95f;
        window.setAttributes(windowParams);
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }
}
