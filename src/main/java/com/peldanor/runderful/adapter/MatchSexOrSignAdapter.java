/*
 * Fills a ListView with people, each row showing avatar, name, sex icon, age, count, distance in
 * km, province and city, plus an add-friend control. The control's label comes from, in order, the
 * public yz id list, the contact map read from DemoHelper in the constructor, and a per-person
 * "wait" flag in preferences. Taps on the control are not handled here but passed to the
 * ListItemClickHelp callback with the row view, parent, position and the control's id. addFrient
 * stops on oneself or an existing contact, and otherwise sends a contact request on a new thread.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.PersonList;
import com.peldanor.runderful.ui.match.ListItemClickHelp;
import com.peldanor.runderful.util.CommonUtil;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.hyphenate.chat.EMClient;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.VolleyImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MatchSexOrSignAdapter extends BaseAdapter {

    private Context cxt;
    private PersonList person;
    /**
     * Ids whose request counts as pending; callers add to it, and getView checks it before
     * anything else.
     */
    public List<String> yz;
    private List<PersonList> personlist;
    /**
     * Shared field holding the holder of whichever row getView handled last, so it is only
     * meaningful within one getView call.
     */
    private ViewHolder viewHolder = null;
    private ListItemClickHelp callback;
    /**
     * Contact map read once in the constructor; ids found in it are labelled as friends.
     */
    Map<String, EaseUser> mapuser;

    public MatchSexOrSignAdapter(Context cxt, List<PersonList> mylist, ListItemClickHelp callBack) {
        this.cxt = cxt;
        yz = new ArrayList<String>();
        callback = callBack;
        personlist = mylist;
        mapuser = DemoHelper.getInstance().getContactList();
    }

    @Override
    public int getCount() {
        return personlist.size();
    }

    /**
     * Returns null and 0 for every position, so callers must look rows up in their own list by
     * index.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // A new row inflates the layout and stores its views in the tag; a recycled row reuses
        // that holder, so every field below must be set on each call.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(cxt).inflate(R.layout.match_sexorsign_litem, null);
            viewHolder.match_img = (ImageView) convertView.findViewById(R.id.match_img);
            viewHolder.match_title = (TextView) convertView.findViewById(R.id.match_title);
            viewHolder.match_sex = (TextView) convertView.findViewById(R.id.match_sex);
            viewHolder.match_sui = (TextView) convertView.findViewById(R.id.match_sui);
            viewHolder.match_province = (TextView) convertView.findViewById(R.id.match_province);
            viewHolder.match_city = (TextView) convertView.findViewById(R.id.match_city);
            viewHolder.match_count = (TextView) convertView.findViewById(R.id.match_count);
            viewHolder.match_km = (TextView) convertView.findViewById(R.id.match_km);
            viewHolder.match_add = (LinearLayout) convertView.findViewById(R.id.match_add);
            viewHolder.match_add_txt = (TextView) convertView.findViewById(R.id.match_add_txt);
            viewHolder.match_img.setVisibility(View.VISIBLE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        person = personlist.get(position);

        // An id in yz shows as waiting even if it is also a contact; an id in neither yz nor the
        // contact map, with "<id>wait" stored true, also shows as waiting.
        if (yz.contains(person.getId())) {
            viewHolder.match_add_txt.setText(cxt.getResources().getString(R.string.moments_waitfriends));
            viewHolder.match_add_txt.setTextColor(cxt.getResources().getColor(R.color.textColorHint));
            // Clearing the background removes the add-button drawable a recycled row may still
            // carry from the last branch.
            viewHolder.match_add_txt.setBackgroundResource(0);
        } else {
            if (mapuser != null && mapuser.containsKey(person.getId())) {//好友
                viewHolder.match_add_txt.setText(cxt.getResources().getString(R.string.moments_isfriends));
                viewHolder.match_add_txt.setTextColor(cxt.getResources().getColor(R.color.textColorHint));
                viewHolder.match_add_txt.setBackgroundResource(0);
                // Once the person is a contact, their pending flag is cleared, so the waiting
                // label can't come back from preferences later.
                PreferenceUtils.setBoolean(cxt, person.getId() + "wait", false);
            } else {

                if (PreferenceUtils.getBoolean(cxt, person.getId() + "wait")) {
                    viewHolder.match_add_txt.setText(cxt.getResources().getString(R.string.moments_waitfriends));
                    viewHolder.match_add_txt.setTextColor(cxt.getResources().getColor(R.color.textColorHint));
                    viewHolder.match_add_txt.setBackgroundResource(0);
                } else {
                    viewHolder.match_add_txt.setText(cxt.getResources().getString(R.string.mymatch_add));
                    viewHolder.match_add_txt.setTextColor(cxt.getResources().getColor(R.color.loginbtn_back));
                    viewHolder.match_add_txt.setBackgroundResource(R.drawable.match_sign_bround);
                }
            }
        }

        // Final copies for the listener; index fixes this call's position, and the listener is
        // replaced on each call.
        final int index = position;
        final View finalConvertView = convertView;
        // The add control's id lets the callback tell this click apart from clicks on other views
        // of the row.
        final int mymatch_easyllid = viewHolder.match_add.getId();
        viewHolder.match_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(finalConvertView, parent, index, mymatch_easyllid);
            }
        });


        viewHolder.match_title.setText(person.getAliasName());
        // Only "1" selects the boy icon; any other value, an empty string included, gets the girl
        // icon.
        if (person.getSex().equals("1")) {
            viewHolder.match_sex.setBackgroundResource(R.drawable.match_boy1);
        } else {
            viewHolder.match_sex.setBackgroundResource(R.drawable.match_girl1);
        }
        viewHolder.match_sui.setText(CommonUtil.isNumNull(person.getAge())
                + cxt.getResources().getString(R.string.moments_age));

        viewHolder.match_count.setText(CommonUtil.isNumNull(person.getCounts()) + cxt.getResources().getString(R.string.moments_chang));
        viewHolder.match_km.setText(CommonUtil.get2Float(CommonUtil.isNumNull(person.getTotalKilss())) + cxt.getResources().getString(R.string.km));

        // Matching province and city show only the province; unlike the Near adapter, no name is
        // excepted from this rule.
        if (CommonUtil.isStrNull(person.getProvince()).equals(CommonUtil.isStrNull(person.getCity()))) {
            viewHolder.match_province.setText(CommonUtil.isStrNull(person.getProvince()));
            viewHolder.match_city.setText("");
        } else {
            viewHolder.match_province.setText(CommonUtil.isStrNull(person.getProvince()));
            viewHolder.match_city.setText(CommonUtil.isStrNull(person.getCity()));
        }

        VolleyImageLoader.setImage(viewHolder.match_img, person.getPic(), cxt, R.drawable.match_default, R.drawable.match_default, false);

        return convertView;
    }

    /**
     * Shows a dialog and returns when id is the signed-in user or already a contact; otherwise
     * sends the request from a new thread so the call does not block the caller.
     */
    private void addFrient(final String id) {
        if (EMClient.getInstance().getCurrentUser().equals(id)) {
            new EaseAlertDialog(cxt, R.string.not_add_myself).show();
            return;
        }

        // Every path through this branch ends the method with a dialog: blacklisted ids get
        // user_already_in_contactlist, all others This_user_is_already_your_friend.
        if (DemoHelper.getInstance().getContactList().containsKey(id)) {
            //提示已在好友列表中(在黑名单列表里)，无需添加
            if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(id)) {
                new EaseAlertDialog(cxt, R.string.user_already_in_contactlist).show();
                return;
            }
            new EaseAlertDialog(cxt, R.string.This_user_is_already_your_friend).show();
            return;
        }


        String stri = cxt.getResources().getString(R.string.Is_sending_a_request);

        new Thread(new Runnable() {

            public void run() {

                try {
                    //demo写死了个reason，实际应该让用户手动填入
                    String s = cxt.getResources().getString(R.string.Add_a_friend);
                    // The request carries the fixed Add_a_friend string as its reason, and any
                    // exception from it is caught inside the thread.
                    EMClient.getInstance().contactManager().addContact(id, s);
                    new Runnable() {
                        public void run() {
                            String s1 = cxt.getResources().getString(R.string.send_successful);
                            Toast.makeText(cxt.getApplicationContext(), s1, Toast.LENGTH_SHORT).show();
                        }
                    };
                } catch (final Exception e) {
                    new Runnable() {
                        public void run() {
                            String s3 = cxt.getResources().getString(R.string.Request_add_buddy_failure);
                        }
                    };
                }
            }
        }).start();
    }

    /**
     * Caches one row's views; getView stores it in the row's tag.
     */
    static class ViewHolder {
        ImageView match_img;
        TextView match_title;
        TextView match_sex;
        TextView match_sui;
        TextView match_province;
        TextView match_city;
        TextView match_km;
        TextView match_count;
        LinearLayout match_add;

        TextView match_add_txt;
        TextView match_ismarathon;


    }

}
