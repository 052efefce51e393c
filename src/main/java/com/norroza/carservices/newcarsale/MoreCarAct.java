/*
 * Shows the car series of one brand in a grid below a header holding the brand name, and opens a
 * sale list for a tapped series. initData posts the brand id from the intent; on a "y" reply it
 * parses the payload, uses the first page result for both titles, and builds the grid adapter from
 * its series list. Tapping a grid item reads the series id from the adapter item and starts
 * CarSalelistAct with the brand and series ids.
 */
package com.norroza.carservices.newcarsale;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.common.URLConfig;
import com.norroza.carservices.newcarsale.bean.CarSerieslistBean;
import com.norroza.carservices.newcarsale.bean.NewCarPageBean;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.ResultCallback;
import com.norroza.carservices.utils.ViewHolder;
import com.norroza.carservices.widget.HeaderGridView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

/**  更多车型
 */
public class MoreCarAct extends BaseAct implements View.OnClickListener{

    private ImageView ivBack;
    private TextView tvTitle;

    private HeaderGridView gridCar;
    private View headView;
    private TextView tvCarTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.act_morecar;
    }

    @Override
    protected void initViews() {
        tvTitle=findView(R.id.tv_centertitle);

        ivBack=findView(R.id.iv_back);
        ivBack.setOnClickListener(this);

        gridCar=findView(R.id.gri_car);

        // The header is inflated only while headView is null, so tvCarTitle is bound once per
        // instance; it is filled later in the server callback.
        if (headView==null){
            headView= LayoutInflater.from(this).inflate(R.layout.headview_morecar,null);

            tvCarTitle = headView.findViewById(R.id.tv_cartitle);

        }
        gridCar.addHeaderView(headView);

    }

    private String brandId,seriesId;

    @Override
    protected void initData() {
        // Brand whose series are loaded and forwarded on item taps.
        brandId=getIntent().getStringExtra("brand_id");

        OkHttpUtils.post().url(URLConfig.GETNEWCARSERIES.toString())
                .addParams("token_key","")
                .addParams("client_id","YOUR_CLIENT_ID")
                .addParams("client_pass","YOUR_CLIENT_PASS")
                .addParams("brand_id",brandId)
                .build().execute(new ResultCallback() {
            @Override
            public void onResponse(List<String> result, int id) {
                String isok=result.get(0);
                // Index 1 of the callback list holds the JSON payload parsed into NewCarPageBean.
                String msg=result.get(1);
                String field=result.get(2);

                if (isok.equals("y")){
                    NewCarPageBean pageBean=new Gson().fromJson(msg,NewCarPageBean.class);

                    // Only the first page result is read; an empty list throws here before the
                    // grid is set up.
                    tvCarTitle.setText(pageBean.getPage_result().get(0).getBrand_name());
                    tvTitle.setText(pageBean.getPage_result().get(0).getBrand_name());

                    gridCar.setAdapter(new CommonAdapter<CarSerieslistBean>(MoreCarAct.this,pageBean.getPage_result().get(0).getSerieslist(),R.layout.item_gricar) {
                        @Override
                        protected void convert(ViewHolder holder, CarSerieslistBean item) {


                            holder.setImageUrl(R.id.iv_car,item.getSeries_img());

                            holder.setText(R.id.tv_carname,item.getSeries_name());


                            // Each bind overwrites this field with the series of the item being
                            // drawn; the item click reads the id from the adapter item instead.
                            seriesId=item.getSeries_id();
                        }
                    });

                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    @Override
    protected void initListeners() {

        gridCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(MoreCarAct.this,CarSalelistAct.class);
                intent.putExtra("brand_id",brandId);
                // The item comes from the adapter view by position, so the header offset is left
                // to the grid.
                intent.putExtra("series_id",((CarSerieslistBean) adapterView.getItemAtPosition(i)).getSeries_id());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.iv_back:
                back(v);
                break;
            default:break;
        }

    }
}
