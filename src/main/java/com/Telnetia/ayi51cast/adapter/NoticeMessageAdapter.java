/*
 * Lists notices with their content and date, colouring the content wordblack1 for NOTICE_STATUS
 * "0" and wordblack3 otherwise. Tapping a row routes by NOTICE_TYPE. "5" opens MyBudgetActivity
 * with type "1", "1" opens it with type "0", and "7" opens AnswerOrderActivity. "2" and any other
 * code do nothing.
 */
package com.Telnetia.ayi51cast.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51cast.AnswerOrderActivity;
import com.Telnetia.ayi51cast.MyBudgetActivity;
import com.Telnetia.ayi51cast.R;
import com.Telnetia.ayi51cast.model.NoticeMessageModel;

import java.util.List;

public class NoticeMessageAdapter extends BaseAdapter {

    private Context context;

    private List<NoticeMessageModel> list;

    /**
     * Clicks start activities directly from this context, so no Handler is taken.
     */
    public  NoticeMessageAdapter(Context context, List<NoticeMessageModel> list){

        super();
        this.context = context;
        this.list = list;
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

            convertView = LayoutInflater.from(context).inflate(R.layout.item_messagenotice, null);

            viewHolder.rlBg = (RelativeLayout) convertView.findViewById(R.id.rlBg);


            viewHolder.txtMessage = (TextView) convertView.findViewById(R.id.txtMessage);




            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }



        viewHolder.rlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read at click time from the list's current entry at this position.
                String code = list.get(position).getNOTICE_TYPE();

                Intent intent = new Intent();

                // Only codes "1", "5" and "7" start an activity; "2" and any unlisted code leave
                // the click without effect.
                if(code.equals("2")){

                    //类型2不跳转

                }else if(code.equals("5")){
                    // The pairing is crossed: notice type "5" passes type "1", while notice type
                    // "1" passes type "0".
                    intent.putExtra("type","1");

                    intent.setClass(context,MyBudgetActivity.class);

                    context.startActivity(intent);

                }else if(code.equals("1")){

                    intent.putExtra("type","0");

                    intent.setClass(context,MyBudgetActivity.class);

                    context.startActivity(intent);


                }else if(code.equals("7")){

                    //转工单列表
                    intent.setClass(context, AnswerOrderActivity.class);

                    context.startActivity(intent);
                }

            }
        });


        // Both branches set a colour, so a recycled row never keeps the previous row's read state
        // colour.
        if(list.get(position).getNOTICE_STATUS().equals("0")){

            viewHolder.txtMessage.setTextColor(context.getResources().getColor(R.color.wordblack1));
        }else{

            viewHolder.txtMessage.setTextColor(context.getResources().getColor(R.color.wordblack3));
        }


        viewHolder.txtMessage.setText(list.get(position).getNOTICE_CONTENT());

        viewHolder.txtTime.setText(list.get(position).getNOTICE_DATE());


        return convertView;
    }

    /**
     * Child views of one inflated notice row, cached in the row's tag.
     */
    static final class ViewHolder {

        RelativeLayout rlBg;

        TextView txtMessage;


        TextView txtTime;
    }
}
