/*
 * Renders one wish entry as a card page inside the wish list carousel. newInstance stores the
 * entry as a Serializable argument, onCreate reads it back, and onCreateView binds its image,
 * name, dates and city. Keeping the entry in the arguments bundle lets the fragment be recreated
 * by the fragment manager without the activity passing it again.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MyWishListInfo;
import com.peldanor.runderful.ui.match.Match_Detail;

public class WishListFragment extends Fragment {

    /**
     * Key under which the entry is stored in the arguments bundle.
     */
    static final String ARG_RES_ID = "ARG_RES_ID";

    private MyWishListInfo myWishList;

    public static WishListFragment newInstance(MyWishListInfo myWishList) {
        WishListFragment overlapFragment = new WishListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_RES_ID, myWishList);
        overlapFragment.setArguments(bundle);
        return overlapFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading in onCreate means onCreateView can rely on the entry already being set.
        myWishList = (MyWishListInfo) getArguments().getSerializable(ARG_RES_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_overlap_cover, container, false);
        ImageView wish_img = (ImageView) rootView.findViewById(R.id.wish_img);
        TextView wish_name = (TextView) rootView.findViewById(R.id.wish_name);
        TextView wish_date1 = (TextView) rootView.findViewById(R.id.wish_date1);
        TextView wish_place = (TextView) rootView.findViewById(R.id.wish_place);
        TextView wish_date2 = (TextView) rootView.findViewById(R.id.wish_date2);
        LinearLayout ll_wishtrue = (LinearLayout) rootView.findViewById(R.id.ll_wishtrue);

        // Shows the placeholder until the icon loads; a null icon leaves the placeholder in place.
        Glide.with(this).load(myWishList.icon).placeholder(R.drawable.match_default1).into(wish_img);
        wish_name.setText(myWishList.matchName);
        wish_date1.setText(myWishList.matchDate);
        wish_place.setText(myWishList.city);
        // finishTime is shown with a fixed suffix, so a null finishTime is displayed as the text
        // "null" followed by the suffix.
        wish_date2.setText(myWishList.finishTime+" 实现");

        ll_wishtrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes "wish" as the action, unlike the activity's card click, which sends only
                // the match id.
                Intent intent = new Intent(getActivity(), Match_Detail.class);
                intent.putExtra("id",myWishList.matchId);
                intent.putExtra("action","wish");
                startActivity(intent);
            }
        });

        return rootView;
    }
}
