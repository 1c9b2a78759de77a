package com.Telnetia.ayi51cast.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Telnetia.ayi51cast.R;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 地址列表（名称 + 地址），点击一行发 what（构造时给出）与该行位置（Integer）给 handler。
 * 列表用调用者的对象，调用者改动后 notifyDataSetChanged 即可。
 */
public class SelectAddressAdapter extends BaseAdapter {

    private Context context;

    private List<PoiInfo> list;

    private Handler handler;

    private int what;

    public SelectAddressAdapter(Context context, List<PoiInfo> list, Handler handler, int what) {
        super();
        this.context = context;
        this.list = list;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selectaddress, null);
        }
        ((TextView) convertView.findViewById(R.id.txtName)).setText(list.get(position).name);
        ((TextView) convertView.findViewById(R.id.txtAddress)).setText(list.get(position).address);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = what;
                msg.obj = position;
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }
}
