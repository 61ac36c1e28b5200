/*
 * A dialog that shows a new version number and a scrolling list of change lines, with yes and no
 * actions. The constructor inflates the layout, binds the annotated view fields, loads the header
 * image with Glide, and attaches a string adapter to the RecyclerView. updateContent fills in the
 * version text and the lines. setListener registers the callback that either button notifies after
 * the dialog dismisses itself.
 */
package com.peldanor.runderful.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.BaseRecycleAdapter;
import com.peldanor.runderful.pojo.UpdateVersionInfo;

public class UpdateDialog extends Dialog {
    /**
     * This may stay null. Both buttons then only dismiss the dialog.
     */
    private onClickListener listener;
    @BindView(R.id.iv_update_top)
    ImageView mIvUpdateTop;
    @BindView(R.id.tv_update_ver)
    TextView mTvUpdateVer;
    @BindView(R.id.lv_update)
    RecyclerView mLvUpdate;
    @BindView(R.id.tv_update_no)
    TextView mTvUpdateNo;
    @BindView(R.id.tv_update_yes)
    TextView mTvUpdateYes;

    public UpdateDialog(Context context) {
        super(context, R.style.MyLoadDialog);
        init(context);
    }

    /**
     * Declared after the constructor but assigned in init, which the constructor calls, so it is
     * set before any public method can run.
     */
    private BaseRecycleAdapter<String, VH> adapter;

    private void init(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_update, null);
        // Binding must come before the Glide call and the RecyclerView setup, because those fields
        // stay null until ButterKnife fills them from this inflated view.
        ButterKnife.bind(this, view);
        setContentView(view);
        Glide.with(context)
                .load(R.drawable.update_top)
                .into(mIvUpdateTop);
        LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mLvUpdate.setLayoutManager(lm);
        // The adapter is created without data, and its rows come only from updateContent.
        adapter = new BaseRecycleAdapter<String, VH>(context, R.layout.item_update_content, null) {


            @Override
            protected VH onCreateVH(ViewGroup viewGroup, int i, View view) {
                return new VH(view);
            }

            @Override
            public void onBindViewHolder(VH holder, int position) {
                // position indexes the list most recently passed to adapter.update, so each row
                // shows one content line.
                String content = getData().get(position);
                holder.ver.setText(content);
            }
        };
        mLvUpdate.setAdapter(adapter);
        mTvUpdateYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so onYes and onNo receive an
                // already-closed dialog.
                UpdateDialog.this.dismiss();
                if (listener != null) {
                    listener.onYes(UpdateDialog.this);
                }
            }
        });
        mTvUpdateNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDialog.this.dismiss();
                if (listener != null) {
                    listener.onNo(UpdateDialog.this);
                }
            }
        });
    }

    public void updateContent(UpdateVersionInfo info) {
        if (info != null) {
            // The version id is the format argument of the update_1 string resource.
            mTvUpdateVer.setText(getContext().getString(R.string.update_1, info.versionId));
            // A null contents list leaves any rows already shown in place.
            if (info.contents != null) {
                adapter.update(info.contents);
            }
        }
    }

    public void setListener(onClickListener listener) {
        this.listener = listener;
    }

    private class VH extends RecyclerView.ViewHolder {
        TextView ver;

        public VH(View itemView) {
            super(itemView);
            // The row layout reuses the id tv_update_ver, but the lookup is made inside itemView,
            // so it finds the row's own text and not the dialog's version header.
            ver = (TextView) itemView.findViewById(R.id.tv_update_ver);
        }
    }

    public interface onClickListener {
        void onYes(DialogInterface dialog);

        void onNo(DialogInterface dialog);
    }
}
