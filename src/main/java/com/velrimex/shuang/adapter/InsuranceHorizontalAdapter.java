/*
 * Supplies a RecyclerView with one text chip per string, each drawn with the normal background and
 * dark text color. Clicks go out through the OnitemClick interface with the tapped TextView and
 * its position, so the caller decides what a tap means. A listener set through setListener is
 * attached only to holders bound after it is set.
 */
package com.velrimex.shuang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrimex.shuang.R;

import java.util.ArrayList;
import java.util.List;

public class InsuranceHorizontalAdapter extends RecyclerView.Adapter<InsuranceHorizontalAdapter.ViewHolder> {

    private List<String> mDatas;
    /**
     * Replaced by setCurrentCompanyId, which also triggers a full rebind.
     */
    private List<String> currentCompanyId = new ArrayList<>();
    private LayoutInflater mInflater;
    OnitemClick mOnitemClick;
    Context mContext;

    public InsuranceHorizontalAdapter(Context context, List<String> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        this.mContext = context;
    }

    public void setListener(OnitemClick onitemClick) {
        mOnitemClick = onitemClick;
    }


    @Override
    public InsuranceHorizontalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.find_screen_item, parent, false);
        InsuranceHorizontalAdapter.ViewHolder viewHolder = new InsuranceHorizontalAdapter.ViewHolder(view);

        // The text view is looked up here rather than in the ViewHolder constructor, so holders
        // must come from onCreateViewHolder to have mTxt set.
        viewHolder.mTxt = view.findViewById(R.id.company_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final InsuranceHorizontalAdapter.ViewHolder holder, final int position) {
        // Reset on each bind so a recycled holder always starts from the normal style, whatever
        // was applied to its view earlier.
        holder.mTxt.setBackgroundResource(R.drawable.find_spec_normal);
        holder.mTxt.setTextColor(mContext.getResources().getColor(R.color.black_333));
        holder.mTxt.setText(mDatas.get(position));

        // With no listener set, binding attaches no click handler, so setListener must be called
        // before rows are bound, or be followed by a rebind.
        if (mOnitemClick != null) {
            holder.mTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position passed out is the value captured when this holder was last
                    // bound.
                    mOnitemClick.onItemClick(holder.mTxt, position);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTxt;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public void setCurrentCompanyId(List<String> companyId) {
        this.currentCompanyId = companyId;
        notifyDataSetChanged();
    }

    public interface OnitemClick {
        void onItemClick(View view, int position);
    }

}
