/*
 * Shows the result of a payment: it posts the key from the launching intent's "paykey" extra to
 * the success-order endpoint and fills the paid, discount and points amounts and an order list
 * from the reply. A reply with a non-"y" status shows the server message, while network errors are
 * only logged.
 */
package com.norroza.carservices.aftersale;

import android.view.View;
import android.widget.TextView;

import com.norroza.carservices.MainAct;
import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.order.bean.OrderSuccessBean;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.utils.ViewHolder;
import com.norroza.carservices.widget.ListViewForScrollView;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

public class PaySuccessAct extends BaseAct {
	private TextView		userCenterView;
	private TextView realPayView;
	private TextView discountView;
	private TextView integralView;
	private ListViewForScrollView orderListView;
	@Override
	protected int getLayoutId() {
		return R.layout.act_ordersuccess;
	}

	@Override
	protected void initViews() {
		userCenterView = findView(R.id.tv_usercenter);
		realPayView = findView(R.id.tv_realpayed);
		discountView = findView(R.id.tv_discount);
		integralView = findView(R.id.tv_intergral);
		orderListView = findView(R.id.lv_order);
	}

	@Override
	protected void initData() {
		// This key is the only order-specific parameter sent, so it alone tells the server which
		// paid orders to report.
		String paykey = getIntent().getStringExtra("paykey");
		OkHttpUtils.post().url(URLConfig.SUCCESSORDER_INFO.toString())
				.addParams("token_key", "")
				.addParams("client_id", "YOUR_CLIENT_ID")
				.addParams("client_pass", "YOUR_CLIENT_PASS")
				.addParams("key", paykey)
				.build().execute(new ResultCallback() {
			@Override
			public void onResponse(List<String> result, int id) {
				String status = result.get(0);
				String data = result.get(1);
				String message = result.get(2);
				if (status.equals("y")) {
					// The reply data is parsed with Gson into OrderSuccessBean, and each amount is
					// shown with the 元 suffix.
					OrderSuccessBean orderSuccessBean = new Gson().fromJson(data,OrderSuccessBean.class);
					realPayView.setText(orderSuccessBean.getRealPay()+"元");
					discountView.setText(orderSuccessBean.getDisAmount()+"元");
					integralView.setText(orderSuccessBean.getUseIntegral()+"元");
					orderListView.setAdapter(new CommonAdapter<OrderSuccessBean.OrderListBean>
							(PaySuccessAct.this,orderSuccessBean.getOrderList(), R.layout.item_successorder) {
						@Override
						protected void convert(ViewHolder holder, OrderSuccessBean.OrderListBean item) {
							// Each row shows the order name and number joined by a colon; for
							// example name Repair and number 123 give Repair:123.
							holder.setText(R.id.tv_ordertypenum,item.getOrder_name()+":"+item.getOrder_number());
							TextView textView = holder.getView(R.id.tv_ordertime);
							// The time view is shown only for orders from the "sa" channel; the
							// else branch hides it explicitly because a ListView may hand convert
							// a row view that was earlier used for an "sa" order.
							if(item.getOrder_channel().equals("sa")){
								textView.setVisibility(View.VISIBLE);
								textView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {

									}
								});
							}else{
								textView.setVisibility(View.GONE);
							}

						}
					});
				}else{
					ToastUtils.showToast(PaySuccessAct.this,message);
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				Logger.e(e.toString(), new Object[0]);
			}
		});
	}

	@Override
	protected void initListeners() {
		// Returns to MainAct and finishes this screen, so Back does not reopen the payment result.
		userCenterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IntentUtils.startActivity(PaySuccessAct.this,MainAct.class);
				finish();
			}
		});
	}
}
