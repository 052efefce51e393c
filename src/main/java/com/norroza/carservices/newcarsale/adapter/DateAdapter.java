/*
 * Lists consultant beans by name in the tv_date view of a layout chosen by the caller. Taps are
 * reported through an optional ItemClickListener. The listener must be set before rows bind,
 * because a row bound while it was null gets no click handler until it is bound again.
 */
package com.norroza.carservices.newcarsale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norroza.carservices.R;
import com.norroza.carservices.newcarsale.bean.ConsultantBean;

import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {
    private ItemClickListener listener;
    private Context context;
    private List<ConsultantBean> dateList;
    private int layoutRes;
    public DateAdapter(Context context, List<ConsultantBean> dateList, int layoutRes) {
        this.context = context;
        this.dateList = dateList;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getItemCount() {
        return dateList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.dateView.setText(dateList.get(position).getName());
        // The handler is attached only while a listener exists; a recycled row keeps any handler
        // it had from an earlier bind.
        if (listener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not at bind time. It reflects
                    // moves since the bind and can be RecyclerView.NO_POSITION (-1) if the item
                    // was removed.
                    listener.onItemClick(holder.itemView,holder.getAdapterPosition());
                }
            });
        }
    }

    public void setListener(ItemClickListener listener){
        this.listener=listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;

        public ViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * Gets the tapped row view and its adapter position.
     */
    public interface ItemClickListener{
        void onItemClick(View v,int position);
    }

}
