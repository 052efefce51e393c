/*
 * Presents a bottom popup in which the user picks a car brand, then a series, then a model, each
 * list fetched from the server, and returns the finished choice to the CarBaseInfo activity. The
 * constructor inflates the view and registers listeners, and that step already requests the brand
 * list. A radio group switches which of three ListViews is visible and sends the request for that
 * level. One shared ResultCallback uses the request id (3, 4 or 5) to decide which list to fill. A
 * brand click starts a new CarModelBean, a series click adds to it, and a model click completes
 * it, calls applyCarModel and dismisses the popup.
 */
package com.norroza.carservices.newcarsale;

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

import com.norroza.carservices.R;
import com.norroza.carservices.carinfo.CarBaseInfo;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.usercenter.bean.CarBrandBean;
import com.norroza.carservices.usercenter.bean.CarModelBean;
import com.norroza.carservices.usercenter.bean.CarSerisesBean;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.utils.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

/**
 * 功能：选择品牌、车系、型号弹窗
 */

public class CarBrandChoicePopup {

    /**
     * Row positions chosen in the brand, series and model lists, where -1 means nothing chosen
     * yet; the tab listener reads the brand and series values to stop the user skipping ahead.
     */
    private int selectedBrand = -1;
    private int selectedSeries = -1;
    private int selectedModelIndex = -1;
    private CarBaseInfo activity;
    private CommonAdapter<CarBrandBean> brandAdapter;
    private CommonAdapter<CarSerisesBean> seriesAdapter;
    private CommonAdapter<CarModelBean> modelAdapter;
    private LayoutInflater inflater;
    private View anchorView;
    private PopupWindow popupWindow;
    private WindowManager.LayoutParams windowParams;
    private Window window;
    private ImageView closeButton;
    private RadioGroup brandGroup;
    private ListView brandList;
    private ListView seriesList;
    private ListView modelList;
    private RadioButton brandRadio, seriesRadio, modelRadio;
    /**
     * Result bean filled in step by step: created on a brand click, extended on a series click and
     * completed on a model click; the series and model requests take their ids from it.
     */
    private CarModelBean selectedModel;

    /**
     * Keeps the host window and its attributes so the popup can dim and fade the screen behind it;
     * initView writes to windowParams, so these fields must be set before it runs.
     */
    public CarBrandChoicePopup(CarBaseInfo context, View view) {
        activity = context;
        anchorView = view;
        inflater = LayoutInflater.from(context);
        window = context.getWindow();
        windowParams = window.getAttributes();
        initView();
    }

    /**
     * Posts to one of three endpoints and passes dataType on as the request id, which lets the
     * shared callback tell the responses apart; any other value sends nothing. Cases 4 and 5 read
     * ids from selectedModel, so a brand (and for 5 a series) must already be picked, which the
     * tab listener checks before calling.
     */
    private void loadItems(int dataType) {
        switch (dataType) {
            case 3:
                OkHttpUtils.post().url(URLConfig.GETCARBRAND.toString())
                        .id(3)
                        .addParams("token_key", "")
                        .addParams("client_id", "YOUR_CLIENT_ID")
                        .addParams("client_pass", "YOUR_CLIENT_PASS")
                        .build().execute(callback);
                break;
            case 4:
                OkHttpUtils.post().url(URLConfig.GETCARSERIES.toString())
                        .id(4)
                        .addParams("token_key", "")
                        .addParams("client_id", "YOUR_CLIENT_ID")
                        .addParams("client_pass", "YOUR_CLIENT_PASS")
                        .addParams("brand_id", selectedModel.getBrand_id())
                        .build().execute(callback);
                break;
            case 5:
                OkHttpUtils.post().url(URLConfig.GETCARMODELS.toString())
                        .id(5)
                        .addParams("token_key", "")
                        .addParams("client_id", "YOUR_CLIENT_ID")
                        .addParams("client_pass", "YOUR_CLIENT_PASS")
                        .addParams("series_id", selectedModel.getSerie_id())
                        .build().execute(callback);
                break;
        }
    }

    private void initView() {
        // The view is inflated with no parent because PopupWindow supplies its own container.
        View view = inflater.inflate(R.layout.popup_choosecarbrand, null);
        // Full dim behind the window while the popup is up; the flag on the next line is what
        // makes dimAmount take effect.
        windowParams.dimAmount = 1.0f;
        window.setAttributes(windowParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        closeButton = view.findViewById(R.id.iv_close);
        brandGroup = view.findViewById(R.id.rag_choosebrand);
        brandList = view.findViewById(R.id.lv_provincelist);
        seriesList = view.findViewById(R.id.lv_citylist);
        modelList = view.findViewById(R.id.lv_arealist);
        brandRadio = view.findViewById(R.id.rab_carbrand);
        seriesRadio = view.findViewById(R.id.rab_carserise);
        modelRadio = view.findViewById(R.id.rab_carmodle);
        // Runs before popupWindow exists; that works because it only registers callbacks and
        // starts the brand request, and the close listener below reads popupWindow only when
        // clicked.
        setupListeners();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fades the activity to 0.95 alpha; the dismiss listener puts it back to 1.
        windowParams.alpha = 0.95f;
        window.setAttributes(windowParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                window.setAttributes(windowParams);
            }
        });

        // Gives the popup a background drawable wrapping no bitmap, which PopupWindow commonly
        // needs before outside touches or back can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Applies the 0.95 alpha again because each dismissal restored it to 1, so every reopening
     * fades the activity once more; the popup sits at the bottom of anchorView's window.
     */
    public void show() {
        windowParams.alpha = 0.95f;
        window.setAttributes(windowParams);
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * One callback serves all three list requests and is created in setupListeners before the
     * first request is sent.
     */
    private ResultCallback callback;

    private void setupListeners() {
        callback = new ResultCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.d(e.toString());
            }

            // response: status, data, message; id tells which list was requested
            @Override
            public void onResponse(List<String> response, int id) {
                // Only the status "y" counts as success; any other status shows the server message
                // as a toast and leaves the current list as it was.
                final String code = response.get(0);
                final String data = response.get(1);
                final String message = response.get(2);
                switch (id) {
                    case 3:
                        if (code.equals("y")) {
                            // Each successful response builds a fresh adapter and click listener,
                            // so reopening a tab replaces the old list and binds clicks to the new
                            // items.
                            final List<CarBrandBean> brands = new Gson().fromJson(data, new TypeToken<List<CarBrandBean>>() {
                            }.getType());
                            brandAdapter = new CommonAdapter<CarBrandBean>(activity, brands, R.layout.item_choosecarbrand) {
                                @Override
                                protected void convert(ViewHolder vh, CarBrandBean item) {
                                    ((CheckBox) vh.getView(R.id.chk_carbrand)).setText(item.getBrand_name());
                                    // The check state comes from selectedBrand, not from the tap
                                    // itself, so after notifyDataSetChanged exactly one row shows
                                    // checked; for example with selectedBrand 2 only row 2 is
                                    // ticked and recycled rows are cleared.
                                    if (selectedBrand == vh.getPosition()) {
                                        vh.setChecked(R.id.chk_carbrand, true);
                                    } else {
                                        vh.setChecked(R.id.chk_carbrand, false);
                                    }
                                }
                            };
                            brandList.setAdapter(brandAdapter);
                            brandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    selectedBrand = i;
                                    // Series and model positions referred to the previous brand's
                                    // lists, so they are reset to stop a stale row from showing as
                                    // checked.
                                    selectedSeries = -1;
                                    selectedModelIndex = -1;
                                    brandAdapter.notifyDataSetChanged();
                                    // A new bean drops any series and model fields left from an
                                    // earlier choice.
                                    selectedModel = new CarModelBean();
                                    selectedModel.setBrand_id(brands.get(i).getBrand_id());
                                    selectedModel.setBrand_name(brands.get(i).getBrand_name());
                                    // Checking the series tab fires onCheckedChanged; since
                                    // selectedBrand is now set, that shows the series list and
                                    // loads it for this brand.
                                    seriesRadio.setChecked(true);
                                }
                            });
                        } else {
                            ToastUtils.showToast(activity, message);
                        }
                        break;
                    case 4:
                        if (code.equals("y")) {
                            final List<CarSerisesBean> seriesItems = new Gson().fromJson(data, new TypeToken<List<CarSerisesBean>>() {
                            }.getType());
                            seriesAdapter = new CommonAdapter<CarSerisesBean>(activity, seriesItems, R.layout.item_choosecarbrand) {
                                @Override
                                protected void convert(ViewHolder vh, CarSerisesBean item) {
                                    ((CheckBox) vh.getView(R.id.chk_carbrand)).setText(item.getSeries_name());
                                    // Same rule as the brand rows: the single checked row is the
                                    // one matching selectedSeries.
                                    if (selectedSeries == vh.getPosition()) {
                                        vh.setChecked(R.id.chk_carbrand, true);
                                    } else {
                                        vh.setChecked(R.id.chk_carbrand, false);
                                    }
                                }
                            };
                            seriesList.setAdapter(seriesAdapter);
                            seriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    selectedSeries = i;
                                    // A new series invalidates any model position picked before.
                                    selectedModelIndex = -1;
                                    seriesAdapter.notifyDataSetChanged();
                                    // selectedModel is non-null here because the series tab opens
                                    // only after a brand click created it.
                                    selectedModel.setSerie_id(seriesItems.get(i).getSeries_id());
                                    selectedModel.setSeries_name(seriesItems.get(i).getSeries_name());
                                    // Moves on to the model tab, which loads models for the series
                                    // just saved.
                                    modelRadio.setChecked(true);
                                }
                            });
                        } else {
                            ToastUtils.showToast(activity, message);
                        }
                        break;
                    case 5:
                        if (code.equals("y")) {
                            final List<CarModelBean> modelItems = new Gson().fromJson(data, new TypeToken<List<CarModelBean>>() {
                            }.getType());
                            modelAdapter = new CommonAdapter<CarModelBean>(activity, modelItems, R.layout.item_choosecarbrand) {
                                @Override
                                protected void convert(ViewHolder vh, CarModelBean item) {
                                    ((CheckBox) vh.getView(R.id.chk_carbrand)).setText(item.getModel_name());
                                    // Checked state follows selectedModelIndex, so only the tapped
                                    // model row shows as ticked.
                                    if (selectedModelIndex == vh.getPosition()) {
                                        vh.setChecked(R.id.chk_carbrand, true);
                                    } else {
                                        vh.setChecked(R.id.chk_carbrand, false);
                                    }
                                }
                            };
                            modelList.setAdapter(modelAdapter);
                            modelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    selectedModelIndex = i;
                                    modelAdapter.notifyDataSetChanged();
                                    // Completes the bean with the model's name, id and image
                                    // before handing it to the activity.
                                    selectedModel.setModel_name(modelItems.get(i).getModel_name());
                                    selectedModel.setModel_id(modelItems.get(i).getModel_id());
                                    selectedModel.setModels_img(modelItems.get(i).getModels_img());
                                    // Passes the bean to the activity and then closes the popup;
                                    // the dismiss listener restores the window alpha.
                                    activity.applyCarModel(selectedModel);
                                    popupWindow.dismiss();
                                }
                            });
                        } else {
                            ToastUtils.showToast(activity, message);
                        }
                        break;
                }
            }
        };

        // Loads the brands as soon as the popup is built, so the first tab has data before the
        // user switches tabs.
        loadItems(3);
        brandGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each tab hides the other two lists and reloads its own from the server each time
                // it is selected.
                switch (i) {
                    case R.id.rab_carbrand:
                        seriesList.setVisibility(View.GONE);
                        modelList.setVisibility(View.GONE);
                        brandList.setVisibility(View.VISIBLE);
                        loadItems(3);
                        break;
                    case R.id.rab_carserise:
                        // With no brand chosen the series tab is refused: a toast is shown and the
                        // brand tab is checked again, which re-enters this listener and reloads
                        // the brands.
                        if (selectedBrand == -1) {
                            ToastUtils.showToast(activity, "请先选择品牌");
                            brandRadio.setChecked(true);
                        } else {
                            brandList.setVisibility(View.GONE);
                            modelList.setVisibility(View.GONE);
                            seriesList.setVisibility(View.VISIBLE);
                            loadItems(4);
                        }
                        break;
                    case R.id.rab_carmodle:
                        // The model tab needs both earlier steps; it falls back to whichever one
                        // is missing, brand first, then series.
                        if (selectedBrand == -1) {
                            ToastUtils.showToast(activity, "请先选择品牌");
                            brandRadio.setChecked(true);
                        } else if (selectedSeries == -1) {
                            ToastUtils.showToast(activity, "请先选择车系");
                            seriesRadio.setChecked(true);
                        } else {
                            brandList.setVisibility(View.GONE);
                            seriesList.setVisibility(View.GONE);
                            modelList.setVisibility(View.VISIBLE);
                            loadItems(5);
                        }

                        break;
                }
            }
        });
    }
}
