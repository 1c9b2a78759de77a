/*
 * Lists BudgetModel bills. Each row shows the pay content and the bill date, plus a status label
 * chosen from PAYSTATUS, worded by type. The amount gets a "+" or "-" prefix depending on type. A
 * nurse-type icon picked from NURSE_TYPEID appears only for budget type "0". Tapping a row opens
 * BudgetDetail through activity.startActivityForResult with request code 1, passing the bill's
 * BILL_ID and this adapter's type. The context serves inflation, resources and the intent, while
 * the activity is held only to start for a result.
 */
package com.Telnetia.ayi51cast.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51cast.BudgetDetail;
import com.Telnetia.ayi51cast.R;
import com.Telnetia.ayi51cast.model.BudgetModel;

import java.util.List;

public class MyBudgetAdapter extends BaseAdapter {

    private Context context;

    private List<BudgetModel> list;

    private Activity activity;

    /**
     * Compared against "0" and "1". "1" selects the 已付款/未付款 labels and a "-" prefix, while "0"
     * selects a "+" prefix. Any value other than "1" gets the 已收款/未收款 labels.
     */
    private String type;



    public  MyBudgetAdapter(Activity activity,Context context, List<BudgetModel> list,String type){


        super();
        this.activity = activity;
        this.context = context;
        this.list = list;
        this.type = type;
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

            convertView = LayoutInflater.from(context).inflate(R.layout.item_budget, null);

            viewHolder.rlBg = (RelativeLayout) convertView.findViewById(R.id.rlBg);


            viewHolder.ivType = (ImageView) convertView.findViewById(R.id.ivType);

            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);

            viewHolder.txtmoney = (TextView) convertView.findViewById(R.id.txtmoney);

            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);

            viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);





            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind so the captured position matches the row this recycled view now shows.
        viewHolder.rlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, BudgetDetail.class);

                intent.putExtra("BILL_ID", list.get(position).getBILL_ID());

                intent.putExtra("type",type);



                // Request code 1 is what the starting activity's onActivityResult receives when
                // BudgetDetail returns.
                activity.startActivityForResult(intent,1);


            }
        });


        // The type icon shows only when getBudgetType() is "0"; otherwise it is hidden.
        if(list.get(position).getBudgetType().equals("0")){

            viewHolder.ivType.setVisibility(View.VISIBLE);

            // NURSE_TYPEID "1" through "7" each map to their own drawable; any other string,
            // including an empty one, falls back to icon_default.
            if(list.get(position).getNURSE_TYPEID().equals("1")){
                viewHolder.ivType.setImageResource(R.drawable.type_fourpointzeron);
            }else if(list.get(position).getNURSE_TYPEID().equals("2")){
                viewHolder.ivType.setImageResource(R.drawable.icon_nanny);
            }else  if(list.get(position).getNURSE_TYPEID().equals("3")){
                viewHolder.ivType.setImageResource(R.drawable.icon_lactagogue);
            }else if(list.get(position).getNURSE_TYPEID().equals("4")){
                viewHolder.ivType.setImageResource(R.drawable.icon_nurse);
            }else if(list.get(position).getNURSE_TYPEID().equals("5")){
                viewHolder.ivType.setImageResource(R.drawable.icon_newhouse);
            }else if(list.get(position).getNURSE_TYPEID().equals("6")){
                viewHolder.ivType.setImageResource(R.drawable.icon_babycare);
            }else if(list.get(position).getNURSE_TYPEID().equals("7")){
                viewHolder.ivType.setImageResource(R.drawable.icon_maternity_matron);
            }else {
                viewHolder.ivType.setImageResource(R.drawable.icon_default);
            }


        }else{
            viewHolder.ivType.setVisibility(View.GONE);
        }

        viewHolder.txtTitle.setText(list.get(position).getPayContent());

        viewHolder.txtTime.setText(list.get(position).getBill_Date());

        // PAYSTATUS "1" gets a gray label and "2" the bar_txt_h colour. Every other status shows
        // 待确认 in bar_txt_h regardless of type.
        if(list.get(position).getPAYSTATUS().equals("1")){

            if(type.equals("1")){
                viewHolder.txtStatus.setText("已付款");

                viewHolder.txtStatus.setTextColor(context.getResources().getColor(R.color.gray));

            }else{
                viewHolder.txtStatus.setText("已收款");
                viewHolder.txtStatus.setTextColor(context.getResources().getColor(R.color.gray));
            }

        }else if(list.get(position).getPAYSTATUS().equals("2")){

            if(type.equals("1")){
                viewHolder.txtStatus.setText("未付款");

                viewHolder.txtStatus.setTextColor(context.getResources().getColor(R.color.bar_txt_h));

            }else{
                viewHolder.txtStatus.setText("未收款");
                viewHolder.txtStatus.setTextColor(context.getResources().getColor(R.color.bar_txt_h));
            }

        }else{

            viewHolder.txtStatus.setText("待确认");
            viewHolder.txtStatus.setTextColor(context.getResources().getColor(R.color.bar_txt_h));

        }

        // A sign is added only when the amount lacks it. With type "0", "50" shows as "+50" and
        // "+50" stays as is; with type "1", "50" becomes "-50". Any other type shows the amount
        // unchanged.
        if(type.equals("0")&&!(list.get(position).getPayAmt().contains("+"))){
            viewHolder.txtmoney.setText("+"+list.get(position).getPayAmt());

        }else if(type.equals("1")&&!(list.get(position).getPayAmt().contains("-"))){


            viewHolder.txtmoney.setText("-"+list.get(position).getPayAmt());
        }else{

            viewHolder.txtmoney.setText(list.get(position).getPayAmt());
        }






        return convertView;
    }

    /**
     * Child views of one inflated bill row, cached in the row's tag.
     */
    static final class ViewHolder {
        RelativeLayout rlBg;

        ImageView ivType;


        TextView txtTitle;

        TextView txtmoney;

        TextView txtTime;

        TextView txtStatus;


    }
}
