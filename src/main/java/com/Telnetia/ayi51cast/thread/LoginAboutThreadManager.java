/*
 * Runs one login request on a background thread and reports the outcome to the DataListener given
 * at construction. startLgThread interrupts any still-running login thread and starts a new
 * loginThread that holds the credentials. Its run method sends them as GET parameters to the login
 * endpoint. On success it stores the user fields in shared preferences, starts the IM login and
 * reports a LoginBackModel under TAG_USERLOGIN. Every path through run ends in onDataEnd on the
 * worker thread, with null when any exception occurs.
 */
package com.Telnetia.ayi51cast.thread;

import android.content.Context;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.LoginBackModel;
import com.Telnetia.ayi51cast.model.ParameterModel;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.easemob.chatuidemo.HXApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：与登录有关的线程
 */
public class LoginAboutThreadManager extends ThreadManage {
    private static final String TAG = "LoginAboutThreadManager";

    /**
     * 方法标识 login/login.json
     * TAG_USERLOGIN 登录标识
     */
    private static final String METHOD_LOGIN = "login/login.json";
    /**
     * Tag passed as the first argument of every login callback, for success, server failure and
     * exception alike.
     */
    public static final String TAG_USERLOGIN = "tag_userlogin";


    /**
     * Only the most recently started login thread is kept here; earlier ones are no longer
     * reachable.
     */
    private loginThread lgThread;

    /**
     * 方法描述 开始登录线程
     *
     * @return void 没有
     */
    public void startLgThread(String mobile,String code,String password,String baiduPutCode,Context context,String loginType) {
        // Interrupting only sets the previous thread's flag, and run never reads it, so an earlier
        // request can still finish and call the listener.
        if (lgThread != null) {
            if (lgThread.isAlive()) {
                lgThread.interrupt();
            }
        }
        lgThread = new loginThread(mobile,code,password,baiduPutCode,context,loginType);
        lgThread.start();
    }

    /**
     * 方法描述 停止登录线程
     *
     * @return void 没有
     */
    public void stopLgThread() {
        // Sets the interrupt flag only; the login request already in progress is not checked
        // against it.
        if (lgThread != null) {
            lgThread.interrupt();
        }
    }

    /**
     * The listener is stored before any thread can be started, so mDataListener is set by the time
     * run calls it.
     */
    public LoginAboutThreadManager(DataListener dataListener) {
        super();
        setDataListener(dataListener);
    }

    /**
     *用于网络请求用户的登录
     */
    class loginThread extends Thread{
        private String mobile;
        private String code;
        private String password;
        private String baiduPutCode;
        private Context context;
        private String loginType;

        public loginThread(String mobile,String code,String password,String baiduPutCode,Context context,String loginType){
            this.mobile = mobile;
            this.code = code;
            this.password = password;
            this.baiduPutCode = baiduPutCode;
            this.context = context;
            this.loginType = loginType;
        }
        @Override
        public void run() {
            try {
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel model = new ParameterModel("mobile",mobile);
                ParameterModel model1 = new ParameterModel("code",code);
                ParameterModel model2 = new ParameterModel("password",password);
                ParameterModel model3 = new ParameterModel("baiduPutCode",baiduPutCode);
                ParameterModel model4 = new ParameterModel("loginType",loginType);
                pms.add(model);
                pms.add(model1);
                pms.add(model2);
                pms.add(model3);
                pms.add(model4);
                // The five parameters go out in the order they were added, with 10000 as the
                // timeout argument.
                String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
                        + METHOD_LOGIN,pms,10000);
                LocalLog.e(TAG,"DevUser--->"+str);
                // The text is parsed before the success check, so a body that is not a JSON object
                // throws and ends in the catch, which reports null.
                JSONObject jsonObject= new JSONObject(str);
                LoginBackModel loginmodel=new LoginBackModel();
                // Success is decided by a substring test on the raw text, so any body containing
                // "userId" takes this branch, and the first key that is missing makes getString
                // throw.
                if (str.contains("userId")) {
                    // Preference writes happen one by one; if a later getString throws, the values
                    // already written stay and the listener receives null.
                    SharedPreVlaue.writeUserphone(context,mobile );
                    SharedPreVlaue.writeUserid(context,jsonObject.getString("userId"));
                    SharedPreVlaue.writeEnjoycode(context,jsonObject.getString("EMP_INTCODE"));
                    SharedPreVlaue.writeUsername(context,jsonObject.getString("EMP_TRUENAME"));
                    loginmodel.setImgmur(jsonObject.getString("EMP_image"));
                    loginmodel.setIsnew(jsonObject.getString("BILL_TYPE"));
                    // The mobile number is passed as both arguments of the IM login.
                    HXApplication.getInstance().loginIM(mobile, mobile);
                    HXApplication.currentUserNick = jsonObject.getString("EMP_TRUENAME");
                    mDataListener.onDataEnd(TAG_USERLOGIN,loginmodel);
                }else{
                    // On server failure the same model type carries the result: imgmur is "0" and
                    // isnew holds the server's message text.
                    loginmodel.setImgmur("0") ;
                    loginmodel.setIsnew(jsonObject.getString("message"));
                    mDataListener.onDataEnd(TAG_USERLOGIN,loginmodel);
                }
            }catch (Exception e){
                LocalLog.e(TAG,"DevUser--->"+e.toString());
                mDataListener.onDataEnd(TAG_USERLOGIN,null);
            }

        }
    }
}
