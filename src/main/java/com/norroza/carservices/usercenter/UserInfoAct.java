/*
 * Shows and edits the signed-in member's profile: initData fetches it from the server into the
 * text rows, the editable rows launch sub-activities whose results come back through
 * onActivityResult, and onClick sends every edit to the server together when the back arrow is
 * pressed. A new avatar goes from the shared popup to the camera or the gallery, then to the
 * system crop screen, then to handleCropResult, and finally to uploadHead, which uploads it right
 * away. pickType decides whether the popup's two buttons mean avatar source or sex. cropUri
 * carries the image location between these steps. modified records whether anything needs saving.
 */
package com.norroza.carservices.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.login.bean.MemberInfoBean;
import com.norroza.carservices.usercenter.bean.UserinfoBean;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.BitmapUtils;
import com.norroza.carservices.utils.ToastUtils;
import com.norroza.carservices.widget.CircleImageTransform;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function：个人中心个人信息页
 */
public class UserInfoAct extends BaseAct implements View.OnClickListener {

    private ImageView rightIcon;
    private RelativeLayout nicknameLayout,sexLayout,realNameLayout,idCardLayout,telLayout,payManageLayout;
    private ImageView headImage,backView;
    private TextView nicknameView,sexView,realNameView,idCardView,telView,titleView,choosePhotoView,takePhotoView;
    private PopupWindow popupWindow;

    /**
     * Set by showPopup and read by the two popup buttons in onClick: 1 means the buttons pick an
     * avatar source, 0 means they pick a sex; -1 only before the popup is first shown.
     */
    private int pickType = -1;// 判断头像或性别
    /**
     * Set to the camera output file just before capture, then replaced in cropImage by whichever
     * image is being cropped, so handleCropResult passes BitmapUtils the source of the bitmap it
     * got back.
     */
    protected static Uri cropUri;
    /**
     * Taken from the launching intent; every request reads member_id from it, and the update
     * request also sends its id.
     */
    private MemberInfoBean memberInfo;
    /**
     * Set by a finished crop, by any returned field edit (request codes 4 to 7) or by a changed
     * sex choice; the back arrow sends an update only when it is true, and nothing resets it.
     */
    private boolean modified = false;
    /**
     * The sex label as loaded from the server; sex picks are compared against it so that choosing
     * the value already stored does not mark the page modified.
     */
    private String sexText;
    /**
     * Stays empty unless the phone row returns a new number; it is sent as vcode in the update
     * request.
     */
    private String verifyCode = "";// 新手机号的验证码
    @Override
    protected int getLayoutId() {
        return R.layout.act_userinfo;
    }

    /**
     * Each editable row, the head image and the back arrow use this activity as their click
     * listener, so onClick dispatches on the view id.
     */
    @Override
    protected void initViews() {
        backView = findView(R.id.iv_back);
        backView.setOnClickListener(this);
        //账户安全跳转
        payManageLayout = findView(R.id.ral_paymanage);
        payManageLayout.setOnClickListener(this);
        rightIcon = findView(R.id.iv_right);
        titleView = findView(R.id.tv_centertitle);
        headImage = findView(R.id.iv_head);
        headImage.setOnClickListener(this);
        idCardView = findView(R.id.tv_idcard);
        idCardLayout = findView(R.id.ral_idcard);
        idCardLayout.setOnClickListener(this);
        nicknameView = findView(R.id.tv_nickname);
        nicknameLayout = findView(R.id.ral_nickname);
        nicknameLayout.setOnClickListener(this);
        realNameView = findView(R.id.tv_realname);
        realNameLayout = findView(R.id.ral_realname);
        realNameLayout.setOnClickListener(this);
        sexView = findView(R.id.tv_sex);
        sexLayout = findView(R.id.ral_sex);
        sexLayout.setOnClickListener(this);
        telView = findView(R.id.tv_tel);
        telLayout = findView(R.id.ral_tel);
        telLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("个人信息");
        rightIcon.setVisibility(View.VISIBLE);
        // Must be read before the request below, which needs member_id from it.
        memberInfo = (MemberInfoBean) getIntent().getSerializableExtra("memberinfobean");
        OkHttpUtils.post().url(URLConfig.GETMEMBERINFO.toString())
                .addParams("token_key", "")
                .addParams("client_id", "YOUR_CLIENT_ID")
                .addParams("client_pass", "YOUR_CLIENT_PASS")
                .addParams("member_id",memberInfo.getMember_id())
                .build()
                .execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> result, int id) {
                        // ResultCallback delivers a list whose first entry is the status and whose
                        // second is the JSON body; a status other than "y" leaves the rows empty
                        // without any message.
                        String status = result.get(0);
                        String jsonData = result.get(1);
                        try {
                            if (status.equals("y")){
                                JSONObject jsonObject = new JSONObject(jsonData);
                                // The profile arrives as a nested "memberinfo" field, which Gson
                                // maps onto UserinfoBean.
                                UserinfoBean userinfoBean = new Gson().fromJson(jsonObject.getString("memberinfo"), UserinfoBean.class);
                                nicknameView.setText(userinfoBean.getNickname());
                                telView.setText(userinfoBean.getMobile());
                                // Only "1" maps to 男; any other value, "0" included, shows 女. The
                                // update request maps the label back the same way.
                                if (userinfoBean.getSex().equals("1")){
                                    sexText = "男";
                                }else {
                                    sexText ="女";
                                }
                                //性别
                                sexView.setText(sexText);
                                //头像
                                if(userinfoBean.getHead_image()==null||userinfoBean.getHead_image().isEmpty()){
                                    headImage.setImageResource(R.drawable.img_nolload);
                                }else {
                                    Picasso.with(UserInfoAct.this).load(userinfoBean.getHead_image()).fit().error(R.drawable.img_nolload).placeholder(R.drawable.img_nolload).transform(new CircleImageTransform()).into(headImage);
                                }
                                realNameView.setText(userinfoBean.getName());
                                idCardView.setText(userinfoBean.getUser_code());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and editors return another code, so they leave the fields and the
        // modified flag unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    //相册
                    cropImage(data.getData());
                    break;
                // The camera wrote to the EXTRA_OUTPUT file set up in onClick, so the crop reads
                // cropUri instead of the returned intent.
                case 1:
                    // 相机
                    cropImage(cropUri);
                    break;
                // modified is set even if data is null, which the crop screen produces when it
                // returns no image.
                case 2:
                    //裁剪
                    if (data != null) {
                        handleCropResult(data);
                    }
                    modified = true;
                    break;
                // Request codes 4 to 6 match the "type" extra passed to UpdateIdCardAct, and the
                // edited text comes back under "data".
                case 4:
                    //昵称
                    nicknameView.setText(data.getStringExtra("data"));
                    modified = true;
                    break;
                case 5:
                    //真实姓名
                    realNameView.setText(data.getStringExtra("data"));
                    modified = true;
                    break;
                case 6:
                    //身份证号
                    idCardView.setText(data.getStringExtra("data"));
                    modified = true;
                    break;
                case 7:
                    //手机号
                    telView.setText(data.getStringExtra("data"));
                    // The phone editor also returns the verification code for the new number,
                    // which the update request needs.
                    verifyCode = data.getStringExtra("vcode");
                    modified = true;
                    break;
            }
        }
    }
    /**
     * Writes the cropped bitmap to the external storage root under a millisecond timestamp name,
     * then posts it as the multipart file "headimg".
     */
    private void uploadHead(Bitmap bitmap){
        //将bitmap数据保存到本地，方便文件上传
        String bitmapPath = BitmapUtils.saveBitmap(bitmap,Environment.getExternalStorageDirectory().getAbsolutePath(),System.currentTimeMillis() + "");
        Logger.e(""+bitmapPath, new Object[0]);
        // A null path means saving failed; then nothing is uploaded and the popup stays open.
        if (bitmapPath!=null){
            OkHttpUtils.post().url(URLConfig.UPLOADIMGHEAD.toString())
                    .addParams("token_key", "")
                    .addParams("client_id", "YOUR_CLIENT_ID")
                    .addParams("client_pass", "YOUR_CLIENT_PASS")
                    .addParams("member_id",memberInfo.getMember_id())
                    .addFile("headimg","headimg",new File(bitmapPath))
                    .build()
                    .execute(new ResultCallback() {
                        @Override
                        public void onResponse(List<String> result, int id) {
                            String status = result.get(0);
                            String jsonData = result.get(1);
                            String msg = result.get(2);
                            if (status.equals("y")){
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonData);
                                    //保存头像
                                    PreferenceUtils.putString(UserInfoAct.this, "imghead", jsonObject.getString("headimg"));
                                    //修改主页头像标记
                                    Intent intent = getIntent();
                                    intent.putExtra("img", true);
                                    intent.putExtra("imghead",jsonObject.getString("headimg"));
                                    setResult(RESULT_OK, intent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The server message is shown for success and failure alike, and the
                            // popup closes only after a response arrives.
                            ToastUtils.showToast(UserInfoAct.this,msg);
                            popupWindow.dismiss();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.e(e.toString(), new Object[0]);
                        }
                    });
        }
    }

    /**
     * Builds the popup once and reuses it. Both of its buttons are relabelled on every call: type
     * 0 makes "take photo" the 男 button and "choose photo" the 女 button, and type 1 restores the
     * camera and album labels.
     */
    private void showPopup(View parentView,int type) {
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.pop_selectheadimg, null);
            popupWindow = new PopupWindow(view,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
            choosePhotoView = view.findViewById(R.id.tv_choosephotograp);
            takePhotoView = view.findViewById(R.id.tv_takephoto);
            TextView cancelView = view.findViewById(R.id.tv_cancel);
            choosePhotoView.setOnClickListener(this);
            takePhotoView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
        }
            //1--头像操作 0--性别操作
            pickType = type;
            if (pickType == 0){
                takePhotoView.setText(R.string.boy);
                choosePhotoView.setText(R.string.girl);
            }else if (pickType == 1){
                takePhotoView.setText(R.string.takephoto);
                choosePhotoView.setText(R.string.choosefromphotograp);
            }
            popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
            popupWindow.setFocusable(true);
            // 设置允许在外点击消失
            popupWindow.setOutsideTouchable(true);
            // 设置背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // parentView only supplies the window token; the popup is always centred on screen.
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // With unsaved edits the update request runs and this case breaks early, so the
                // page closes only from the success callback; on a failed status the server's
                // message is shown and, as on a network error, the user stays here. Without edits
                // the back(v) below closes at once.
                if (modified){
                    // Turns the displayed label back into the server code: 男 becomes "1" and
                    // anything else becomes "0".
                    String sex;
                    if (sexView.getText().toString().equals("男")) {
                        sex = "1";
                    } else {
                        sex = "0";
                    }
                    // Every displayed field is sent, changed or not, so the server receives the
                    // whole profile; vcode is empty unless the phone number was edited.
                    OkHttpUtils.post().url(URLConfig.UPDATEMEMBERINFO.toString()).addParams("token_key", "")
                                    .addParams("client_id", "YOUR_CLIENT_ID")
                                    .addParams("client_pass", "YOUR_CLIENT_PASS")
                                    .addParams("member_id", memberInfo.getMember_id())
                                    .addParams("id", memberInfo.getId())
                                    .addParams("nickname", nicknameView.getText().toString())
                                    .addParams("sex", sex)
                                    .addParams("mobile", telView.getText().toString())
                                    .addParams("vcode", verifyCode)
                                    .addParams("name", realNameView.getText().toString())
                                    .addParams("user_code", idCardView.getText().toString())
                                    .build()
                                    .execute(new ResultCallback() {
                                        @Override
                                        public void onResponse(List<String> result, int id) {
                                            String status = result.get(0);
                                            if (status.equals("y")) {
                                                // On success the nickname is also cached in
                                                // preferences, and name=true tells the caller to
                                                // refresh it.
                                                Intent intent = getIntent();
                                                intent.putExtra("name", true);
                                                intent.putExtra("nickname", nicknameView.getText().toString());
                                                PreferenceUtils.putString(UserInfoAct.this, "nickname", nicknameView.getText().toString());
                                                setResult(RESULT_OK, intent);
                                                back(v);
                                            } else {
                                                ToastUtils.showToast(UserInfoAct.this, result.get(2));
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Logger.e(e.toString(), new Object[0]);
                                        }
                                    });
                        break;
                }
                back(v);
                break;
            case R.id.iv_head:
                showPopup(v,1);
                break;
            case R.id.ral_nickname:
                // Each editor is started with its request code also passed as "type", so one
                // activity class can serve nickname, real name and ID number.
                startActivityForResult(new Intent(this,UpdateIdCardAct.class).putExtra("type", 4), 4);
                break;
            case R.id.ral_sex:
                showPopup(v,0);
                break;
            case R.id.ral_tel:
                startActivityForResult(new Intent(this,UpdateTelAct.class).putExtra("type",7),7);
                break;
            case R.id.ral_realname:
                startActivityForResult(new Intent(this,UpdateIdCardAct.class).putExtra("type", 5), 5);
                break;
            case R.id.ral_idcard:
                startActivityForResult(new Intent(this,UpdateIdCardAct.class).putExtra("type", 6), 6);
                break;
            case R.id.ral_paymanage:
                //跳转账号安全
                IntentUtils.startActivity(this,AccountSafeAct.class);
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            // In avatar mode this button opens the camera; in sex mode it is the 男 button.
            case R.id.tv_takephoto:
                if (pickType == 1){
                    // 判断存储卡是否可以用，可用进行存储
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Intent intent =  new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Every capture overwrites the same imghead.png at the storage root;
                        // result code 1 later reads this file through cropUri.
                        cropUri = Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(),"imghead.png"));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
                        startActivityForResult(intent, 1);
                    } else {
                        ToastUtils.showToast(this,"请确认已插入sd卡");
                    }
                }else {
                    // For example, if 女 was loaded and 男 is picked, modified becomes true. Picking
                    // 女 again afterwards leaves it true, because the flag is never cleared.
                    sexView.setText("男");
                    if (!sexView.getText().toString().equals(sexText)){
                        modified = true;
                    }
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_choosephotograp:
                if (pickType == 1){
                    // Gallery results come back with request code 0, and the picked image's URI is
                    // read from the returned intent.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 0);
                }else {
                    sexView.setText("女");
                    if (!sexView.getText().toString().equals(sexText)){
                        modified = true;
                    }
                    popupWindow.dismiss();
                }
                break;
        }
    }
    /**
     * Uses the system crop action with a 1:1 frame and 150x150 output; return-data makes the
     * cropped bitmap arrive in the result extras under "data", where handleCropResult reads it.
     * Result code 2 routes it there.
     */
    protected void cropImage(Uri uri) {
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }
        // Stored even when the uri is null; the log above does not stop the crop from being
        // launched.
        cropUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);// 输出图片大小
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);

    }

    /**
     * Without extras nothing is shown or uploaded, although onActivityResult has already marked
     * the page modified.
     */
    protected void handleCropResult(Intent data) {
        Bundle extras = data.getExtras();
        if (null != extras) {
            Bitmap bitmap = extras.getParcelable("data");
            // The bitmap is made circular before it is displayed, so the local preview matches the
            // circle transform Picasso applies to server images.
            bitmap = BitmapUtils.toCircleBitmap(bitmap, cropUri);
            headImage.setImageBitmap(bitmap);
            // The avatar is uploaded immediately, independently of the profile update sent from
            // the back arrow.
            uploadHead(bitmap);
        }
    }
}
