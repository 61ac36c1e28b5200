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
import com.peldanor.runderful.pojo.FindNearByPerson;
import com.selnora.client.util.VolleyImageLoader;
import com.selnora.client.volley.JsonUtils;

/**
 * Fragment that shows the avatars of nearby people in a fixed grid of eight slots, filled from a
 * server reply delivered through handlernear.
 */
public class FindPersonFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Slot order is fixed: result index i goes to matchdetail_img(9 + i), so img9 shows fujin[0]
	 * and img16 shows fujin[7]. Adding a slot means adding a field here and a branch below.
	 */
	private ImageView matchdetail_img9, matchdetail_img10, matchdetail_img11, matchdetail_img12, matchdetail_img13, matchdetail_img14,
			matchdetail_img15, matchdetail_img16;
	/**
	 * Each ll field is the container for the image with the same number, and its visibility is
	 * what the size branches toggle. matchdetail_ll9_2 is set only in the five-to-eight branches,
	 * where it is made VISIBLE.
	 */
	private LinearLayout matchdetail_ll9, matchdetail_ll10, matchdetail_ll11, matchdetail_ll12, matchdetail_ll13, matchdetail_ll14,
			matchdetail_ll15, matchdetail_ll16, matchdetail_ll9_2;
	/**
	 * Holds the most recently parsed nearby list. Each successful reply replaces it.
	 */
	private FindNearByPerson findNearByPerson;
	
	/**
	 * nearby list data handle: shows up to eight nearby people's avatars
	 * according to how many results came back
	 */
	private Handler handlernear = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what picks the outcome. 100 carries the raw JSON string in msg.obj, 101 means
			// the query failed, and any other code is ignored.
			switch (msg.what) {
			case 100:
				// query succeeded
				String json = (String) msg.obj;
				// Starts as null so that a parse exception below leaves it null and the success
				// branch is skipped, with no change to the views.
				CommonResult cr = null;
				try {
					// This first pass reads only the common envelope, so the return code can be
					// checked before the body is mapped onto FindNearByPerson.
					cr = JsonUtils.getResult(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A retCode of 0 is treated as success. Any other code, or an envelope that failed
				// to parse, falls through to break with no toast and no view change.
				if (cr != null && cr.getRetCode() == 0) {
					// success
					findNearByPerson = JsonUtils.object(json, FindNearByPerson.class);
					// Exactly one branch runs, chosen by list size. Sizes 1 to 8 are handled. A
					// size of 0 or more than 8 matches no branch, so every slot keeps the
					// visibility and image it had before.
					if (findNearByPerson.fujin.size() == 1) {// only one matched person
						// For one to four results, only the first four containers are touched.
						// matchdetail_ll9_2 and slots 13 to 16 keep whatever visibility an earlier
						// reply gave them.
						matchdetail_ll9.setVisibility(View.VISIBLE);
						// INVISIBLE, not GONE, so an empty slot still takes up its space and the
						// filled slots keep their positions in the grid.
						matchdetail_ll10.setVisibility(View.INVISIBLE);
						matchdetail_ll11.setVisibility(View.INVISIBLE);
						matchdetail_ll12.setVisibility(View.INVISIBLE);
						// A sex of "1" loads the man placeholder and "2" loads the waman
						// placeholder. Any other value makes no setImage call, so the slot keeps
						// its previous image even though its container is visible.
						if (findNearByPerson.fujin.get(0).sex.equals("1")) {
							// The same drawable is passed in both resource positions, so one
							// picture is used for both fallback cases.
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(0).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
					} else if (findNearByPerson.fujin.size() == 2) {
						// Two results fill img9 and img10. Slots 11 and 12 are hidden but keep
						// their space.
						matchdetail_ll9.setVisibility(View.VISIBLE);
						matchdetail_ll10.setVisibility(View.VISIBLE);
						matchdetail_ll11.setVisibility(View.INVISIBLE);
						matchdetail_ll12.setVisibility(View.INVISIBLE);
						if (findNearByPerson.fujin.get(0).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(0).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(1).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(1).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
					} else if (findNearByPerson.fujin.size() == 3) {
						// Three results fill img9 to img11. Only ll12 in the first row is hidden.
						matchdetail_ll9.setVisibility(View.VISIBLE);
						matchdetail_ll10.setVisibility(View.VISIBLE);
						matchdetail_ll11.setVisibility(View.VISIBLE);
						matchdetail_ll12.setVisibility(View.INVISIBLE);
						if (findNearByPerson.fujin.get(0).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(0).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(1).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(1).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(2).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(2).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
					} else if (findNearByPerson.fujin.size() == 4) {
						// Four results fill the whole first row, img9 to img12, and no container
						// is hidden in this branch.
						matchdetail_ll9.setVisibility(View.VISIBLE);
						matchdetail_ll10.setVisibility(View.VISIBLE);
						matchdetail_ll11.setVisibility(View.VISIBLE);
						matchdetail_ll12.setVisibility(View.VISIBLE);
						if (findNearByPerson.fujin.get(0).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(0).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(1).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(1).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(2).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(2).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(3).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(3).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
					} else if (findNearByPerson.fujin.size() == 5) {
						// From five results up, matchdetail_ll9_2 is made visible along with slot
						// 13 onward. Nothing in this handler hides it again for a later, smaller
						// reply.
						matchdetail_ll9_2.setVisibility(View.VISIBLE);
						matchdetail_ll9.setVisibility(View.VISIBLE);
						matchdetail_ll10.setVisibility(View.VISIBLE);
						matchdetail_ll11.setVisibility(View.VISIBLE);
						matchdetail_ll12.setVisibility(View.VISIBLE);
						matchdetail_ll13.setVisibility(View.VISIBLE);
						// Slots 14 to 16 are hidden with INVISIBLE so that slot 13 stays in its
						// own column.
						matchdetail_ll14.setVisibility(View.INVISIBLE);
						matchdetail_ll15.setVisibility(View.INVISIBLE);
						matchdetail_ll16.setVisibility(View.INVISIBLE);
						// Every slot in the first row is reloaded here, even though earlier
						// branches already fill them, because each branch sets all of its slots by
						// itself.
						if (findNearByPerson.fujin.get(0).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(0).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(1).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(1).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(2).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(2).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(3).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(3).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(4).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img13, findNearByPerson.fujin.get(4).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(4).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img13, findNearByPerson.fujin.get(4).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
					} else if (findNearByPerson.fujin.size() == 6) {
						// Six results fill img9 to img14. For example, fujin[5] goes to img14, and
						// ll15 and ll16 stay hidden.
						matchdetail_ll9_2.setVisibility(View.VISIBLE);
						matchdetail_ll9.setVisibility(View.VISIBLE);
						matchdetail_ll10.setVisibility(View.VISIBLE);
						matchdetail_ll11.setVisibility(View.VISIBLE);
						matchdetail_ll12.setVisibility(View.VISIBLE);
						matchdetail_ll13.setVisibility(View.VISIBLE);
						matchdetail_ll14.setVisibility(View.VISIBLE);
						matchdetail_ll15.setVisibility(View.INVISIBLE);
						matchdetail_ll16.setVisibility(View.INVISIBLE);
						if (findNearByPerson.fujin.get(0).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(0).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(1).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(1).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(2).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(2).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(3).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(3).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(4).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img13, findNearByPerson.fujin.get(4).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(4).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img13, findNearByPerson.fujin.get(4).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(5).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img14, findNearByPerson.fujin.get(5).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(5).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img14, findNearByPerson.fujin.get(5).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
					} else if (findNearByPerson.fujin.size() == 7) {
						// Seven results fill img9 to img15. Only ll16 is hidden.
						matchdetail_ll9_2.setVisibility(View.VISIBLE);
						matchdetail_ll9.setVisibility(View.VISIBLE);
						matchdetail_ll10.setVisibility(View.VISIBLE);
						matchdetail_ll11.setVisibility(View.VISIBLE);
						matchdetail_ll12.setVisibility(View.VISIBLE);
						matchdetail_ll13.setVisibility(View.VISIBLE);
						matchdetail_ll14.setVisibility(View.VISIBLE);
						matchdetail_ll15.setVisibility(View.VISIBLE);
						matchdetail_ll16.setVisibility(View.INVISIBLE);
						if (findNearByPerson.fujin.get(0).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(0).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(1).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(1).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(2).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(2).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(3).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(3).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(4).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img13, findNearByPerson.fujin.get(4).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(4).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img13, findNearByPerson.fujin.get(4).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(5).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img14, findNearByPerson.fujin.get(5).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(5).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img14, findNearByPerson.fujin.get(5).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(6).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img15, findNearByPerson.fujin.get(6).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(6).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img15, findNearByPerson.fujin.get(6).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
					} else if (findNearByPerson.fujin.size() == 8) {
						// Eight results fill every slot from img9 to img16, and no container is
						// hidden in this branch.
						matchdetail_ll9_2.setVisibility(View.VISIBLE);
						matchdetail_ll9.setVisibility(View.VISIBLE);
						matchdetail_ll10.setVisibility(View.VISIBLE);
						matchdetail_ll11.setVisibility(View.VISIBLE);
						matchdetail_ll12.setVisibility(View.VISIBLE);
						matchdetail_ll13.setVisibility(View.VISIBLE);
						matchdetail_ll14.setVisibility(View.VISIBLE);
						matchdetail_ll15.setVisibility(View.VISIBLE);
						matchdetail_ll16.setVisibility(View.VISIBLE);
						if (findNearByPerson.fujin.get(0).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(0).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img9, findNearByPerson.fujin.get(0).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(1).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(1).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img10, findNearByPerson.fujin.get(1).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(2).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(2).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img11, findNearByPerson.fujin.get(2).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(3).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(3).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img12, findNearByPerson.fujin.get(3).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(4).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img13, findNearByPerson.fujin.get(4).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(4).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img13, findNearByPerson.fujin.get(4).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(5).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img14, findNearByPerson.fujin.get(5).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(5).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img14, findNearByPerson.fujin.get(5).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(6).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img15, findNearByPerson.fujin.get(6).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(6).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img15, findNearByPerson.fujin.get(6).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
						if (findNearByPerson.fujin.get(7).sex.equals("1")) {
							VolleyImageLoader.setImage(matchdetail_img16, findNearByPerson.fujin.get(7).pic, getActivity(),
									R.drawable.chat_man_small, R.drawable.chat_man_small, false);
						} else if (findNearByPerson.fujin.get(7).sex.equals("2")) {
							VolleyImageLoader.setImage(matchdetail_img16, findNearByPerson.fujin.get(7).pic, getActivity(),
									R.drawable.chat_waman_small, R.drawable.chat_waman_small, false);
						}
					}
				}

				// Reached after both a successful and a rejected reply. A rejected reply shows no
				// message to the user.
				break;
			// Failure path: this shows a short toast and leaves the avatar slots unchanged.
			case 101:
				// query failed
				Toast.makeText(getActivity(), getResources().getString(R.string.error_params), 0).show();
				break;
			// Message codes other than 100 and 101 are ignored.
			default:
				break;
			}
		}

	};

}
