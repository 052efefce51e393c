/*
 * Screen for adding a vehicle, driven by BaseAct's onCreate order: initViews binds the controls,
 * initData sets the title and initListeners watches the brand field. The save button is enabled
 * only while both the brand text and the series text are non-empty. Tapping the region opens a
 * bottom popup grid of province abbreviations; it is built on the first tap and shown again on
 * later taps. Picking an abbreviation writes it to the region view and marks that cell checked.
 */
package com.norroza.carservices.carinfo;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.ViewHolder;

import java.util.Arrays;

public class AddNewCarAct extends BaseAct implements View.OnClickListener {
	private ImageView backIcon;// 返回图标
	private TextView titleView;// 标题
	private TextView areaView;// 地区
	private TextView serieView;// 车系
	private TextView saveView;// 保存
	private EditText brandEdit;// 品牌
	private PopupWindow popupWindow;
	private View popupView;
	private String[] provinces;// 省市缩写数组
	private CommonAdapter<String> carNumAdapter;// 车牌号选择
	/**
	 * -1 means no abbreviation has been picked yet, so no grid cell shows as checked.
	 */
	private int selectedIndex = -1;// 当前选中的省市缩写位置

	@Override
	protected int getLayoutId() {
		return R.layout.act_addnewcar;
	}

	@Override
	protected void initViews() {
		backIcon = findView(R.id.iv_back);
		backIcon.setOnClickListener(this);
		titleView = findView(R.id.tv_centertitle);
		areaView = findView(R.id.tv_cararea);
		areaView.setOnClickListener(this);
		serieView = findView(R.id.tv_choosecarserise);
		serieView.setOnClickListener(this);
		saveView = findView(R.id.tv_save);
		brandEdit = findView(R.id.edt_carbrand);
	}

	@Override
	protected void initData() {
		titleView.setText("新增车辆");
	}

	@Override
	protected void initListeners() {
		brandEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// For example, a typed brand with a blank series leaves save disabled. Only edits
				// to the brand field run this check, so a change to the series text alone does not
				// re-evaluate it.
				if (s.length() > 0 && serieView.getText().length() > 0) {
					saveView.setBackgroundResource(R.drawable.shape_orangebg);
					saveView.setEnabled(true);
				} else {
					saveView.setEnabled(false);
					saveView.setBackgroundResource(R.drawable.shape_graysolidconer);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			back(v);
			break;
		case R.id.tv_cararea:// 地区
			showProvincePopup();
			break;
		}
	}

	// 选择省市缩写
	private void showProvincePopup() {
		// The popup, the adapter and the provinces array are created on the first tap only; later
		// taps reshow the same popup, which keeps the last selection.
		if (popupWindow == null) {
			// 一共34个省级行政区简称
			provinces = new String[] {// 省市缩写
			"京", "津", "冀", "鲁", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙",
					"皖", "闽", "赣", "豫", "鄂", "湘", "粤", "桂", "渝", "川", "贵", "云",
					"藏", "陕", "甘", "青", "琼", "新", "港", "澳", "台", "宁" };
			popupView = LayoutInflater.from(this).inflate(
					R.layout.popup_selectcarnum, null);
			// The popup is full width and as tall as its content; it is not focusable at creation,
			// and focus is turned on below.
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			// A non-null background drawable is what lets outside touches dismiss a PopupWindow on
			// older platform versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			GridView gridView = popupView.findViewById(R.id.gri_choose);
			ImageView closeBtn = popupView.findViewById(R.id.iv_close);
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			carNumAdapter = new CommonAdapter<String>(this,
					Arrays.asList(provinces), R.layout.item_carnum) {
				@Override
				protected void convert(ViewHolder holder, String item) {
					holder.setText(R.id.chk_carnum, item);
					// Only the cell whose position equals selectedIndex is checked and every other
					// cell is unchecked, so at most one cell shows as checked.
					if (selectedIndex == holder.getPosition()) {
						holder.setChecked(R.id.chk_carnum, true);
					} else {
						holder.setChecked(R.id.chk_carnum, false);
					}
				}
			};
			gridView.setAdapter(carNumAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The adapter wraps the same array through Arrays.asList, so position indexes
					// provinces directly; for example, position 2 writes "冀".
					areaView.setText(provinces[position]);
					selectedIndex = position;
					// The refresh redraws the grid so the previously checked cell is cleared
					// before the popup closes.
					carNumAdapter.notifyDataSetChanged();
					popupWindow.dismiss();
				}
			});
			popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// The title view only supplies a window token; Gravity.BOTTOM with zero offsets places
			// the popup at the bottom of the screen.
			popupWindow.showAtLocation(titleView, Gravity.BOTTOM, 0, 0);
		} else {
			popupWindow.showAtLocation(titleView, Gravity.BOTTOM, 0, 0);
		}
	}
}
