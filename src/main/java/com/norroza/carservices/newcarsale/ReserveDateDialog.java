/*
 * Shows a dialog listing consultant entries in a vertical RecyclerView and passes the position of
 * a tapped row to the subclass through onDateSelected. The mode given at construction picks the
 * title: 0 for booking time, 1 for arrival time, 2 for choosing a sales consultant, and any other
 * value leaves the layout's own title.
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

public abstract class ReserveDateDialog extends BaseDialog {
    private TextView titleView;
    private ImageView closeView;
    private RecyclerView dateRecycler;
    private DateAdapter dateAdapter;
    private Context context;
    private int mode;
    private List<ConsultantBean> consultants;

    /**
     * Only stores the arguments; the views are found and filled in the BaseDialog hooks.
     */
    public ReserveDateDialog(Context context, int mode, List<ConsultantBean> consultants) {
        super(context);
        this.context = context;
        this.mode = mode;
        this.consultants = consultants;
    }

    /**
     * Receives the position reported by the adapter's item click.
     */
    protected abstract void onDateSelected(int position);

    @Override
    protected int getLayoutId() {
        return R.layout.dia_cartrychoosedatetime;
    }

    @Override
    protected void initViews() {
        titleView = findView(R.id.tv_title);
        closeView = findView(R.id.iv_close);
        dateRecycler = findView(R.id.rcy_time);
    }

    @Override
    protected void initListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // initData must have created dateAdapter before this runs.
        dateAdapter.setListener(new DateAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onDateSelected(position);
            }
        });
    }

    @Override
    protected void initData() {
        dateRecycler.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built from the consultants list given to the constructor, with one
        // item_reservedate row per entry.
        dateAdapter = new DateAdapter(context, consultants, R.layout.item_reservedate);
        dateRecycler.setAdapter(dateAdapter);

        switch (mode) {
            case 0:
                titleView.setText("预约时间");
                break;
            case 1:
                titleView.setText("到店时间");
                break;
            case 2:
                titleView.setText("选择销售顾问");
                break;
        }
    }
}
