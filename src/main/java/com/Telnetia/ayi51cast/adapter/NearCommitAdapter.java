/*
 * Lists NearCommitModel contacts with a round avatar, the name, the company name and a phone
 * number whose middle four digits are masked when it has 11 characters. When a model has no cached
 * bitmap, a round default avatar is shown. If its photo id is also longer than 5 characters, a
 * getImageThread downloads the photo. That thread stores the result, or a default image on
 * failure, in the model and posts an UpdateImage to mHandler. mHandler draws the bitmap only if
 * the ImageView's tag still equals the position the download was for. A row click sends the whole
 * model in obj to the caller's Handler.
 */
package com.Telnetia.ayi51cast.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.Telnetia.ayi51cast.model.NearCommitModel;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.Telnetia.ayi51cast.tool.ToolHelper;

import java.util.List;

public class NearCommitAdapter extends BaseAdapter {

    private static final String TAG = "NearCommitAdapter";

    private Context context;

    private List<NearCommitModel> list;

    /**
     * Receives row clicks: each message carries the tapped NearCommitModel in obj, with what left
     * at 0.
     */
    private Handler handler;

    public  NearCommitAdapter(Context context, List<NearCommitModel> list,Handler handler){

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

            convertView = LayoutInflater.from(context).inflate(R.layout.item_nearconnection, null);

            viewHolder.rlBg = (RelativeLayout) convertView.findViewById(R.id.rlBg);

            viewHolder.ivShow = (ImageView) convertView.findViewById(R.id.ivShow);

            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);

            viewHolder.txtCompanyname = (TextView) convertView.findViewById(R.id.txtCompanyname);

            viewHolder.txtLastmessage = (TextView) convertView.findViewById(R.id.txtLastmessage);




            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Decoded on every bind but drawn only when the model has no cached bitmap yet.
        Bitmap  bitmap = BitmapFactory.decodeResource(
                this.context.getResources(), R.drawable.cicle_icshow);

        //保存位置
        // Set on every bind, so a download still running for the row this view showed before
        // does not set its image here.
        viewHolder.ivShow.setTag(position);

        //判断本地有没有图片

        if (list.get(position).getBitmap() == null) {

            //使用默认的图片
            bitmap = ToolHelper.toRoundBitmap(bitmap);
            viewHolder.ivShow.setImageBitmap(bitmap);

            //判断是否能够获取
            if(list.get(position).getBROKER_PHOTOID()!=null&&list.get(position).getBROKER_PHOTOID().length()>5){
                //获取网络图片

                getImageThread git = new getImageThread(position, viewHolder.ivShow);
                // The download runs off the UI thread. Once it stores a bitmap in the model, later
                // binds take the else branch and start no thread.
                git.start();
            }

        }else{

            // The cached bitmap is stored unrounded and rounded again each time it is drawn.
            Bitmap bitmap1 = ToolHelper.toRoundBitmap(list.get(position).getBitmap());

            viewHolder.ivShow.setImageBitmap(bitmap1);
        }



        viewHolder.rlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Message message = new Message();
                message.obj = list.get(position);
                handler.sendMessage(message);
            }
        });

        viewHolder.txtName.setText(list.get(position).getBROKER_TRUENAME());

        viewHolder.txtCompanyname.setText(list.get(position).getCOMPANY_TRUENAME());

        String respPhone = list.get(position).getBROKER_PHONE();
        // Masks only 11-character numbers: "13812345678" becomes "138****5678"; any other length
        // is shown unchanged.
        if(respPhone.length() == 11){
            respPhone = respPhone.substring(0, 3) + "****"
                    + respPhone.substring(respPhone.length() - 4, respPhone.length());
        }

        viewHolder.txtLastmessage.setText(respPhone);

        return convertView;
    }

    static final class ViewHolder {
        RelativeLayout rlBg;

        ImageView ivShow;

        TextView txtName;

        TextView txtCompanyname;

        TextView txtLastmessage;

    }


    /**
     * Downloads the photo for position iP on its own thread and always stores some bitmap in that
     * model. It then passes the position and the target view to mHandler, so the view is only
     * touched on mHandler's thread.
     */
    private class getImageThread extends Thread {
        int iP;
        ImageView imageView;

        public getImageThread(int iP,ImageView imageView) {
            this.iP = iP;
            this.imageView = imageView;
        }

        @Override
        public void run() {


            //拿到图片

            Bitmap bitmap = HttpHelper.executeGetImage("http://203.0.113.10:80/ayi_app_interface/"+list.get(iP).getBROKER_PHOTOID());
            if (bitmap == null) {
                LocalLog.e("图片","获取图片错误");

                Bitmap bp = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.defaultshow);

                // A failed download still stores defaultshow, so getView starts no further fetch
                // for this row.
                list.get(iP).setBitmap(bp);
            } else {
                list.get(iP).setBitmap(bitmap);

            }

            UpdateImage ui = new UpdateImage();

            ui.iP = iP;
            ui.imgMap = imageView;

            sendMsg(0,ui);



        }

    }


    /**
     * Pairs the position a download was started for with the ImageView it was started from.
     */
    public static class UpdateImage {
        int iP;
        ImageView imgMap;

    }


    /**
     * Built with the no-argument Handler constructor, so it handles messages on the Looper of the
     * thread that constructed the adapter.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    UpdateImage ui = (UpdateImage)msg.obj;

                    //先获取现在的位置

                    int positionget = (Integer) ui.imgMap.getTag();

                    LocalLog.e(TAG,"MKsun--->positionget="+positionget+"ui.iP = "+ui.iP);
                    //判断两者之间是否一致
                    if(positionget == ui.iP){
                        // Drawn only when the view still shows the download's row. If the
                        // ImageView was rebound to position 12 while position 3's photo loaded,
                        // its tag 12 differs from 3 and it is left alone. Position 3 then picks up
                        // its cached bitmap at its next bind.
                        ui.imgMap.setImageBitmap(ToolHelper.toRoundBitmap(list.get(ui.iP).getBitmap()));
                    }

                    break;

                default:
                    break;
            }
        }
    };



    /**
     * Posts to mHandler instead of setting the image from the download thread.
     */
    private void sendMsg(int flag,Object objects) {
        Message msg = new Message();
        msg.what = flag;
        msg.obj = objects;
        mHandler.sendMessage(msg);
    }
}
