/*
 * Lists OrderSearchListModel orders. Each row shows a type label from
 * StaticMessage.getWorkTypevalue(NURSE_TYPEID), a status text chosen by ORDER_FLAG, and the
 * address, date and order time. Tapping the row starts MyNeedDetailActivity with the order's
 * OrderId. Tapping the status label posts what 10 with the row position to the caller's Handler.
 * It does so only while the label reads 取消订单, the text written for ORDER_FLAG "0". The status
 * label's text therefore both shows the state and gates the cancel message.
 */
package com.Telnetia.ayi51cast.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Telnetia.ayi51cast.MyNeedDetailActivity;
import com.Telnetia.ayi51cast.R;
import com.Telnetia.ayi51cast.model.OrderSearchListModel;
import com.Telnetia.ayi51cast.uitl.StaticMessage;

import java.util.List;

public class NeedItemAdapter extends BaseAdapter {

    private Context context;

    private List<OrderSearchListModel> list;



    /**
     * Receives cancel requests from the status label as what 10 with the row position in obj.
     */
    private Handler handler;

    public  NeedItemAdapter(Context context, List<OrderSearchListModel> list,Handler handler){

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

        ViewHolder viewHolder = null;
        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_needitemdetail, null);

            viewHolder.llBg = (LinearLayout) convertView.findViewById(R.id.llBg);


            viewHolder.txtType = (TextView) convertView.findViewById(R.id.txtType);


            viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);



            viewHolder.txtGuestmessage = (TextView) convertView
                    .findViewById(R.id.txtGuestmessage);



            viewHolder.txtNearpay = (TextView) convertView.findViewById(R.id.txtNearpay);

            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }



        viewHolder.txtType.setText(StaticMessage.getWorkTypevalue(list.get(position).getNURSE_TYPEID()));

        // ORDER_FLAG "0", "1" and "2" each have their own label, and any other string shows 已关闭.
        // Only the "0" label is matched by the status click listener below.
        if(list.get(position).getORDER_FLAG().equals("0")){

            viewHolder.txtStatus.setText("取消订单");
        }else if(list.get(position).getORDER_FLAG().equals("1")){

            viewHolder.txtStatus.setText("服务中");

        }else if(list.get(position).getORDER_FLAG().equals("2")){

            viewHolder.txtStatus.setText("已完成");
        }else{

            viewHolder.txtStatus.setText("已关闭");
        }



        // Set per bind so the captured position follows recycled views. The activity is started
        // from context, with no intent flags added here.
        viewHolder.llBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();

                intent.setClass(context, MyNeedDetailActivity.class);

                intent.putExtra("OrderId",list.get(position).getORDER_ID());

                context.startActivity(intent);


            }
        });


        // The field names differ from what they show: txtNearpay gets the address and
        // txtGuestmessage the order date.
        viewHolder.txtNearpay.setText(list.get(position).getORDER_ADDRESS());

        viewHolder.txtGuestmessage.setText(list.get(position).getORDER_DATE());

        viewHolder.txtTime.setText(list.get(position).getORDER_ORDERTIME());

        // The status listener checks this holder's label text at click time, not ORDER_FLAG, so
        // the message follows whatever the view shows then.
        final ViewHolder holder = viewHolder;


        viewHolder.txtStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               //取消订单
                if(holder.txtStatus.getText().equals("取消订单")){

                    // The receiver gets what 10 and the position boxed as an Integer in obj.
                    Message message = new Message();
                    message.what = 10;
                    message.obj = position;
                    handler.sendMessage(message);

                }

            }
        });




        return convertView;
    }

    /**
     * Child views of one inflated order row, cached in the row's tag.
     */
    static final class ViewHolder {

        LinearLayout llBg;

        TextView txtType;

        TextView txtStatus;


        TextView txtGuestmessage;

        TextView txtNearpay;

        TextView txtTime;

    }
}
