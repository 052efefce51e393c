/*
 * Shows the consultants of one type, lets the user call one, and binds a tapped one as the
 * member's default. The argument bundle supplies the type, the current consultant_id and the
 * member_id. initViews shows a loading dialog and posts the list request; its callback builds the
 * adapter and attaches it to the list view found in initListeners, so initListeners must have run
 * before the response arrives. Tapping a row opens a confirmation dialog, and confirming posts
 * CHANGECONSULTANT. On success the chosen id and mobile go into preferences, and the is_default
 * flags in the shared list move to the new row before the adapter is refreshed.
 */
package com.norroza.carservices.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseFragment;
import com.norroza.carservices.carinfo.CarDeleteDialog;
import com.norroza.carservices.common.Permissions;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.usercenter.bean.CounselorData;
import com.norroza.carservices.usercenter.bean.CounselorList;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.PermissionAct;
import com.norroza.carservices.utils.PermissionUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ViewHolder;
import com.norroza.carservices.widget.LoadingDialog;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

/**
 * 顾问 -- Fragment
 */
public class CounselorFrag extends BaseFragment {
    private ListView counselorListView; //顾问列表

    /**
     * Created only when the list request succeeds; the bind callback refreshes it after moving the
     * default flag.
     */
    private CommonAdapter<CounselorList> counselorAdapter;
    private LoadingDialog loadingDialog;

    // 设置默认顾问位置
    private int defaultPosition = -1;
    @Override
    protected void initEvents() {

    }

    @Override
    protected void initViews() {
        // The dialog is shown before the request and dismissed on each callback path: a successful
        // parse, a non-"y" status and a network error.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        // getArguments() must be non-null and hold these keys; after a successful bind, type also
        // decides which preference keys receive the new consultant.
        final String type = getArguments().getString("type");
        final String currentConsultantId = getArguments().getString("consultant_id");
        final String memberId = getArguments().getString("member_id");
        OkHttpUtils.post().url(URLConfig.GETCONSULTANT.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("result_ty", "list")
                .addParams("consultant_ty",type)
                .addParams("consultant_id",currentConsultantId)
                .build()
                .execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> response, int id) {
                        String status = response.get(0);
                        String data = response.get(1);
                        if (status.equals("y")){
                            // The parsed list is final, so the row click and the bind callback
                            // both index into the same objects the adapter displays.
                            final List<CounselorList> counselors = new Gson().fromJson(data, CounselorData.class).getList();
                            counselorAdapter = new CommonAdapter<CounselorList>(getActivity(),counselors,R.layout.item_counselor) {
                                @Override
                                protected void convert(ViewHolder holder, final CounselorList counselor) {
                                    holder.setCircleImageUrl(R.id.iv_head,counselor.getHead_image());
                                    holder.setText(R.id.tv_name,counselor.getName());
                                    CheckBox checkBox = holder.getView(R.id.chek_bandingcounselor);
                                    // An is_default of 0 shows the unchecked bind prompt. Any
                                    // other value shows the bound label and records the row in
                                    // defaultPosition, which stays -1 until such a row has been
                                    // drawn.
                                    if (counselor.getIs_default() == 0){
                                        checkBox.setText("绑定我");
                                        checkBox.setChecked(false);
                                    } else {
                                        checkBox.setText("已绑定");
                                        defaultPosition = holder.getPosition();
                                        checkBox.setChecked(true);
                                    }
                                    holder.setText(R.id.tv_jobs,"职称:"+counselor.getJobs());
                                    RatingBar ratingBar = holder.getView(R.id.rtb_count);
                                    // preset_evaluation arrives as text, so "4.5" becomes 4.5
                                    // stars; a non-numeric value throws NumberFormatException and
                                    // null throws NullPointerException.
                                    ratingBar.setRating(Float.parseFloat(counselor.getPreset_evaluation()));
                                    holder.getView(R.id.iv_tel).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //打电话接口
                                            String[] permissions = Permissions.PHONE;
                                            // Without phone permission this launches PermissionAct
                                            // with request code 0 instead of dialing, so the user
                                            // taps again after granting. ACTION_DIAL only opens
                                            // the dialer with the number filled in and places no
                                            // call.
                                            if (PermissionUtils.isPermissionDenied(getActivity(), permissions)) {
                                                PermissionAct.launch(getActivity(), 0, permissions);
                                            } else {
                                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+counselor.getMobile()));
                                                CounselorFrag.this.startActivity(intent);
                                            }

                                        }
                                    });
                                }
                            };
                            loadingDialog.dismiss();
                            // The adapter is attached only here, after the loading dialog closes,
                            // so the list stays empty on any failed load.
                            counselorListView.setAdapter(counselorAdapter);
                            counselorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                    //绑定我
                                    new CarDeleteDialog(getActivity(),"确认绑定此顾问？", R.color.cancletext,R.color.cancletext) {
                                        // Runs when the user confirms the dialog; the consultant
                                        // id and mobile are read now and captured, so the callback
                                        // stores the same values.
                                        @Override
                                        protected void onConfirm() {
                                            final String consultantId = counselors.get(position).getConsultant_id();
                                            final String mobile =  counselors.get(position).getMobile();
                                            // The request combines the stored id from preferences,
                                            // the member_id argument, the tapped consultant's id
                                            // and the fragment's type.
                                            OkHttpUtils.post().url(URLConfig.CHANGECONSULTANT.toString())
                                                    .addParams("token_key", "")
                                                    .addParams("client_id", "YOUR_CLIENT_ID")
                                                    .addParams("client_pass", "YOUR_CLIENT_PASS")
                                                    .addParams("id", PreferenceUtils.getString(getActivity(),"id"))
                                                    .addParams("member_id", memberId)
                                                    .addParams("consultant_id", consultantId)
                                                    .addParams("consultant_type", type)
                                                    .build()
                                                    .execute(new ResultCallback() {
                                                        @Override
                                                        public void onResponse(List<String> response, int id) {
                                                            // On "y", "1".equals(type) handles a null type: type
                                                            // "1" writes the pre_consultant_* keys, and any
                                                            // other type, including null, writes consultant_id
                                                            // and consultant_mobile.
                                                            if (response.get(0).equals("y")) {
                                                                //更改成功
                                                                if ("1".equals(type)){
                                                                    PreferenceUtils.putString(getActivity(),"pre_consultant_id",consultantId);
                                                                    PreferenceUtils.putString(getActivity(),"pre_consultant_mobile",mobile);
                                                                } else {
                                                                    PreferenceUtils.putString(getActivity(), "consultant_id", consultantId);
                                                                    PreferenceUtils.putString(getActivity(), "consultant_mobile", mobile);
                                                                }
                                                                // The previous default is cleared before the new one
                                                                // is set, so only one row reads as bound. For
                                                                // example, with the default at row 2 and a tap on
                                                                // row 5, row 2 flips to 0 and row 5 to 1, and the
                                                                // refresh redraws both, moving defaultPosition to 5
                                                                // as row 5 is bound.
                                                                if (defaultPosition != -1){
                                                                    counselors.get(defaultPosition).setIs_default(0);//取消默认状态
                                                                }
                                                                counselors.get(position).setIs_default(1);//设置默认
                                                                counselorAdapter.notifyDataSetChanged();
                                                                dismiss();
                                                            } else {
                                                                if (defaultPosition != -1){
                                                                    counselors.get(defaultPosition).setIs_default(0);//取消默认状态
                                                                }
                                                                dismiss();
                                                            }
                                                        }
                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {
                                                            // A failed bind is only logged; dismiss is not
                                                            // called, so the confirmation dialog stays open.
                                                            Logger.e(e.toString(),new Object[0]);
                                                        }
                                                    });
                                        }
                                    }.show();



                                }
                            });
                        } else {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismissing here keeps the loading dialog from staying up after a network
                        // failure.
                        Logger.e(e.toString(), new Object[0]);
                        loadingDialog.dismiss();
                    }
                });



    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_counselor;
    }

    @Override
    protected void initListeners() {
        // The list view is found here rather than in initViews; the list callback depends on it
        // being set by the time the response arrives.
        counselorListView = findView(R.id.lv_counselor);

    }
}
