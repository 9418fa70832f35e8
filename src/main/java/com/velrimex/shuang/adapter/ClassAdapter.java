/*
 * Lists ClassBean entries by className in a ListView and highlights each entry whose id matches
 * the id set through setData. A highlighted row gets the wel_button_bg color and a visible
 * underline view, and every other row gets the plain color and a hidden underline. setData changes
 * only the selected id and triggers a redraw, while the items stay in the list passed to the
 * constructor.
 */
package com.velrimex.shuang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrimex.shuang.R;
import com.velrimex.shuang.network.Bean.ClassBean;

import java.util.ArrayList;
import java.util.List;

public class ClassAdapter extends BaseAdapter {
    List<ClassBean> companyList = new ArrayList<>();
    private Context mContext;
    ViewHolder holder;
    /**
     * Null until setData is called; TextUtils.equals treats two nulls as equal, so before then a
     * row with a null id would be highlighted.
     */
    String favorites_id;

    public ClassAdapter(Context context, List<ClassBean> datas) {
        companyList = datas;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return companyList.size();
    }

    @Override
    public ClassBean getItem(int position) {
        return companyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false applies the layout's own layout
            // parameters without adding the view to the list twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_order_item, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.classname);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(companyList.get(position).className);
        // Both branches set color and visibility because rows are recycled; with favorites_id "3",
        // only rows whose id is "3" get the highlight color and a visible line.
        if (TextUtils.equals(favorites_id, companyList.get(position).id)) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.wel_button_bg));
            holder.line.setVisibility(View.VISIBLE);
        }else{
            holder.name.setTextColor(mContext.getResources().getColor(R.color.black_36));
            // INVISIBLE rather than GONE keeps the line's space, so selected and unselected rows
            // have the same height.
            holder.line.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public void setData(String favorites_id) {
        this.favorites_id = favorites_id;
        this.notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView name;
        private View line;
    }
}
