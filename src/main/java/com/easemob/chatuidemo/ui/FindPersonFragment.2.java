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
 * Fragment that fills up to eight avatar slots from a FindSameCity response delivered through
 * handlersomegame. Message code 100 carries the response JSON, and code 101 reports a parameter
 * error.
 */
public class FindPersonFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Made visible only by the five-to-eight-entry branches. The one-to-four branches leave it as
     * it was.
     */
    private LinearLayout matchdetail_ll1_2;  
    /**
     * Slots ll1 to ll8 pair with img1 to img8, and slot N holds the avatar of entry N-1. All of
     * them must be bound to their views before a code 100 message is handled, because the handler
     * uses them without null checks.
     */
    private LinearLayout matchdetail_ll1;      
	private ImageView matchdetail_img1;          
	private LinearLayout matchdetail_ll2;  
	private ImageView matchdetail_img2;       
	private LinearLayout matchdetail_ll3;  
	private ImageView matchdetail_img3;       
	private LinearLayout matchdetail_ll4;  
	private ImageView matchdetail_img4;        
	private LinearLayout matchdetail_ll5;  
	private ImageView matchdetail_img5;            
	private LinearLayout matchdetail_ll6;  
	private ImageView matchdetail_img6;              
	private LinearLayout matchdetail_ll7;  
	private ImageView matchdetail_img7;            
	private LinearLayout matchdetail_ll8;   
	private ImageView matchdetail_img8;               
	/**
	 * Holds the last response with retCode 0. The size of its groupInfo list sets how many slots
	 * are shown.
	 */
	private FindSameCity findSameGame;                                                   /**查找相同的赛事*/
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment, since
	 * this field initializer runs during construction. When that is the main thread, handleMessage
	 * may change views directly. Messages must arrive while the fragment is attached, because
	 * getActivity() returns null and getResources() throws when it is not.
	 */
	private Handler handlersomegame = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The base Handler.handleMessage does nothing, so this call has no effect on the
			// switch below.
			super.handleMessage(msg);

			// Only codes 100 and 101 are acted on. Every other what value falls through to default
			// and is ignored.
			switch (msg.what) {
			case 100: // response content
				// A code 100 message must carry the raw JSON response as a String in obj. Any
				// other object type makes this cast throw a ClassCastException inside the handler.
				String contents = (String) msg.obj;
				CommonResult cr = null;
				try {
					cr = JsonUtils.getResult(contents);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Drawing needs both a parsed result and retCode 0. When parsing throws, the trace
				// is printed, cr stays null and the response is dropped. A nonzero retCode is
				// dropped the same way, with no message shown to the user.
				if (cr != null && cr.getRetCode() == 0) {
					// The same JSON text is parsed a second time, now into FindSameCity.
					// findSameGame is replaced only when retCode is 0, so a failed response leaves
					// the last good result in the field.
					findSameGame = JsonUtils.object(contents,FindSameCity.class);
					// Only lists of one to eight entries are drawn. An empty list, or one longer
					// than eight, matches no branch, so every slot keeps the visibility and image
					// it had before. groupInfo is read here without a null check, so a response
					// with retCode 0 is expected to carry the list.
					if(findSameGame.groupInfo.size()==1){
					/**类型为1个人*/
					    matchdetail_ll1.setVisibility(View.VISIBLE);
				    	// Unused slots are set INVISIBLE rather than GONE, so they still take
				    	// their layout space and the shown avatars stay at fixed positions.
				    	matchdetail_ll2.setVisibility(View.INVISIBLE);
				    	// Only ll1 to ll4 are set in the one-to-four branches. ll1_2 and ll5 to
				    	// ll8 keep whatever state they had. For example, a six-entry response
				    	// followed by a three-entry one leaves ll1_2, ll5 and ll6 visible with
				    	// their old avatars.
				    	matchdetail_ll3.setVisibility(View.INVISIBLE);
				    	matchdetail_ll4.setVisibility(View.INVISIBLE);
				    	// Slot N always shows entry N-1 of groupInfo, so the list order decides
				    	// the slot. A null sex or "1" loads the pic with chat_man_small, and "2"
				    	// uses chat_waman_small. Any other sex value makes no call at all, so that
				    	// ImageView keeps whatever it showed last.
				    	if(findSameGame.groupInfo.get(0).sex == null)    VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	
					}else if(findSameGame.groupInfo.size()==2){
					/**类型为2个人*/
						matchdetail_ll1.setVisibility(View.VISIBLE);
				    	matchdetail_ll2.setVisibility(View.VISIBLE);
				    	matchdetail_ll3.setVisibility(View.INVISIBLE);
				    	matchdetail_ll4.setVisibility(View.INVISIBLE);
				    	if(findSameGame.groupInfo.get(0).sex == null)    VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	// Each slot is decided on its own. An unexpected sex value for one entry
				    	// skips only that slot's image and leaves the other slots unaffected.
				    	if(findSameGame.groupInfo.get(1).sex == null)    VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
					}else if(findSameGame.groupInfo.size()==3){
					/**类型为3个人*/
						matchdetail_ll1.setVisibility(View.VISIBLE);
				    	matchdetail_ll2.setVisibility(View.VISIBLE);
				    	matchdetail_ll3.setVisibility(View.VISIBLE);
				    	matchdetail_ll4.setVisibility(View.INVISIBLE);
				    	if(findSameGame.groupInfo.get(0).sex == null)    VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(1).sex == null)    VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(2).sex == null)    VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
					}else if(findSameGame.groupInfo.size()==4){
					/**类型为4个人*/
						matchdetail_ll1.setVisibility(View.VISIBLE);
				    	matchdetail_ll2.setVisibility(View.VISIBLE);
				    	matchdetail_ll3.setVisibility(View.VISIBLE);
				    	matchdetail_ll4.setVisibility(View.VISIBLE);
				    	if(findSameGame.groupInfo.get(0).sex == null)    VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(1).sex == null)    VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(2).sex == null)    VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(3).sex == null)    VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
					}else if(findSameGame.groupInfo.size()==5){
					/**类型为5个人*/
						matchdetail_ll1_2.setVisibility(View.VISIBLE);
						// From five entries upward ll1_2 is shown as well, and ll1 to ll4 are all
						// visible, as in the four-entry case.
						matchdetail_ll1.setVisibility(View.VISIBLE);
				    	matchdetail_ll2.setVisibility(View.VISIBLE);
				    	matchdetail_ll3.setVisibility(View.VISIBLE);
				    	matchdetail_ll4.setVisibility(View.VISIBLE);
				    	matchdetail_ll5.setVisibility(View.VISIBLE);
				    	// Above five entries, ll6 to ll8 are hidden so avatars from a larger
				    	// earlier list do not stay on screen. The seven-entry branch hides only
				    	// ll8 in the same way.
				    	matchdetail_ll6.setVisibility(View.INVISIBLE);
				    	matchdetail_ll7.setVisibility(View.INVISIBLE);
				    	matchdetail_ll8.setVisibility(View.INVISIBLE);
				    	if(findSameGame.groupInfo.get(0).sex == null)    VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(1).sex == null)    VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(2).sex == null)    VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(3).sex == null)    VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(4).sex == null)    VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(4).sex!=null&&findSameGame.groupInfo.get(4).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(4).sex!=null&&findSameGame.groupInfo.get(4).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
					}else if(findSameGame.groupInfo.size()==6){
					/**类型为：6个人*/
						matchdetail_ll1_2.setVisibility(View.VISIBLE);
						matchdetail_ll1.setVisibility(View.VISIBLE);
				    	matchdetail_ll2.setVisibility(View.VISIBLE);
				    	matchdetail_ll3.setVisibility(View.VISIBLE);
				    	matchdetail_ll4.setVisibility(View.VISIBLE);
				    	matchdetail_ll5.setVisibility(View.VISIBLE);
				    	matchdetail_ll6.setVisibility(View.VISIBLE);
				    	matchdetail_ll7.setVisibility(View.INVISIBLE);
				    	matchdetail_ll8.setVisibility(View.INVISIBLE);
				    	if(findSameGame.groupInfo.get(0).sex == null)    VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(1).sex == null)    VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(2).sex == null)    VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(3).sex == null)    VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(4).sex == null)    VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(4).sex!=null&&findSameGame.groupInfo.get(4).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(4).sex!=null&&findSameGame.groupInfo.get(4).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(5).sex == null)    VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(5).sex!=null&&findSameGame.groupInfo.get(5).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(5).sex!=null&&findSameGame.groupInfo.get(5).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
					}else if(findSameGame.groupInfo.size()==7){
					/**类型为：7个人*/
						matchdetail_ll1_2.setVisibility(View.VISIBLE);
						matchdetail_ll1.setVisibility(View.VISIBLE);
				    	matchdetail_ll2.setVisibility(View.VISIBLE);
				    	matchdetail_ll3.setVisibility(View.VISIBLE);
				    	matchdetail_ll4.setVisibility(View.VISIBLE);
				    	matchdetail_ll5.setVisibility(View.VISIBLE);
				    	matchdetail_ll6.setVisibility(View.VISIBLE);
				    	matchdetail_ll7.setVisibility(View.VISIBLE);
				    	matchdetail_ll8.setVisibility(View.INVISIBLE);
				    	if(findSameGame.groupInfo.get(0).sex == null)    VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(1).sex == null)    VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(2).sex == null)    VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(3).sex == null)    VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(4).sex == null)    VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(4).sex!=null&&findSameGame.groupInfo.get(4).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(4).sex!=null&&findSameGame.groupInfo.get(4).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(5).sex == null)    VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(5).sex!=null&&findSameGame.groupInfo.get(5).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(5).sex!=null&&findSameGame.groupInfo.get(5).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(6).sex == null)    VolleyImageLoader.setImage(matchdetail_img7, findSameGame.groupInfo.get(6).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(6).sex!=null&&findSameGame.groupInfo.get(6).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img7, findSameGame.groupInfo.get(6).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(6).sex!=null&&findSameGame.groupInfo.get(6).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img7, findSameGame.groupInfo.get(6).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
					}else if(findSameGame.groupInfo.size()==8){
					/**类型为：8个人*/
						matchdetail_ll1_2.setVisibility(View.VISIBLE);
						matchdetail_ll1.setVisibility(View.VISIBLE);
				    	matchdetail_ll2.setVisibility(View.VISIBLE);
				    	matchdetail_ll3.setVisibility(View.VISIBLE);
				    	matchdetail_ll4.setVisibility(View.VISIBLE);
				    	matchdetail_ll5.setVisibility(View.VISIBLE);
				    	matchdetail_ll6.setVisibility(View.VISIBLE);
				    	matchdetail_ll7.setVisibility(View.VISIBLE);
				    	matchdetail_ll8.setVisibility(View.VISIBLE);
				    	if(findSameGame.groupInfo.get(0).sex == null)    VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(0).sex!=null&&findSameGame.groupInfo.get(0).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img1, findSameGame.groupInfo.get(0).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(1).sex == null)    VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(1).sex!=null&&findSameGame.groupInfo.get(1).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img2, findSameGame.groupInfo.get(1).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(2).sex == null)    VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(2).sex!=null&&findSameGame.groupInfo.get(2).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img3, findSameGame.groupInfo.get(2).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(3).sex == null)    VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(3).sex!=null&&findSameGame.groupInfo.get(3).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img4, findSameGame.groupInfo.get(3).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(4).sex == null)    VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(4).sex!=null&&findSameGame.groupInfo.get(4).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(4).sex!=null&&findSameGame.groupInfo.get(4).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img5, findSameGame.groupInfo.get(4).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(5).sex == null)    VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(5).sex!=null&&findSameGame.groupInfo.get(5).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(5).sex!=null&&findSameGame.groupInfo.get(5).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img6, findSameGame.groupInfo.get(5).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(6).sex == null)    VolleyImageLoader.setImage(matchdetail_img7, findSameGame.groupInfo.get(6).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(6).sex!=null&&findSameGame.groupInfo.get(6).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img7, findSameGame.groupInfo.get(6).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(6).sex!=null&&findSameGame.groupInfo.get(6).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img7, findSameGame.groupInfo.get(6).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
				    	if(findSameGame.groupInfo.get(7).sex == null)    VolleyImageLoader.setImage(matchdetail_img8, findSameGame.groupInfo.get(7).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(7).sex!=null&&findSameGame.groupInfo.get(7).sex.equals("1")) VolleyImageLoader.setImage(matchdetail_img8, findSameGame.groupInfo.get(7).pic,getActivity(), R.drawable.chat_man_small, R.drawable.chat_man_small, false);
				    	else if(findSameGame.groupInfo.get(7).sex!=null&&findSameGame.groupInfo.get(7).sex.equals("2")) VolleyImageLoader.setImage(matchdetail_img8, findSameGame.groupInfo.get(7).pic,getActivity(), R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
				    	
					}
				}
				break;
			// Shows the error_params string as a short toast. obj is not read for this code, and
			// the slots are left as they were.
			case 101: // parameter error
				Toast.makeText(getActivity(), getResources().getString(
						R.string.error_params), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
		
}
