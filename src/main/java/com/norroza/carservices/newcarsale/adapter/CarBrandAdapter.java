/*
 * Binds a list of brand beans to rows that each show the brand name, a "more" link and a nested
 * grid of that brand's car series. Tapping "more" opens MoreCarAct with the brand's brand_id.
 * Tapping a grid cell opens CarSalelistAct with both brand_id and the tapped series' series_id.
 * Rows are recycled through a ViewHolder kept in the view tag, and each bind replaces the grid
 * adapter and both listeners so a reused row serves its new position.
 */
package com.norroza.carservices.newcarsale.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.newcarsale.CarSalelistAct;
import com.norroza.carservices.newcarsale.MoreCarAct;
import com.norroza.carservices.newcarsale.bean.CarSerieslistBean;
import com.norroza.carservices.newcarsale.bean.NewCarPageResultBean;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.IntentUtils;
import com.norroza.carservices.widget.GridViewforScroll;

import java.util.List;

public class CarBrandAdapter extends BaseAdapter {
    private Context context;
    private List<NewCarPageResultBean> brandList;
    private int layoutRes;

    /**
     * Keeps the caller's list itself rather than a copy, and every method reads it directly, so
     * the list must stay non-null.
     */
    public CarBrandAdapter(Context context, List<NewCarPageResultBean> brandList, int layoutRes) {
        this.context = context;
        this.brandList = brandList;
        this.layoutRes = layoutRes;
    }

    public NewCarPageResultBean getBrand(int position) {
        return brandList.get(position);
    }

    @Override
    public int getCount() {
        return brandList.size();
    }

    @Override
    public Object getItem(int i) {
        return getBrand(i);
    }

    @Override
    public long getItemId(int i) {
        // The ID is only the position, so it does not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Views are looked up only when a row is first inflated; reused rows take their holder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(layoutRes, null);
            viewHolder
                    .gridView = convertView.findViewById(R.id.gri_car);
            viewHolder.titleView = convertView.findViewById(R.id.tv_cartitle);
            viewHolder.moreView = convertView.findViewById(R.id.tv_more);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(brandList.get(position).getBrand_name());
        // The listener is set again on every bind and captures the final position, so a recycled
        // row opens the brand it shows now.
        viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.startActivityWithExtra(context, MoreCarAct.class,
                        "brand_id", brandList.get(position).getBrand_id());
            }
        });
        // A fresh grid adapter over this brand's series list is built on every bind, and each cell
        // gets its image URL and series name.
        viewHolder.gridView.setAdapter(new CommonAdapter<CarSerieslistBean>(context, brandList.get(position).getSerieslist(), R.layout.item_gricar) {
            @Override
            protected void convert(com.norroza.carservices.utils.ViewHolder holder, CarSerieslistBean item) {
                holder.setImageUrl(R.id.iv_car,item.getSeries_img());
                holder.setText(R.id.tv_carname,item.getSeries_name());
            }
        });
        // seriesPosition indexes the same series list the grid adapter was built from, so cell 2
        // maps to getSerieslist().get(2).
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int seriesPosition, long l) {
                Intent intent =new Intent(context, CarSalelistAct.class);
                intent.putExtra("brand_id",brandList.get(position).getBrand_id());
                intent.putExtra("series_id",brandList.get(position).getSerieslist().get(seriesPosition).getSeries_id());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView titleView;
        TextView moreView;
        GridViewforScroll gridView;
    }
}
