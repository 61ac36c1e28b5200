/*
 * Binds the views of a MarathonCalendarAct layout to the activity's fifteen view fields, and later
 * clears them. bind creates an InnerUnbinder whose constructor does every lookup through the given
 * Finder against the source and keeps the target. unbind sets the same fields back to null and
 * drops the target. The returned Unbinder is the only handle for undoing the binding, and it works
 * once: a second unbind call throws.
 */
package com.peldanor.runderful.ui.match;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldanor.runderful.R;

public class MarathonCalendarAct$$ViewBinder<T extends MarathonCalendarAct> implements ViewBinder<T> {
  /**
   * Does no work itself, because all the binding happens in the InnerUnbinder constructor, so the
   * returned object already has every field set.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /** The unbinder for the bindings of {@code com.peldanor.runderful.ui.match.MarathonCalendarAct}. */
  protected static class InnerUnbinder<T extends com.peldanor.runderful.ui.match.MarathonCalendarAct> implements Unbinder {
    /** The target to unbind from when unbind() is called, or null if there is no target. */
    protected T target;

    /**
     * Each lookup is required and typed to the field's widget class. A layout that lacks one of
     * these ids, or holds a different widget type there, stops binding at that field, and fields
     * assigned before it stay set. The quoted field name is the text used to describe that field
     * in the failure.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mReturnll = finder.findRequiredViewAsType(source, R.id.returnll, "field 'mReturnll'", LinearLayout.class);
      target.mCommontitle = finder.findRequiredViewAsType(source, R.id.commontitle, "field 'mCommontitle'", TextView.class);
      target.mTvSubtitleRight = finder.findRequiredViewAsType(source, R.id.tv_subtitle_right, "field 'mTvSubtitleRight'", TextView.class);
      target.mIvArrow = finder.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
      target.mMatchSerchbtn = finder.findRequiredViewAsType(source, R.id.match_serchbtn, "field 'mMatchSerchbtn'", LinearLayout.class);
      target.mTitlerl = finder.findRequiredViewAsType(source, R.id.titlerl, "field 'mTitlerl'", RelativeLayout.class);
      target.mTvNoData = finder.findRequiredViewAsType(source, R.id.tv_no_data, "field 'mTvNoData'", TextView.class);
      target.mRecyclerDate = finder.findRequiredViewAsType(source, R.id.recycler_date, "field 'mRecyclerDate'", RecyclerView.class);
      target.mRecyclerAddr = finder.findRequiredViewAsType(source, R.id.recycler_addr, "field 'mRecyclerAddr'", RecyclerView.class);
      target.mLlBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
      target.mXlistview = finder.findRequiredViewAsType(source, R.id.xlistview, "field 'mXlistview'", ListView.class);
      target.mEtWriteMatch = finder.findRequiredViewAsType(source, R.id.et_write_match, "field 'mEtWriteMatch'", EditText.class);
      target.mBtnAddMatch = finder.findRequiredViewAsType(source, R.id.btn_add_match, "field 'mBtnAddMatch'", Button.class);
      target.mLlAddMatch = finder.findRequiredViewAsType(source, R.id.ll_add_match, "field 'mLlAddMatch'", LinearLayout.class);
      target.mLlReplaceInfo = finder.findRequiredViewAsType(source, R.id.ll_replace_info, "field 'mLlReplaceInfo'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      // Copying the field to a local and checking it for null makes a second call fail at once,
      // instead of writing nulls into a target this unbinder no longer holds.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mReturnll = null;
      target.mCommontitle = null;
      target.mTvSubtitleRight = null;
      target.mIvArrow = null;
      target.mMatchSerchbtn = null;
      target.mTitlerl = null;
      target.mTvNoData = null;
      target.mRecyclerDate = null;
      target.mRecyclerAddr = null;
      target.mLlBottom = null;
      target.mXlistview = null;
      target.mEtWriteMatch = null;
      target.mBtnAddMatch = null;
      target.mLlAddMatch = null;
      target.mLlReplaceInfo = null;

      // Clearing the target last is what marks this unbinder as used for the check above.
      this.target = null;
    }
  }
}
