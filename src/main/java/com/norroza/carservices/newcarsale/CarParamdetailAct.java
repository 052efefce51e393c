/*
 * Shows the full parameter sheet of one car model. The model arrives as the Serializable extra
 * "carinfo". initData fills a header view with its image, prices and name, then posts the model id
 * to URLConfig.NEWCARDETAIL. A successful reply supplies the colour names and the numbered
 * parameter groups, which become the groups of the ExpandableListView through CarParamAdapter,
 * with the header added on top. The header's colour-choice text opens a ColorChoicePopup over the
 * colour list and the model; because that text view is found only in bindHeader, initListeners
 * depends on initData having run first.
 */
package com.norroza.carservices.newcarsale;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.newcarsale.adapter.CarParamAdapter;
import com.norroza.carservices.newcarsale.bean.CarParamGrop;
import com.norroza.carservices.newcarsale.bean.CarlistPageResultBean;
import com.norroza.carservices.utils.PreferenceUtils;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.widget.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CarParamdetailAct extends BaseAct {
    private ImageView backButton;
    private TextView titleView;
    private ExpandableListView paramListView;
    /**
     * Built anew from each successful reply, one CarParamGrop per numbered key of "paramlist".
     */
    private List<CarParamGrop> paramGroups;
    private CarParamAdapter paramAdapter;
    private TextView chooseColorView;
    private LoadingDialog loadingDialog;
    //车款信息
    private CarlistPageResultBean carInfo;
    private View headerView;
    /**
     * Starts empty, so the colour popup gets an empty list if tapped before the reply arrives or
     * when the reply carries no colours.
     */
    private List<String> colors =new ArrayList<>();;
    /**
     * Inflates head_carparam on the first call only and reuses it afterwards; the view is filled
     * here but attached to the list only once the parameter reply has been parsed.
     */
    public void bindHeader(CarlistPageResultBean carInfo){
        if (headerView==null){
            headerView = LayoutInflater.from(this).inflate(R.layout.head_carparam,null);
        }
        //颜色选择
         chooseColorView = headerView.findViewById(R.id.tv_choosecolor);
        ImageView img= headerView.findViewById(R.id.iv_carimg);
        TextView showAll= headerView.findViewById(R.id.tv_showall);
        TextView carInfoTV= headerView.findViewById(R.id.tv_carinfo);
        TextView guidePrice= headerView.findViewById(R.id.tv_guideprice);
        TextView ourPrice= headerView.findViewById(R.id.tv_ourprice);
        // An empty image path shows the img_nolload drawable directly; otherwise Picasso loads the
        // path scaled to fit the view, with that same drawable as placeholder and error image.
        if (carInfo.getModels_img().isEmpty()){
            img.setImageResource(R.drawable.img_nolload);
        }else {
            Picasso.with(this).load(carInfo.getModels_img())
                    .fit()
                    .error(R.drawable.img_nolload)
                    .placeholder(R.drawable.img_nolload)
                    .into(img);
        }
        // Concatenating with "" hands the prices to setText as text.
        guidePrice.setText(""+carInfo.getOriginal_price());
        ourPrice.setText(""+carInfo.getShow_price());
        carInfoTV.setText(carInfo.getModel_name());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.act_carparamdetail;
    }

    @Override
    protected void initViews() {
        backButton= findView(R.id.iv_back);
        titleView= findView(R.id.tv_centertitle);
        paramListView= findView(R.id.epl_carparam);

    }

    @Override
    protected void initData() {
        // Shown before the request and dismissed in both onError and onResponse, whatever the
        // reply code.
        loadingDialog=new LoadingDialog(this);
        loadingDialog.show();
        titleView.setText(R.string.paramdetail);
        // Both bindHeader and the request's "id" parameter read from this object.
        carInfo= (CarlistPageResultBean) getIntent().getSerializableExtra("carinfo");
        bindHeader(carInfo);
       // member_id comes from the stored preferences and the model id from carInfo.getModel_id().
       OkHttpUtils.post()
               .url(URLConfig.NEWCARDETAIL.toString())
               .addParams("token_key","")
               .addParams("client_id","YOUR_CLIENT_ID")
               .addParams("client_pass","YOUR_CLIENT_PASS")
               .addParams("member_id", PreferenceUtils.getString(CarParamdetailAct.this,"member_id"))
               .addParams("id",carInfo.getModel_id())
               .build()
               .execute(new ResultCallback() {

                   @Override
                   public void onError(Call call, Exception e, int id) {
                       com.orhanobut.logger.Logger.e(e.toString(), new Object[0]);
                       loadingDialog.dismiss();
                   }

                   @Override
                   public void onResponse(List<String> result, int id) {
                       loadingDialog.dismiss();
                       // The reply is a three-item list of reply code, data JSON and message. Only
                       // "y" is acted on, so any other code leaves the list without an adapter.
                       String code=result.get(0);
                       String data=result.get(1);
                       String message=result.get(2);
                       if (code.equals("y")){
                           try {
                               JSONObject dataNode =new JSONObject(data);
                               // modelinfo and models_color are each read as strings and parsed
                               // again, since each holds JSON text; an empty colour string keeps
                               // the previous colours list.
                               String modelInfo=dataNode.getString("modelinfo");
                               JSONObject modelNode=new JSONObject(modelInfo);
                               String colorJson=modelNode.getString("models_color");
                               if (!colorJson.isEmpty()){
                                    colors =new Gson().fromJson(colorJson,new TypeToken<List<String>>(){}.getType());
                               }
                                paramGroups =new ArrayList<>();
                               // "paramlist" is an object whose keys are the numbers 1 to
                               // paramlistlength written as strings. With a length of 3 the loop
                               // reads keys "1", "2" and "3" in that order, so group order follows
                               // the key numbers, and a missing key throws JSONException.
                               String paramListString=new JSONObject(data).getString("paramlist");
                               int paramLength=new JSONObject(data).getInt("paramlistlength");
                               JSONObject paramNode=new JSONObject(paramListString);
                               com.orhanobut.logger.Logger.e(paramListString, new Object[0]);
                               com.orhanobut.logger.Logger.e(""+paramLength, new Object[0]);
                               for (int i=1;i<=paramLength;i++){
                                   paramGroups.add(new Gson().fromJson(paramNode.getString(""+i),CarParamGrop.class));
                               }
                               // The header built by bindHeader is attached only here, once the
                               // groups exist.
                               paramAdapter=new CarParamAdapter(CarParamdetailAct.this, paramGroups);
                               paramListView.setAdapter(paramAdapter);
                               paramListView.addHeaderView(headerView);
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }
                       }
                   }
               });
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });
        // The popup is anchored to the colour-choice text and receives the colours list as it
        // stands at the moment of the tap.
        chooseColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChoicePopup colorPopup =new ColorChoicePopup(CarParamdetailAct.this,
                        chooseColorView, colors,carInfo);
                colorPopup.show();
            }
        });
    }
}
