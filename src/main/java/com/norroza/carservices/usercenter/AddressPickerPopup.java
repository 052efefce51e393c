/*
 * Shows a bottom popup for picking a province, then a city, then a district, each read from a JSON
 * file in the app assets, and reports the three picks back to the UpdateAddress activity. The
 * constructor builds the popup through initPopup, which wires the tab group in bindListeners. Each
 * tab change calls loadLevel, which fills that level's ListView with a new CommonAdapter. The
 * adapters, the click handlers and the tab guards all share the selected index and bean fields:
 * the city tab needs a province index and the district tab needs a city index. Picking a district
 * calls updateDistrictText with getSelectedAddress and dismisses the popup.
 */
package com.norroza.carservices.usercenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.usercenter.bean.AreaBean;
import com.norroza.carservices.usercenter.bean.CityBean;
import com.norroza.carservices.usercenter.bean.ProvinceBean;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.utils.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressPickerPopup {

	private View anchorView;
	private UpdateAddress activity;
	private PopupWindow popupWindow;
	private Window window;
	private WindowManager.LayoutParams windowParams;
	// 选择器视图
	private View addressView;
	private RadioGroup tabGroup;
	private TextView titleView;
	private RadioButton provinceTab;
	private RadioButton cityTab;
	private RadioButton areaTab;
	private ListView provinceListView;
	private ListView cityListView;
	private ListView areaListView;
	private ImageView closeButton;
	private LayoutInflater inflater;
	private JSONObject cityJson; // 城市json数据
	private JSONObject areaJson; // 区域json数据
	// 数据源
	private List<ProvinceBean> provinceList = new ArrayList<ProvinceBean>(); // 省列表
	/**
	 * -1 means no province is picked; while it is -1 the city and district tabs refuse to open.
	 */
	private int selectedProvinceIndex = -1; // 选中的省索引
	private ProvinceBean selectedProvince;
	private List<CityBean> cityList = new ArrayList<CityBean>(); // 城市列表
	/**
	 * Reset to -1 when a different province is clicked, which keeps the district tab closed until
	 * a city in the new province is picked.
	 */
	private int selectedCityIndex = -1; // 选中的城市索引
	private ProvinceBean selectedCity;
	private List<AreaBean> areaList = new ArrayList<AreaBean>(); // 区域列表
	private int selectedAreaIndex = -1; // 选中的区域索引
	/**
	 * Reused across clicks. When it came from the passed-in address, a district click overwrites
	 * its id and name in place.
	 */
	private ProvinceBean selectedArea;
	// 列表适配器
	private CommonAdapter<ProvinceBean> provinceAdapter;
	private CommonAdapter<CityBean> cityAdapter;
	private CommonAdapter<AreaBean> areaAdapter;
	// 标记每一级选项的初始状态，0：首次显示，按传入的地址匹配选中；1：已匹配
	private int[] levelSelections;
	/**
	 * Expected to hold province, city and district at indexes 0, 1 and 2. The adapters read it
	 * while a level's flag is 0, so with a tag of 0 it must be set before the lists are drawn.
	 * getSelectedAddress replaces it with a new list.
	 */
	private List<ProvinceBean> selectedAddress;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 * @param anchorView
	 *            底层View
	 * @param tag
	 *            各级的初始状态
	 */
	public AddressPickerPopup(UpdateAddress activity, View anchorView, int tag) {
		this.activity = activity;
		this.anchorView = anchorView;
		inflater = LayoutInflater.from(activity);
		// Each level starts from the same tag. A level's adapter sets its flag to 1 once it finds
		// the passed-in bean, so matching by id stops after the first hit.
		levelSelections = new int[3];
		levelSelections[0] = tag;
		levelSelections[1] = tag;
		levelSelections[2] = tag;
		// The activity's own window and attributes are kept so the popup can dim that window on
		// show and restore alpha 1.0 on dismiss.
		window = activity.getWindow();
		windowParams = window.getAttributes();
		// initPopup runs last because it needs inflater, window and windowParams, all set above.
		initPopup();
	}

	/**
	 * 加载assets文件
	 * 
	 * @return String字符串
	 */
	private String readAssetFile(String filename) {
		// Stays null when the asset cannot be opened or read; the callers hand that value straight
		// to Gson or JSONObject.
		String result = null;
		try {
			InputStream is = activity.getAssets().open(filename);
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				// readLine drops the line breaks, so the result is the file's lines joined with
				// nothing between them. For JSON whose breaks fall between tokens, this changes
				// nothing.
				builder.append(line);
			}
			br.close();
			isr.close();
			result = builder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 加载对应等级的列表
	 * 
	 * @param level
	 *            等级
	 */
	private void loadLevel(final int level) {
		switch (level) {
		case 0:
			// The province file is parsed only once. Later calls reuse provinceList but still
			// build a new adapter.
			if (provinceList.size() < 1) {
				// 第一次加载省数据
				String provinceJson = readAssetFile("province.json");
				provinceList = new Gson().fromJson(provinceJson,
						new TypeToken<List<ProvinceBean>>() {
						}.getType());
			}
			provinceAdapter = new CommonAdapter<ProvinceBean>(activity, provinceList, R.layout.item_choosecarbrand) {
				@Override
				protected void convert(ViewHolder helper, ProvinceBean item) {
					CheckBox chk = helper.getView(R.id.chk_carbrand);
					chk.setText(item.getN());
					// While the flag is 0, each row as it is drawn is compared by id with the
					// passed-in province. The first hit records its position and turns matching
					// off.
					if (levelSelections[0] == 0) {
						// 第一次，无下标，只有传过来的ProvinceBean
						if (selectedAddress.get(0).getId().equals(item.getId())) {
							selectedProvinceIndex = helper.getPosition(); // 设置选中省份下标
							selectedProvince = selectedAddress.get(0);
							levelSelections[0] = 1;
						}
					}
					// Rows are recycled, so the check state is set both ways for every row.
					if (selectedProvinceIndex == helper.getPosition()) {
						helper.setChecked(R.id.chk_carbrand, true);
					} else {
						helper.setChecked(R.id.chk_carbrand, false);
					}
				}
			};
			provinceListView.setAdapter(provinceAdapter);
			provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Another province's cities differ, so its city must be picked again.
					if (position != selectedProvinceIndex) selectedCityIndex = -1;
					selectedProvinceIndex = position;
					provinceAdapter.notifyDataSetChanged();
					// Checking the city tab fires the tab listener at once, and that listener
					// calls loadLevel(1) with the index set just above, so this order matters.
					cityTab.setChecked(true);
					selectedProvince = provinceList.get(position);
				}
			});
			break;
		case 1:
			// cityList is empty only before the first city load, so city.json is read and parsed
			// into cityJson once.
			if (cityList.size() < 1) {
				// 第一次加载city数据
				String cityJsonString = readAssetFile("city.json");
				try {
					cityJson = new JSONObject(cityJsonString);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// city.json is keyed by province id. The value under that key is read as a string and
			// parsed by Gson into the province's cities. For example, clicking the third row makes
			// selectedProvinceIndex 2, and provinceList.get(2)'s id picks the key.
			String provinceId = provinceList.get(selectedProvinceIndex).getId();
			try {
				cityList = new Gson().fromJson(cityJson.getString(provinceId),
						new TypeToken<List<CityBean>>() {
						}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cityAdapter = new CommonAdapter<CityBean>(activity, cityList,
					R.layout.item_choosecarbrand) {
				@Override
				protected void convert(ViewHolder helper, CityBean item) {
					CheckBox chk = helper.getView(R.id.chk_carbrand);
					chk.setText(item.getN());
					if (levelSelections[1] == 0) {
						// 第一次，无下标，只有传过来的ProvinceBean
						if (selectedAddress.get(1).getId().equals(item.getId())) {
							selectedCityIndex = helper.getPosition(); // 设置选中城市下标
							selectedCity = selectedAddress.get(1);
							levelSelections[1] = 1;
						}
					}
					if (selectedCityIndex == helper.getPosition()) {
						helper.setChecked(R.id.chk_carbrand, true);
					} else {
						helper.setChecked(R.id.chk_carbrand, false);
					}
				}
			};
			cityListView.setAdapter(cityAdapter);
			cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					selectedCityIndex = position;
					cityAdapter.notifyDataSetChanged();
					// As with the province click, this switches tabs and so calls loadLevel(2),
					// which reads the selectedCityIndex set above.
					areaTab.setChecked(true);

					// The city pick is held as a ProvinceBean so it fits the list built by
					// getSelectedAddress. Only the id and name are copied from the CityBean, into a
					// new bean, so that the one the activity holds stays until a district is picked.
					selectedCity = new ProvinceBean();

					selectedCity.setId(cityList.get(position).getId());
					selectedCity.setN(cityList.get(position).getN());
				}
			});
			break;
		case 2:
			// The same one-time parse as for cities, this time of area.json, which is keyed by
			// city id.
			if (areaList.size() < 1) {
				String areaJsonString = readAssetFile("area.json");
				try {
					areaJson = new JSONObject(areaJsonString);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			String cityId = cityList.get(selectedCityIndex).getId();
			try {
				areaList = new Gson().fromJson(areaJson.getString(cityId),
						new TypeToken<List<AreaBean>>() {
						}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			areaAdapter = new CommonAdapter<AreaBean>(activity, areaList,
					R.layout.item_choosecarbrand) {
				@Override
				protected void convert(ViewHolder helper, AreaBean item) {
					CheckBox chk = helper.getView(R.id.chk_carbrand);
					chk.setText(item.getN());
					if (levelSelections[2] == 0) {
						// 第一次，无下标，只有传过来的ProvinceBean
						if (selectedAddress.get(2).getId().equals(item.getId())) {
							selectedAreaIndex = helper.getPosition(); // 设置选中区域下标
							selectedArea = selectedAddress.get(2);
							levelSelections[2] = 1;
						}
					}
					if (selectedAreaIndex == helper.getPosition()) {
						helper.setChecked(R.id.chk_carbrand, true);
					} else {
						helper.setChecked(R.id.chk_carbrand, false);
					}
				}
			};
			areaListView.setAdapter(areaAdapter);
			areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					selectedAreaIndex = position;
					areaAdapter.notifyDataSetChanged();
					// With no passed-in or earlier district, the bean is created here. Otherwise
					// the existing one, possibly the caller's own, is overwritten.
					if (selectedArea == null) {
						selectedArea = new ProvinceBean();
					}

					selectedArea.setId(areaList.get(position).getId());
					selectedArea.setN(areaList.get(position).getN());

					// The activity receives a new list of the three current picks before the popup
					// closes. The dismiss listener then restores the window alpha.
					activity.updateDistrictText(getSelectedAddress());

					popupWindow.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化选择器
	 */
	private void initPopup() {
		addressView = inflater.inflate(R.layout.popup_choosecarbrand, null);

		// These settings go on the activity's window, not on the popup's.
		windowParams.dimAmount = 1.0f;
		window.setAttributes(windowParams);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		closeButton = addressView.findViewById(R.id.iv_close);
		tabGroup = addressView.findViewById(R.id.rag_choosebrand);
		titleView = addressView.findViewById(R.id.tvTitle);
		titleView.setText("请选择地址");
		provinceTab = addressView.findViewById(R.id.rab_carbrand);
		provinceTab.setText("省");
		cityTab = addressView.findViewById(R.id.rab_carserise);
		cityTab.setText("市");
		areaTab = addressView.findViewById(R.id.rab_carmodle);
		areaTab.setText("区");
		provinceListView = addressView
				.findViewById(R.id.lv_provincelist);
		cityListView = addressView.findViewById(R.id.lv_citylist);
		areaListView = addressView.findViewById(R.id.lv_arealist);
		// bindListeners runs before the PopupWindow exists. It only touches views and loads the
		// province list, and popupWindow is used only later, inside click handlers.
		bindListeners();
		popupWindow = new PopupWindow(addressView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// 背景透明度
		windowParams.alpha = 0.95f;
		// The activity window is dimmed to 0.95 here at construction, before show is ever called.
		window.setAttributes(windowParams);

		// 设置popuwindow关闭监听
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				// Restores full opacity on every dismissal, whether it comes from the close
				// button, an outside touch or a district pick.
				windowParams.alpha = 1.0f;
				window.setAttributes(windowParams);
			}
		});

		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable(activity
				.getResources(), (Bitmap) null));
		popupWindow.setTouchable(true); // 设置popupwindow可点击
		// Focusable lets the popup take input focus and Back key presses.
		popupWindow.setFocusable(true);
		// Outside touches dismiss the popup. On older platform versions this works only because a
		// background drawable, the empty BitmapDrawable set above, is present.
		popupWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
		// 设置popupwindow进出动画
		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 设置popupwindow软键盘弹出模式
	}

	/**
	 * 选择器监听器
	 */
	private void bindListeners() {
		// Fills the province list up front so it is ready when the popup first shows. The other
		// levels load on tab changes.
		loadLevel(0);

		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rab_carbrand:
					areaListView.setVisibility(View.GONE);
					cityListView.setVisibility(View.GONE);
					provinceListView.setVisibility(View.VISIBLE);
					loadLevel(0);
					break;
				case R.id.rab_carserise:
					// Checking the province tab again fires this listener once more, so the
					// province list is reloaded and shown.
					if (selectedProvinceIndex == -1) {
						ToastUtils.showToast(activity, "请先选择省");
						provinceTab.setChecked(true);
						return;
					}
					areaListView.setVisibility(View.GONE);
					provinceListView.setVisibility(View.GONE);
					cityListView.setVisibility(View.VISIBLE);
					loadLevel(1);
					break;
				case R.id.rab_carmodle:
					// The district tab needs both a province and a city. Each missing pick sends
					// the user back to that level's tab with a toast.
					if (selectedProvinceIndex == -1) {
						ToastUtils.showToast(activity, "请先选择省");
						provinceTab.setChecked(true);
						return;
					}
					if (selectedCityIndex == -1) {
						ToastUtils.showToast(activity, "请先选择市");
						cityTab.setChecked(true);
						return;
					}
					provinceListView.setVisibility(View.GONE);
					cityListView.setVisibility(View.GONE);
					areaListView.setVisibility(View.VISIBLE);
					loadLevel(2);
					break;
				default:
					break;
				}
			}

		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing here reports nothing to the activity; only a district click calls
				// updateDistrictText.
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 显示选择器
	 */
	public void show() {
		// 背景透明度
		windowParams.alpha = 0.95f;
		// Sets the dim again because the dismiss listener put alpha back to 1.0 after any earlier
		// showing.
		window.setAttributes(windowParams);
		// Gravity.BOTTOM with zero offsets places the popup at the bottom of the window that holds
		// anchorView.
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 设置选择的的地址
	 */
	public void setSelectedAddress(List<ProvinceBean> selectedAddress) {
		// Keeps the caller's list itself, so a later district click can change the district bean
		// in it in place.
		this.selectedAddress = selectedAddress;
	}

	/**
	 * 获得选择的地址
	 */
	public List<ProvinceBean> getSelectedAddress() {
		// Builds a new three-element list in province, city, district order; an entry is null for
		// a level not yet picked or matched. The new list also becomes the one the adapters match
		// against.
		selectedAddress = new ArrayList<ProvinceBean>();
		selectedAddress.add(selectedProvince);
		selectedAddress.add(selectedCity);
		selectedAddress.add(selectedArea);
		return selectedAddress;
	}

}
