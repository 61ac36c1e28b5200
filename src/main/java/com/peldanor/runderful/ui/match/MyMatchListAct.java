/*
 * Shows the signed-in user's registered races, opens a race's details on tap, and offers an edit
 * mode for selecting and deleting races. initData posts the token and language, and handler turns
 * a successful reply into the adapter and a fresh selection array al. Row checkbox taps arrive
 * through the ListItemClickHelp onClick and toggle entries in al, while the select-all button
 * drives allselect_flg. The delete button asks for confirmation and posts the chosen ids.
 * handlerDelete then reloads the list through the same handler. A loading popup runs from the
 * first window focus until the first reply to the list request.
 */
package com.peldanor.runderful.ui.match;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MyMatchListAdapter;
import com.peldanor.runderful.common.CustomDialog;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.MyMatchList;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

public class MyMatchListAct extends UsualActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ListItemClickHelp{

    private boolean mymatch_delete_flg = false;
    
    /**
     * True while the list is in edit mode. Static fields are shared by every instance of this
     * activity and keep their value after it finishes, which is why initData resets them.
     */
    public static boolean edit_flg = false;
    /**
     * Select-all state: -1 before any use, 1 after a select-all tap that selects everything, 2
     * after the next tap clears it.
     */
    public static int allselect_flg =-1;
    /**
     * Per-row selection, one slot per race in the loaded list: -1 means unchecked, otherwise the
     * slot holds its own index. For example, with three races and the second checked it is [-1, 1,
     * -1]. It stays null until the first successful load.
     */
    public static int[] al = null;
    private LinearLayout returnll,match_serchbtn;
    private ListView listView;
    private MyMatchList myMatchList;
    private LinearLayout mymatch_allselect,mymatch_delete,mymatch_all;
    private ImageView mymatch_allselect_img,mymatch_deleteselect_img;
    private TextView commontitle;
    private TextView common_righttxt;
    /**
     * Stays true until the first list reply arrives, so regaining focus later does not start the
     * loading popup again.
     */
    private boolean startflg = true;
    /**
     * Null until a successful list reply; the edit-mode button does nothing until it is set.
     */
    MyMatchListAdapter myMatchListAdapter = null ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymatchlistact);
    }
    
    @Override
    protected void initControl() {
        listView = (ListView) findViewById(R.id.mymatchlistView);
        returnll = (LinearLayout) findViewById(R.id.returnll);
        match_serchbtn = (LinearLayout) findViewById(R.id.match_serchbtn);
        mymatch_allselect = (LinearLayout) findViewById(R.id.mymatch_allselect);
        mymatch_delete = (LinearLayout) findViewById(R.id.mymatch_delete);
        mymatch_all = (LinearLayout) findViewById(R.id.mymatch_all);
        mymatch_allselect_img = (ImageView) findViewById(R.id.mymatch_allselect_img);
        mymatch_deleteselect_img = (ImageView) findViewById(R.id.mymatch_deleteselect_img);
        // Row taps open race details, while the header, search, select-all and delete views all
        // route to onClick(View).
        listView.setOnItemClickListener(this);
        mymatch_allselect.setOnClickListener(this);
        mymatch_delete.setOnClickListener(this);
        match_serchbtn.setOnClickListener(this);
        returnll.setOnClickListener(this);
        commontitle = (TextView) findViewById(R.id.commontitle);
        common_righttxt = (TextView) findViewById(R.id.common_righttxt);
        commontitle.setText(getResources().getString(R.string.match_my));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Starts the popup on focus rather than in initData, and only while no reply has come yet.
        if(hasFocus && startflg){
            loadingPop.start();
        }
    }
    
    @Override
    protected void initData() {
       //初始化
        if(!SysConstants.LANG .equals("zh-cn")){
            SysConstants.LANG =  "zh-hk";
        }
        // Clears select-all and edit state left over in the statics from an earlier visit.
        edit_flg = false;
        allselect_flg = -1;
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", PreferenceUtils.getToken(this));
        param.put("lang", SysConstants.LANG);
        // The reply comes back to handler, which reads what 100 as a reply body and what 101 as a
        // failed request.
        VolleyJson.postJson("http://app.marathonapp.example:9999/marathon/users/myraceinfo",handler,param,this);
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 100:
                // If parsing throws, cr stays null, the list is left untouched, and the popup is
                // still stopped below.
                String obj = (String) msg.obj;
                CommonResult cr = null;
                try {
                    cr = JsonUtils.getResult(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only retCode 0 rebuilds the list; any other code keeps the current list and
                // adapter.
                if(cr != null && cr.getRetCode() == 0){
                    myMatchList = JsonUtils.object(obj, MyMatchList.class);
                    myMatchListAdapter = new MyMatchListAdapter(MyMatchListAct.this, myMatchList.Info,MyMatchListAct.this);
                    // A fresh array is sized to the new list with every slot -1, so selections
                    // from a previous load cannot point at the wrong race.
                    al = new int[myMatchList.Info.size()];
                    for(int i =0;i<al.length;i++){
                        al[i] = -1;
                    }
                    listView.setAdapter(myMatchListAdapter);
                    // An empty list shows the prompt dialog, whose OK button leaves for
                    // EventForecast.
                    if(myMatchList.Info.size() == 0){
                        setBack();
                    }
            }
                // Runs for every what-100 reply, whether or not the result was usable.
                loadingPop.stop();
                startflg = false;
                break;
            case 101:
                loadingPop.stop();
                startflg = false;
                break;
            }
        }
    };
    
    /**
     * Receives replies to the delete request; only what 100 is handled.
     */
    Handler handlerDelete = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 100:
                String obj = (String) msg.obj;
                CommonResult cr = null;
                try {
                    cr = JsonUtils.getResult(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only result code 400 reloads the list through handler, which also rebuilds al.
                // Any other code leaves the shown rows as they are.
                if(cr != null && cr.getRetCode()==400){
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("token", PreferenceUtils.getToken(MyMatchListAct.this));
                    param.put("lang", SysConstants.LANG);
                    VolleyJson.postJson(
                            "http://app.marathonapp.example:9999/marathon/users/myraceinfo",
                            handler, param, MyMatchListAct.this);
                }
                break;
            }
        }
    };
    
    /**
     * Builds a prompt with part of its text coloured; OK closes the dialog, opens EventForecast
     * and finishes this screen.
     */
    private void setBack(){
        com.peldanor.runderful.common.CustomDialog.Builder builder = new com.peldanor.runderful.common.CustomDialog.Builder(
                MyMatchListAct.this);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.loginbtn_back));

        SpannableStringBuilder spannableStringBuilder = new android.text.SpannableStringBuilder(getResources().getString(R.string.mymatch_tost));
        // Colours characters 16 through 19 of the string resource, so that string must be at least
        // 20 characters long or setSpan throws.
        spannableStringBuilder.setSpan(foregroundColorSpan,16,20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(spannableStringBuilder);
        builder.setTitle("");
        builder.setPositiveButton(getResources().getString(R.string.email_ok), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(MyMatchListAct.this, EventForecast.class));
                finish();
            }
        });
    
     builder.create().show();
       
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.returnll://返回按钮
            finish();
            break;
            
        // Toggles edit mode, but only once a list has loaded.
        case R.id.match_serchbtn://编辑模式
            if(myMatchListAdapter != null){
            // Leaving edit mode restores the delete icon, hides the selection bar and unchecks
            // every row.
            if(edit_flg){
                edit_flg = false;
                common_righttxt.setText("");
                common_righttxt.setBackgroundResource(R.drawable.delete_his);
                mymatch_all.setVisibility(View.GONE);
                if(al != null ){
                    for(int i =0;i<al.length;i++){
                        al[i] = -1;
                    }
                }
                myMatchListAdapter.notifyDataSetChanged();
               }else{
                   // Entering edit mode shows the cancel text; a background resource of 0 removes
                   // the icon behind it.
                   edit_flg = true;
                   common_righttxt.setText(getResources().getString(R.string.button_cancel));
                   common_righttxt.setBackgroundResource(0);
                   mymatch_all.setVisibility(View.VISIBLE);
               }
            myMatchListAdapter.notifyDataSetChanged();
            }
            break;
        case R.id.mymatch_delete:
            // Set to 1 if any slot of al is checked.
            int selectflg = 0;
            for(int i=0;i<al.length;i++){
                if(al[i] != -1){
                    selectflg = 1;
                }
            }
            // Deletion needs select-all state 1 or at least one checked row; otherwise the no-data
            // dialog is shown.
            if(allselect_flg == 1 || selectflg == 1){
               showDialog(); 
            }else{
                noDataDialog();
                break;
            }
            break;
        
        case R.id.mymatch_allselect:
          //全选
            if(allselect_flg == 1){
                // Going from all-selected to state 2 also unchecks every row, so nothing stays
                // selected.
                allselect_flg = 2;
                //初始化chebox状态
                if(al != null ){
                    for(int i =0;i<al.length;i++){
                        al[i] = -1;
                    }
                }
                mymatch_allselect_img.setBackgroundResource(R.drawable.group_select);
            }else{
                // Entering state 1 leaves al as it is, because the delete dialog then sends every
                // race id regardless of al.
                allselect_flg = 1;
               
                mymatch_allselect_img.setBackgroundResource(R.drawable.group_unselect);
            }
        //刷新
            myMatchListAdapter.notifyDataSetChanged();
            break;
        }
    }
   
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped race's id, not the list index, under the "position" extra.
        startActivity(new Intent(this,MyMatch.class).putExtra("position",myMatchList.Info.get(position).id));
    }

    @Override
    public void onClick(View item, View widget, int position, int which) {
        // position indexes al directly, so it must be less than the list size; the toggle flips
        // the slot between -1 and its own index.
        if(al.length >0 ){
            if(al[position] == position){
                al[position] = -1;
            }else{
                al[position] = position;
            }
        }
        //刷新删除按钮
        int selectflg = 0;
        // j counts checked rows. For example, with three rows and two checked, j is 2, the delete
        // icon turns on, and the select-all icon shows group_select because j is not 3.
        int j =0;
        for(int i=0;i<al.length;i++){
            if(al[i] != -1){
                selectflg = 1;
                j+=1;
            }
        }
        if(allselect_flg == 1 || selectflg == 1){
            mymatch_deleteselect_img.setBackgroundResource(R.drawable.delete_on);
            // Every row checked by hand shows the same select-all image as select-all state 1.
            if(j == al.length){
                mymatch_allselect_img.setBackgroundResource(R.drawable.group_unselect);
            }else{
                mymatch_allselect_img.setBackgroundResource(R.drawable.group_select);
            }
         }else{
             mymatch_deleteselect_img.setBackgroundResource(R.drawable.delete_off);
         }
        myMatchListAdapter.notifyDataSetChanged();
    }
    /**
     * Confirms deletion; on OK it posts the ids as one comma-joined string, each followed by a
     * comma. For example, ids 7 and 9 are sent as "7,9,". The cancel button only closes the
     * dialog.
     */
    private void showDialog() {
        new AlertDialog.Builder(this)  
        .setTitle(getResources().getString(R.string.notify))  
        .setMessage(getResources().getString(R.string.confirm_del))  
        .setPositiveButton(getResources().getString(R.string.dl_ok),  
            new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                   // In select-all state 1 every loaded race id is sent, whatever al holds.
                   if(allselect_flg == 1){
                       
                       //删除所有数据
                       Map<String, String> param = new HashMap<String, String>();
                       param.put("token", PreferenceUtils.getToken(MyMatchListAct.this));
                       param.put("lang", SysConstants.LANG);
                       StringBuffer sb = new StringBuffer();
                       for(int i = 0;i<myMatchList.Info.size();i++){
                           sb.append(myMatchList.Info.get(i).id+",");
                       }
                       param.put("id", sb.toString());
                       VolleyJson.postJson("http://app.marathonapp.example:9999/marathon/users/delraceinfo",handlerDelete,param,MyMatchListAct.this);
                   }else{
                       //删除所选择数据
                       Map<String, String> param = new HashMap<String, String>();
                       param.put("token", PreferenceUtils.getToken(MyMatchListAct.this));
                       param.put("lang", SysConstants.LANG);
                       StringBuffer sb = new StringBuffer();
                       // Otherwise only the rows whose slot in al is not -1 are sent, in list
                       // order.
                       for(int i = 0;i<al.length;i++){
                           if(al[i] != -1){
                            sb.append(myMatchList.Info.get(i).id+",");
                           }
                       }
                       param.put("id", sb.toString());
                       VolleyJson.postJson("http://app.marathonapp.example:9999/marathon/users/delraceinfo",handlerDelete,param,MyMatchListAct.this);
                   }
                   
                }  
        })
        .setNegativeButton(getResources().getString(R.string.dl_cancel),
            new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) {

                }  
        })  
        .show();  
    }
    /**
     * Tells the user nothing is selected; OK only closes the dialog.
     */
    private void noDataDialog() {
        new AlertDialog.Builder(this)  
        .setTitle(getResources().getString(R.string.notify))  
        .setMessage(getResources().getString(R.string.my_match_nodata))  
        .setPositiveButton(getResources().getString(R.string.dl_ok),  
            new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                //没有要删除的信息
                   
                   
                }  
        })  
        .show();  
    }
}
