/*
 * Feeds an expandable list on the order-confirmation page. Each group is an AsGropBean, and its
 * header row shows the group name. Its children are the group's ShopcartBean items followed by one
 * extra footer row. getChildrenCount reports the item count plus one, and getChildView uses
 * isLastChild to inflate the footer for that extra position and an item row for the rest. Ids are
 * plain positions, matching hasStableIds returning false.
 */
package com.norroza.carservices.orderadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.bean.AsGropBean;
import com.norroza.carservices.db.model.ShopcartBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 下单确认页面适配器
 */
public class OrderGroupAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The caller's list, stored as passed; group positions index straight into it.
     */
    private List<AsGropBean> groups;

    public OrderGroupAdapter(Context context, List<AsGropBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    public AsGropBean getGroupBean(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * The footer position, which equals the item count, must not be passed here, or the list
     * lookup throws.
     */
    public ShopcartBean getChildBean(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildBean().get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildBean(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        View childView=null;
        // the last child row is the footer
        if (isLastChild){
            childView = LayoutInflater.from(context).inflate(
                    R.layout.footerview_shopcart, null);
        }else {
            // A new row is inflated on every call, and convertView is not reused.
            childView = LayoutInflater.from(context).inflate(
                    R.layout.item_orderchild, null);
            ImageView itemImage=childView.findViewById(R.id.iv_proimg);
            TextView itemName=childView.findViewById(R.id.tv_proname);
            TextView itemPrice=childView.findViewById(R.id.tv_proprice);
            TextView itemWage=childView.findViewById(R.id.tv_prowage);
            itemName.setText(getChildBean(groupPosition,childPosition).getProduct_name());
            itemPrice.setText(getChildBean(groupPosition,childPosition).getProduct_price());
            itemWage.setText(getChildBean(groupPosition,childPosition).getProduct_wage());
            // Loads the product image, showing the default image while it loads or if it fails.
            Picasso.with(context).load(groups.get(groupPosition).getChildBean().get(childPosition).getProduct_img()).fit()
                    .placeholder(R.drawable.img_nolload).error(R.drawable.img_nolload).into(itemImage);
        }
        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The +1 is the footer row, so an empty group still shows the footer alone at position 0.
        return groups.get(groupPosition).getChildBean().size() + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupBean(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View groupView = LayoutInflater.from(context).inflate(
                R.layout.item_confirmorderclass, null);
        TextView name = groupView.findViewById(R.id.tv_orderclass);
        name.setText(getGroupBean(groupPosition).getGroupname());
        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
