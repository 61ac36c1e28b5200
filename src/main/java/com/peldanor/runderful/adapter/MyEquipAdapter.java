/*
 * Feeds a ListView of equipment, either the user's own or another runner's, from a list kept by
 * reference. Rows are expected to be grouped by typename, because getView shows the type label
 * only on the first row of each run. The caption under each item depends on two mode strings:
 * equipFrom, set by setEquipFrom, and clickGiveGift, given at construction. A click hands the
 * row's entry to the listener.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.VirtualStoreInfo;

import java.util.List;

/**
 * 我的（或他人的）装备列表：按类别分段，每行图片、名称和来源；点击交给监听者
 */
public class MyEquipAdapter extends BaseAdapter {
    /** typeId of the rows MyEquipmentNew builds from the gifts I sent */
    private static final String SENT_BY_ME = "1314520";
    private Context context;
    private List<VirtualStoreInfo> list;
    private OnItemClickListener listener;
    /** "he_go_myEquip_gift": choosing one of my items to give */
    private String clickGiveGift;
    /** "from_he": another runner's equipment */
    private String equipFrom = "";

    public interface OnItemClickListener {
        void onItemClick(VirtualStoreInfo virtualStoreInfo);
    }

    public MyEquipAdapter(Context context, List<VirtualStoreInfo> list, OnItemClickListener listener, String clickGiveGift) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.clickGiveGift = clickGiveGift;
    }

    /**
     * Only sets the field. Rows already drawn keep their caption until getView runs for them
     * again. Of its values, only "from_he" changes a caption.
     */
    public void setEquipFrom(String equipFrom) {
        this.equipFrom = equipFrom;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_equip, parent, false);
        }
        final VirtualStoreInfo info = list.get(position);
        TextView type = (TextView) view.findViewById(R.id.tv_equip_type);
        ImageView pic = (ImageView) view.findViewById(R.id.iv_equip_pic);
        TextView name = (TextView) view.findViewById(R.id.tv_equip_name);
        TextView from = (TextView) view.findViewById(R.id.tv_equip_from);

        // 同类的第一行显示类别
        boolean first = position == 0 || !String.valueOf(info.typename).equals(String.valueOf(list.get(position - 1).typename));
        // String.valueOf turns a null typename into "null", so nulls compare without throwing and
        // two null rows count as one type. Only the row just before is compared: with typenames A,
        // A, B, A the label shows on rows 0, 2 and 3.
        type.setVisibility(first ? View.VISIBLE : View.GONE);
        type.setText(info.typename);
        Glide.with(context).load(info.picpath).placeholder(R.drawable.match_default1).into(pic);
        name.setText(info.modelName);

        // The caption is picked in this order, and the first match wins: a gift the user sent,
        // then another runner's list, then give mode, then a gift received from someone, else
        // blank. The blank case clears any text a recycled row still holds.
        boolean sentByMe = SENT_BY_ME.equals(info.typeId);
        if (sentByMe) {
            from.setText("送给 " + info.aliasName);
        } else if ("from_he".equals(equipFrom)) {
            from.setText("求赠送");
        } else if ("he_go_myEquip_gift".equals(clickGiveGift)) {
            from.setText("赠送");
        } else if (!"1".equals(info.result) && info.aliasName != null && info.aliasName.length() > 0) {
            // result "1": 自己兑换的；否则是别人送的
            from.setText(info.aliasName + " 送的");
        } else {
            from.setText("");
        }
        // 已送出的打开送出的详情
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(info);
                }
            }
        });
        return view;
    }
}
