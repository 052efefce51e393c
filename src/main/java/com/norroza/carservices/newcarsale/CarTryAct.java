/*
 * Shows a test-drive booking form for one car model and colour, then sends the booking to the
 * server. The car comes from the launching intent; initData fills its summary and asks the server
 * for consultants, option lists, model details and any booking already saved, which prefills the
 * form. Picker dialogs write the chosen text into the TextViews. The code button checks the phone
 * number, runs a 30-second countdown and requests an SMS code. Submit checks the fields in order
 * and posts the form, adding modelInfo, appointId and consultantId from the load response or the
 * pickers.
 */
package com.norroza.carservices.newcarsale;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.newcarsale.bean.CarTryModelBean;
import com.norroza.carservices.newcarsale.bean.CarlistPageResultBean;
import com.norroza.carservices.newcarsale.bean.ConsultantBean;
import com.norroza.carservices.newcarsale.bean.DriveinfoBean;
import com.norroza.carservices.utils.DateUtils;
import com.norroza.carservices.utils.DeviceUtils;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/** 预约试驾
 *
 */
public class CarTryAct extends BaseAct implements View.OnClickListener{


    private ImageView ivBack,ivCarImg;
    private TextView tvTitle;

    /**
     * Car summary filled once in initData from the intent's car bean, with the colour from the
     * intent.
     */
    private TextView tvColor,tvCarInfo,tvGuidePrice,tvOurPrice,tvOrderPrice;

    private TextView tvOrderDate;     //预约

    /**
     * Picker fields: their text is the selected value and is sent as is on submit; tvGetCode is
     * the countdown button for the SMS code.
     */
    private TextView tvComeTime,tvConsultant,tvWillBuyTime,tvBuyWay,tvGetCode;

    private EditText edtVerifyCode,edtPhone,edtName,edtOthers;

    private RadioButton rabBoy,rabGirl;

    private TextView tvSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.act_ordertrycar;
    }

    /**
     * Finds each form view; back, the four picker fields, the date field and submit share this
     * activity's onClick, while tvGetCode gets its own listener in initListeners.
     */
    @Override
    protected void initViews() {
        tvTitle=findView(R.id.tv_centertitle);
        ivBack=findView(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvColor=findView(R.id.tv_color);
        ivCarImg=findView(R.id.iv_carimg);

        tvCarInfo=findView(R.id.tv_carinfo);
        tvGuidePrice=findView(R.id.tv_guideprice);
        tvOurPrice=findView(R.id.tv_ourprice);
        tvOrderPrice=findView(R.id.tv_orderprice);

        tvOrderDate=findView(R.id.tv_orderdate);
        tvOrderDate.setOnClickListener(this);

        tvComeTime=findView(R.id.tv_cometime);
        tvComeTime.setOnClickListener(this);
        tvConsultant=findView(R.id.tv_consaultor);
        tvConsultant.setOnClickListener(this);
        tvWillBuyTime=findView(R.id.tv_willbuytime);
        tvWillBuyTime.setOnClickListener(this);
        tvBuyWay=findView(R.id.tv_buyway);
        tvBuyWay.setOnClickListener(this);

        tvGetCode=findView(R.id.tv_getverication);
        edtVerifyCode=findView(R.id.edt_vericationcode);

        edtPhone=findView(R.id.edt_telnum);
        edtName=findView(R.id.edt_name);

        rabBoy=findView(R.id.rab_boy);
        rabGirl=findView(R.id.rab_girl);

        tvSubmit=findView(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        edtOthers=findView(R.id.edt_others);


    }

    /**
     * Countdown ticks every 1000 ms for 30000 ms in total, which sets the minimum wait between SMS
     * code requests.
     */
    private int refreshInterval=1000;
    private int refreshDuration=30*1000;

    private CountDownTimer countDownTimer;


    //到店时间、购车时间、购车方式选项
    private List<String> reachTimes=new ArrayList<>(),buyTimes=new ArrayList<>(),buyMethods=new ArrayList<>();


    /**
     * Sent as "id" on submit; it stays "0" unless fillForm replaces it with the id of a booking
     * the server returned.
     */
    private String appointId="0";  //预约ID

    //试驾车型基本信息
    private CarTryModelBean modelInfo;

    @Override
    protected void initData() {

        // Male is the default; fillForm may switch it, and submit maps it to "0" or "1".
        rabBoy.setChecked(true);

        tvTitle.setText("预约试驾");
        String color=getIntent().getStringExtra("color");
        tvColor.setText(color);

        // Cast without a null check, so the launching intent must carry a "carinfo" extra.
        CarlistPageResultBean carInfo= (CarlistPageResultBean) getIntent().getSerializableExtra("carinfo");

        // Built once and restarted on each code request; the button stays unclickable until
        // onFinish.
        countDownTimer=new CountDownTimer(refreshDuration,refreshInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setTextColor(ContextCompat.getColor(CarTryAct.this,R.color.textcolorgray));
                // Whole seconds left, truncated: 29500 ms shows 29, 1200 ms shows 1.
                tvGetCode.setText(millisUntilFinished/1000+"秒");
            }

            @Override
            public void onFinish() {
                tvGetCode.setTextColor(ContextCompat.getColor(CarTryAct.this,R.color.textorange));
                tvGetCode.setText("重新获取");
                // Clicking is re-enabled only here, once the full 30 seconds have run.
                tvGetCode.setClickable(true);
            }
        };

        // An empty image path shows the placeholder directly instead of asking Picasso to load it.
        if (carInfo.getModels_img().isEmpty()){
            ivCarImg.setImageResource(R.drawable.img_nolload);
        }else {
            Picasso.with(this)
                    .load(carInfo.getModels_img())
                    .fit()
                    .placeholder(R.drawable.img_nolload)
                    .error(R.drawable.img_nolload)
                    .into(ivCarImg);
        }

        tvCarInfo.setText(carInfo.getSeries_name()+carInfo.getModel_name());
        tvOurPrice.setText("本店价："+carInfo.getShow_price());
        tvGuidePrice.setText("指导价:"+carInfo.getOriginal_price());
        tvOrderPrice.setText("订金:"+carInfo.getPrice());


        // Loads the booking data for this member, model and colour; until it answers, the option
        // lists are empty and modelInfo is null.
        OkHttpUtils.post().url(URLConfig.GETCARTRY.toString())
                .addParams("token_key","")
                .addParams("client_id","YOUR_CLIENT_ID")
                .addParams("client_pass","YOUR_CLIENT_PASS")
                .addParams("member_id", PreferenceUtils.getString(this,"member_id"))
                .addParams("model_id",carInfo.getModel_id())
                .addParams("models_color",color)
                .build()
                .execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> result, int id) {
                        // The callback returns a list: index 0 is the "y" success flag, 1 the JSON
                        // payload, 2 a message.
                        String isok=result.get(0);
                        String resultVal=result.get(1);
                        String msg=result.get(2);

                        if (isok.equals("y")){
                            try {
                                JSONObject jsonResult=new JSONObject(resultVal);
                                // Consultants are parsed before fillForm so it can match the saved
                                // consultant id to a name.
                                consultants=new Gson().fromJson(jsonResult.getString("consultantlist"), new TypeToken<List<ConsultantBean>>() {}.getType());

                                //预约信息不为空
                                if (!jsonResult.getString("driveinfo").isEmpty()){
                                    driveInfo=new Gson().fromJson(jsonResult.getString("driveinfo"),DriveinfoBean.class);
                                    fillForm(driveInfo);
                                }
                                // Replace the empty default lists; the picker dialogs build their
                                // items from these on each click.
                                reachTimes=new Gson().fromJson(jsonResult.getString("reachtime"), new TypeToken<List<String>>() {}.getType());
                                buyTimes=new Gson().fromJson(jsonResult.getString("buytime"),  new TypeToken<List<String>>() {}.getType());

                                buyMethods=new Gson().fromJson(jsonResult.getString("buymethod"), new TypeToken<List<String>>() {}.getType());

                                // Needed by submit for brand, series, model id and car name.
                                modelInfo=new Gson().fromJson(jsonResult.getString("modelinfo"),CarTryModelBean.class);


                            } catch (JSONException e) {
                                // A missing key stops parsing here, so any field after it in this
                                // block keeps its previous value.
                                e.printStackTrace();
                            }

                        }else {
                            ToastUtils.showToast(CarTryAct.this,msg);
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);

                    }
                });


    }

    //顾问信息列表
    private List<ConsultantBean>  consultants =new ArrayList<>();

    /**
     * Booking already on the server, set only when the "driveinfo" string is not empty.
     */
    private DriveinfoBean driveInfo;

    /**
     * Consultant sent on submit; set by fillForm or the consultant picker.
     */
    private String consultantId;

    /** 填充表单 */
    private void fillForm(DriveinfoBean driveInfo) {

        //填充表单
        this.edtName.setText(driveInfo.getMember_name());
        this.edtPhone.setText(driveInfo.getMember_mobile());
        this.edtOthers.setText(driveInfo.getAppoint_note());

        // Saved strings go straight into the picker fields, so submit resends them unchanged
        // unless the user picks again.
        this.tvOrderDate.setText(driveInfo.getAppoint_date());
        this.tvComeTime.setText(driveInfo.getAppoint_time());
        this.tvWillBuyTime.setText(driveInfo.getAppoint_buycar());
        this.tvBuyWay.setText(driveInfo.getAppoint_buymod());

        // "0" means male, the same mapping submit uses when it builds "member_sex".
        if (driveInfo.getMember_sex().equals("0")){
            this.rabBoy.setChecked(true);
        }else {
            this.rabGirl.setChecked(true);
        }

        //预约ID
        this.appointId=driveInfo.getId();
        // The id is kept even if no consultant in the list matches, in which case tvConsultant
        // keeps its old text.
        this.consultantId=driveInfo.getConsultant_id();
        //顾问
        for (int i=0;i<consultants.size();i++){

            // Linear search of the consultant list; the first matching id sets the name.
            if (consultants.get(i).getId().equals(driveInfo.getConsultant_id())){

                this.tvConsultant.setText(consultants.get(i).getName());

                break;
            }

        }

    }

    @Override
    protected void initListeners() {

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone must be non-empty and pass DateUtils.isPhoneNumber before a code is
                // requested or the timer starts.
                if (isTextEmpty(edtPhone)){
                    ToastUtils.showToast(CarTryAct.this,"手机号码不能为空！");
                    return;
                }else if (!DateUtils.isPhoneNumber(edtPhone.getText().toString().trim())){
                    ToastUtils.showToast(CarTryAct.this,"请输入正确的手机号码");
                    return;
                }
                //开始倒计时
                countDownTimer.start();
                // Disabled at once so repeated taps during the countdown send no more requests.
                tvGetCode.setClickable(false);
                tvGetCode.setTextColor(ContextCompat.getColor(CarTryAct.this,R.color.textcolorgray));

                //获取验证码
                OkHttpUtils.post().url(URLConfig.REGISTER.toString())
                        .addParams("token_key","")
                        .addParams("client_id","YOUR_CLIENT_ID")
                        .addParams("client_pass","YOUR_CLIENT_PASS")
                        .addParams("mobile",edtPhone.getText().toString().trim())
                        .addParams("sms_length","6")
                        .addParams("sms_tmp","1")
                        .addParams("ieme", DeviceUtils.getImei(CarTryAct.this))
                        .addParams("device_type","Android")
                        .addParams("app_version","V1.0")
                        .build()
                        .execute(new ResultCallback() {
                            @Override
                            public void onResponse(List<String> result, int id) {

                                // Shows the server message whatever the success flag is.
                                ToastUtils.showToast(CarTryAct.this,result.get(2));
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                            }
                        });

            }
        });


    }

    @Override
    public void onClick(final View v) {
        // Picker cases wrap each option string in a ConsultantBean because the dialogs take a list
        // of that type and show its name.
        switch (v.getId()){

            case R.id.iv_back:
                back(v);
                break;
            case R.id.tv_orderdate:

                final List<ConsultantBean> dateItems=new ArrayList<>();
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // Fourteen dates, tomorrow through 14 days ahead, formatted yyyy-MM-dd.
                for (int i=1;i<15;i++){
                    Date date=new Date();
                    // Offset is int arithmetic: at i = 14 it is 1,209,600,000 ms, below the int
                    // limit, and is then added to the long time.
                    String timeStr=formatter.format(date.getTime()+24*60*60*1000*i);

                    ConsultantBean bean=new ConsultantBean();
                    bean.setName(timeStr);
                    dateItems.add(bean);
                }

                ReserveDateDialog dateDialog=new ReserveDateDialog(this,0,dateItems) {
                    @Override
                    protected void onDateSelected(int position) {

                        // The position indexes dateItems, the same list the dialog was built from.
                        tvOrderDate.setText(dateItems.get(position).getName());

                        dismiss();
                    }
                };
                dateDialog.show();

                break;

            //到访时间
            case R.id.tv_cometime:

                // Options come from reachTimes, so before the load response the dialog has no
                // items.
                final List<ConsultantBean> timeItems=new ArrayList<>();
                for (int i=0;i<reachTimes.size();i++){
                    ConsultantBean bean=new ConsultantBean();
                    bean.setName(reachTimes.get(i));

                    timeItems.add(bean);
                }

                ReserveDateDialog timeDialog=new ReserveDateDialog(this,1,timeItems) {
                    @Override
                    protected void onDateSelected(int position) {

                        tvComeTime.setText(timeItems.get(position).getName());

                        dismiss();
                    }
                };
                timeDialog.show();


                break;
            case R.id.tv_consaultor:


                // Passes consultants itself, so a position maps straight to the consultant whose
                // id becomes consultantId.
                ReserveDateDialog consultantDialog=new ReserveDateDialog(this,2,consultants) {
                    @Override
                    protected void onDateSelected(int position) {

                        tvConsultant.setText(consultants.get(position).getName());
                        consultantId=consultants.get(position).getId();

                        dismiss();
                    }
                };
                consultantDialog.show();

                break;
            case R.id.tv_willbuytime:


                // Expected-purchase-time options from buyTimes, shown in a BuyWayDialog rather
                // than a ReserveDateDialog.
                final List<ConsultantBean> buyTimeItems=new ArrayList<>();
                for (int i=0;i<buyTimes.size();i++){
                    ConsultantBean bean=new ConsultantBean();
                    bean.setName(buyTimes.get(i));

                    buyTimeItems.add(bean);
                }

                BuyWayDialog willBuyDialog=new BuyWayDialog(this,3, buyTimeItems) {
                    @Override
                    public void onItemSelected(int position) {

                        tvWillBuyTime.setText(buyTimeItems.get(position).getName());


                        dismiss();
                    }
                };
                willBuyDialog.show();

                break;
            case R.id.tv_buyway:


                // Purchase-method options from buyMethods, built fresh on each click.
                final List<ConsultantBean> buyWayItems=new ArrayList<>();
                for (int i=0;i<buyMethods.size();i++){
                    ConsultantBean bean=new ConsultantBean();
                    bean.setName(buyMethods.get(i));

                    buyWayItems.add(bean);
                }

                BuyWayDialog buyWayDialog=new BuyWayDialog(this,4, buyWayItems) {
                    @Override
                    public void onItemSelected(int position) {

                        tvBuyWay.setText(buyWayItems.get(position).getName());

                        dismiss();
                    }
                };
                buyWayDialog.show();


                break;

            case R.id.tv_submit:
                // Fields are checked in form order; the first empty one shows its message and
                // stops the submit.
                if (isTextEmpty(edtName)){
                    ToastUtils.showToast(this,"姓名不能为空！");
                    return;
                }else if (isTextEmpty(edtPhone)){
                    ToastUtils.showToast(this,"手机号码不能为空！");
                    return;
                }else if (isTextEmpty(edtVerifyCode)){
                    ToastUtils.showToast(this,"验证码不能为空！");
                    return;
                }else if (isTextEmpty(tvOrderDate)){
                    ToastUtils.showToast(this,"请选择预约时间！");
                    return;
                }else if (isTextEmpty(tvComeTime)){
                    ToastUtils.showToast(this,"请选择到店时间！");
                    return;
                }else if (isTextEmpty(tvConsultant)){
                    ToastUtils.showToast(this,"请选择销售顾问！");
                    return;
                }else if (isTextEmpty(tvWillBuyTime)){
                    ToastUtils.showToast(this,"请选择预计购车时间！");
                    return;
                }else if (isTextEmpty(tvBuyWay)){
                    ToastUtils.showToast(this,"请选择购车方式！");
                    return;
                }

                // Encodes gender with the same "0"/"1" mapping fillForm reads.
                String sex=rabBoy.isChecked()?"0":"1";

                // Model fields come from modelInfo, which is only set by a successful load
                // response; the rest is the current form text.
                OkHttpUtils.post().url(URLConfig.SAVECARTRY.toString())
                        .addParams("token_key","")
                        .addParams("client_id","YOUR_CLIENT_ID")
                        .addParams("client_pass","YOUR_CLIENT_PASS")
                        .addParams("member_id", PreferenceUtils.getString(this,"member_id"))
                        .addParams("brand_id",modelInfo.getBrand_id())
                        .addParams("series_id",modelInfo.getSerie_id())
                        .addParams("model_id",modelInfo.getModel_id())
                        .addParams("car_name",modelInfo.getSeries_name()+modelInfo.getModel_name())
                        .addParams("car_color",tvColor.getText().toString())
                        .addParams("id",appointId)
                        .addParams("member_name",edtName.getText().toString())
                        .addParams("member_mobile",edtPhone.getText().toString())
                        .addParams("appoint_date",tvOrderDate.getText().toString())
                        .addParams("appoint_time",tvComeTime.getText().toString())
                        .addParams("member_sex",sex)
                        .addParams("consultant_id",consultantId)
                        .addParams("appoint_buycar",tvWillBuyTime.getText().toString())
                        .addParams("appoint_buymod",tvBuyWay.getText().toString())
                        .addParams("appoint_note",edtOthers.getText().toString())
                        .addParams("vcode",edtVerifyCode.getText().toString().trim())
                        .build().execute(new ResultCallback() {
                    @Override
                    public void onResponse(List<String> result, int id) {

                        String isok=result.get(0);
                        String msg=result.get(2);

                        // On success the screen closes via back; otherwise the server message is
                        // shown and the form stays open.
                        if (isok.equals("y")){
                            back(v);
                        }else {
                            ToastUtils.showToast(CarTryAct.this,msg);
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);

                    }
                });


                break;

            default:
                break;
        }

    }
}
