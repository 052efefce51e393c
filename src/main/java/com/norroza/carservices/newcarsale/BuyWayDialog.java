/*
 * Shows a list of ConsultantBean items in a dialog and hands the tapped position to a subclass
 * through onItemSelected. The constructor stores the context, a type code and the list. The
 * BaseDialog hooks then find the close button, list and title, and make the close button dismiss
 * the dialog. initData sets the title from the type and attaches a DateAdapter whose item clicks
 * are forwarded to onItemSelected.
 */
package com.norroza.carservices.newcarsale;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.baseobj.BaseDialog;
import com.norroza.carservices.newcarsale.adapter.DateAdapter;
import com.norroza.carservices.newcarsale.bean.ConsultantBean;

import java.util.List;

public abstract class BuyWayDialog extends BaseDialog {
    private Context mContext;
    private ImageView mIvClose;
    private RecyclerView mRcyBuyWay;
    /**
     * Type 3 titles the dialog as expected purchase time and type 4 as purchase way; any other
     * value leaves the layout's title text as it is.
     */
    private int mType;
    private List<ConsultantBean> mItemList;
    private TextView mTvTitle;

    public BuyWayDialog(Context context, int type, List<ConsultantBean> list) {
        super(context);
        mContext = context;
        mType = type;
        mItemList = list;
    }

    @Override
    protected void initViews() {
        mIvClose = findView(R.id.iv_close);
        mRcyBuyWay = findView(R.id.rcy_buyway);
        mTvTitle = findView(R.id.tv_title);
    }

    /**
     * Called with the position of the item the user picked.
     */
    public abstract void onItemSelected(int position);

    @Override
    protected int getLayoutId() {
        return R.layout.dia_buyway;
    }

    @Override
    protected void initListeners() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {
        switch (mType) {
            case 3:
                mTvTitle.setText("- 预计购车时间 -");
                break;
            case 4:
                mTvTitle.setText("- 购车方式 -");
                break;
        }
        // Every type uses DateAdapter with the item_reservedate row layout; only the title
        // differs.
        DateAdapter dateAdapter = new DateAdapter(mContext, mItemList, R.layout.item_reservedate);
        mRcyBuyWay.setLayoutManager(new LinearLayoutManager(mContext));
        mRcyBuyWay.setAdapter(dateAdapter);
        dateAdapter.setListener(new DateAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemSelected(position);
            }
        });
    }
}
