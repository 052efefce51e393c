/*
 * Builds an order from the shopping-cart rows marked checked in the local LitePal database, shows
 * them grouped by top category, and posts them to the order-confirm endpoint as soon as the data
 * is loaded. A successful confirm deletes the checked rows and stores the trade number and pay
 * code in fields that the pay button later sends to the pay endpoint. The pay response carries
 * WeChat prepay fields, which startWxPay hands to the WeChat SDK before saving an encrypted key
 * built from the member id, pay code and trade number. Pay must follow confirm, and the button
 * refuses to send until confirm has succeeded.
 */
package com.norroza.carservices.aftersale;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norroza.carservices.MainAct;
import com.norroza.carservices.R;
import com.norroza.carservices.aftersale.bean.AfterSaleCatelistBean;
import com.norroza.carservices.aftersale.bean.OrdertmpCartBean;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.bean.AsGropBean;
import com.norroza.carservices.bean.WxPayBean;
import com.norroza.carservices.common.CookieConfig;
import com.norroza.carservices.common.ObjectCache;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.db.model.ShopcartBean;
import com.norroza.carservices.orderadapter.OrderGroupAdapter;
import com.norroza.carservices.utils.EncryptUtil;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 确认订单页面
 */
public class ConfirmOrderAct extends BaseAct {
	private ImageView		backButton;
	private TextView		titleView;
	private TextView		payButton;
	private ExpandableListView		orderListView;
	/**
	 * Read from preferences in initData and sent with both the confirm and the pay request; it is
	 * also part of the saved pay key.
	 */
	private String memberId;
	private String tmpCartJson;
	private String outTradeNo; //订单号
	private String payrndCode;
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_confirmorder;
	}

	@Override
	protected void initViews() {
		backButton = findView(R.id.iv_back);
		titleView = findView(R.id.tv_centertitle);
		payButton = findView(R.id.tv_confirmpay);
		orderListView = findView(R.id.epl_order);
	}

	@Override
	protected void initData() {
		memberId = PreferenceUtils.getString(ConfirmOrderAct.this,"member_id");
		// Only rows marked checked (ischecked = 1) are sent to the server.
		List<ShopcartBean> shopcartBeans = DataSupport.where("ischecked=?", "1").find(ShopcartBean.class);
		// Builds a JSON object keyed by list index, each value being the Gson form of one
		// OrdertmpCartBean; for two checked rows the result is {"0":{...},"1":{...}}, with the
		// closing brace added only after the last entry.
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		for (int i=0;i<shopcartBeans.size();i++) {
			builder.append("\"" + i + "\":");
			OrdertmpCartBean ordertmpCartBean = new OrdertmpCartBean();
			ShopcartBean shopcartBean = shopcartBeans.get(i);
			// Fields that a cart row does not hold are filled with fixed values such as "0" and
			// "p".
			ordertmpCartBean.setData(shopcartBean.getTop_category_id(), shopcartBean.getType_id(), "0", "0", shopcartBean.getProduct_id(),
					shopcartBean.getProduct_code(), shopcartBean.getProduct_num(), shopcartBean.getProduct_name(), "0",
					shopcartBean.getProduct_img(), "p", shopcartBean.getProject_id(), shopcartBean.getProduct_price(), shopcartBean.getProduct_wage(),
					"0", "0", "0");
			builder.append(new Gson().toJson(ordertmpCartBean));
			if(i==shopcartBeans.size()-1){
				builder.append("}");
			}else{
				builder.append(",");
			}
		}
		tmpCartJson = builder.toString();
		titleView.setText("确认订单");
		// The category list is read from the object cache under ASPROCATEGROY, so it must have
		// been stored there before this screen opens.
		AfterSaleCatelistBean asProcategroyBean = new ObjectCache(ConfirmOrderAct.this).load(ConfirmOrderAct.this,CookieConfig.ASPROCATEGROY);
		List<AsGropBean> groupList = new ArrayList<AsGropBean>();
		// One group is made per cached category that has at least one checked cart row, in the
		// cache's category order; categories with no checked rows are left out, so group positions
		// need not match category positions.
		for (int i = 0; i < asProcategroyBean.getCatelist().size(); i++) {
			List<ShopcartBean> shopcartBeen = DataSupport.where("top_category_id=? and ischecked=?",
					asProcategroyBean.getCatelist().get(i).getId(), "1").find(ShopcartBean.class);
			if (shopcartBeen.size() > 0) {
				AsGropBean asGropBean = new AsGropBean();
				asGropBean.setChildBean(shopcartBeen);
				asGropBean.setGroupname(asProcategroyBean.getCatelist().get(i).getName());
				asGropBean.setGroupId(asProcategroyBean.getCatelist().get(i).getId());
				groupList.add(asGropBean);
			}
		}
		orderListView.setAdapter(new OrderGroupAdapter(ConfirmOrderAct.this, groupList));
		
		//头布局
		View headerView = LayoutInflater.from(ConfirmOrderAct.this)
					.inflate(R.layout.headview_confirmorder,null);
		LinearLayout addressLin = headerView.findViewById(R.id.lin_address);
		addressLin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AddAddressDialog(ConfirmOrderAct.this).show();
			}
		});
		orderListView.addHeaderView(headerView);
		orderListView.addFooterView(LayoutInflater.from(this).inflate(R.layout.footerview_confirmorder,null));
		
		// Every group is expanded up front, and the group-click listener below returns true to
		// consume taps, so groups cannot be collapsed.
		for(int i=0;i<groupList.size();i++){
			orderListView.expandGroup(i);
		}
		orderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long l) {
				return true;
			}
		});
		orderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long l) {
				return false;
			}
		});

		//确认订单网络请求
		OkHttpUtils.post().url(URLConfig.ORDERCONFIRM.toString())
			.addParams("token_key", "")
			.addParams("client_id", "YOUR_CLIENT_ID")
			.addParams("client_pass", "YOUR_CLIENT_PASS")
			.addParams("member_id",memberId)
			.addParams("car_id",PreferenceUtils.getString(ConfirmOrderAct.this,"car_id"))
			.addParams("channel","sa")
			.addParams("order_model","0")
			.addParams("mileage",PreferenceUtils.getString(ConfirmOrderAct.this,"nowdistance"))
			.addParams("tmpCart",tmpCartJson)
			.addParams("type","1")
			.build().execute(new ResultCallback() {
			@Override
			public void onResponse(List<String> result, int id) {
				// ResultCallback delivers status, data and message at positions 0, 1 and 2, and
				// "y" marks success.
				String status = result.get(0);
				String data = result.get(1);
				String message = result.get(2);
				if (status.equals("y")) {
					// Checked rows are removed from the local cart only after the server accepts
					// the order, so a failed confirm leaves the cart as it was.
					DataSupport.deleteAll(ShopcartBean.class,"isChecked=?","1");
					try {
						JSONObject jsonObject = new JSONObject(data);
						// The pay button sends these two fields. They stay unset, and pay is
						// refused, until this request reports "y".
						outTradeNo = jsonObject.getString("out_trade_no");
						payrndCode=jsonObject.getString("payrnd_code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The server message is shown whether or not the confirm succeeded.
				ToastUtils.showToast(ConfirmOrderAct.this,message);
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtils.showToast(ConfirmOrderAct.this, "网络连接失败！");
			}
		});

	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens MainAct without finishing this screen.
				IntentUtils.startActivity(ConfirmOrderAct.this,MainAct.class);
			}
		});

		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (outTradeNo == null || payrndCode == null) {
					ToastUtils.showToast(ConfirmOrderAct.this, "订单尚未确认！");
					return;
				}
				OkHttpUtils.post().url(URLConfig.ORDERCONFIRMPAY.toString())
						.addParams("token_key", "")
						.addParams("client_id", "YOUR_CLIENT_ID")
						.addParams("client_pass", "YOUR_CLIENT_PASS")
						.addParams("member_id", memberId)
						.addParams("payrnd_code", payrndCode)
						.addParams("out_trade_no", outTradeNo)
						.addParams("payment_id", "2") // 2代表微信支付
						.addParams("payment_name", "微信支付")
						.build().execute(new ResultCallback() {
					@Override
					public void onResponse(List<String> result, int id) {
						String status = result.get(0);
						String data = result.get(1);
						String message = result.get(2);
						// Any status other than "y" is ignored without a message, and network
						// errors are only logged.
						if (status.equals("y")) {
							WxPayBean wxPayBean = new Gson().fromJson(data,WxPayBean.class);
							startWxPay(wxPayBean);
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
					}
				});
			}
		});
	}
	/**
	 * 调用微信支付
	 * @param wxPayBean
	 */
	private void startWxPay(WxPayBean wxPayBean) {
		// Registers the app id with the WeChat API, copies the prepay fields from the server
		// response into a PayReq and sends it.
		com.tencent.mm.opensdk.openapi.IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
		request.appId = "YOUR_WX_APP_ID";
		request.partnerId = wxPayBean.getPartnerid();
		request.prepayId = wxPayBean.getPrepayid();
		request.packageValue = wxPayBean.getPackageX();
		request.nonceStr = wxPayBean.getNoncestr();
		request.timeStamp = wxPayBean.getTimestamp();
		request.sign = wxPayBean.getSign();
		api.sendReq(request);
		// Saves, encrypted, the member id, pay code and trade number joined by underscores; for
		// example member m1, code r9 and trade T100 give m1_r9_T100 before encryption. It is
		// written right after sendReq, not after the payment result arrives.
		PreferenceUtils.putString(this,"paykey", EncryptUtil.encrypt(memberId + "_" + payrndCode + "_" + outTradeNo));
	}
}
