/*
 * A single-choice list: each row shows a SelectModel's text, and the row at position `select` is
 * drawn highlighted with a light grey background, a visible check icon and bar_txt_h text.
 * Whenever getView binds the selected position it stores that row's three views in rlSelect,
 * ivSelect and txtSelect. A click uses those fields to reset only the old highlighted row to white
 * before highlighting the clicked one. It then posts what 99 with the clicked position to the
 * caller's Handler. The select index and the three view fields are shared between getView and
 * every row's click listener.
 */
package com.Telnetia.ayi51cast.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telnetia.ayi51cast.R;
import com.Telnetia.ayi51cast.model.SelectModel;

import java.util.List;

public class ManagerNurseSlerctAdapter extends BaseAdapter{


    private static final String TAG = "ManagerNurseSlerctAdapter";

    private Context context;

    private List<SelectModel> list;

    private Handler handler;

    /**
     * Position drawn as selected: first the one given, then the row last clicked.
     */
    private int select;

    /**
     * Views of the row currently drawn as selected. They are null until the selected position is
     * bound or a row is clicked, and they are always assigned together.
     */
    private RelativeLayout rlSelect;

    private ImageView ivSelect;

    private TextView txtSelect;

    /**
     * select is the position highlighted at first; a value outside 0..size-1 leaves every row
     * unhighlighted until a click.
     */
    public  ManagerNurseSlerctAdapter(Context context, List<SelectModel> list,Handler handler,int select){

        super();
        this.context = context;
        this.list = list;
        this.handler = handler;
        this.select = select;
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
        // Inflates and looks up child views only for a new row; a recycled view brings its
        // ViewHolder back through its tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_selecttip, null);

            viewHolder.rlBg = (RelativeLayout) convertView.findViewById(R.id.rlBg);


            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);

            viewHolder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder holder = viewHolder;

        // Set again on every bind because a recycled view may now show another position; the
        // closure captures this bind's position and holder.
        viewHolder.rlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only rlSelect is tested because all three fields are set at the same time, so
                // checking one covers the others.
                if(rlSelect!=null){
                    rlSelect.setBackgroundColor(0xffffffff);
                    ivSelect.setVisibility(View.GONE);
                    txtSelect.setTextColor(context.getResources().getColor(R.color.wordblack1));
                }

                holder.rlBg.setBackgroundColor(0xfff8f8f8);
                holder.ivSelect.setVisibility(View.VISIBLE);
                holder.txtName.setTextColor(context.getResources().getColor(R.color.bar_txt_h));
                // Storing the position makes later binds of this row redraw it highlighted, and
                // repointing the three fields makes the next click reset this row.
                select = position;
                txtSelect = holder.txtName;
                rlSelect = holder.rlBg;
                ivSelect = holder.ivSelect;

                // The receiver gets what 99 and the clicked position boxed as an Integer in obj.
                Message msg = new Message();
                msg.what = 99;
                msg.obj = position;
                handler.sendMessage(msg);
            }
        });


        viewHolder.txtName.setText(list.get(position).getStr());



        viewHolder.ivSelect.setVisibility(View.GONE);

        // Both branches set background, icon and text colour, because a recycled view may still
        // carry the highlighted look of another position.
        if(select == position){
            txtSelect = viewHolder.txtName;
            rlSelect = viewHolder.rlBg;
            ivSelect = viewHolder.ivSelect;
            viewHolder.rlBg.setBackgroundColor(0xfff8f8f8);
            viewHolder.ivSelect.setVisibility(View.VISIBLE);
            viewHolder.txtName.setTextColor(context.getResources().getColor(R.color.bar_txt_h));
        }else{

            viewHolder.rlBg.setBackgroundColor(0xffffffff);
            viewHolder.ivSelect.setVisibility(View.GONE);
            viewHolder.txtName.setTextColor(context.getResources().getColor(R.color.wordblack1));
        }

        return convertView;
    }

    /**
     * Child views of one inflated row, kept in the row's tag so findViewById runs only at
     * inflation.
     */
    static final class ViewHolder {
        RelativeLayout rlBg;



        TextView txtName;

        ImageView ivSelect;


    }
}
