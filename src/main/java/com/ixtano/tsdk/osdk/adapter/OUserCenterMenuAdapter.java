/*
 * Feeds menu entries to a list, drawing each OUserCenterMenuModel with a UserCenterMenuView that
 * is built in code rather than inflated from a layout. A new view is created only when none is
 * recycled, and its holder is kept in the view's tag. Every bind then pushes the model at that
 * position into the view.
 */
package com.ixtano.tsdk.osdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixtano.tsdk.osdk.model.OUserCenterMenuModel;
import com.ixtano.tsdk.osdk.view.UserCenterMenuView;

import java.util.List;

/**
 * 会员中心菜单适配器
 */
public class OUserCenterMenuAdapter extends BaseAdapter {

    private Context mContext;

    private List<OUserCenterMenuModel> menuModels;

    public OUserCenterMenuAdapter(Context context, List<OUserCenterMenuModel> models) {
        this.mContext = context;
        this.menuModels = models;
    }

    @Override
    public int getCount() {
        // A null model list counts as empty.
        return menuModels != null ? menuModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return menuModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserCenterMenuViewHolder holder;
        if (convertView == null) {
            UserCenterMenuView view = new UserCenterMenuView(mContext);
            holder = new UserCenterMenuViewHolder();
            holder.userCenterMenuView = view;
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (UserCenterMenuViewHolder) convertView.getTag();
        }
        OUserCenterMenuModel model = menuModels.get(position);
        // setModel and build run on every bind, for new and recycled views alike, so each row gets
        // the model at its own position.
        holder.userCenterMenuView.setModel(model).build();
        return convertView;
    }


    class UserCenterMenuViewHolder {
        UserCenterMenuView userCenterMenuView;
    }

}
