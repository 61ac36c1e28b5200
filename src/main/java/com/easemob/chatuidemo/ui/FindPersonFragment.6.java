package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.FindNearByPerson;
import com.peldanor.runderful.pojo.FindSameCity;
import com.peldanor.runderful.pojo.SendFriend;
import com.peldanor.runderful.util.CommonUtil;
import com.selnora.client.util.PreferenceUtils;

/**
 * Find-person screen. Clicks open the matching detail, list and search screens
 * or a person's profile.
 */
public class FindPersonFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Each of these four must be filled before its own cells or list can be clicked, because the
     * click handlers dereference them without a null check.
     */
    private SendFriend sendFriend;
    /**
     * Holds the same-match group list even though its type is FindSameCity; onClick reads its
     * entries through userId.
     */
    private FindSameCity findSameGame;
    private FindSameCity findSameCity;
    private FindNearByPerson findNearByPerson;

    @Override
    public void onClick(View v) {
        // While the stored "skipflag" preference is true, no click navigates anywhere; every click
        // shows the skip popup with the paoyou prompt instead.
        if (PreferenceUtils.getBoolean(getActivity(), "skipflag")) {
            if (SysConstants.LANG.equals("zh-cn")) {
                CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_paoyou),
                        R.drawable.skip_paoyou00);
            } else {
                CommonUtil.setSkipPop(getActivity(), getResources().getString(R.string.login_paoyou),
                        R.drawable.skip_paoyou00);
            }

        } else {
            // Ids not listed below fall through and do nothing.
            switch (v.getId()) {
                case R.id.group_samematch:
                    // 相同赛事按钮
                    startActivity(new Intent(getActivity(), FindPersonSameMatchOK.class));
                    break;
                case R.id.moments_findalltxt:
                    // 跳转至发现好友全部列表
                    startActivity(new Intent(getActivity(), ImFindPersonSearch.class).putExtra("selectBtnFlag", "1"));
                    break;
                // Cells matchdetail_ll1 to ll8 map in order to findSameGame.groupInfo indexes 0 to
                // 7, e.g. ll3 reads index 2. A click assumes findSameGame is loaded and holds at
                // least that many entries, so a cell shown for a shorter list must stay
                // unclickable or hidden.
                case R.id.matchdetail_ll1:
                    // 1
                    if (findSameGame.groupInfo.get(0).userId != null
                            && !"admin".equals(findSameGame.groupInfo.get(0).userId)) {
                        // The user id travels under the extra key "name", which ImPersonalData
                        // reads as the profile to show. A null id or "admin" opens nothing.
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameGame.groupInfo.get(0).userId));
                    }
                    break;
                case R.id.matchdetail_ll2:
                    // 2
                    if (findSameGame.groupInfo.get(1).userId != null
                            && !"admin".equals(findSameGame.groupInfo.get(1).userId)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameGame.groupInfo.get(1).userId));
                    }
                    break;
                case R.id.matchdetail_ll3:
                    // 3
                    if (findSameGame.groupInfo.get(2).userId != null
                            && !"admin".equals(findSameGame.groupInfo.get(2).userId)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameGame.groupInfo.get(2).userId));
                    }
                    break;
                case R.id.matchdetail_ll4:
                    // 4
                    if (findSameGame.groupInfo.get(3).userId != null
                            && !"admin".equals(findSameGame.groupInfo.get(3).userId)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameGame.groupInfo.get(3).userId));
                    }
                    break;
                case R.id.matchdetail_ll5:
                    // 5
                    if (findSameGame.groupInfo.get(4).userId != null
                            && !"admin".equals(findSameGame.groupInfo.get(4).userId)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameGame.groupInfo.get(4).userId));
                    }
                    break;
                case R.id.matchdetail_ll6:
                    // 6
                    if (findSameGame.groupInfo.get(5).userId != null
                            && !"admin".equals(findSameGame.groupInfo.get(5).userId)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameGame.groupInfo.get(5).userId));
                    }
                    break;
                case R.id.matchdetail_ll7:
                    // 7
                    if (findSameGame.groupInfo.get(6).userId != null
                            && !"admin".equals(findSameGame.groupInfo.get(6).userId)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameGame.groupInfo.get(6).userId));
                    }
                    break;
                case R.id.matchdetail_ll8:
                    // 8
                    if (findSameGame.groupInfo.get(7).userId != null
                            && !"admin".equals(findSameGame.groupInfo.get(7).userId)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameGame.groupInfo.get(7).userId));
                    }
                    break;
                case R.id.group_nearby:
                    // 附近的人按钮
                    startActivity(new Intent(getActivity(), FindPersonNearbyOK.class));
                    break;
                // Cells matchdetail_ll9 to ll16 map to findNearByPerson.fujin indexes 0 to 7, e.g.
                // ll12 reads index 3. This list is read through its id field, not userId. The same
                // preconditions apply: the data must be loaded and long enough for the clicked
                // cell.
                case R.id.matchdetail_ll9:
                    // 1
                    if (findNearByPerson.fujin.get(0).id != null && !"admin".equals(findNearByPerson.fujin.get(0).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findNearByPerson.fujin.get(0).id));
                    }
                    break;
                case R.id.matchdetail_ll10:
                    // 2
                    if (findNearByPerson.fujin.get(1).id != null && !"admin".equals(findNearByPerson.fujin.get(1).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findNearByPerson.fujin.get(1).id));
                    }
                    break;
                case R.id.matchdetail_ll11:
                    // 3
                    if (findNearByPerson.fujin.get(2).id != null && !"admin".equals(findNearByPerson.fujin.get(2).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findNearByPerson.fujin.get(2).id));
                    }
                    break;
                case R.id.matchdetail_ll12:
                    // 4
                    if (findNearByPerson.fujin.get(3).id != null && !"admin".equals(findNearByPerson.fujin.get(3).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findNearByPerson.fujin.get(3).id));
                    }
                    break;
                case R.id.matchdetail_ll13:
                    // 5
                    if (findNearByPerson.fujin.get(4).id != null && !"admin".equals(findNearByPerson.fujin.get(4).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findNearByPerson.fujin.get(4).id));
                    }
                    break;
                case R.id.matchdetail_ll14:
                    // 6
                    if (findNearByPerson.fujin.get(5).id != null && !"admin".equals(findNearByPerson.fujin.get(5).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findNearByPerson.fujin.get(5).id));
                    }
                    break;
                case R.id.matchdetail_ll15:
                    // 7
                    if (findNearByPerson.fujin.get(6).id != null && !"admin".equals(findNearByPerson.fujin.get(6).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findNearByPerson.fujin.get(6).id));
                    }
                    break;
                case R.id.matchdetail_ll16:
                    // 8
                    if (findNearByPerson.fujin.get(7).id != null && !"admin".equals(findNearByPerson.fujin.get(7).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findNearByPerson.fujin.get(7).id));
                    }
                    break;

                case R.id.group_samecity:
                    // 同城按钮
                    startActivity(new Intent(getActivity(), FindPersonSameCityOK.class));
                    break;
                // Cells matchdetail_ll17 to ll24 map to findSameCity.groupInfo indexes 0 to 7,
                // e.g. ll20 reads index 3. This list is read through id, while the same-match list
                // of the same type is read through userId.
                case R.id.matchdetail_ll17:
                    // 第1个
                    if (findSameCity.groupInfo.get(0).id != null && !"admin".equals(findSameCity.groupInfo.get(0).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameCity.groupInfo.get(0).id));
                    }
                    break;
                case R.id.matchdetail_ll18:
                    // 第2个
                    if (findSameCity.groupInfo.get(1).id != null && !"admin".equals(findSameCity.groupInfo.get(1).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameCity.groupInfo.get(1).id));
                    }
                    break;
                case R.id.matchdetail_ll19:
                    // 第3个
                    if (findSameCity.groupInfo.get(2).id != null && !"admin".equals(findSameCity.groupInfo.get(2).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameCity.groupInfo.get(2).id));
                    }
                    break;
                case R.id.matchdetail_ll20:
                    // 第4个
                    if (findSameCity.groupInfo.get(3).id != null && !"admin".equals(findSameCity.groupInfo.get(3).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameCity.groupInfo.get(3).id));
                    }
                    break;
                case R.id.matchdetail_ll21:
                    // 第5个
                    if (findSameCity.groupInfo.get(4).id != null && !"admin".equals(findSameCity.groupInfo.get(4).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameCity.groupInfo.get(4).id));
                    }
                    break;
                case R.id.matchdetail_ll22:
                    // 第6个
                    if (findSameCity.groupInfo.get(5).id != null && !"admin".equals(findSameCity.groupInfo.get(5).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameCity.groupInfo.get(5).id));
                    }
                    break;
                case R.id.matchdetail_ll23:
                    // 第7个
                    if (findSameCity.groupInfo.get(6).id != null && !"admin".equals(findSameCity.groupInfo.get(6).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameCity.groupInfo.get(6).id));
                    }
                    break;
                case R.id.matchdetail_ll24:
                    // 第8个
                    if (findSameCity.groupInfo.get(7).id != null && !"admin".equals(findSameCity.groupInfo.get(7).id)) {
                        startActivity(new Intent(getActivity(), ImPersonalData.class)
                                .putExtra("name", findSameCity.groupInfo.get(7).id));
                    }
                    break;
                case R.id.group_conditionbtn:
                    // 条件搜索按钮
                    startActivity(new Intent(getActivity(), FindPersonCondition.class));
                    break;

            }

        }
    }

    /**
     * Opens the profile of the tapped user unless the id is null, empty or "admin", or the
     * fragment is no longer attached to an activity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter position p maps to listUser index p - 1, e.g. position 3 reads index 2. Position
        // 0 has no user behind it and is ignored. Any other position must be at most listUser's
        // size.
        if (position > 0) {
            String name = sendFriend.listUser.get(position - 1).id;
            // getActivity() is null once the fragment is detached, and an Intent cannot be built
            // or started then.
            if (name != null && !name.equals("") && getActivity() != null) {
                // The "admin" account never opens a profile, matching the grid cells in onClick.
                if (sendFriend.listUser.get(position - 1).id != null
                        && !"admin".equals(sendFriend.listUser.get(position - 1).id)) {
                    startActivity(new Intent(getActivity(), ImPersonalData.class)
                            .putExtra("name", sendFriend.listUser.get(position - 1).id));
                }

            }
        }
    }

}
