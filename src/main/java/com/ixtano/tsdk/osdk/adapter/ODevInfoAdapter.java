/*
 * Shows a list of keys as "key: value" rows, taking each value from one of two maps, and reports
 * long presses to a callback. The caller pushes new keys and a type through
 * notifyDataSetChanged(list, type). getView then compares that type with the first menu entry to
 * choose between the map data and the account data. The key list is the one passed to the
 * constructor and is cleared and refilled in place, so the caller's list changes too.
 */
package com.ixtano.tsdk.osdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtano.tsdk.osdk.callback.ODevInfoItemClickListener;
import com.ixtano.util.common.SOCommonUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 信息列表适配器
 */
public class ODevInfoAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<Object> mItemName;
    private HashMap<String, String> mMapData;
    private HashMap<String, String> mAccountData;
    private String[] mMenuData;
    private String mDataType;
    private ODevInfoItemClickListener mODevInfoItemClickListener;

    public ODevInfoAdapter(Activity mActivity, String[] mMenuData, List<Object> mItemName, HashMap<String, String> mMapData, HashMap<String, String> mAccountData, ODevInfoItemClickListener mODevInfoItemClickListener) {
        this.mActivity = mActivity;
        this.mMenuData = mMenuData;
        this.mItemName = mItemName;
        this.mMapData = mMapData;
        this.mAccountData = mAccountData;
        this.mODevInfoItemClickListener = mODevInfoItemClickListener;
    }

    /**
     * Must be called before any row is drawn, because getView dereferences mDataType, which stays
     * null until this method sets it.
     */
    public void notifyDataSetChanged(List<Object> mList, String mDataType) {

        if (mItemName.size() > 0) {
            mItemName.clear();
        }
        mItemName.addAll(mList);
        this.mDataType = mDataType;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return mItemName != null ? mItemName.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mItemName.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View convertView = view;
        DevInfoHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(SOCommonUtil.getRes4Lay(mActivity, "o_layout_oversea_dev_info_item"), viewGroup, false);
            holder = new DevInfoHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (DevInfoHolder) convertView.getTag();
        }
        String mData = mItemName.get(position).toString();
        String rowText = null;
        // Example: key "model" mapped to "X1" in mMapData gives "model: X1", and a long press
        // passes that whole row. In the account branch, key "uid" mapped to "7" gives "uid: [7]",
        // but a long press passes only "uid".
        if (mDataType.equals(mMenuData[0])) {
            rowText = mData + ": " + mMapData.get(mData);
            mData = rowText;
        } else {
            rowText = mData + ": [" + mAccountData.get(mData) + "]";
        }
        holder.mInfoItem.setText(rowText);

        //为每条item设置长按事件
        String finalData = mData;
        // The listener is replaced on each bind so that a recycled view reports the key and
        // position of the row it now shows. Returning false leaves the long press unconsumed.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mODevInfoItemClickListener.onItemLongClickListener(finalData, mDataType, position);
                return false;
            }
        });
        return convertView;
    }

    class DevInfoHolder {

        public TextView mInfoItem;

        public DevInfoHolder(View view, int position) {
            mInfoItem = view.findViewById(SOCommonUtil.getRes4Id(mActivity, "o_dev_info_item_text"));
        }
    }
}
