/*
 * Looks up a friend by mobile number and shows whether the current member can still claim that
 * friend. initViews binds the widgets, initData sets the title, and initListeners wires the back
 * arrow and the search icon. A search first checks the typed number. It then posts the number,
 * with the member_id kept in preferences, to the CIRCLEFRIEND endpoint, and the callback reads the
 * status and JSON data from the response list. An introducer id of "0" shows the QR code with its
 * picking and validity texts; any other id shows the already-claimed notice with the time and the
 * introducer's name.
 */
package com.norroza.carservices.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.usercenter.bean.MyCircleBean;
import com.norroza.carservices.utils.DataResultCallback;
import com.norroza.carservices.utils.DateUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

/**
 * 圈朋友界面
 */
public class CircleFriendsAct extends BaseAct {
    private EditText phoneEdit;
    private ImageView backView;
    private TextView titleView;
    private ImageView searchButton;

    /**
     * Result widgets whose visibility each successful search response rewrites; pickerBeforeView
     * is only ever hidden here.
     */
    private TextView pickerBeforeView;
    private TextView pickingView;
    private ImageView qrCodeView;
    private TextView validTimeView;
    private TextView pickerNoneView;
    private TextView pickerNoneReasonView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_circlefriends;
    }

    @Override
    protected void initViews() {
        backView = findView(R.id.iv_back);
        titleView = findView(R.id.tv_centertitle);
        phoneEdit = findView(R.id.edt_friendstel);
        pickerBeforeView = findView(R.id.tv_pickerbefore);
        pickingView = findView(R.id.tv_pickering);
        qrCodeView = findView(R.id.iv_qrcode);
        validTimeView = findView(R.id.tv_validtime);
        pickerNoneView = findView(R.id.tv_pickernone);
        pickerNoneReasonView = findView(R.id.tv_pickernonebecause);
        searchButton = findView(R.id.iv_search);
    }

    @Override
    protected void initData() {
        titleView.setText("圈朋友");
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs first, so a blank field gets the empty-number toast and
                // never reaches the format check; only input that passes both checks triggers a
                // request.
                if (isTextEmpty(phoneEdit)) {
                    ToastUtils.showToast(CircleFriendsAct.this, "手机号码不能为空！");
                } else if (!DateUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                    ToastUtils.showToast(CircleFriendsAct.this, "请输入正确的手机号码！");
                } else {
                    // The number is trimmed the same way as in the format check, so the value sent
                    // matches the value checked; a number typed with trailing spaces is sent
                    // without them.
                    OkHttpUtils.post().url(URLConfig.CIRCLEFRIEND.toString())
                            .addParams("token_key", "")
                            .addParams("client_id", "YOUR_CLIENT_ID")
                            .addParams("client_pass", "YOUR_CLIENT_PASS")
                            .addParams("member_id", PreferenceUtils.getString(CircleFriendsAct.this, "member_id"))
                            .addParams("mobile",phoneEdit.getText().toString().trim())
                            .build()
                            .execute(new DataResultCallback() {
                                @Override
                                public void onResponse(List<String> response, int id) {
                                    // The callback hands over a list with the status flag at index
                                    // 0 and the JSON payload at index 1; any status other than "y"
                                    // leaves the screen unchanged.
                                    String state = response.get(0);
                                    String data = response.get(1);
                                    if (state.equals("y")){
                                        MyCircleBean myCircleBean = new Gson().fromJson(data, MyCircleBean.class);
                                        // Branches on the introducer id: "0" shows the claimable
                                        // layout with the QR code, while any other value, e.g.
                                        // "12", shows who already claimed this user. A missing
                                        // mycircle object or a null id throws here.
                                        if (myCircleBean.getMycircle().getIntroducer_id().equals("0")){
                                            // Hiding all six result views before showing three
                                            // clears whatever an earlier search left visible, such
                                            // as the claimed notice.
                                            pickerBeforeView.setVisibility(View.GONE);
                                            pickingView.setVisibility(View.GONE);
                                            qrCodeView.setVisibility(View.GONE);
                                            validTimeView.setVisibility(View.GONE);
                                            pickerNoneView.setVisibility(View.GONE);
                                            pickerNoneReasonView.setVisibility(View.GONE);

                                            pickingView.setVisibility(View.VISIBLE);
                                            qrCodeView.setVisibility(View.VISIBLE);
                                            validTimeView.setVisibility(View.VISIBLE);
                                            // An empty URL shows the placeholder directly, since
                                            // Picasso rejects an empty path; a null URL would
                                            // throw on isEmpty.
                                            if (myCircleBean.getMycircle().getPicurl().isEmpty()) {
                                                qrCodeView.setImageResource(R.drawable.img_nolload);
                                            } else {
                                                // The placeholder shows while the image loads, and
                                                // the same drawable replaces it on failure; fit()
                                                // scales the bitmap to the ImageView's measured
                                                // size.
                                                Picasso.with(CircleFriendsAct.this)
                                                        .load(myCircleBean.getMycircle().getPicurl())
                                                        .placeholder(R.drawable.img_nolload)
                                                        .error(R.drawable.img_nolload)
                                                        .fit()
                                                        .into(qrCodeView);
                                            }
                                        } else {
                                            // The claimed branch hides the QR views first, so a
                                            // previous claimable result does not stay on screen
                                            // beside the notice.
                                            pickingView.setVisibility(View.GONE);
                                            qrCodeView.setVisibility(View.GONE);
                                            validTimeView.setVisibility(View.GONE);
                                            pickerBeforeView.setVisibility(View.GONE);

                                            pickerNoneView.setVisibility(View.VISIBLE);
                                            pickerNoneReasonView.setVisibility(View.VISIBLE);
                                            // For time T and introducer name N the text reads
                                            // "此用户已在T时 被N圈了哦！"; both values are inserted as the
                                            // server sends them.
                                            pickerNoneReasonView.setText("此用户已在"+myCircleBean.getMycircle().getBin_introducer_time()+"时 被"+myCircleBean.getMycircle().getIntroducer_name()+"圈了哦！");
                                        }
                                    }

                                }
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Network or parsing failures are only logged; the user gets
                                    // no toast and the result views keep their previous state.
                                    Logger.e(e.toString(), new Object[0]);
                                }
                            });
                }
            }
        });

    }
}
