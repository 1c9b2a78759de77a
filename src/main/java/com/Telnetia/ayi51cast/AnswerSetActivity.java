/*
 * Lets the user choose which service types and which areas they accept orders for, then saves that
 * choice. onCreate wires the views and starts a load through AnswerBillAboutManager for the stored
 * user id. Results come back through onDataEnd, which maps each result tag to a message number for
 * mHandler; mHandler builds the zone grid and restores the saved type codes. The selection lives
 * in ischeck for the eight type views and in comma-terminated strings for zones. The submit button
 * joins both into comma lists for the save call, and a save result closes the screen.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.ReceiveSetModel;
import com.Telnetia.ayi51cast.thread.AnswerBillAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.StaticProperty;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * tm is built with this activity as its listener, and its results arrive through onDataEnd.
 */
public class AnswerSetActivity extends FoundationActivity implements ThreadManage.DataListener{
    private static final String TAG = "AnswerSetActivity";
    //The Layout
    private TextView txtRevicetype,txtReviceZone;
    private LinearLayout llSelectType,llSelectZone,llHintlayout;
    private Button btnSumit;
    //The Data
    private TextView txtbuxian,txtyuesao,txtyuyingshi,txtcuirushi,txtchangqizhongdiang,txthuligongren,txtkaihuangbaojie,txtlinshibaojie;
    /**
     * Zones from the server; BROKER_NO "0" means unselected and any other value means selected,
     * and clicks flip it between "0" and "1" so the list stays in step with selectZone.
     */
    private List<ReceiveSetModel> listZone;
    /**
     * selectZone holds CITY_ID values and watcherZone the matching CITY_NAME values, each entry
     * followed by a comma, e.g. "12,15,"; selectType is rebuilt on each submit without a trailing
     * comma; selecttypecode holds the saved code string from the server.
     */
    private String    selecttypecode=    "",    //选择的种类
            selectZone		="",    //选择的地区
            watcherZone		="",
            selectType		="",
            watcherType		="";
    private String[] strTypename = {"不限","月嫂","育婴师","催乳师","长期钟点工","护理工人","开荒保洁","临时保洁"};
    /**
     * Parallel to strTypename and ischeck: index i is the i-th type view and its code is what gets
     * sent, so index 0, with code "0", is the catch-all entry that clears the others.
     */
    private String[] strTypecode = {"0","7","6","3","2","4","5","1"};
    /**
     * One flag per type view; true means selected.
     */
    private boolean[] ischeck	=	new boolean[8];
    //The Thread
    private AnswerBillAboutManager  tm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before startScThread because findViews creates tm; running it later would leave
        // tm null here.
        onInitialization();

        showBack();
        getTxttitle().setText("接单设置");
        // The prompt stays up until mHandler handles a result, since handleMessage calls
        // hidePrompt for every message.
        showPrompt("获取数据中...");
        tm.startScThread(SharedPreVlaue.readUserid(this));
        MobclickAgent.setDebugMode( true );
        // Automatic activity tracking is turned off so the manual onPageStart and onPageEnd pair
        // in onResume and onPause measures this screen.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
    }
    /**
     * position 0 appends "strTag," and any other value removes that whole entry, so removing "1"
     * from "11,1," leaves "11,".
     */
    private String changeSelectwatch(int position,String strTag,String value)
    {
        String selectS= value;
        if(position ==0)
            selectS	+= strTag+",";
        else
            selectS =(","+selectS).replace(","+strTag+",", ",").substring(1);
        return 	selectS;
    }
    private void findViews()
    {
        // Created here so tm exists before onCreate starts the load.
        tm =new AnswerBillAboutManager(this);

        txtRevicetype =(TextView) findViewById(R.id.txtRevicetype);
        txtReviceZone =(TextView) findViewById(R.id.txtReviceZone);
        llSelectType =(LinearLayout) findViewById(R.id.llSelectType);
        llSelectZone =(LinearLayout) findViewById(R.id.llSelectZone);
        llHintlayout =(LinearLayout) findViewById(R.id.llHintlayout);
        btnSumit =(Button) findViewById(R.id.btnSumit);

        txtbuxian                   = (TextView) findViewById(R.id.txtbuxian);
        txtyuesao                   = (TextView) findViewById(R.id.txtyuesao);
        txtyuyingshi                = (TextView) findViewById(R.id.txtyuyingshi);
        txtcuirushi                 = (TextView) findViewById(R.id.txtcuirushi);
        txtchangqizhongdiang        = (TextView) findViewById(R.id.txtchangqizhongdiang);
        txthuligongren              = (TextView) findViewById(R.id.txthuligongren);
        txtkaihuangbaojie           = (TextView) findViewById(R.id.txtkaihuangbaojie);
        txtlinshibaojie             = (TextView) findViewById(R.id.txtlinshibaojie);
    }

    public void onResume()
    {
        super.onResume();
        // The same page name is used in onPause so the page start and end pair up.
        MobclickAgent.onPageStart("设置应单");
        MobclickAgent.onResume(this);
    }
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("设置应单");
        MobclickAgent.onPause(this);
    }
    private void setOnListener()
    {
        txtbuxian               .setOnClickListener(listener);
        txtyuesao               .setOnClickListener(listener);
        txtyuyingshi            .setOnClickListener(listener);
        txtcuirushi             .setOnClickListener(listener);
        txtchangqizhongdiang    .setOnClickListener(listener);
        txthuligongren          .setOnClickListener(listener);
        txtkaihuangbaojie       .setOnClickListener(listener);
        txtlinshibaojie         .setOnClickListener(listener);
        btnSumit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Drops the trailing comma, so "12,15," is sent as "12,15", and no selected zone
                // sends "".
                String zone = selectZone.length()==0 ? "" : selectZone.substring(0, selectZone.length()-1);
                selectType = "";
                // Joins the checked codes in view order without a trailing comma; with indexes 1
                // and 3 checked, selectType becomes "7,3".
                for (int i = 0; i < ischeck.length; i++)
                {
                    if(ischeck[i])
                        if(selectType.length()==0)
                            selectType +=strTypecode[i];
                        else
                            selectType +=","+strTypecode[i];
                }

                // At least one type must be checked, while the zone list may be empty.
                if(selectType.length()==0) {
                    Toast.makeText(AnswerSetActivity.this, "至少选择一种接单类型", 5000).show();
                    return;
                }
                showPrompt("提交数据中...");
                tm.startBsThread(SharedPreVlaue.readUserid(AnswerSetActivity.this), zone, selectType);
            }
        });
    }
    /**
     * Toggles one type flag and its background; checking index 0 clears and greys the other seven,
     * and checking any other type clears index 0, so clicks never leave the catch-all and a
     * specific type both checked.
     */
    View.OnClickListener listener =  new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            switch (v.getId()) {
                case R.id.txtbuxian:
                    if(ischeck[0])
                        ischeck[0]=false;
                    else{
                        ischeck[0]  =true;
                        for (int i = 1; i < ischeck.length; i++) {
                            ischeck[i] = false;
                        }
                        txtbuxian.setBackgroundResource(R.drawable.purplebtn);
                        txtyuesao.setBackgroundResource(R.drawable.ic_unpressed);
                        txtyuyingshi.setBackgroundResource(R.drawable.ic_unpressed);
                        txtcuirushi.setBackgroundResource(R.drawable.ic_unpressed);
                        txtchangqizhongdiang.setBackgroundResource(R.drawable.ic_unpressed);
                        txthuligongren.setBackgroundResource(R.drawable.ic_unpressed);
                        txtkaihuangbaojie.setBackgroundResource(R.drawable.ic_unpressed);
                        txtlinshibaojie.setBackgroundResource(R.drawable.ic_unpressed);
                    }

                    break;
                case R.id.txtyuesao:
                    if(ischeck[1])
                    {
                        ischeck[1]=false;
                        txtyuesao.setBackgroundResource(R.drawable.ic_unpressed);
                    }
                    else{
                        ischeck[1]=true;
                        // Choosing a specific type cancels the catch-all entry.
                        ischeck[0] = false;
                        txtbuxian.setBackgroundResource(R.drawable.ic_unpressed);
                        txtyuesao.setBackgroundResource(R.drawable.purplebtn);
                    }
                    break;
                case R.id.txtyuyingshi:
                    if(ischeck[2])
                    {
                        ischeck[2]=false;
                        txtyuyingshi.setBackgroundResource(R.drawable.ic_unpressed);
                    }
                    else{
                        ischeck[2]=true;
                        ischeck[0] = false;
                        txtbuxian.setBackgroundResource(R.drawable.ic_unpressed);
                        txtyuyingshi.setBackgroundResource(R.drawable.purplebtn);
                    }
                    break;
                case R.id.txtcuirushi:
                    if(ischeck[3])
                    {
                        ischeck[3]=false;
                        txtcuirushi.setBackgroundResource(R.drawable.ic_unpressed);
                    }
                    else{
                        ischeck[3]=true;
                        ischeck[0] = false;
                        txtbuxian.setBackgroundResource(R.drawable.ic_unpressed);
                        txtcuirushi.setBackgroundResource(R.drawable.purplebtn);
                    }
                    break;
                case R.id.txtchangqizhongdiang:
                    if(ischeck[4])
                    {
                        ischeck[4]=false;
                        txtchangqizhongdiang.setBackgroundResource(R.drawable.ic_unpressed);
                    }
                    else{
                        ischeck[4]=true;
                        ischeck[0] = false;
                        txtbuxian.setBackgroundResource(R.drawable.ic_unpressed);
                        txtchangqizhongdiang.setBackgroundResource(R.drawable.purplebtn);
                    }
                    break;
                case R.id.txthuligongren:
                    if(ischeck[5])
                    {
                        ischeck[5]=false;
                        txthuligongren.setBackgroundResource(R.drawable.ic_unpressed);
                    }
                    else{
                        ischeck[5]=true;
                        ischeck[0] = false;
                        txtbuxian.setBackgroundResource(R.drawable.ic_unpressed);
                        txthuligongren.setBackgroundResource(R.drawable.purplebtn);
                    }
                    break;
                case R.id.txtkaihuangbaojie:
                    if(ischeck[6])
                    {
                        ischeck[6]=false;
                        txtkaihuangbaojie.setBackgroundResource(R.drawable.ic_unpressed);
                    }
                    else{
                        ischeck[6]=true;
                        ischeck[0] = false;
                        txtbuxian.setBackgroundResource(R.drawable.ic_unpressed);
                        txtkaihuangbaojie.setBackgroundResource(R.drawable.purplebtn);
                    }
                    break;
                case R.id.txtlinshibaojie:
                    if(ischeck[7])
                    {
                        ischeck[7]=false;
                        txtlinshibaojie.setBackgroundResource(R.drawable.ic_unpressed);
                    }
                    else{
                        ischeck[7]=true;
                        ischeck[0] = false;
                        txtbuxian.setBackgroundResource(R.drawable.ic_unpressed);
                        txtlinshibaojie.setBackgroundResource(R.drawable.purplebtn);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Builds the zone grid from listZone in rows of three and seeds selectZone and watcherZone
     * from the zones already marked. A row is attached after every third cell unless it is the
     * last, and the last row is padded with invisible cells: five zones give a second row with one
     * filler, four give two fillers, and three attach a single row with none. An empty list
     * attaches nothing.
     */
    private void addValueZone()
    {
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(parm);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Three cells per row sharing the screen width; with phonewidth 1080, each cell requests
        // (1080-40)/3 = 346 px, and weight 1 lets the row share what remains.
        LinearLayout.LayoutParams txtparam = new LinearLayout.LayoutParams((StaticProperty.phonewidth-40)/3, LinearLayout.LayoutParams.WRAP_CONTENT,1);
        txtparam.setMargins(10, 10, 10, 10);
        for (int i = 0; i < listZone.size(); i++) {
            // Copied into a final so the click listener refers to the zone at this index.
            final int position = i;
            final TextView txtview = new TextView(this);
            txtview.setText(listZone.get(i).getCITY_NAME());
            txtview.setTextColor(getResources().getColor(R.color.white));
            txtview.setTextSize(16);
            txtview.setGravity(Gravity.CENTER);
            txtview.setLayoutParams(txtparam);

            // A zone whose BROKER_NO is not "0" starts highlighted, and its id and name are
            // appended to the selection strings.
            if(listZone.get(i).getBROKER_NO().equals("0"))
                txtview.setBackgroundResource(R.drawable.ic_unpressed);
            else{
                txtview.setBackgroundResource(R.drawable.purplebtn);
                selectZone	+=listZone.get(i).getCITY_ID()+",";
                watcherZone += listZone.get(i).getCITY_NAME()+",";
            }
            txtview.setPadding(10, 10, 10, 10);


            txtview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Reads the current BROKER_NO, not the value at build time, so repeated clicks
                    // alternate between adding and removing the zone.
                    if(listZone.get(position).getBROKER_NO().equals("0"))
                    {
                        selectZone  =   changeSelectwatch(0,listZone.get(position).getCITY_ID(), selectZone);
                        watcherZone =   changeSelectwatch(0,listZone.get(position).getCITY_NAME(), watcherZone);
                        txtview.setBackgroundResource(R.drawable.purplebtn);
                        // Keeps listZone in step with the highlight so the next click takes the
                        // other branch.
                        listZone.get(position).setBROKER_NO("1");
                    }
                    else{
                        selectZone  =   changeSelectwatch(1,listZone.get(position).getCITY_ID(), selectZone);
                        watcherZone =   changeSelectwatch(1,listZone.get(position).getCITY_NAME(), watcherZone);
                        txtview.setBackgroundResource(R.drawable.ic_unpressed);
                        listZone.get(position).setBROKER_NO("0");
                    }
                    // Shows the names without the trailing comma.
                    if(watcherZone.length()==0)
                        txtReviceZone.setText("");
                    else
                        txtReviceZone.setText(watcherZone.substring(0,watcherZone.length()-1));

                    txtview.setPadding(10, 10, 10, 10);
                }
            });

            layout.addView(txtview);

            // i+1 is the number of cells placed so far; a full row is attached and a fresh one
            // started only when more zones follow.
            if(((i+1)%3==0)&&(i<listZone.size()-1))
            {
                llSelectZone.addView(layout);
                layout = new LinearLayout(this);
                layout.setLayoutParams(parm);
                layout.setOrientation(LinearLayout.HORIZONTAL);
            }
            else if(i==listZone.size()-1)
            {
                // i%3 tells how full the last row is: 2 means three cells, 1 means two and so one
                // filler, 0 means one and so two fillers.
                if(i%3==2)
                {
                    llSelectZone.addView(layout);
                }
                else if(i%3==1)
                {
                    TextView text = new TextView(this);
                    // Fillers share txtparam so they take the same width as real cells and the
                    // columns stay aligned.
                    text.setLayoutParams(txtparam);
                    text.setVisibility(View.INVISIBLE);
                    layout.addView(text);
                    llSelectZone.addView(layout);
                }
                else
                {
                    for (int j = 0; j < 2; j++) {
                        TextView text = new TextView(this);
                        text.setLayoutParams(txtparam);
                        text.setVisibility(View.INVISIBLE);
                        layout.addView(text);
                    }
                    llSelectZone.addView(layout);
                }
            }

        }

        // Shows the zones that started selected, trimmed of the trailing comma.
        if(watcherZone.length() > 0)
        {
            txtReviceZone.setText(watcherZone.substring(0,watcherZone.length()-1));
        }
        else
            txtReviceZone.setText("");
    }



    /**
     * Order matters: setOnListener uses the views that findViews looks up.
     */
    private void onInitialization() {
        findViews();
        setOnListener();
    }

    @Override
    public void setContentView(Activity activity) {
        // Supplies the activity_answerset layout, whose ids findViews looks up.
        super.setContentView(R.layout.activity_answerset);
    }
    /**
     * Passes a worker result to mHandler so the view work in handleMessage runs on the thread that
     * owns the handler.
     */
    private void sendMsg(int what ,Object obj)
    {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }
    @Override
    public void onDataEnd(String modelName, Object obj)
    {
        // Maps each result tag to a message number: 1 and 2 are the area load failure and list, 3
        // the saved type codes, 4 and 5 the save failure and result; any other tag sends nothing.
        if(modelName.equals("tag_searchcityareafault"))
        {
            sendMsg(1,obj);
        }
        if(modelName.equals("tag_searchcityarea"))
        {
            sendMsg(2,obj);
        }
        if(modelName.equals("tag_searchcityarea1"))
        {
            sendMsg(3,obj);
        }
        if(modelName.equals("tag_brokersetsavefault"))
        {
            sendMsg(4,obj);
        }
        if(modelName.equals("tag_brokersetsave"))
        {
            sendMsg(5,obj);
        }
    }
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            // Every message, errors included, hides the loading prompt first.
            hidePrompt();
            switch (msg.what)
            {
                case 1 :
                    String zoneFault;
                    zoneFault =	(String) msg.obj;
                    Toast.makeText(AnswerSetActivity.this, zoneFault, 5000).show();
                    // Without areas the screen cannot be used, so it closes after the message.
                    finish();
                    break;
                case 2 :
                    listZone =	(List<ReceiveSetModel>) msg.obj;
                    // A null list means no area data, and the screen closes; otherwise the zone
                    // grid is built.
                    if(listZone==null)
                    {
                        Toast.makeText(AnswerSetActivity.this,"网络异常", 5000).show();
                        finish();
                    }
                    else
                    {
                        addValueZone();
                    }

                    break;
                case 3 :
                    selecttypecode	= (String) msg.obj;
                    if(selecttypecode==null)
                        Toast.makeText(AnswerSetActivity.this,"网络异常", 5000).show();
                    else
                    {
                        // A code string naming all seven specific types is shown as the catch-all
                        // "0" alone.
                        if(selecttypecode.equals("1,2,3,4,5,6,7"))
                            selecttypecode ="0";
                        for (int i = 0; i < strTypecode.length; i++)
                        {
                            // Tests each code by substring and sets the flag and background to
                            // match, so for "7,3" indexes 1 and 3 are checked and the rest
                            // cleared.
                            if(selecttypecode.contains(strTypecode[i]))
                            {
                                ischeck[i] =true;
                                switch (i)
                                {
                                    case 0:
                                        txtbuxian.setBackgroundResource(R.drawable.purplebtn);
                                        break;
                                    case 1:
                                        txtyuesao.setBackgroundResource(R.drawable.purplebtn);
                                        break;
                                    case 2:
                                        txtyuyingshi.setBackgroundResource(R.drawable.purplebtn);
                                        break;
                                    case 3:
                                        txtcuirushi.setBackgroundResource(R.drawable.purplebtn);
                                        break;
                                    case 4:
                                        txtchangqizhongdiang.setBackgroundResource(R.drawable.purplebtn);
                                        break;
                                    case 5:
                                        txthuligongren.setBackgroundResource(R.drawable.purplebtn);
                                        break;
                                    case 6:
                                        txtkaihuangbaojie.setBackgroundResource(R.drawable.purplebtn);
                                        break;
                                    case 7:
                                        txtlinshibaojie.setBackgroundResource(R.drawable.purplebtn);
                                        break;
                                    default:
                                        break;
                                }

                            }
                            else
                            {
                                ischeck[i] =false;
                                switch (i)
                                {
                                    case 0:
                                        txtbuxian.setBackgroundResource(R.drawable.ic_unpressed);
                                        break;
                                    case 1:
                                        txtyuesao.setBackgroundResource(R.drawable.ic_unpressed);
                                        break;
                                    case 2:
                                        txtyuyingshi.setBackgroundResource(R.drawable.ic_unpressed);
                                        break;
                                    case 3:
                                        txtcuirushi.setBackgroundResource(R.drawable.ic_unpressed);
                                        break;
                                    case 4:
                                        txtchangqizhongdiang.setBackgroundResource(R.drawable.ic_unpressed);
                                        break;
                                    case 5:
                                        txthuligongren.setBackgroundResource(R.drawable.ic_unpressed);
                                        break;
                                    case 6:
                                        txtkaihuangbaojie.setBackgroundResource(R.drawable.ic_unpressed);
                                        break;
                                    case 7:
                                        txtlinshibaojie.setBackgroundResource(R.drawable.ic_unpressed);
                                        break;
                                    default:
                                        break;
                                }	}
                        }
                    }
                    break;
                case 4 :
                    String saveFault;
                    saveFault =	(String) msg.obj;
                    // A save failure only shows its message; the screen stays open so the user can
                    // submit again.
                    Toast.makeText(AnswerSetActivity.this, saveFault, 5000).show();
                    break;
                case 5 :
                    String saveResult;
                    saveResult =	(String) msg.obj;
                    if(saveResult==null)
                    {
                        Toast.makeText(AnswerSetActivity.this,"网络异常", 5000).show();
                    }
                    // A save result closes the screen after its message.
                    Toast.makeText(AnswerSetActivity.this, saveResult, 5000).show();
                    finish();
                    break;
                default:
                    break;
            }
        };
    };
}
