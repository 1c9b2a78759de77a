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
import com.Telnetia.ayi51cast.model.UserCityModel;

import java.util.List;

/**
 * 省份 / 城市列表，点击一行把该行的 UserCityModel 作为 obj 发给 handler
 */
public class TextAdapter extends BaseAdapter {

    private Context context;

    private List<UserCityModel> list;

    private Handler handler;

    public TextAdapter(Context context, List<UserCityModel> list, Handler handler) {
        super();
        this.context = context;
        this.list = list;
        this.handler = handler;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text, null);
        }
        TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
        txtName.setText(list.get(position).getCITY_NAME());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.obj = list.get(position);
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }
}
