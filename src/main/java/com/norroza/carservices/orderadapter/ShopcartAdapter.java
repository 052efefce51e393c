/*
 * Backs an expandable shopping-cart list in which each group is an AsGropBean and each child is a
 * ShopcartBean row. Alongside the data it keeps a running total of checked rows, a subtotal per
 * group, and counters of checked children and fully checked groups. The child and group check
 * boxes, setAllChecked, toggleGroup and both delete paths adjust those counters and the stored row
 * state through LitePal's DataSupport, then call notifyDataSetChanged to redraw. A CartListener
 * receives the total, the select-all state and the group count. It must be set through setListener
 * before groups are drawn or deleted, because those paths call it directly.
 */
package com.norroza.carservices.orderadapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.aftersale.UseCouponAct;
import com.norroza.carservices.aftersale.bean.VouchersBean;
import com.norroza.carservices.bean.AsGropBean;
import com.norroza.carservices.db.model.ShopcartBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ShopcartAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<AsGropBean> groups;
    private CartListener listener;
    /**
     * Per-group subtotals, boxed so that a slot no one has touched is null. addGroupPrice creates
     * the array lazily at the group count of that moment, and deleteChecked resets it to null.
     */
    private Double[] groupPrices;
    /**
     * Sum of price plus wage over the rows the listeners have counted as checked. It is pushed to
     * the listener on every child bind.
     */
    private double totalPrice;
    /**
     * Checked children per group. When a slot equals the group's child count, that group counts as
     * fully checked.
     */
    private int[] checkedChildCounts;
    /**
     * Number of groups counted as fully checked. getGroupView compares it with getGroupCount to
     * report select-all.
     */
    private int checkedGroupCount;
    /**
     * Holds the subtotal view of whichever last child was bound most recently; each such bind
     * overwrites it.
     */
    private TextView subtotalView;
    /**
     * JSON object text keyed by product id; each value is read as the voucher list for that
     * product.
     */
    private String cartJson;


    public ShopcartAdapter(Context context, List<AsGropBean> groups,String cartJson) {
        this.context = context;
        this.groups = groups;
        this.cartJson=cartJson;

        // One counter per group, sized here and again when deleteChecked drops groups; its indexes
        // follow group positions.
        checkedChildCounts = new int[groups.size()];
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
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the listeners below
        // are always attached to a view that belongs only to this position.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopcartchild, null);
        final ImageView couponView=view.findViewById(R.id.iv_coupond);
        ImageView delView = view.findViewById(R.id.iv_del);
        final CheckBox checkBox = view.findViewById(R.id.chk_choose);
        checkBox.setChecked(getChildBean(groupPosition, childPosition).isChecked());
        TextView proName = view.findViewById(R.id.tv_proname);
        TextView tvPrice = view.findViewById(R.id.tv_pricewage);
        TextView tvWage = view.findViewById(R.id.tv_timeprice);
        ImageView ivProimg = view.findViewById(R.id.iv_proimg);
        TextView tvDiscount = view.findViewById(R.id.tv_discount);

        LinearLayout linCount=view.findViewById(R.id.lin_count);

        proName.setText(getChildBean(groupPosition, childPosition).getProduct_name());
        tvPrice.setText(getChildBean(groupPosition, childPosition).getProduct_price());
        tvWage.setText(getChildBean(groupPosition,childPosition).getProduct_wage());

        // Every child bind pushes the current total, so the total shown by the listener refreshes
        // each time notifyDataSetChanged redraws the rows.
        if (listener != null) {
            listener.onTotalChanged("",totalPrice);
        }

        // Only a group's last child shows the subtotal strip, filled from the group bean's
        // count_price.
        if(isLastChild){
            linCount.setVisibility(View.VISIBLE);
            subtotalView = view.findViewById(R.id.tv_count);
            subtotalView.setText("小计："+getGroupBean(groupPosition).getCount_price());
        }
        String productId=getChildBean(groupPosition,childPosition).getProduct_id();
        try {
            // The coupon icon shows only when cartJson holds a non-empty value for this product
            // id. If the key is absent or the text is not a JSON object, getString or the
            // constructor throws JSONException; the stack trace is printed and the icon keeps its
            // layout visibility.
            JSONObject jsonObject=new JSONObject(cartJson);
            String prductJson=jsonObject.getString(productId);
            if(!prductJson.isEmpty()){
                couponView.setVisibility(View.VISIBLE);
            }else{
                couponView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // CompoundButton toggles first, which fires onCheckedChanged and stores the new
                // state in the bean, and only then calls onClick. So this read already sees the
                // new state.
                boolean checked = getChildBean(groupPosition, childPosition).isChecked();
                getChildBean(groupPosition, childPosition).setChecked(checked);
                checkBox.setChecked(checked);
                // Example: a price of "30" and a wage of "20" give itemMoney 50.0. Checking the
                // row adds 50 to the total and to the group subtotal. Unchecking the row subtracts
                // the same amount. A string that is not numeric throws NumberFormatException.
                double itemMoney = Double.valueOf(getChildBean(groupPosition, childPosition).getProduct_price())// 点击选择框，看变动价格
                        + Double.valueOf(getChildBean(groupPosition,childPosition).getProduct_wage());

                if (getChildBean(groupPosition, childPosition).isChecked()) {
                    totalPrice += itemMoney;
                    getGroupBean(groupPosition).setCount_price(addGroupPrice(groupPosition, itemMoney));
                    checkedChildCounts[groupPosition] ++;
                    // Checking the last unchecked child marks the group and counts it once. For
                    // example, in a group of 3 children the counter reaching 3 sets the flag.
                    if (checkedChildCounts[groupPosition] == getChildrenCount(groupPosition)) {
                        getGroupBean(groupPosition).setGroupisChecked(true);
                        checkedGroupCount ++;
                    }
                } else {
                    totalPrice -= itemMoney;
                    getGroupBean(groupPosition).setCount_price(addGroupPrice(groupPosition, -itemMoney));
                    checkedChildCounts[groupPosition] --;
                    // Unchecking decrements checkedGroupCount only when the group was flagged, so
                    // a group is never taken off the count twice.
                    if (getGroupBean(groupPosition).isGroupisChecked()) {
                        getGroupBean(groupPosition).setGroupisChecked(false);
                        checkedGroupCount --;
                    }
                }
                notifyDataSetChanged();
            }
        });

        // An empty image path shows the placeholder drawable without a load. Picasso falls back to
        // the same drawable while loading and on error.
        if(getChildBean(groupPosition, childPosition).getProduct_img().isEmpty()){
            ivProimg.setImageResource(R.drawable.img_nolload);
        }else{
            Picasso.with(context).load(getChildBean(groupPosition, childPosition).getProduct_img())
                    .placeholder(R.drawable.img_nolload)
                    .fit()
                    .error(R.drawable.img_nolload)
                    .into(ivProimg);
        }


        //使用优惠券行为
        couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the product's value from cartJson again at click time, parses it with Gson
                // into a list of VouchersBean, and opens UseCouponAct with that list.
                String productId=getChildBean(groupPosition,childPosition).getProduct_id();
                try {
                    JSONObject jsonObject=new JSONObject(cartJson);
                    String prductJson=jsonObject.getString(productId);
                    List<VouchersBean> vouchersList=new Gson().fromJson(prductJson,new TypeToken<List<VouchersBean>>(){}.getType());

                    Intent intent=new Intent(context, UseCouponAct.class);
                    // The cast works because Gson builds such a list as an ArrayList, which is
                    // Serializable.
                    intent.putExtra("vouchersList",(Serializable)vouchersList);
                    context.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // Each toggle is written to the table for every stored row with this product id, so rows
        // that share a product id share the flag.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getChildBean(groupPosition, childPosition)
                        .setChecked(isChecked);
                ContentValues contentValues = new ContentValues();
                contentValues.put("isChecked", isChecked);
                DataSupport.updateAll(ShopcartBean.class, contentValues,
                        "product_id=?", getChildBean(
                                groupPosition, childPosition).getProduct_id());
            }
        });

        delView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 删除操作
                if (DataSupport.where("isChecked=? and product_id=?", "1",
                        getChildBean(groupPosition, childPosition).getProduct_id())
                        .find(ShopcartBean.class).size() > 0) {
                    // A checked row leaves the total, its group's subtotal and checked count.
                    double itemMoney = Double.valueOf(getChildBean(groupPosition, childPosition).getProduct_price()) +
                            Double.valueOf(getChildBean(groupPosition, childPosition).getProduct_wage());
                    totalPrice -= itemMoney;
                    // addGroupPrice also writes the reduced subtotal into the group's count_price,
                    // so its return value is not needed here.
                    addGroupPrice(groupPosition, -itemMoney);
                    checkedChildCounts[groupPosition]--;
                }

                // Deletes every stored row with this product id, not only the row shown here.
                DataSupport.deleteAll(ShopcartBean.class, "product_id=?", getChildBean(groupPosition, childPosition).getProduct_id());
                // Removing the last child also removes its group, so no empty header remains. The
                // later groups' counters and subtotals move up with them.
                if(getGroupBean(groupPosition).getChildBean().size()==1){
                    getGroupBean(groupPosition).getChildBean().remove(childPosition);
                    if (getGroupBean(groupPosition).isGroupisChecked()) {
                        checkedGroupCount--;
                    }
                    groups.remove(groupPosition);
                    // Example: with 4 groups, removing index 1 leaves groups.size() at 3, so 2
                    // entries move from indexes 2 and 3 down to 1 and 2. The last slot keeps its
                    // old value but lies past the group count.
                    System.arraycopy(checkedChildCounts, groupPosition + 1, checkedChildCounts, groupPosition, groups.size() - groupPosition);
                    if (groupPrices != null) {
                        System.arraycopy(groupPrices, groupPosition + 1, groupPrices, groupPosition, groups.size() - groupPosition);
                    }

                }else{
                    getGroupBean(groupPosition).getChildBean().remove(childPosition);
                }

                notifyDataSetChanged();
                // Reports the group count after removal, which may now be zero.
                listener.onGroupCountChanged(getGroupCount());
            }
        });
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return groups.get(groupPosition).getChildBean().size();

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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopcartclass, null);
        CheckBox chkShopclass = view.findViewById(R.id.chk_shopclass);
        chkShopclass.setText(getGroupBean(groupPosition).getGroupname());
        chkShopclass.setChecked(getGroupBean(groupPosition).isGroupisChecked());
        // The listener is attached after setChecked, so restoring the saved state does not trigger
        // toggleGroup.
        chkShopclass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleGroup(groupPosition, isChecked);
            }
        });



        // Every group bind reports whether all groups are counted as checked.
        if (checkedGroupCount == getGroupCount()) {
            listener.onAllCheckedChanged(true);
        } else {
            listener.onAllCheckedChanged(false);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {

        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Adds price to the group's running subtotal, or subtracts it when price is negative. An empty
     * slot counts as 0. The result is stored in count_price and returned. Example: a null slot
     * plus 50 gives 50.0, and adding -20 then gives 30.0. The array is not resized, so
     * groupPosition must be below the group count at the moment of creation.
     */
    public double addGroupPrice(int groupPosition, double price) {
        if (groupPrices == null) {
            groupPrices = new Double[getGroupCount()];
        }
        if (groupPrices[groupPosition] == null) {
            groupPrices[groupPosition] = 0.0;
        }
        groupPrices[groupPosition] += price;
        getGroupBean(groupPosition).setCount_price(groupPrices[groupPosition]);
        return groupPrices[groupPosition];
    }


    /**
     * 全选与反选
     **/
    public double setAllChecked(boolean isAllChecked) { // 全选和全不选
        // Returns the rebuilt total, or 0 when groups is null.
        if (groups != null) {
            int groupCount = groups.size();
            // The total is rebuilt from zero. When selecting, each group's new subtotal is added
            // to it; when clearing, it stays 0.
            totalPrice = 0;
            for (int i = 0; i < groupCount; i++) {
                groups.get(i).setGroupisChecked(isAllChecked);
                int childCount = groups.get(i).getChildBean().size();
                double priceDelta = 0;
                for (int j = 0; j < childCount; j++) {
                    // Only children whose state changes add to priceDelta, so rows already counted
                    // in a subtotal are not added twice. Example: a subtotal of 50 from one
                    // checked row, plus an unchecked row of 30, gives a delta of 30 and a new
                    // subtotal of 80.
                    if (getChildBean(i, j).isChecked() != isAllChecked) {
                        getChildBean(i, j).setChecked(isAllChecked);

                        priceDelta += Double.valueOf(getChildBean(i,j).getProduct_price()) + Double.valueOf(getChildBean(i,j).getProduct_wage());

                    }

                    // Every child row is written to the table, including rows whose state did not
                    // change.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("isChecked", isAllChecked);
                    DataSupport.updateAll(ShopcartBean.class,
                            contentValues, "product_id=?",
                            getChildBean(i, j).getProduct_id());
                }

                if (isAllChecked) {
                    totalPrice += addGroupPrice(i, priceDelta);
                    checkedChildCounts[i] = getChildrenCount(i);
                    // The group counter is set inside the loop, so after the last pass it holds
                    // either the full count or 0.
                    checkedGroupCount = getGroupCount();
                } else {
                    addGroupPrice(i, -priceDelta);
                    checkedChildCounts[i] = 0;
                    checkedGroupCount = 0;
                }
            }
            notifyDataSetChanged();



            return totalPrice;
        }

        return 0;
    }

    public AsGropBean getGroupBean(int i) {
        return groups.get(i);
    }

    public ShopcartBean getChildBean(int i, int j) {
        return groups.get(i).getChildBean().get(j);
    }


    public List<AsGropBean> getGroups() {
        return groups;
    }

    /** 每一组的切换动作 **/
    public void toggleGroup(int groupPosition, boolean isChecked) {
        // The group flag flips its own stored value. The caller passes isChecked as the check
        // box's new state, and that value drives the children.
        groups.get(groupPosition).setGroupisChecked(
                !groups.get(groupPosition).isGroupisChecked());
        int childCount = groups.get(groupPosition).getChildBean()
                .size();
        double priceDelta = 0;
        for (int j = 0; j < childCount; j++) {
            if (getGroups().get(groupPosition).getChildBean()
                    .get(j).isChecked() != isChecked) {
                priceDelta += Double.valueOf(getChildBean(groupPosition, j).getProduct_price()) + Double.valueOf(getChildBean(groupPosition,j).getProduct_wage());
                groups.get(groupPosition).getChildBean().get(j)
                        .setChecked(isChecked);

            } else {
                // Money of children already in the requested state comes off the total here. When
                // checking, adding the full subtotal at the end brings it back. Example: a checked
                // row of 50 and an unchecked row of 30 give total -50 and delta 30; addGroupPrice
                // returns 80, so the net change is +30.
                totalPrice -= Double.valueOf(getChildBean(groupPosition, j).getProduct_price()) + Double.valueOf(getChildBean(groupPosition,j).getProduct_wage());
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put("isChecked", isChecked);
            DataSupport.updateAll(ShopcartBean.class,
                    contentValues, "product_id=?",
                    getChildBean(groupPosition, j).getProduct_id());
        }

        if (!isChecked) {
            totalPrice -= priceDelta;
            priceDelta = -priceDelta;
            checkedChildCounts[groupPosition] = 0;
            checkedGroupCount--;
        } else {
            checkedChildCounts[groupPosition] = getChildrenCount(groupPosition);
            checkedGroupCount++;
        }
        // Adds the group's full new subtotal to the total after the delta has been applied to it.
        totalPrice += addGroupPrice(groupPosition, priceDelta);
        notifyDataSetChanged();
    }

    public void setListener(CartListener listener) {
        this.listener = listener;
    }

    /**
     * Removes every checked child from the table and the list, then drops groups left empty.
     * Iterator.remove avoids ConcurrentModificationException. Groups are removed in a separate
     * pass, so the index loop above keeps valid positions. Only unchecked children remain, so the
     * total, the subtotals and the checked counters start again from nothing.
     */
    public void deleteChecked() {
        if (groups != null) {
            int groupCount = groups.size();
            for (int i = 0; i < groupCount; i++) {
                Iterator<ShopcartBean> iterator = groups.get(i)
                        .getChildBean().iterator();
                while (iterator.hasNext()) {
                    ShopcartBean child = iterator.next();
                    if (child.isChecked()) {
                        // Deletes stored rows by product id while the iterator drops the bean from
                        // the group.
                        DataSupport.deleteAll(ShopcartBean.class,
                                "product_id=?",child.getProduct_id());
                        iterator.remove();
                    }
                }
            }

            Iterator<AsGropBean> groupIterator = groups.iterator();
            while (groupIterator.hasNext()) {
                AsGropBean asGropBean = groupIterator.next();
                // Every remaining group's count_price is reset to 0, including groups that keep
                // unchecked children.
                asGropBean.setCount_price(0.0);
                if (asGropBean.getChildBean().size() < 1) {
                    groupIterator.remove();
                }
            }
            totalPrice = 0;
            groupPrices = null;
            checkedChildCounts = new int[groups.size()];
            checkedGroupCount = 0;

            notifyDataSetChanged();
        }
    }

    /**
     * Callbacks the cart screen implements. onTotalChanged is called here with an empty text and
     * the numeric total.
     */
    public interface CartListener {

        void onAllCheckedChanged(boolean isAllChecked);
        void onTotalChanged(String total,double totalPrice);

        void onGroupCountChanged(int count);
    }
}
