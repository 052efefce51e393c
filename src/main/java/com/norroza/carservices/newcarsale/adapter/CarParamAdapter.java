/*
 * Feeds an expandable list with parameter groups, each group holding the parameter beans returned
 * by its getList(). A group row shows its parameter type in a checkbox whose checked state mirrors
 * isExpanded. A child row whose name matches either of two fixed colour labels has its value
 * parsed into colour beans, which are drawn as coloured cards in a flow layout. Every other child
 * shows its name and raw value as text. Group and child rows are inflated fresh on each call, and
 * the recycled convertView is never reused.
 */
package com.norroza.carservices.newcarsale.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.newcarsale.bean.CarParamGrop;
import com.norroza.carservices.newcarsale.bean.CarparamBean;
import com.norroza.carservices.newcarsale.bean.CarparamColorBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CarParamAdapter extends BaseExpandableListAdapter {
    private List<CarParamGrop> paramGroups;
    private Context context;

    public CarParamAdapter(Context context, List<CarParamGrop> paramGroups) {
        this.context = context;
        this.paramGroups = paramGroups;
    }

    public CarParamGrop getParamGroup(int groupPosition) {
        return paramGroups.get(groupPosition);
    }

    public CarparamBean getParamItem(int groupPosition, int childPosition) {
        // No bounds check is made, so a bad group or child index throws from List.get.
        return paramGroups.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return paramGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return paramGroups.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getParamGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getParamItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child IDs are only positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The passed convertView is overwritten by a new inflation, so group rows are never recycled.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //获取组控件
        convertView = LayoutInflater.from(context).inflate(R.layout.item_paramgroup, null);
        CheckBox chkGroup = convertView.findViewById(R.id.chk_group);
        //给组控件赋值
        chkGroup.setText(getParamGroup(groupPosition).getParameter_type());
        //设置选中
        chkGroup.setChecked(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Set by exactly one of the two branches below: either the colour layout or the plain
        // key/value layout.
        View v = null;
        //获取子控件
        if (getParamItem(groupPosition, childPosition).getParameter_name().equals("外观颜色")||
                getParamItem(groupPosition, childPosition).getParameter_name().equals("内饰颜色")){
            // Param holds ';'-separated entries, each "id,name,value", e.g.
            // "1,Red,#FF0000/#000000;2,Blue,#0000FF" gives two beans. An entry with fewer than
            // three comma fields, an empty param among them, gives none.
            String[] entries = getParamItem(groupPosition, childPosition).getParam().split(";");
            // Final because the tag adapter below captures it; it holds only the entries that
            // parsed.
            final List<CarparamColorBean> list = new ArrayList<>();
            for (int i = 0; i < entries.length; i++) {
                String[] fields = entries[i].split(",");
                // Fields after the third are ignored, so "1,Red,#F00,x" still yields value "#F00".
                if (fields.length<3)
                    continue;
                CarparamColorBean bean = new CarparamColorBean();
                bean.setColorId(fields[0]);
                bean.setColorName(fields[1]);
                bean.setColorValue(fields[2]);
                list.add(bean);
            }
            v = LayoutInflater.from(context).inflate(R.layout.item_colorparam, null);
            TextView tvKey = v.findViewById(R.id.tv_paramkey);
            tvKey.setText(getParamItem(groupPosition, childPosition).getParameter_name());
            TagFlowLayout flowColor = v.findViewById(R.id.tag_color);
            // Builds one tag per parsed bean; an empty list gives a flow layout with no tags.
            flowColor.setAdapter(new TagAdapter<CarparamColorBean>(list) {
                @Override
                public View getView(FlowLayout parent, int position, CarparamColorBean carparamColorBean) {
                    View itemView=LayoutInflater.from(context).inflate(R.layout.item_colorparamdetail,null);
                    CardView cardView=itemView.findViewById(R.id.cad_color);
                    TextView tvColor=itemView.findViewById(R.id.tv_colorname);
                    // Only the first '/'-separated value colours the card, so "#FF0000/#000000"
                    // paints red. split drops trailing empty strings, so the array is empty only
                    // when the value is nothing but slashes, and then the whole value is handed to
                    // parseColor. parseColor throws IllegalArgumentException on text it cannot
                    // read.
                    String[] colorValues = carparamColorBean.getColorValue().split("/");
                    if (colorValues.length>0){
                        cardView.setCardBackgroundColor(Color.parseColor(colorValues[0]));
                    }else {
                        cardView.setCardBackgroundColor(Color.parseColor(carparamColorBean.getColorValue()));
                    }
                   tvColor.setText(carparamColorBean.getColorName());
                    return itemView;
                }
            });
        }else {
            // Any other parameter shows its raw value, with no splitting at all.
            v = LayoutInflater.from(context).inflate(R.layout.item_paramchild, null);
            TextView tvKey = v.findViewById(R.id.tv_paramkey);
            TextView tvValue = v.findViewById(R.id.tv_paramvalue);
            tvKey.setText(getParamItem(groupPosition, childPosition).getParameter_name());
            tvValue.setText(getParamItem(groupPosition, childPosition).getParam());
        }
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself selectable.
        return true;
    }
}
