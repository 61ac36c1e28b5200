/*
 * Backs a list of contact rows, each showing a name, a selection toggle and an edit control. The
 * constructor seeds the static choosedataBea list with every row already flagged selected. Each
 * toggle click then adds or removes that row there while flipping its selected flag, so the list
 * and the flags change together. When Match_SignUp.mMarathonFlag is "2", a row whose card type is
 * "1" or empty cannot be selected directly, and a dialog offers to open the edit screen instead.
 * Editing starts Match_SignUp_Check with the row's id and the match context.
 */
package com.peldanor.runderful.ui.match;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldanor.runderful.R;

import java.util.ArrayList;
import java.util.List;

public class ListAddAdapter extends BaseAdapter {

    private Context context;
    private List<CustomerUserInfo.DataBe> dataBes;
    /**
     * Static, so it is shared across every adapter instance and reachable from other classes; the
     * constructor replaces it, so only the selections of the most recently built adapter remain
     * here.
     */
    public static List<CustomerUserInfo.DataBe> choosedataBea = new ArrayList<CustomerUserInfo.DataBe>();
    private String mHealthFlag;
    private String matchId;

    public ListAddAdapter(Context context, List<CustomerUserInfo.DataBe> dataBes, String healthFlag, String id) {
        this.context = context;
        this.dataBes = dataBes;
        this.mHealthFlag = healthFlag;
        this.matchId = id;

        // Rebuilt from the incoming rows so selections start from their existing flags; e.g. three
        // rows with only the second flagged selected leave one entry here.
        choosedataBea = new ArrayList<CustomerUserInfo.DataBe>();
        for (int i = 0; i < dataBes.size(); i++) {
            CustomerUserInfo.DataBe dataBe = dataBes.get(i);
            if (dataBe.isSelected()) {
                choosedataBea.add(dataBe);
            }
        }
    }

    @Override
    public int getCount() {
        return dataBes.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no separate key, so the position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the item layout's root layout params are not
            // resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_connecter, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.iv_edit = convertView.findViewById(R.id.iv_edit);
            viewHolder.iv_choose = convertView.findViewById(R.id.iv_choose);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_name.setText(dataBes.get(position).getUsername());
        // The toggle image is set on every bind because a recycled view still shows the image of
        // the row it displayed before.
        if (!dataBes.get(position).selected) {
            viewHolder.iv_choose.setBackgroundResource(R.drawable.service_not_chose);
        } else {
            viewHolder.iv_choose.setBackgroundResource(R.drawable.service_chose);
        }


        final ViewHolder finalViewHolder = viewHolder;

        viewHolder.iv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择按钮事件

                if (dataBes.get(position).selected) {//如果已选中 则False
                    // Removal relies on DataBe equality, which is identity unless DataBe overrides
                    // equals, to find the entry added when the row was selected.
                    choosedataBea.remove(dataBes.get(position));
                    finalViewHolder.iv_choose.setBackgroundResource(R.drawable.service_not_chose);
                    dataBes.get(position).selected = !dataBes.get(position).selected;
                    // Rebinding the visible rows makes every toggle image match its row's flag
                    // again.
                    notifyDataSetChanged();
                } else {//如果未选中 则True
                    if (!TextUtils.isEmpty(Match_SignUp.mMarathonFlag) && "2".equals(Match_SignUp.mMarathonFlag)) {
                        CustomerUserInfo.DataBe dataBe = dataBes.get(position);
                        // Returning here leaves the row unselected and out of choosedataBea; the
                        // only way forward is through the edit screen.
                        if ("1".equals(dataBe.getCardType()) || dataBe.getCardType().length() < 1) {
                            showCardTypeQuery(position);
                            return;
                        }
                    }
                    choosedataBea.add(dataBes.get(position));
                    finalViewHolder.iv_choose.setBackgroundResource(R.drawable.service_chose);
                    // The flag is false in this branch, so this always sets it to true.
                    dataBes.get(position).selected = dataBes.get(position).selected ? false : true;
                    notifyDataSetChanged();
                }
            }
        });

        viewHolder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑按钮事件
                goEdit(position);
            }
        });
        // The wider edit area forwards its click to iv_edit, so both open the same edit screen
        // through goEdit.
        View editWord = convertView.findViewById(R.id.iv_edit_ll);
        editWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalViewHolder.iv_edit.performClick();
            }
        });

        return convertView;
    }

    /**
     * The MarathonFlag extra is read from the static Match_SignUp field at click time rather than
     * stored in this adapter.
     */
    private void goEdit(int position) {
        CustomerUserInfo.DataBe dataBe = dataBes.get(position);
        Intent intent = new Intent(context, Match_SignUp_Check.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", dataBe.getId());
        bundle.putString("healthFlag", mHealthFlag);
        bundle.putString("matchId", matchId);
        bundle.putString("MarathonFlag", Match_SignUp.mMarathonFlag);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    static class ViewHolder {
        public TextView tv_name;
        public ImageView iv_edit, iv_choose;


    }

    private void showCardTypeQuery(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.cardType_not_match))
                .setMessage(context.getString(R.string.cardType_notify));
        // Cancel has no listener, so it only closes the dialog and the row stays unselected.
        builder.setNegativeButton(context.getString(R.string.cancel), null);
        builder.setPositiveButton(context.getString(R.string.go_modify),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goEdit(position);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
