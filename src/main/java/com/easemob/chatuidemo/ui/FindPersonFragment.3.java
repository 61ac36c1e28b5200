package com.easemob.chatuidemo.ui;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.FindSameCity;
import com.selnora.client.util.VolleyImageLoader;
import com.selnora.client.volley.JsonUtils;

/**
 * Fragment that fills a fixed set of avatar slots with the members of a same-city group. The data
 * arrives as messages on handlersomecity. The shown code only ever changes the slots it names and
 * never resets them all.
 */
public class FindPersonFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Replaced only by a reply whose retCode is 0. A failed or unparsable reply leaves the earlier
     * value in place.
     */
    private FindSameCity findSameCity;
    /**
     * Slot containers for the avatars. ll17 to ll20 hold members 0 to 3, and ll21 to ll24 hold
     * members 4 to 7. ll17_2 is only made visible once there are five or more members. ll13 and
     * ll14 are only ever hidden, ll14 in the five-member case and ll13 in the six-member case.
     */
    private  LinearLayout matchdetail_ll17,matchdetail_ll18,matchdetail_ll19,
                          matchdetail_ll21,matchdetail_ll22,matchdetail_ll17_2,
                          matchdetail_ll13,matchdetail_ll14,matchdetail_ll20,
                          matchdetail_ll23,matchdetail_ll24;
    
    /**
     * img17 to img24 take the avatars of groupInfo entries 0 to 7 in that order, so entry i always
     * lands in img(17 + i). For example, entry 4 goes to img21.
     */
    private  ImageView matchdetail_img17,matchdetail_img18,matchdetail_img19,matchdetail_img20,
                          matchdetail_img21,matchdetail_img22,matchdetail_img23,matchdetail_img24;
    /**
     * Shows the avatars of the same-city group members (up to eight), picked by sex.
     */
    private Handler handlersomecity = new Handler() {
        // The Handler is built without an explicit Looper, so it runs on the looper of the thread
        // that created the fragment. The view calls below need that to be the main thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 100 carries a server reply and what 101 only shows an error toast. Any other
            // value is ignored.
            switch (msg.what) {
            case 100:
                // msg.obj must be the raw JSON text of the reply. It is parsed twice, first for
                // the status and then for the group data.
                String obj = (String) msg.obj;
                CommonResult cr = null;
                // A parse failure is only printed. cr stays null, and the message is then dropped
                // without touching the views or showing a toast.
                try {
                    cr = JsonUtils.getResult(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only retCode 0 counts as success. Any other code is dropped silently, unlike
                // what 101, which shows a toast.
                if (cr != null && cr.getRetCode() == 0) {
                    // The same JSON text is parsed again, this time into the full FindSameCity
                    // model. groupInfo is read directly afterwards, so the reply is expected to
                    // contain it.
                    findSameCity = JsonUtils.object(obj, FindSameCity.class);
                    
                    // At most one branch runs, one for each size from 1 to 8. An empty group, or
                    // one with more than eight members, matches none, so every slot keeps its
                    // current state. Each branch also sets only the views it names. Slots it does
                    // not mention keep whatever visibility an earlier reply or the layout gave
                    // them. For example, after an eight-member reply, a three-member reply hides
                    // ll20 but leaves ll21 to ll24 as they were.
                    if(findSameCity.groupInfo.size()==1){
                        matchdetail_ll17.setVisibility(View.VISIBLE);                      
                        matchdetail_ll18.setVisibility(View.INVISIBLE);
                        matchdetail_ll19.setVisibility(View.INVISIBLE);
                        matchdetail_ll20.setVisibility(View.INVISIBLE);
                        // Sex "1" picks the male drawable and "2" the female one, used both while
                        // loading and on failure. Any other value sets no image, so the slot keeps
                        // its previous picture.
                        if(findSameCity.groupInfo.get(0).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(0).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                       
                    }
                    else if(findSameCity.groupInfo.size()==2){
                        // INVISIBLE rather than GONE keeps the empty slots' space. The shown
                        // avatars therefore stay in the same positions whatever the count.
                        matchdetail_ll17.setVisibility(View.VISIBLE);
                        matchdetail_ll18.setVisibility(View.VISIBLE);
                        matchdetail_ll19.setVisibility(View.INVISIBLE);
                        matchdetail_ll20.setVisibility(View.INVISIBLE);
                        if(findSameCity.groupInfo.get(0).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(0).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if(findSameCity.groupInfo.get(1).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(1).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        
                    }
                    else if(findSameCity.groupInfo.size()==3){
                        matchdetail_ll17.setVisibility(View.VISIBLE);
                        matchdetail_ll18.setVisibility(View.VISIBLE);
                        matchdetail_ll19.setVisibility(View.VISIBLE);
                        matchdetail_ll20.setVisibility(View.INVISIBLE);
                        if(findSameCity.groupInfo.get(0).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(0).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if(findSameCity.groupInfo.get(1).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(1).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if(findSameCity.groupInfo.get(2).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(2).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                    }
                    else if(findSameCity.groupInfo.size()==4){
                        // Four members fill the whole first group of slots, ll17 to ll20. ll17_2
                        // and ll21 onwards are not touched here.
                        matchdetail_ll17.setVisibility(View.VISIBLE);
                        matchdetail_ll18.setVisibility(View.VISIBLE);
                        matchdetail_ll19.setVisibility(View.VISIBLE);
                        matchdetail_ll20.setVisibility(View.VISIBLE);
                        if(findSameCity.groupInfo.get(0).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(0).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if(findSameCity.groupInfo.get(1).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(1).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if(findSameCity.groupInfo.get(2).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(2).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if(findSameCity.groupInfo.get(3).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(3).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }

                    }
                    else if(findSameCity.groupInfo.size()==5){
                        // From five members on, ll17_2 is made visible as well. Entry 4 goes to
                        // img21 inside ll21.
                        matchdetail_ll17_2.setVisibility(View.VISIBLE);
                        matchdetail_ll17.setVisibility(View.VISIBLE);
                        matchdetail_ll18.setVisibility(View.VISIBLE);
                        matchdetail_ll19.setVisibility(View.VISIBLE);
                        matchdetail_ll20.setVisibility(View.VISIBLE);
                        matchdetail_ll21.setVisibility(View.VISIBLE);
                        matchdetail_ll22.setVisibility(View.INVISIBLE);
                        matchdetail_ll23.setVisibility(View.INVISIBLE);
                        matchdetail_ll14.setVisibility(View.INVISIBLE);
                        if(findSameCity.groupInfo.get(0).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(0).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if(findSameCity.groupInfo.get(1).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(1).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if(findSameCity.groupInfo.get(2).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(2).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if(findSameCity.groupInfo.get(3).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(3).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if(findSameCity.groupInfo.get(4).sex.equals("1")){
                            VolleyImageLoader.setImage(matchdetail_img21, findSameCity.groupInfo.get(4).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if(findSameCity.groupInfo.get(4).sex.equals("2")){
                            VolleyImageLoader.setImage(matchdetail_img21, findSameCity.groupInfo.get(4).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        
                    }
                    else if(findSameCity.groupInfo.size()==6){
                        matchdetail_ll17_2.setVisibility(View.VISIBLE);
                        matchdetail_ll17.setVisibility(View.VISIBLE);
                        matchdetail_ll18.setVisibility(View.VISIBLE);
                        matchdetail_ll19.setVisibility(View.VISIBLE);
                        matchdetail_ll20.setVisibility(View.VISIBLE);
                        matchdetail_ll21.setVisibility(View.VISIBLE);
                        matchdetail_ll22.setVisibility(View.VISIBLE);
                        matchdetail_ll13.setVisibility(View.INVISIBLE);
                        matchdetail_ll24.setVisibility(View.INVISIBLE);
                        // From six members on, the literal is compared first. A null sex therefore
                        // fails both tests and simply leaves that slot's image unset.
                        if("1".equals(findSameCity.groupInfo.get(0).sex)){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(0).sex)){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(1).sex)){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(1).sex)){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(2).sex)){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(2).sex)){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(3).sex)){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(3).sex)){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(4).sex)){
                            VolleyImageLoader.setImage(matchdetail_img21, findSameCity.groupInfo.get(4).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(4).sex)){
                            VolleyImageLoader.setImage(matchdetail_img21, findSameCity.groupInfo.get(4).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(5).sex)){
                            VolleyImageLoader.setImage(matchdetail_img22, findSameCity.groupInfo.get(5).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(5).sex)){
                            VolleyImageLoader.setImage(matchdetail_img22, findSameCity.groupInfo.get(5).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        
                    }
                    else if(findSameCity.groupInfo.size()==7){
                        // Seven members fill img17 to img23, and only ll24 is hidden.
                        matchdetail_ll17_2.setVisibility(View.VISIBLE);
                        matchdetail_ll17.setVisibility(View.VISIBLE);
                        matchdetail_ll18.setVisibility(View.VISIBLE);
                        matchdetail_ll19.setVisibility(View.VISIBLE);
                        matchdetail_ll20.setVisibility(View.VISIBLE);
                        matchdetail_ll21.setVisibility(View.VISIBLE);
                        matchdetail_ll22.setVisibility(View.VISIBLE);
                        matchdetail_ll23.setVisibility(View.VISIBLE);
                        matchdetail_ll24.setVisibility(View.INVISIBLE);
                        if("1".equals(findSameCity.groupInfo.get(0).sex)){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(0).sex)){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(1).sex)){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(1).sex)){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(2).sex)){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(2).sex)){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(3).sex)){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(3).sex)){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(4).sex)){
                            VolleyImageLoader.setImage(matchdetail_img21, findSameCity.groupInfo.get(4).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(4).sex)){
                            VolleyImageLoader.setImage(matchdetail_img21, findSameCity.groupInfo.get(4).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(5).sex)){
                            VolleyImageLoader.setImage(matchdetail_img22, findSameCity.groupInfo.get(5).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(5).sex)){
                            VolleyImageLoader.setImage(matchdetail_img22, findSameCity.groupInfo.get(5).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(6).sex)){
                            VolleyImageLoader.setImage(matchdetail_img23, findSameCity.groupInfo.get(6).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(6).sex)){
                            VolleyImageLoader.setImage(matchdetail_img23, findSameCity.groupInfo.get(6).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        
                    }else if(findSameCity.groupInfo.size()==8){
                        // All eight slots are shown and filled. This is the largest group the
                        // handler draws; a ninth member would fall outside every branch.
                        matchdetail_ll17_2.setVisibility(View.VISIBLE);
                        matchdetail_ll17.setVisibility(View.VISIBLE);
                        matchdetail_ll18.setVisibility(View.VISIBLE);
                        matchdetail_ll19.setVisibility(View.VISIBLE);
                        matchdetail_ll20.setVisibility(View.VISIBLE);
                        matchdetail_ll21.setVisibility(View.VISIBLE);
                        matchdetail_ll22.setVisibility(View.VISIBLE);
                        matchdetail_ll23.setVisibility(View.VISIBLE);
                        matchdetail_ll24.setVisibility(View.VISIBLE);
                        if("1".equals(findSameCity.groupInfo.get(0).sex)){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(0).sex)){
                            VolleyImageLoader.setImage(matchdetail_img17, findSameCity.groupInfo.get(0).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(1).sex)){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(1).sex)){
                            VolleyImageLoader.setImage(matchdetail_img18, findSameCity.groupInfo.get(1).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(2).sex)){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(2).sex)){
                            VolleyImageLoader.setImage(matchdetail_img19, findSameCity.groupInfo.get(2).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(3).sex)){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(3).sex)){
                            VolleyImageLoader.setImage(matchdetail_img20, findSameCity.groupInfo.get(3).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(4).sex)){
                            VolleyImageLoader.setImage(matchdetail_img21, findSameCity.groupInfo.get(4).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(4).sex)){
                            VolleyImageLoader.setImage(matchdetail_img21, findSameCity.groupInfo.get(4).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(5).sex)){
                            VolleyImageLoader.setImage(matchdetail_img22, findSameCity.groupInfo.get(5).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(5).sex)){
                            VolleyImageLoader.setImage(matchdetail_img22, findSameCity.groupInfo.get(5).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(6).sex)){
                            VolleyImageLoader.setImage(matchdetail_img23, findSameCity.groupInfo.get(6).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(6).sex)){
                            VolleyImageLoader.setImage(matchdetail_img23, findSameCity.groupInfo.get(6).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                        if("1".equals(findSameCity.groupInfo.get(7).sex)){
                            VolleyImageLoader.setImage(matchdetail_img24, findSameCity.groupInfo.get(7).pic, getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
                        }else if("2".equals(findSameCity.groupInfo.get(7).sex)){
                            VolleyImageLoader.setImage(matchdetail_img24, findSameCity.groupInfo.get(7).pic, getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
                        }
                    }
                    // Leaves the switch once a successful reply has been handled, whether or not a
                    // size branch matched.
                    break;
                }
                // Reached when the reply failed to parse or had a non-zero retCode.
                break;

            // Only shows a short error_params toast. The slots and findSameCity are left as they
            // are.
            case 101:                
                // getResources needs the fragment to still be attached to its activity when this
                // message is handled. The toast also uses getActivity as its context.
                Toast.makeText(getActivity(), getResources().getString(R.string.error_params), Toast.LENGTH_SHORT)
                        .show();
                break;

            default:
                break;
        }}
    };
}
