/*
 * Lists the vouchers passed in by the caller, one row each, with a fixed footer below them.
 * initData reads the list from the intent extra "vouchersList" and binds each VouchersBean through
 * a CommonAdapter that fills in the type label, name, validity range and conditions, then adds the
 * footer. initListeners only wires up the back button.
 */
package com.norroza.carservices.aftersale;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.aftersale.bean.VouchersBean;
import com.norroza.carservices.baseobj.BaseAct;
import com.norroza.carservices.utils.CommonAdapter;
import com.norroza.carservices.utils.ViewHolder;

import java.util.List;

public class UseCouponAct extends BaseAct {

    private ImageView backButton;

    private TextView titleText;

    private ListView couponList;

    /**
     * Holds whatever List the caller put in the intent under "vouchersList"; the cast to
     * List<VouchersBean> is unchecked.
     */
    private List<VouchersBean> coupons;

    @Override
    protected int getLayoutId() {
        return R.layout.act_canusecoupon;
    }

    @Override
    protected void initViews() {
        backButton = findView(R.id.iv_back);
        titleText = findView(R.id.tv_centertitle);
        couponList = findView(R.id.lv_coupon);
    }

    @Override
    protected void initData() {
        titleText.setText("可使用优惠卷");
        coupons = (List<VouchersBean>) getIntent().getSerializableExtra("vouchersList");
        couponList.setAdapter(new CommonAdapter<VouchersBean>(this, coupons, R.layout.item_canusecoupon) {

            @Override
            protected void convert(ViewHolder holder, VouchersBean vouchersBean) {
                // Type "1" gives the discount label and "2" the cash label; any other value,
                // including an unknown code, falls through to the general voucher label.
                if(vouchersBean.getVouchers_type().equals("1")) {
                    holder.setText(R.id.tv_couponclass,"折扣卷");
                } else if(vouchersBean.getVouchers_type().equals("2")) {
                    holder.setText(R.id.tv_couponclass,"现金卷");
                } else {
                    holder.setText(R.id.tv_couponclass,"抵用卷");
                }
                holder.setText(R.id.tv_couponname, vouchersBean.getVouchers_name());
                // Validity is the start and end joined by a hyphen, e.g. start A and end B show as
                // 有效期：A-B.
                holder.setText(R.id.tv_datetime,"有效期："+ vouchersBean.getVouchers_star_time() + "-" + vouchersBean.getVouchers_end_time());
                // The conditions text is shown as the bean holds it.
                holder.setText(R.id.use_conditions, vouchersBean.getVouchers_conditions());
            }



        });
        // One footer is added after the adapter is set and sits below the last coupon row.
        couponList.addFooterView(LayoutInflater.from(this).inflate(R.layout.footview_canusecoupon,null));
    }

    @Override
    protected void initListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(v);
            }
        });

    }
}
