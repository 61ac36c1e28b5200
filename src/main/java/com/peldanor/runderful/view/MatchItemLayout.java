/*
 * A row that inflates a title, a "more" text and a horizontal RecyclerView, and sets the title
 * from a styled XML attribute. The constructor reads the attributes, inflates and adds the layout,
 * then finds the views, fills them and wires the click. That order matters because the last two
 * steps use the views found. The adapter and data are left to an EventAndDataListener, which
 * receives the RecyclerView when registered and is told when "more" is clicked.
 */
package com.peldanor.runderful.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;

public class MatchItemLayout extends LinearLayout{
    private TextView mTvMatchType;
    private TextView mTvMore;
    public RecyclerView mRvMatch;
    private View mView;
    private Context cxt;
    public EventAndDataListener mEventAndDataListener;
    private String mMatchType = "";

    public MatchItemLayout(Context context) {
        this(context,null );
    }

    public MatchItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchItemLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.cxt = context;
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MatchItemLayout, defStyle, 0); 
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
        		int index = ta.getIndex(i);
            switch (index) {
                // Index 0 is the first attribute of the MatchItemLayout styleable. When it is
                // absent, mMatchType keeps its empty default and the title shows blank.
                case 0: 
                    mMatchType = ta.getString(i);
                    break;
                default: 
                    break;
            }
        }
        ta.recycle();
        // Because the root is null, the inflated root's own layout_ attributes are not applied,
        // and addView gives it default LinearLayout parameters instead.
        mView = LayoutInflater.from(context).inflate(R.layout.match_item_layout, null, false);
        addView(mView);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
    		mTvMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mEventAndDataListener != null){
					mEventAndDataListener.onMoreClick();
				}
			}
		});
		
	}

	private void initData() {
    		mTvMatchType.setText(mMatchType);
    		LinearLayoutManager manager = new LinearLayoutManager(cxt);
    		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    		mRvMatch.setLayoutManager(manager);
	}

	private void initView() {
		mTvMatchType = (TextView) mView.findViewById(R.id.tv_title);
		mTvMore = (TextView) mView.findViewById(R.id.tv_more);
		mRvMatch = (RecyclerView) mView.findViewById(R.id.rv_conent);
	}
	
	public void setOnClickListener(EventAndDataListener listener){
		this.mEventAndDataListener = listener;
		// Registration hands over the RecyclerView at once, so passing null throws here. This
		// overload takes an EventAndDataListener and leaves View's own setOnClickListener
		// untouched.
		mEventAndDataListener.setRecycleView(mRvMatch);
	} 
	
	public interface EventAndDataListener{
		void setRecycleView(RecyclerView rv);
		void onMoreClick();
	}
}
