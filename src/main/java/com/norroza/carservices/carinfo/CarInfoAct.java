/*
 * Shows a member's cars in a list loaded from the server, and lets the user set the default car,
 * delete, edit or add a car, and record maintenance or insurance dates. initData builds one shared
 * ResultCallback and posts the car-list request (id 0). The reply fills carData and builds the
 * adapter. Row listeners send set-default (id 1) and delete (id 2) through that same callback, and
 * the row position is held in selectedIndex until the reply arrives. Edit and add open CarBaseInfo
 * with request codes 0 and 1, and onActivityResult writes the returned bean into the list. The
 * maintenance and insurance dialogs use their own callbacks, which patch the row and work out the
 * remaining days.
 */
package com.norroza.carservices.carinfo;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.carinfo.bean.CarData;
import com.norroza.carservices.carinfo.bean.CarInfoBean;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.DateUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.utils.ViewHolder;
import com.norroza.carservices.widget.LoadingDialog;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

//我的爱车
public class CarInfoAct extends BaseAct implements OnClickListener {

	String memberId;
	private LoadingDialog loadingDialog;
	/**
	 * One callback is shared by the list, set-default and delete requests, and it tells their
	 * replies apart by request id.
	 */
	ResultCallback callback;
	CarData carData = new CarData();
	/**
	 * Position of the row drawn as the default car, or -1 while it is not yet known.
	 */
	int defaultIndex = -1;
	/**
	 * Row whose set-default or delete request is pending; the shared callback reads it when the
	 * reply arrives.
	 */
	int selectedIndex = -1;
	/**
	 * Row sent to CarBaseInfo for editing; request code 0 in onActivityResult replaces this
	 * position.
	 */
	int editIndex = -1;
	private TextView noCarText;
	private TextView titleText;
	private ImageView backButton;
	private ListView carListView;
	private TextView addCarText;
	private CommonAdapter<CarInfoBean> adapter;
	CarInfoKeepDialog keepDialog;

	private CommonAdapter<CarInfoBean> createAdapter() {
		adapter = new CommonAdapter<CarInfoBean>(this, carData.getList(),
				R.layout.item_car) {

			@Override
			protected void convert(final ViewHolder holder,
					final CarInfoBean bean) {
				holder.setImageUrl(R.id.iv_car, bean.getCar_img());
				holder.setText(R.id.tv_carmodle, bean.getModel_name());
				holder.setText(R.id.tv_insurerancetime,
						bean.getInsure_day() + "天");
				holder.setText(R.id.tv_needkeep,
						bean.getMaintenance_day() + "天");
				// defaultIndex is filled lazily. While it is -1, the first row bound with
				// car_default "1" becomes the default. Once it is set, car_default on other rows
				// is not consulted.
				if (defaultIndex == -1) {
					if (bean.getCar_default().equals("1")) {
						defaultIndex = holder.getPosition();
					}
				}
				// The checkbox follows defaultIndex only, so a reused row view is always reset to
				// the correct state.
				if (defaultIndex == holder.getPosition()) {
					holder.setChecked(R.id.chk_defaultcar, true);
				} else {
					holder.setChecked(R.id.chk_defaultcar, false);
				}

				holder.getView(R.id.chk_defaultcar).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Id 1 sends the reply to the set-default branch of the shared
								// callback, and the checkbox is redrawn from defaultIndex only
								// after a "y" status.
								OkHttpUtils.post()
										.id(1)
										.url(URLConfig.UPDATECAR.toString())
										.addParams("token_key", "")
										.addParams("client_id", "YOUR_CLIENT_ID")
										.addParams("client_pass", "YOUR_CLIENT_PASS")
										.addParams("result_ty", "list")
										.addParams("member_id", memberId)
										.addParams("car_id",
												bean.getId())
										.addParams("car_default", "1")
										.build().execute(callback);
								selectedIndex = holder.getPosition();
							}
						});

				holder.getView(R.id.tv_delete).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The delete request is sent only after the user confirms in the
								// dialog.
								new CarDeleteDialog(CarInfoAct.this, "确认删除？") {

									@Override
									protected void onConfirm() {
										OkHttpUtils
												.post()
												.id(2)
												.url(URLConfig.DELETECAR.toString())
												.addParams("token_key", "")
												.addParams("client_id",
														"YOUR_CLIENT_ID")
												.addParams("client_pass",
														"YOUR_CLIENT_PASS")
												.addParams("member_id",
														memberId)
												.addParams("car_id",
														bean.getId())
												.build().execute(callback);
										// Recorded so that case 2 of the callback knows which row
										// to remove and how to shift defaultIndex.
										selectedIndex = holder.getPosition();
										dismiss();
									}
								}.show();
							}
						});

				holder.getView(R.id.lin_needkeepinsureance).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Type 0 opens the maintenance form; onSubmit supplies the date
								// and, in values.get(0), the mileage.
								keepDialog = new CarInfoKeepDialog(
										CarInfoAct.this, 0, bean.getId()) {

									@Override
									protected void onSubmit(final String date,
											final SparseArray<String> values) {
										// This request reads member_id from preferences rather
										// than from memberId, and it has its own callback instead
										// of the shared one.
										OkHttpUtils
												.post()
												.url(URLConfig.UPDATEINSURANCE
														.toString())
												.addParams("token_key", "")
												.addParams("client_id",
														"YOUR_CLIENT_ID")
												.addParams("client_pass",
														"YOUR_CLIENT_PASS")
												.addParams(
														"member_id",
														PreferenceUtils.getString(
																context,
																"member_id"))
												.addParams("car_id",
														bean.getId())
												.addParams("maintenancea_mileage",
														values.get(0))
												.addParams("maintenance_time",
														date).build()
												.execute(new ResultCallback() {

													@Override
													public void onResponse(
															List<String> result,
															int id) {
														// Only the status and message are used. On success
														// the row is patched in place rather than reloaded
														// from the server.
														String status = result
																.get(0);
														String message = result
																.get(2);
														if (status.equals("y")) {
															ToastUtils
																	.showToast(
																			context,
																			message);
															// The holder's position is read when the reply
															// arrives and selects the row to update.
															carData.getList()
																	.get(holder
																			.getPosition())
																	.setLast_maintenance_mileage(
																			values.get(0));
															carData.getList()
																	.get(holder
																			.getPosition())
																	.setLast_insure_time(
																			date);
															try {
																// Days left until maintenance is 90 minus
																// DateUtils.daysBetween(date, today). If
																// daysBetween gives 30, "60" is stored. If it gives
																// 100, "-10" is stored.
																int needKeep = 90
																		- DateUtils
																				.daysBetween(
																						DateUtils
																								.parseDate(
																										date,
																										"yyyy-MM-dd"),
																						new Date());
																carData.getList()
																		.get(holder
																				.getPosition())
																		.setMaintenance_day(
																				needKeep
																						+ "");
															} catch (ParseException e) {
																// If the date does not parse as yyyy-MM-dd, the
																// remaining days keep their old value, but the row
																// is still redrawn and the dialog closed.
																e.printStackTrace();
															}
															adapter.notifyDataSetChanged();
															// The dialog closes only on success; on a failure
															// status it stays open with the message shown.
															dismiss();
														} else {
															ToastUtils
																	.showToast(
																			context,
																			message);
														}
													}

													@Override
													public void onError(
															Call call,
															Exception e, int id) {
														// Network errors are only logged, so the dialog
														// stays open without a toast.
														Logger.d(e.toString());
													}
												});
									}
								};
								keepDialog.show();
							}
						});

				holder.getView(R.id.lin_insureance).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Type 1 opens the insurance form; values.get(0) is sent as
								// insurance_id and stored as the last insurance company.
								keepDialog = new CarInfoKeepDialog(
										CarInfoAct.this, 1, bean.getId()) {

									@Override
									protected void onSubmit(final String date,
											final SparseArray<String> values) {
										OkHttpUtils
												.post()
												.url(URLConfig.UPDATEKEEPINSUREANCE
														.toString())
												.addParams("token_key", "")
												.addParams("client_id",
														"YOUR_CLIENT_ID")
												.addParams("client_pass",
														"YOUR_CLIENT_PASS")
												.addParams(
														"member_id",
														PreferenceUtils.getString(
																context,
																"member_id"))
												.addParams("car_id",
														bean.getId())
												.addParams("insurance_id",
														values.get(0))
												.addParams("insurance_time",
														date).build()
												.execute(new ResultCallback() {

													@Override
													public void onResponse(
															List<String> result,
															int id) {
														String status = result
																.get(0);
														String message = result
																.get(2);
														if (status.equals("y")) {
															ToastUtils
																	.showToast(
																			context,
																			message);
															carData.getList()
																	.get(holder
																			.getPosition())
																	.setLast_insurance_company(
																			values.get(0));
															carData.getList()
																	.get(holder
																			.getPosition())
																	.setLast_insure_time(
																			date);
															try {
																// Days of insurance left are 365 minus the days
																// since the insurance date. If daysBetween gives
																// 200, "165" is stored; if it gives 400, "-35" is
																// stored.
																int insureDay = 365
																		- DateUtils
																				.daysBetween(
																						DateUtils
																								.parseDate(
																										date,
																										"yyyy-MM-dd"),
																						new Date());
																carData.getList()
																		.get(holder
																				.getPosition())
																		.setInsure_day(
																				insureDay
																						+ "");
															} catch (ParseException e) {
																e.printStackTrace();
															}
															adapter.notifyDataSetChanged();
															dismiss();
														} else {
															ToastUtils
																	.showToast(
																			context,
																			message);
														}
													}

													@Override
													public void onError(
															Call call,
															Exception e, int id) {
														Logger.d(e.toString());
													}
												});
									}
								};
								keepDialog.show();
							}
						});

				holder.getView(R.id.tv_editcar).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Saved before launching so that onActivityResult knows which row
								// the returned bean replaces.
								editIndex = holder.getPosition();
								Intent intent = new Intent(CarInfoAct.this,
										CarBaseInfo.class);
								intent.putExtra("type", 0);
								intent.putExtra("member_id", memberId);
								// The cast selects the Serializable overload of putExtra, so
								// CarInfoBean must implement Serializable or this throws
								// ClassCastException.
								intent.putExtra("carinfobean", (Serializable)carData.getList().get(editIndex));
								// Request code 0 marks an edit in onActivityResult.
								startActivityForResult(intent, 0);
							}
						});
			}
		};
		return adapter;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_carinfo;
	}

	@Override
	protected void initViews() {
		carListView = findView(R.id.lv_carinfo);
		backButton = findView(R.id.iv_back);
		backButton.setOnClickListener(this);
		titleText = findView(R.id.tv_centertitle);
		addCarText = findView(R.id.tv_addnewcar);
		addCarText.setOnClickListener(this);
		noCarText = findView(R.id.tv_nocarinfo);
	}

	@Override
	protected void initData() {
		// An empty list is set so that carData.getList() is non-null before the load reply
		// arrives, for example when a car is added first.
		carData.setList(new ArrayList<CarInfoBean>());
		titleText.setText("爱车资料");
		// memberId comes from the launching Intent and is sent with the list, default, delete and
		// edit requests.
		memberId = getIntent().getStringExtra("member_id");
		loadingDialog = new LoadingDialog(this);
		// The loading dialog stays up until the list reply or any request error dismisses it.
		loadingDialog.show();
		callback = new ResultCallback() {

			// Reply layout is result[0] = status ("y" on success), result[1] = JSON payload and
			// result[2] = message text. The id tells the requests apart: 0 is the car list load, 1
			// is set-default and 2 is delete.
			@Override
			public void onResponse(List<String> result, int id) {
				String status = result.get(0);
				String data = result.get(1);
				String message = result.get(2);
				switch (id) {
				case 0:
					if (status.equals("y")) {
						// carData is replaced wholesale, so the adapter is built again on the
						// parsed list.
						carData = new Gson().fromJson(data, CarData.class);
						carListView.setAdapter(createAdapter());
					} else {
						// Any status other than "y", including an empty account, hides the list
						// and shows the no-car text.
						noCarText.setVisibility(View.VISIBLE);
						carListView.setVisibility(View.GONE);
					}
					loadingDialog.dismiss();
					break;
				case 1:// 设定默认
					if (status.equals("y")) {
						// The pending row becomes the default, and redrawing moves the check mark
						// to it.
						defaultIndex = selectedIndex;
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.showToast(CarInfoAct.this, message);
					}
					break;
				case 2:// 删除
					if (status.equals("y")) {
						// Deleting the default row clears defaultIndex, so the next bind picks a
						// default again from car_default. For example, with default 3, deleting
						// row 1 leaves default 2.
						if (selectedIndex == defaultIndex) {
							defaultIndex = -1;
						} else if (selectedIndex < defaultIndex) {
							// The default row moves up with the rows below the deleted one.
							defaultIndex--;
						}
						carData.getList().remove(selectedIndex);
						// Once the last car is removed, the list is swapped for the no-car text.
						if (carData.getList().size() == 0) {
							carListView.setVisibility(View.GONE);
							noCarText.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					} else {
						ToastUtils.showToast(CarInfoAct.this, message);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				Logger.d(id + e.toString());
				// Dismissed for every request id, so a failed set-default or delete also closes
				// the loading dialog if it is still showing.
				loadingDialog.dismiss();
				ToastUtils.showToast(CarInfoAct.this, "网络连接失败！");
			}
		};
		OkHttpUtils.post().id(0).url(URLConfig.GETMEMBERCAR.toString())
				.addParams("token_key", "").addParams("client_id", "YOUR_CLIENT_ID")
				.addParams("client_pass", "YOUR_CLIENT_PASS")
				.addParams("result_ty", "list").addParams("member_id", memberId)
				.build().execute(callback);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Both request codes expect the updated or new bean under "carinfobean".
			CarInfoBean carInfoBean = (CarInfoBean) data
					.getSerializableExtra("carinfobean");
			switch (requestCode) {
			case 0:// 修改
				// The edited car replaces its old row in place, and defaultIndex is unchanged.
				carData.getList().set(editIndex, carInfoBean);
				adapter.notifyDataSetChanged();
				break;

			case 1:// 添加新车
				if (carData.getList().size() > 0) {
					// A new car is inserted at position 1, after the first row. For example, [A,B]
					// with default 1 becomes [A,N,B] with default 2, while a default of 0 stays 0.
					carData.getList().add(1, carInfoBean);
					// A default row at position 1 or later moves down with the rows below it.
					if (defaultIndex >= 1) {
						defaultIndex++;
					}
					adapter.notifyDataSetChanged();
				} else {
					// With an empty list the list view may be hidden and no adapter built yet, so
					// both are set up here.
					carListView.setVisibility(View.VISIBLE);
					noCarText.setVisibility(View.GONE);
					carData.getList().add(carInfoBean);
					carListView.setAdapter(createAdapter());
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the add button creates an Intent; back just leaves the screen.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_back:
			back(v);
			break;
		case R.id.tv_addnewcar:
			intent = new Intent(this, CarBaseInfo.class);
			// Type 1 asks CarBaseInfo to add a car, against type 0 for an edit, and request code 1
			// sends the result to the add branch.
			intent.putExtra("type", 1);
			intent.putExtra("member_id", memberId);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
}
