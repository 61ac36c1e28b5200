/*
 * Binds sixteen views of an RSOperateAct to its annotated fields by resource id, and clears them
 * again later. bind builds an InnerUnbinder, whose constructor does every lookup at once through
 * the Finder. The unbinder keeps the target until unbind nulls every field and then the target
 * itself. A second unbind call fails instead of silently doing nothing.
 */
package com.peldanor.runderful.ui.match;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldanor.runderful.R;

public class RSOperateAct$$ViewBinder<T extends com.peldanor.runderful.ui.match.RSOperateAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All view lookups happen inside the unbinder's constructor, so the target's fields are filled
    // by the time bind returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target only between binding and unbinding. A null target marks the bindings as
   * already cleared.
   */
  protected static class InnerUnbinder<T extends com.peldanor.runderful.ui.match.RSOperateAct> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType finds the view by id in source and casts it to the given class. The
      // quoted field description is used in the error raised when the view is absent or has the
      // wrong type.
      target.mReturnll = finder.findRequiredViewAsType(source, R.id.returnll, "field 'mReturnll'", LinearLayout.class);
      target.mCommontitle = finder.findRequiredViewAsType(source, R.id.commontitle, "field 'mCommontitle'", TextView.class);
      target.mTitlerl = finder.findRequiredViewAsType(source, R.id.titlerl, "field 'mTitlerl'", RelativeLayout.class);
      target.mLlTitle = finder.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
      target.mTvMatchName = finder.findRequiredViewAsType(source, R.id.tv_match_name, "field 'mTvMatchName'", TextView.class);
      target.mIvMatchCalendar = finder.findRequiredViewAsType(source, R.id.iv_match_calendar, "field 'mIvMatchCalendar'", ImageView.class);
      // et_project is bound as a TextView, so only TextView methods are available on mEtProject.
      target.mEtProject = finder.findRequiredViewAsType(source, R.id.et_project, "field 'mEtProject'", TextView.class);
      target.mBtnAddMatch = finder.findRequiredViewAsType(source, R.id.btn_add_match, "field 'mBtnAddMatch'", Button.class);
      target.mLlMatchContainer = finder.findRequiredViewAsType(source, R.id.ll_match_container, "field 'mLlMatchContainer'", LinearLayout.class);
      target.mTvMatchCount = finder.findRequiredViewAsType(source, R.id.tv_match_count, "field 'mTvMatchCount'", TextView.class);
      target.mTvNext = finder.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
      target.mLlNext = finder.findRequiredViewAsType(source, R.id.ll_next, "field 'mLlNext'", LinearLayout.class);
      target.mLlAlreadyMatchContainer = finder.findRequiredViewAsType(source, R.id.ll_already_match_container, "field 'mLlAlreadyMatchContainer'", LinearLayout.class);
      target.mLlAlreadyMatchList = finder.findRequiredViewAsType(source, R.id.ll_already_match_list, "field 'mLlAlreadyMatchList'", LinearLayout.class);
      target.mTvProject = finder.findRequiredViewAsType(source, R.id.tv_project, "field 'mTvProject'", TextView.class);
      target.mLlMatchName = finder.findRequiredViewAsType(source, R.id.ll_match_name, "field 'mLlMatchName'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind. The local copy of target is checked, and the field is
      // cleared only at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling each bound field stops the activity from holding view references after unbinding.
      target.mReturnll = null;
      target.mCommontitle = null;
      target.mTitlerl = null;
      target.mLlTitle = null;
      target.mTvMatchName = null;
      target.mIvMatchCalendar = null;
      target.mEtProject = null;
      target.mBtnAddMatch = null;
      target.mLlMatchContainer = null;
      target.mTvMatchCount = null;
      target.mTvNext = null;
      target.mLlNext = null;
      target.mLlAlreadyMatchContainer = null;
      target.mLlAlreadyMatchList = null;
      target.mTvProject = null;
      target.mLlMatchName = null;

      // Clearing the target last is what makes any later unbind call hit the exception above.
      this.target = null;
    }
  }
}
