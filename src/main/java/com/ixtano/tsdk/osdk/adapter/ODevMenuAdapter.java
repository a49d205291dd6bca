/*
 * Shows each string of the menu array as one text row, and getItem returns that string. Row views
 * are inflated once from the layout id SOCommonUtil gives for the row layout name and are then
 * reused. The text view is cached in a holder stored as the view's tag.
 */
package com.ixtano.tsdk.osdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtano.util.common.SOCommonUtil;

/**
 * 开发者中心左侧Menu适配器
 */
public class ODevMenuAdapter extends BaseAdapter {
    private Activity mActivity;
    private String[] mMenuData;

    public ODevMenuAdapter(Activity mActivity, String[] menuData) {
        this.mMenuData = menuData;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        // A null array yields an empty list instead of failing.
        return mMenuData != null ? mMenuData.length : 0;
    }

    @Override
    public Object getItem(int i) {
        return mMenuData[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View convertView = view;
        ODevMenuViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(SOCommonUtil.getRes4Lay(mActivity, "o_layout_oversea_dev_menu_item"), viewGroup, false);
            holder = new ODevMenuViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder as its tag, so only the text is reset for
            // the new position.
            holder = (ODevMenuViewHolder) convertView.getTag();
        }
        String mMenuStr = mMenuData[position];
        holder.mMenuItemText.setText(mMenuStr);

        return convertView;
    }

    class ODevMenuViewHolder {

        public TextView mMenuItemText;

        public ODevMenuViewHolder(View view, int position) {
            mMenuItemText = view.findViewById(SOCommonUtil.getRes4Id(mActivity, "o_dev_menu_item_text"));
        }
    }
}
